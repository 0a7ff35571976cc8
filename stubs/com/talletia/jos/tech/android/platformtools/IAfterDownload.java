package com.talletia.jos.tech.android.platformtools;

import android.graphics.Bitmap;

/**
 * Stand-in for the download callback of the public-account plug-in library (a closed library of
 * the messaging SDK, which can't be had): told when a picture that LoadBitmapUtil fetched is ready.
 */
public interface IAfterDownload
{
    void notifyRefresh(String imgPath, Bitmap bitmap);
}
