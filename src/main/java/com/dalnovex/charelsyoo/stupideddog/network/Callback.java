package com.dalnovex.charelsyoo.stupideddog.network;

/**
 *
 * 请求回调的接口
 */

public interface Callback<E> {
    /**
     * 返回事件
     */
    public void callback(E e);
}
