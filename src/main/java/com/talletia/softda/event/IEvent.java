package com.talletia.softda.event;

/**
 * Implemented by events that carry no data; handlers only call execute.
 */
public interface IEvent {

    /**
     * 事件含义为 执行 该事件
     * 只单纯传递了一个事件，没有就事件相关的一些数据
     */
    void execute();
}
