/*
 * Declares the three callbacks a web view handler receives: app extension info, a forward success
 * signal and a list of chosen images.
 */
package cn.com.talletia.html.view;

import cn.com.talletia.commonutils.imagepicker.bean.ImageItem;
import cn.com.talletia.html.bean.AppExtendInfoResponse;

import java.util.ArrayList;

/**
 * function:   异步回调
 */

public interface IWebviewHandler {

    void resultAppExtend(AppExtendInfoResponse extendInfoResponse);

    void resultForwardSuccess();

    void resultImageChooserActivity(ArrayList<ImageItem> images);
}
