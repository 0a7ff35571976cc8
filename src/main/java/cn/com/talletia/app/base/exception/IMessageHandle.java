/*
 * Callback that Exceptor runs with the message of an exception it is handed.
 */
package cn.com.talletia.app.base.exception;

/**
 * 异常消息的处理方式
 */
public interface IMessageHandle {

    void handle(IMessage msg);
}
