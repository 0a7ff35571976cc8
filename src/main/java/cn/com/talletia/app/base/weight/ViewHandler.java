/*
 * A Handler that holds its owner only weakly and can be shut off for good. Every send passes
 * through sendMessageAtTime, which refuses new messages once cancel() has run. handleMessage drops
 * a message and clears the reference when the owner is gone or finishing. It also drops the
 * message after a cancel, and only otherwise passes it to the base handling.
 */
package cn.com.talletia.app.base.weight;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class ViewHandler<T extends ViewHandler.IHandleView> extends Handler {

    /**
     * Set once and never reset, so a cancelled handler stays dead.
     */
    private AtomicBoolean cancel = new AtomicBoolean(false);
    private WeakReference<T> atyInstance;

    public interface IHandleView {
        boolean isFinishing();
    }

    public ViewHandler(T aty) {
        atyInstance = new WeakReference<T>(aty);

    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Returning false tells the caller the message was not queued.
        if (isCancel()) {
            return false;
        }

        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public void handleMessage(Message msg) {
        T aty = atyInstance == null ? null : atyInstance.get();

        // A collected or finishing owner clears the reference, so any later messages also stop
        // here.
        if (atyInstance != null && (aty == null || aty.isFinishing())) {
            atyInstance.clear();
            return;
        }

        if (isCancel()) {
            return;
        }
        super.handleMessage(msg);
    }

    /**
     * 是否已经去除
     */
    public boolean isCancel() {
        return cancel.get();
    }

    /**
     * 取消，并释放所有对象
     */
    public void cancel() {
        // The lock is on the class object, so cancels on all instances run one at a time.
        synchronized (ViewHandler.class) {
            cancel.compareAndSet(false, true);
            // A null token removes every pending callback and message of this handler, not just
            // one kind.
            removeCallbacksAndMessages(null);
            atyInstance.clear();
        }
    }

}
