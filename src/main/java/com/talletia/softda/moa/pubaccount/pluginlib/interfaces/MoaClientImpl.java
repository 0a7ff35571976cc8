/*
 * Links photo upload and image preview requests from a WebView page to picker and viewer
 * activities in another package, loaded by class name. upload prepares an UpLoadPhotoThread and
 * shows a bottom popup. Picking an option there starts an activity for result with code 1001 or
 * 1002. The host must pass the returned Intent to startUpload, which adds the chosen paths, shows
 * a non-cancelable progress dialog and starts the thread.
 */
package com.talletia.softda.moa.pubaccount.pluginlib.interfaces;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.webkit.WebView;

import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.pluginlib.model.UpLoadPhotoThread;
import com.talletia.softda.moa.pubaccount.pluginlib.popu.TakePhotoPopup;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

public class MoaClientImpl implements MoaClientFunc.PhotoFunc {
    private static final String TAG = "MoaClientImpl";
    /**
     * Hosts the dialog and popup and receives the picker results through its own result handler.
     */
    private Activity activity;

    /**
     * A single dialog for this object's lifetime, built in the constructor and handed to every
     * thread that upload creates.
     */
    private ProgressDialog uploadDialog;
    /**
     * Replaced on each upload call. startUpload uses the latest one, so if upload never ran it
     * throws NullPointerException.
     */
    private UpLoadPhotoThread loadPhotoThread;

    private WebView webview;

    public MoaClientImpl(Activity context, WebView webview) {
        UcsLog.i(TAG, "MoaClientImpl activity[" + context + "] webview[" + webview + "]");
        this.activity = context;
        this.webview = webview;
        // Built once here, not per upload; it is shown only in startUpload.
        uploadDialog = new ProgressDialog(activity);
    }

    @Override
    public void upload(final String maxcount, final String uploadurl, final String paramname, final String maxwidth,
                       final String maxheight, final String maxsize, final String othername, final String othervalue, final MoaClientFunc.ModulePhotoCallBackListener modulePhotoCallBackListener) {
        UcsLog.i(TAG, "upload maxcount[" + maxcount + "] uploadurl[" + uploadurl + "] paramname[" + paramname
                + "] maxwidth[" + maxwidth + "] maxheight[" + maxheight + "] maxsize[" + maxsize + "] othername["
                + othername + "] othervalue[" + othervalue + "] modulePhotoCallBackListener[" + modulePhotoCallBackListener + "]");
        // The thread is built before the user picks anything, carrying the URL, form field names
        // and listener. The image paths are added later in startUpload, and the size limits go to
        // the picker intents instead.
        loadPhotoThread = new UpLoadPhotoThread(activity, uploadDialog, uploadurl, modulePhotoCallBackListener, othername, othervalue, paramname);
        // The popup reports 0 to open the take-photo activity and 1 to open the local image
        // loader. Any other value does nothing.
        TakePhotoPopup photoPopup = new TakePhotoPopup(activity, null, new TakePhotoPopup.TakePhotoListener() {
            @Override
            public void callBack(final int type) {

                switch (type) {
                    case 0:
                        try {
                            // Looked up by name at run time. A missing class raises
                            // ClassNotFoundException, which the catch logs, and nothing opens.
                            Class clasv = Class.forName("cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.TakePhotoActivity");
                            Intent intent = new Intent(activity, clasv);
                            // Limits go through integerValueOf, so empty values become 0. A
                            // non-numeric value throws NumberFormatException, which is also
                            // caught, and the activity does not start. The size limit is sent
                            // under the key maxSize.
                            intent.putExtra("maxcount", integerValueOf(maxcount));
                            intent.putExtra("maxwidth", integerValueOf(maxwidth));
                            intent.putExtra("maxheight", integerValueOf(maxheight));
                            intent.putExtra("maxSize", integerValueOf(maxsize));
                            // Code 1001 marks the take-photo route. The activity's result handler
                            // has to forward the returned data to startUpload.
                            activity.startActivityForResult(intent, 1001);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "exception[" + e.toString() + "]");
                            e.printStackTrace();
                        }

                        break;
                    case 1:
                        try {
                            Class clas = Class.forName("cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.LocalImageloaderActivity");
                            Intent intent = new Intent(activity, clas);
                            intent.putExtra("maxcount", integerValueOf(maxcount));
                            intent.putExtra("maxwidth", integerValueOf(maxwidth));
                            intent.putExtra("maxheight", integerValueOf(maxheight));
                            intent.putExtra("maxSize", integerValueOf(maxsize));
                            // Code 1002 marks the local-image route, which the host's result
                            // handler tells apart from 1001.
                            activity.startActivityForResult(intent, 1002);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "exception[" + e.toString() + "]");
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Anchored to the WebView at the bottom of the screen with no x or y offset.
        photoPopup.showAtLocation(webview, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void watchView(String jsonArray, MoaClientFunc.ModuleCallBackListener callBacklistener) {
        UcsLog.i(TAG, "watchView jsonArray[" + jsonArray + "] callBacklistener[" + callBacklistener + "]");
        // Started without a result, so nothing returns here; jsonArray is passed on as unparsed
        // text.
        String compent = "cn.com.talletia.emm.appcenter.pluginlib.biz.common.activity.WatchViewActivity";
        try {
            Class clas = Class.forName(compent);
            Intent intent = new Intent(activity, clas);
            intent.putExtra("jsonArray", jsonArray);
            activity.startActivity(intent);
        } catch (Exception e) {
            UcsLog.e(TAG, "exception[" + e.toString() + "]");
            e.printStackTrace();
        }
    }

    /**
     * String转Integer
     *
     * @param str
     * @return
     */
    public Integer integerValueOf(String str) {
        // For example, null, an empty string or a pair of double quotes all give 0, and "800"
        // gives 800. "12px" throws NumberFormatException to the caller.
        return (str == null || str.length() == 0 || "\"\"".equals(str)) ? 0 : Integer.valueOf(str);
    }

    public void startUpload(Intent intent) {
        UcsLog.i(TAG, "startUpload");
        // A null Intent only logs, and no upload starts.
        if (intent != null) {
            ArrayList<String> imgs = intent.getStringArrayListExtra("array");
            UcsLog.i(TAG, "startUpload imgs[" + imgs + "]");
            // Adds the paths to the thread made by the latest upload call.
            loadPhotoThread.getPathList().addAll(imgs);
            // Not cancelable, so the user cannot dismiss it during the upload; the thread was
            // given this same dialog in upload.
            uploadDialog.setCancelable(false);
            uploadDialog.setMessage(ToastUtil.getString(R.string.str_pic_uploading));
            uploadDialog.show();
            // Runs after the paths are added and the dialog is shown, so both are in place when
            // the work begins.
            loadPhotoThread.start();
        } else {
            UcsLog.e(TAG, "startUpload data is null");
        }
    }

}
