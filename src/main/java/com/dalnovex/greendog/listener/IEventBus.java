package com.dalnovex.greendog.listener;

/**
 * 标记接口：实现此接口的Class需要自行添加@Subscribe的订阅方法
 */
public interface IEventBus {
}
