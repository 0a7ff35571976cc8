package com.talletia.softda.util;

import android.app.Activity;

/**
 * The soft keyboard's show and hide, as the space part's listener of the same name tells them.
 */
public final class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener
            extends cn.com.talletia.app.space.utils.listener.SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
    }

    private SoftKeyBoardListener() {
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        cn.com.talletia.app.space.utils.listener.SoftKeyBoardListener.Companion.setListener(activity, listener);
    }
}
