/*
 * Base Dialog whose show() can attach a ViewsProxyer to the window's decor view, passing a
 * user-action listener built from the subclass's simple name. Subclasses opt in by overriding
 * viewProxyer to return true; by default nothing is attached.
 */
package cn.com.talletia.app.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.com.talletia.app.base.proxy.ViewsProxyer;

/**
 * zte-app-android
 * <p/>
 * dialog基类
 */
public class AppDialog extends Dialog {

    /**
     * Taken from getClass(), so it holds the concrete subclass's name.
     */
    protected final String TAG = getClass().getSimpleName();

    public AppDialog(Context context) {
        super(context);
    }

    public AppDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public AppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // Checked after super.show(), once the dialog window is showing.
        if (viewProxyer()) {
            final ViewsProxyer viewsProxyer = new ViewsProxyer(this, getWindow().getDecorView(), ViewsProxyer.userActionListner(TAG));
        }
    }

    protected boolean viewProxyer() {
        return false;
    }
}
