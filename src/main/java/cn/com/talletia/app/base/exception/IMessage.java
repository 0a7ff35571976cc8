package cn.com.talletia.app.base.exception;

/**
 * 异常消息: a code, its category and how it is handled.
 */
public interface IMessage {

    int getCode();

    String getCategory();

    /**
     * @return the handle that Exceptor runs for this message, or null for none
     */
    IMessageHandle handler();
}
