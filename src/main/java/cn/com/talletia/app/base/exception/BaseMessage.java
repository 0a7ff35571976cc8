/*
 * Plain IMessage of a code and a category; it has no handle, so Exceptor logs the exceptions built
 * from it before passing them to the callbacks.
 */
package cn.com.talletia.app.base.exception;

/**
 * 错误编码: a code and its category; exception(...) wraps it in a BusinessException and hands
 * that to Exceptor.
 */
public class BaseMessage implements IMessage {

    protected int code;

    protected String category;

    public BaseMessage(int code, String category) {
        this.code = code;
        this.category = category;
    }

    public BaseMessage(int code) {
        // The category defaults to the code as text, e.g. 404 gives "404".
        this(code, String.valueOf(code));
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public IMessageHandle handler() {
        return null;
    }

    public BaseException exception(Throwable e) {
        return Exceptor.exception(new BusinessException(this, e));
    }

    public BaseException exception(String message) {
        return Exceptor.exception(new BusinessException(this, message));
    }

    public BaseException exception(String message, Throwable e) {
        // The message becomes the exception's own text, not an argument, so it reads as given
        // rather than "code : category".
        return Exceptor.exception(new BusinessException(message, e).errorCode(this));
    }
}
