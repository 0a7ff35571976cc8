/*
 * Callback for an asynchronous bitmap load: it either delivers the finished bitmap, reports that
 * the load was cleared (with an optional placeholder), or reports failure.
 */
package com.talletia.softda.callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

public interface GetBitmapListener {
    /**
     * onSuccess
     *
     * @param bitmap bitmap
     */
    public void onSuccess(Bitmap bitmap);

    /**
     * onLoadCleared
     *
     * @param placeholder placeholder
     */
    void onLoadCleared(@Nullable Drawable placeholder);

    void onFailure();
}
