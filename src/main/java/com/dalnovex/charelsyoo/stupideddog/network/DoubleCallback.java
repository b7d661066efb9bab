package com.dalnovex.charelsyoo.stupideddog.network;

/**
 * 带两个返回值的请求回调接口
 */

public interface DoubleCallback<E, T> {
    /**
     * 返回事件
     * @param e
     * @param t
     */
    public void callback(E e, T t);

}
