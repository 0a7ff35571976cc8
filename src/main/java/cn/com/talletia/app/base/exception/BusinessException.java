package cn.com.talletia.app.base.exception;

/**
 * 业务异常: an error code raised with its cause or a message.
 */
public class BusinessException extends BaseException {

    public BusinessException(IMessage iMessage, Throwable cause) {
        super(iMessage, null, cause);
    }

    public BusinessException(IMessage iMessage, String message) {
        super(iMessage, new Object[]{message});
    }

    public BusinessException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Sets the error code of an exception that was raised with a message.
     */
    public BusinessException errorCode(IMessage iMessage) {
        this.iMessage = iMessage;
        return this;
    }
}
