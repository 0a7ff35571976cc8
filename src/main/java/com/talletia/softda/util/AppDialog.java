/*
 * Dialog subclass that adds nothing to android.app.Dialog: each of its three constructors passes
 * its arguments straight to the matching Dialog constructor.
 */
package com.talletia.softda.util;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

/**
 * 所有弹框基类
 */
public class AppDialog extends Dialog {

    public AppDialog(@NonNull Context context) {
        super(context);
    }

    public AppDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * The cancelable flag and cancel listener go unchanged to Dialog, which decides whether back
     * or outside taps dismiss the dialog and calls the listener on cancel.
     */
    public AppDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
