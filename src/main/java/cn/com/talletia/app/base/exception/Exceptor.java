package cn.com.talletia.app.base.exception;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 公共异常处理: exceptions are handed here rather than thrown. Each one runs its message's
 * handle (or is logged when it has none) and then goes to every registered callback.
 */
public final class Exceptor {

    private static final String TAG = "Exceptor";

    private static final List<ExceptionCallback> CALLBACKS = new CopyOnWriteArrayList<>();

    private Exceptor() {
    }

    public interface ExceptionCallback {
        void onException(String msg, int code, IMessage exceptionObject, BaseException exception);
    }

    /**
     * Registering the same callback twice keeps one entry.
     */
    public static void register(ExceptionCallback callback) {
        if (callback != null && !CALLBACKS.contains(callback)) {
            CALLBACKS.add(callback);
        }
    }

    /**
     * @return the given exception, so that callers can return or throw it
     */
    public static <T extends BaseException> T exception(T exception) {
        IMessage msg = exception.getIMessage();
        IMessageHandle handle = msg == null ? null : msg.handler();
        if (handle != null) {
            handle.handle(msg);
        } else {
            Log.w(TAG, String.valueOf(exception.getMessage()), exception.getCause());
        }
        for (ExceptionCallback callback : CALLBACKS) {
            callback.onException(exception.getMessage(), exception.getCode(), msg, exception);
        }
        return exception;
    }
}
