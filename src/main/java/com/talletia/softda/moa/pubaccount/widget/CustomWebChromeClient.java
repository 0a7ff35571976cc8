/*
 * Chrome client for an in-app browser screen. It copies load progress into both the CustomWebView
 * and a progress bar. It also swaps the page for a fullscreen custom view, such as video, in
 * landscape and swaps it back in portrait. JavaScript alerts become toasts and confirms use a
 * custom dialog. A request to open a new window is served by replacing the current WebView in the
 * same parent with a new CustomWebView and sending CREATE_NEW_WEB_PAGE to the handler. A request
 * to close the window finishes the activity.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.moa.pubaccount.pluginlib.interfaces.MoaClientImpl;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

public class CustomWebChromeClient extends WebChromeClient {

    private static final String TAG = "CustomWebChromeClient";

    /**
     * myCustomView and customViewCallback are non-null together, and only while a custom view is
     * on screen.
     */
    private View myCustomView;
    private ProgressBar mProgressBar;
    private RelativeLayout rlTitle;
    /**
     * This is the WebView currently attached to the layout. onCreateWindow replaces it, so later
     * custom-view swaps act on the newest page.
     */
    private WebView mWebView;
    private Activity mActivity;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private Handler mHandler;

    public CustomWebChromeClient(WebView mWebView, Activity mActivity,
                                 ProgressBar mProgressBar, RelativeLayout rlTitle, Handler handler) {
        this.mWebView = mWebView;
        this.mActivity = mActivity;
        this.mProgressBar = mProgressBar;
        this.rlTitle = rlTitle;
        this.mHandler = handler;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // view must be a CustomWebView, because the cast below throws ClassCastException
        // otherwise.
        UcsLog.e(TAG, "onProgressChanged newProgress["+ newProgress+"]");


        ((CustomWebView) view).setProgress(newProgress);
        mProgressBar.setProgress(newProgress);
        // The bar is shown while loading and hidden once progress reaches 100.
        if (newProgress < 100) {
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mProgressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        UcsLog.d(TAG, "openFileChooser");
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        UcsLog.d(TAG, "onShowCustomView");
        super.onShowCustomView(view, callback);
        // A second request while a custom view is already showing is refused at once by telling
        // its callback the view is hidden.
        if (myCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }
        myCustomView = view;
        customViewCallback = callback;
        // The custom view takes the WebView's place in the same parent, the title bar is hidden,
        // and the screen is forced to landscape.
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        parent.removeView(mWebView);
        rlTitle.setVisibility(View.GONE);
        parent.addView(myCustomView);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        UcsLog.d(TAG, "onHideCustomView");


        // This guard makes a hide request without a matching show do nothing.
        if(myCustomView != null){
            // The custom view's parent is the one the WebView was taken from, so the page goes
            // back to where it was.
            ViewGroup parent = (ViewGroup) myCustomView.getParent();
            parent.removeView(myCustomView);
            parent.addView(mWebView);
            rlTitle.setVisibility(View.VISIBLE);
            myCustomView = null;

            // Portrait is set here rather than the orientation that was in effect before the
            // custom view.
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Hide the custom view.
            customViewCallback.onCustomViewHidden();

            customViewCallback = null;

        }
    }

    /**
     * Returns true only while a custom view is showing.
     */
    public boolean isOnVideo() {
        if (myCustomView != null) {
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        UcsLog.d(TAG, "onReceivedIcon");
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        UcsLog.d(TAG, "onReceivedTitle title[" + title + "]");
        super.onReceivedTitle(view, title);
    }

    /**
     * The alert is shown as a toast and confirmed straight away, so the page's script resumes
     * without waiting for the user. Returning true stops WebView from showing its own dialog.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {


        ToastUtil.showToast(message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               final JsResult result) {


        // The dialog cannot be cancelled, so the JsResult is always settled through one of the two
        // buttons, and the page stays blocked until one is pressed.
        AlertDialog warnDialog = new AlertDialog.Builder(mActivity).create();
        Window window = warnDialog.getWindow();
        warnDialog.setCancelable(false);
        // setContentView is called on the window after show, so the custom layout replaces the
        // dialog's default one.
        warnDialog.show();
        window.setContentView(R.layout.dlg_confirm);

        TextView top_tv = window.findViewById(R.id.tv_dlg_txt);
        top_tv.setText(message);

        TextView confirm = window.findViewById(R.id.btn_confirm);
        TextView cancel = window.findViewById(R.id.btn_cancel);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                result.confirm();
                warnDialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                result.cancel();
                warnDialog.dismiss();
            }
        });

        return true;
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        UcsLog.i(TAG, "Enter onCreateWindow,isDialog: "+ isDialog+",isUserGesture:"+ isUserGesture+",resultMsg"+resultMsg);
        // Show the new window's content in a new WebView

        mProgressBar.setProgress(0);

        // The new view gets its own MoaClientImpl and CustomWebViewClient, which share this
        // activity, handler and progress bar. This chrome client is reused, so windows opened from
        // the new page are handled the same way.
        CustomWebView newWebView = new CustomWebView(mActivity, false);
        MoaClientImpl clientHandler = new MoaClientImpl(mActivity, newWebView);
        CustomWebViewClient client = new CustomWebViewClient(newWebView, mActivity, mHandler, mProgressBar, clientHandler);
        newWebView.setWebViewClient(client);
        newWebView.setWebChromeClient(this);
        // The old view is removed from its parent and the new one is added to the same parent.
        // mWebView then points at the new view.
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);

        parent.addView(newWebView);
        mWebView = newWebView;

        // resultMsg.obj carries the WebViewTransport for the new window. The new view must be set
        // on it before sendToTarget, so that WebView loads the popup's content into it.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        // The handler is given the new view under CREATE_NEW_WEB_PAGE.
        Message message = mHandler.obtainMessage();
        message.what = ConstMsgType.CREATE_NEW_WEB_PAGE;
        message.obj = newWebView;
        mHandler.sendMessage(message);
        return true;
    }

    @Override
    public void onCloseWindow(WebView window) {
        UcsLog.i(TAG, "Enter onCloseWindow");
        super.onCloseWindow(window);

        // Any exception thrown by finish is logged and not rethrown.
        try{
            mActivity.finish();
        }
        catch (Exception ex){
            UcsLog.e(TAG, "onCloseWindow exception:" + ex.toString());
        }
    }
}
