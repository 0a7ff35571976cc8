package cn.com.talletia.app.base.exception;

import java.util.Arrays;

/**
 * 异常基类: carries the IMessage (code and category) that it was raised for, and its arguments.
 */
public class BaseException extends RuntimeException {

    protected IMessage iMessage;

    protected Object[] args;

    public BaseException(String message) {
        super(message);
        init();
    }

    public BaseException(String message, Throwable cause) {
        super(message, cause);
        init();
    }

    public BaseException(IMessage iMessage) {
        this(iMessage, null, null);
    }

    public BaseException(IMessage iMessage, Object args) {
        this(iMessage, new Object[]{args}, null);
    }

    public BaseException(IMessage iMessage, Object[] args) {
        this(iMessage, args, null);
    }

    public BaseException(IMessage iMessage, Object[] args, Throwable cause) {
        super(text(iMessage, args), cause);
        this.iMessage = iMessage;
        this.args = args;
        init();
    }

    /**
     * Runs at the end of every constructor; subclasses extend it to set up their own state.
     */
    protected void init() {
    }

    /**
     * "code : category", followed by the arguments when there are any
     */
    private static String text(IMessage iMessage, Object[] args) {
        if (iMessage == null) {
            return null;
        }
        String text = iMessage.getCode() + " : " + iMessage.getCategory();
        return args == null ? text : text + " " + Arrays.toString(args);
    }

    public IMessage getIMessage() {
        return iMessage;
    }

    /**
     * @return the message's code, or 0 without a message
     */
    public int getCode() {
        return iMessage == null ? 0 : iMessage.getCode();
    }
}
