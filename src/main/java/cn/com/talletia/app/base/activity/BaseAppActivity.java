/*
 * Base activity that forwards each lifecycle callback to static hooks in AppActivityImpl around
 * the superclass call, and keeps two foreground flags in step with onPause and onResume. It also
 * holds weak references to dialogs and releasable widgets, which are added through addDialog and
 * addRelease. onDestroy walks both lists, cancelling showing dialogs and releasing live widgets,
 * then empties them. Toasts and finish are handed to post instead of running inline.
 */
package cn.com.talletia.app.base.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import cn.com.talletia.app.base.commonutils.soft.HideInput;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.widget.IWidgetRelease;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * App Activity基类
 */
public abstract class BaseAppActivity extends BaseActivity {
    protected Context mContext;
    /**
     * Weak references let a registered dialog be garbage-collected without being unregistered; an
     * entry whose dialog is already gone is skipped on destroy.
     */
    LinkedList<WeakReference<Dialog>> dialogs = new LinkedList<>();
    LinkedList<WeakReference<IWidgetRelease>> widgets = new LinkedList<>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Window features are applied after the layout is set, on every setContentView(int) call.
        AppActivityImpl.initWindowFeature(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // The theme is applied before super.onCreate, so it is in place before any layout is
        // inflated.
        AppActivityImpl.initTheme(this);
        super.onCreate(savedInstanceState);
        AppActivityImpl.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Order on destroy: the hook runs first, then dialogs are cancelled and widgets released,
        // and super.onDestroy comes last.
        AppActivityImpl.onDestroy(this);
        for (WeakReference<Dialog> rdialog : dialogs) {
            if (null != rdialog) {
                Dialog dialog = rdialog.get();
                // Only dialogs still showing are cancelled; hidden ones are just dropped when the
                // list is cleared.
                if (dialog != null && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        }
        dialogs.clear();

        for (WeakReference<IWidgetRelease> widget : widgets) {
            if (null != widget) {
                IWidgetRelease release = widget.get();
                if (null != release) {
                    // Each widget still alive gets onDestory once here; clearing the list
                    // afterwards prevents a second call.
                    release.onDestory();
                }
            }
        }

        widgets.clear();
        super.onDestroy();
    }

    /**
     * Two flags track the same state: this field and isForground, which isForeground returns;
     * onPause and onResume set both.
     */
    protected boolean forground;

    @Override
    protected void onPause() {
        AppActivityImpl.onPause(this);
        // isForground is cleared before super.onPause, while this field is cleared after it.
        setForground(false);
        super.onPause();
        forground = false;
    }

    private boolean isForground;

    @Override
    protected void onResume() {
        setForground(true);
        forground = true;
        AppActivityImpl.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        AppActivityImpl.onStop(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        AppActivityImpl.onStart(this);
        super.onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        AppActivityImpl.onNewIntent(this);
        super.onNewIntent(intent);
    }

    public boolean isForeground() {
        return isForground;
    }

    public void setForground(boolean forground) {
        this.isForground = forground;
    }

    public void addDialog(Dialog dialog) {
        dialogs.add(new WeakReference<>(dialog));
    }

    public void addRelease(IWidgetRelease release) {
        widgets.add(new WeakReference<>(release));
    }

    /**
     * Entries match by getId, not by identity. For each match the entry is removed and onDestory
     * is called on the argument, so several entries with the same id mean several calls.
     */
    protected void removeRelease(IWidgetRelease release) {
        Iterator<WeakReference<IWidgetRelease>> it = widgets.iterator();
        while (it.hasNext()) {
            WeakReference<IWidgetRelease> w = it.next();
            if (null != w) {
                IWidgetRelease wr = w.get();
                if (null != wr && wr.getId() == release.getId()) {
                    it.remove();
                    release.onDestory();
                }
            }
        }
    }

    protected void hideDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            // dismiss closes the dialog without firing its cancel listener, unlike the cancel call
            // in onDestroy.
            dialog.dismiss();
        }
    }

    protected void hideInput(EditText editText) {
        // mContext is set in onCreate, so before that these input helpers do nothing.
        if (mContext != null) {
            HideInput hideInput = new HideInput(mContext, editText);
            hideInput.hideInput();
        }
    }

    protected void showInput(EditText editText) {
        if (mContext != null) {
            HideInput hideInput = new HideInput(mContext, editText);
            hideInput.showInput();
        }
    }

    public void showToast(final int resId) {
        post(new Runnable() {
            @Override
            public void run() {
                // mContext is read when the runnable runs, not when showToast is called.
                MyToast.show(mContext, resId);
            }
        });
    }

    public void showToast(final String resStr) {
        post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(mContext, resStr);
            }
        });
    }

    protected void postFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }
}
