/*
 * Forwards a request to rotate and save the image at a path to ShowChatBgImageUtil; init does
 * nothing.
 */
package com.talletia.softda.uiimpl;

import android.content.Context;

import com.talletia.softda.util.ShowChatBgImageUtil;

public class IRotateImageServiceImpl {


    public void init(Context context) {
    }

    public void saveRotateBitmapToSd(String imagePath) {
        ShowChatBgImageUtil.saveRotateBitmapToSd(imagePath);
    }
}
