/*
 * Configures a WebView for the hosting browser activity: it exposes two JavaScript bridges, relays
 * page start, finish and error events to an optional Handler, and decides where every clicked link
 * goes. Links may go to a URL handler, mail, phone or SMS apps, a wiki screen, or a reload with
 * login data appended. After each page start, a timer calls addJavaScript, which injects scripts
 * into the page. Those scripts call back into the MOAJS bridge to open images, account details or
 * log the HTML. The isAddJavaScript flag, shared by the timer, the link handler and addJavaScript,
 * keeps those scripts from being injected more than once per navigation.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.softda.DataCacheService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.moa.pubaccount.activity.ShowWebImagePageActivity;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.moa.pubaccount.bean.MoaClientBean;
import com.talletia.softda.moa.pubaccount.bean.WatchPicOptionBean;
import com.talletia.softda.moa.pubaccount.pluginlib.interfaces.MoaClientFunc;
import com.talletia.softda.moa.pubaccount.pluginlib.module.MoaClient;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.ConstMsgType;
import com.talletia.softda.util.UcsLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Also implements DownloadListener, so the same instance can serve as the WebView's download
 * listener and hand downloads to the system.
 */
public class CustomWebViewClient extends WebViewClient implements DownloadListener {

    private static final String TAG = "CustomWebViewClient";

    /**
     * View that addImageClickListner, bindPubAccCard and getHtmlContent inject their scripts into;
     * set once in the constructor.
     */
    private WebView mWebView;

    private Context mContext;

    /**
     * May be null; every use checks for null first, and then the page messages, the script timer
     * and all bridge actions that post to it are skipped.
     */
    private Handler mHandler;

    private ProgressBar mProgressBar;

    private ZircoBrowserActivity zircoBrowserActivity;

    /**
     * True once addJavaScript has injected the image and card scripts. The delayed runnable skips
     * injection while it is true, and an http(s) link click resets it so the next page gets the
     * scripts again.
     */
    private boolean isAddJavaScript = false;

    
    /**
     * The context must be a ZircoBrowserActivity, because it is cast to one below. It is also
     * passed to both bridges as the context they start activities from.
     */
    public CustomWebViewClient(WebView WebView, Context context, Handler handler, ProgressBar progressBar,
                               MoaClientFunc moaClientFunc) {
        this.mWebView = WebView;
        this.mContext = context;
        this.mHandler = handler;
        this.mProgressBar = progressBar;
        // Any other Context type throws ClassCastException here, before any bridge is registered.
        zircoBrowserActivity = (ZircoBrowserActivity) context;
        WebView.addJavascriptInterface(new JavascriptInterface(context), "MOAJS");
        // Removes names that some system WebViews register on their own, so page scripts can't
        // reach them through these objects.
        WebView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebView.removeJavascriptInterface("accessibility");
        WebView.removeJavascriptInterface("accessibilityTraversal");
        // Second bridge, reachable from page scripts as window.moa_client, with its behaviour
        // supplied by MoaClient and the caller's MoaClientFunc.
        WebView.addJavascriptInterface(new MoaClient(context, moaClientFunc, WebView), "moa_client");
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Logs the activity's current URL rather than the url argument.
        UcsLog.d(TAG, "onPageFinished url=" + zircoBrowserActivity.getUrl());
        ((CustomWebView) view).notifyPageFinished();
        mProgressBar.setVisibility(View.GONE);
        // The finished message is sent 100 ms late, so the handler sees it after this callback has
        // also run the link-rewriting script below.
        if (mHandler != null) {
            Message msg = Message.obtain();
            msg.what = ConstMsgType.LOAD_WEB_PAGE_FINISHED;
            mHandler.sendMessageDelayed(msg, 100);
        }
        super.onPageFinished(view, url);
        // 链接里的target="_blank"属性将会被替换成target="_self"
        view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a');"
                + " if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target');"
                + " if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each page start schedules one check 5000 ms later. If two starts fall within 5 s, both
        // runnables run; the first injects and sets the flag (when the title allows), and the
        // second sees the flag and does nothing.
        UcsLog.d(TAG, "onPageStarted url=" + zircoBrowserActivity.getUrl());
        if (mHandler != null) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isAddJavaScript) {
                        addJavaScript();
                    }
                }
            }, 5000);
        }
        ((CustomWebView) view).notifyPageStarted();
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onDownloadStart(String s, String s2, String s3, String s4, long l) {
        UcsLog.d(TAG, "onDownloadStart url=" + zircoBrowserActivity.getUrl());
        UcsLog.i(TAG, "userAgent=" + s2);
        UcsLog.i(TAG, "contentDisposition=[" + s3 + "]");
        UcsLog.i(TAG, "mimetype=" + s4);
        UcsLog.i(TAG, "contentLength=" + l);
        // The URL from the first parameter is handed to whichever app answers ACTION_VIEW; this
        // class does no downloading itself.
        Uri uri = Uri.parse(s);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        mContext.startActivity(intent);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // For any non-null error the load is cancelled, and proceed is never called here.
        if (null == error) {
            return;
        }
        UcsLog.d(TAG, "error.getPrimaryError() = " + error.getPrimaryError());
        // 发生SSL错误时不继续加载
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        UcsLog.d(TAG, "onReceivedError view[" + view + "] errorCode[" + errorCode + "] description[" + description + "]");
        // Every received error, whatever its code, is forwarded as the time-out message, with the
        // error code in arg1 and the description text in obj.
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (null != mHandler) {
            Message msg = Message.obtain();
            msg.what = ConstMsgType.LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT;
            msg.arg1 = errorCode;
            msg.obj = description;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returns true on every path, so the WebView never loads a link by itself; http(s) pages
        // are loaded explicitly below.
        UcsLog.d(TAG, "shouldOverrideUrlLoading url=" + url);

        // The custom handler check and the http(s) check use this lower-cased copy. The mailto,
        // tel and smsto checks and the wiki split use the original string.
        String lowerUrl = url.toLowerCase();

        boolean isHandler = KotlinServiceUtils.isHandleUrl(lowerUrl);

        UcsLog.i(TAG, " singleClickEventHand isHandler---->" + isHandler);

        if (isHandler) {
            KotlinServiceUtils.startUrlTransActivity(lowerUrl, zircoBrowserActivity);
        } else if (url.startsWith("mailto:")) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // substring(7) drops the seven characters of "mailto:", so the chooser is titled with
            // the bare address.
            mContext.startActivity(Intent.createChooser(intent, url.substring(7)));
        } else if (url.startsWith("tel:") || url.startsWith("smsto:")) {
            // Passes the text after the first colon, e.g. "tel:12345" gives "12345", to the call,
            // SMS and contact dialog.
            showOptDialog(url.substring(url.indexOf(':') + 1), mContext);
        } else if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
            if (url.contains("wiki/page") && url.endsWith("view")) {
                String[] arr = url.split("/");
                if (arr.length > 8) {
                    String siteName = arr[5];
                    String pageId = arr[8];
                    openWiKiUri(siteName, pageId);
                }
            } else {
                // 登录地址带上CAS的avtive账户信息
                String loginUrl = PsModuleDatacache.appendLoginUserInfo(url);
                // The cache is cleared and the flag reset before loading, so the new page's timer
                // will inject the scripts again.
                view.clearCache(true);
                isAddJavaScript = false;
                view.loadUrl(loginUrl);
                return true;
            }
        }
        return true;
    }

    /**
     * wiki信息跳转
     *
     * @param siteName
     * @param pageId
     */
    private void openWiKiUri(String siteName, String pageId) {
        KotlinServiceUtils.openWikiUrl(siteName, pageId, zircoBrowserActivity);
    }

    /**
     * Shows the number as the title over three items in a fixed order. The list index passed to
     * onClick selects dial, SMS or new contact in that same order.
     */
    private void showOptDialog(String text, final Context context) {
        final String number = text;
        final String openInCmcc = context.getString(R.string.call);
        final String sendMsgInCmcc = context.getString(R.string.sms);
        final String addContact = context.getString(R.string.add2_im_friend);
        String[] arrayDialog = new String[] {openInCmcc, sendMsgInCmcc, addContact};
        new AlertDialog.Builder(context).setTitle(number).setItems(arrayDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = null;
                Intent intent = null;
                switch (which) {
                    case 0:
                        uri = Uri.parse("tel:" + number);
                        intent = new Intent(Intent.ACTION_DIAL, uri);
                        context.startActivity(intent);
                        break;
                    case 1:
                        uri = Uri.parse("smsto:" + number);
                        intent = new Intent(Intent.ACTION_SENDTO, uri);
                        context.startActivity(intent);
                        break;
                    case 2:
                        // Opens the contact editor for a new entry with the number prefilled in
                        // its phone field.
                        intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
                        intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
                        context.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        String username = null;
        String password = null;
        if (handler.useHttpAuthUsernamePassword() && view != null) {
            String[] credentials = view.getHttpAuthUsernamePassword(host, realm);
            if (credentials != null && credentials.length == 2) {
                username = credentials[0];
                password = credentials[1];
            }
        }
        if (username != null && password != null) {
            handler.proceed(username, password);
        } else {
            handler.cancel();
        }
    }

    /**
     * The injected script skips images whose parent is an anchor, so linked images still navigate.
     * It then gives each remaining image a click handler that finds its position by matching src.
     * With duplicate sources the first match's index is used, and MOAJS.openImage is called with
     * all collected sources.
     */
    private void addImageClickListner() {
        UcsLog.d(TAG, "addImageClickListner");

        mWebView.loadUrl("javascript:(function(){ var images = document.getElementsByTagName(\"img\");"
            + "  var srcArray = [];  var imgs = [];  var count = 0;  for (var i=0; i<images.length; i++)  {    "
            + "var pObj = images[i].parentNode;   var nodeName = pObj.nodeName.toLowerCase();   if(nodeName != 'a')   {      "
            + "imgs[count] = images[i];       srcArray[count] = images[i].src;       count += 1;    } } "
            + "for (var j=0; j<imgs.length; j++)  {   imgs[j].onclick = function()   {      for(var k=0; k<imgs.length; k++)     {"
            + "       if(this.src == imgs[k].src)       {           window.MOAJS.openImage(srcArray, k); "
            + "           break;  　　　　}     }   } }})()");
    }

    /**
     * Reads the name attribute of the element with id moa_account_card as the account id. Clicking
     * that element calls gotoPubAccDetail; if the page lacks the element, the script fails inside
     * the page and nothing native happens.
     */
    private void bindPubAccCard() {
        UcsLog.d(TAG, "bindPubAccCard");
        mWebView.loadUrl("javascript:(function(){ var title = document.getElementById('moa_account_card');"
            + "  var pubAccId = title.attributes[\"name\"].value; title.onclick = function() {    window.MOAJS.gotoPubAccDetail(pubAccId); }})()");
    }


    /**
     * Sends the root element's innerHTML to printHtmlContent, which logs only its length.
     */
    private void getHtmlContent() {
        UcsLog.d(TAG, "getHtmlContent");
        mWebView.loadUrl("javascript:(function(){ var html = document.getElementsByTagName('html')[0].innerHTML;  window.MOAJS.printHtmlContent(html);})()");
    }

    /**
     * Bridge whose single method takes a JSON command describing an app, module, function and
     * options. Only the notice/photo/view command acts on it; the other commands only log.
     */
    public class NativeCallJavascriptInterface {
        private Context context;

        public NativeCallJavascriptInterface(Context context) {
            this.context = context;
        }

        public NativeCallJavascriptInterface(CustomWebViewClient client) {
        }

        @android.webkit.JavascriptInterface
        public String invoke(String jsonStr) {
            // Returns the parsed options string, or null when the input is null or empty. If Gson
            // throws, bean stays the blank instance created just before the parse.
            Gson gson = new Gson();
            MoaClientBean bean = null;
            if (jsonStr == null || jsonStr.length() == 0) {
                bean = null;
            } else {
                UcsLog.i(TAG, "invoke json = " + jsonStr);
                bean = new MoaClientBean();
                try {
                    bean = gson.fromJson(jsonStr, MoaClientBean.class);
                } catch (Exception e) {
                    UcsLog.e(TAG, "invoke()    " + e.getMessage());
                }

                UcsLog.i(TAG, "MoaClientBean:  appid = " + bean.getAppid() + "   module = " + bean.getModule() + "   func = " + bean.getFunc());

                // The picture viewer opens only when appid is "notice", module is "photo", options
                // is non-empty and func is "view"; "upload" only shows a not-supported toast.
                if ("notice".equals(bean.getAppid())) {
                    if ("photo".equals(bean.getModule())) {
                        if (!TextUtils.isEmpty(bean.getOptions())) {
                            UcsLog.i(TAG, "options = " + bean.getOptions());
                            final String str = bean.getOptions();
                            if ("view".equals(bean.getFunc())) {
                                if (null != mHandler) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The TypeToken keeps the generic element type, so
                                            // Gson builds WatchPicOptionBean objects rather than
                                            // plain maps.
                                            Type type = new TypeToken<List<WatchPicOptionBean>>() {
                                            }.getType();
                                            UcsLog.i(TAG, "option str = " + str);
                                            List<WatchPicOptionBean> watchPicOptionsList = gson.fromJson(str, type);


                                            // Copies each option's url in list order. imgNum ends
                                            // at the last entry whose isfirst is "true"; for
                                            // example, flags at positions 0 and 2 give 2, and no
                                            // flags give 0.
                                            String[] img = new String[watchPicOptionsList.size()];
                                            int length = watchPicOptionsList.size();
                                            UcsLog.i(TAG, "length = " + length + " , img[] = " + img);
                                            UcsLog.i(TAG, "watchPicOptionsList = " + watchPicOptionsList);
                                            int imgNum = 0;
                                            for (int i1 = 0; i1 < length; i1++) {
                                                img[i1] = watchPicOptionsList.get(i1).getUrl();
                                                if ("true".equals(watchPicOptionsList.get(i1).getIsfirst())) {
                                                    imgNum = i1;
                                                }
                                            }

                                            Intent intent = new Intent();
                                            intent.putExtra("imgUrls", img);
                                            intent.putExtra("imgNum", imgNum);
                                            intent.setClass(context, ShowWebImagePageActivity.class);
                                            context.startActivity(intent);
                                        }
                                    });
                                }
                            } else if ("upload".equals(bean.getFunc())) {
                                Toast.makeText(mContext, R.string.not_support_the_function, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }
            return bean != null ? bean.getOptions() : null;
        }
    }

    /**
     * Registered as window.MOAJS. Page scripts call these methods off the main thread, so each
     * method that starts an activity posts that work to mHandler.
     */
    public class JavascriptInterface {
        private Context context;

        public JavascriptInterface(Context context) {
            this.context = context;
        }

        public JavascriptInterface(CustomWebViewClient client) {
        }

        @android.webkit.JavascriptInterface
        public void openImage(final String[] img, final int imgNum) {
            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        // The activity's picture-view setting is read on the handler thread, at
                        // the moment the viewer would open.
                        if( !zircoBrowserActivity.getViewPicEnable() ){
                            return;
                        }

                        String imageUrl = img[imgNum];
                        // Any URL containing ".gif" counts as a GIF; the match is case-sensitive
                        // and can be anywhere in the URL.
                        if (!imageUrl.contains(".gif")) {
                            ArrayList<String> imageList = new ArrayList<String>();
                            int j = 0;
                            for (int i = 0; i < img.length; i++) {
                                String url = img[i];
                                if (!url.contains(".gif")) {
                                    imageList.add(url);
                                }
                            }
                            for (int k = 0; k < imageList.size(); k++) {
                                String u = imageList.get(k);
                                // The first equal URL in the filtered list sets j; j stays 0 if
                                // nothing matches.
                                if (imageUrl.equals(u)) {
                                    j = k;
                                    break;
                                }
                            }

                            Intent intent = new Intent();
                            intent.putExtra("isGif", false);
                            intent.putExtra("isFromWebPage", true);
                            intent.putExtra("imgUrls", imageList);
                            intent.putExtra("currentIndex", j);
                            intent.setClass(context, ShowWebImagePageActivity.class);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("isFromWebPage", true);
                            intent.putExtra("isGif", true);
                            intent.putExtra("imageUrl", imageUrl);
                            intent.setClass(context, ShowWebImagePageActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        }

        @android.webkit.JavascriptInterface
        public void gotoPubAccDetail(final String pubAccId) {
            // Opens PubAccDetailsActivity with the id under the key PUB_ACC_ID, as sent by the
            // bindPubAccCard script.
            UcsLog.d(TAG, "gotoPubAccDetail pubAccId[" + pubAccId + "]");
            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, PubAccDetailsActivity.class);
                        intent.putExtra("PUB_ACC_ID", pubAccId);
                        context.startActivity(intent);
                    }
                });
            }
        }


        @android.webkit.JavascriptInterface
        public void printHtmlContent(final String html) {
            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Logs only the length of the HTML, or 0 when it is null, never its
                        // content.
                        UcsLog.e(TAG, "html length[" + (html == null ? 0 : html.length()) + "]");
                    }
                });
            }
        }


        /**
         * 发起群聊
         * 输入参数：UC组URI: group_uri
         * 输出参数：1：成功，0：失败
         */
        @android.webkit.JavascriptInterface
        public int eGroupStartGroupChat(final String groupUri) {
            UcsLog.d(TAG, "eGroupStartGroupChat groupUri[" + groupUri + "]");
            // An empty URI or a group unknown to DataCacheService returns 0 at once. Otherwise 1
            // is returned while the chat screen opens later on the handler thread.
            if (TextUtils.isEmpty(groupUri)) {
                return 0;
            }

            if (DataCacheService.getGroupInfo(groupUri) == null) {
                return 0;
            }

            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The group chat passes 1 as the second ChatActivityIntent argument, where
                        // eGroupStartSingleChat passes 0.
                        MessageHelper.startChatActivity(context,
                                new ChatActivityIntent(groupUri, 1, ""));
                    }
                });
            }

            return 1;
        }

        /**
         * 发起单聊
         * 输入参数：UC号码：from_uri;
         * 输出参数：1：成功，0：失败
         */
        @android.webkit.JavascriptInterface
        public int eGroupStartSingleChat(final String userUri) {
            UcsLog.d(TAG, "eGroupStartSingleChat userUri[" + userUri + "]");
            // Only an empty URI is rejected here; unlike the group call, nothing is looked up
            // before returning 1.
            if (TextUtils.isEmpty(userUri)) {
                return 0;
            }

            if (null != mHandler) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MessageHelper.startChatActivity(context,
                                new ChatActivityIntent(userUri, 0, ""));
                    }
                });
            }

            return 1;
        }

        /**
         * 添加群聊（已废弃），始终返回0
         */
        @Deprecated()
        @android.webkit.JavascriptInterface
        public int eGroupAddOneAddressList(String userUri, String displayName) {
            UcsLog.d(TAG, "eGroupAddOneAddressList userUri[" + userUri + "] displayName[" + displayName + "]");
            if (TextUtils.isEmpty(userUri)) {
                return 0;
            }

            return 0;
        }

        /**
         * 邀请成员加入群聊，未实现，始终返回0
         */
        @android.webkit.JavascriptInterface
        public int eGroupInviteSomeoneToMyPublicGroup(String msgId, String groupUri, String userUri, String displayName) {
            UcsLog.d(TAG, "eGroupInviteSomeoneToMyPublicGroup msgID[" + msgId + "] groupUri[" + groupUri + "] userUri[" + userUri + "] displayName[" + displayName + "]");

            return 0;
        }

        /**
         * 创建群聊，未实现，始终返回0
         */
        @android.webkit.JavascriptInterface
        public int eGroupCreatePublicGroup(String msgId, String groupName, String groupOwnerUri, String groupOwnerName) {
            UcsLog.d(TAG, "eGroupCreatePublicGroup msgID[" + msgId + "] groupName[" + groupName + "] groupOwnerUri[" + groupOwnerUri + "] groupOwnerName[" + groupOwnerName + "]");

            if (TextUtils.isEmpty(msgId)) {
                return 0;
            }

            TextUtils.isEmpty(groupName);

            return 0;
        }
    }

    /**
     * Runs from the timer set in onPageStarted. The image and card scripts, and the flag, apply
     * only when the activity's message title matches neither notice title string. With either
     * notice title the flag stays false, so every page start injects the HTML-length script again.
     */
    private void addJavaScript() {
        UcsLog.d(TAG, "addJavaScript");

        if (zircoBrowserActivity != null &&
                !zircoBrowserActivity.getString(R.string.str_pubaccount_notice_tile).equals(zircoBrowserActivity.getMessageTitle())
                && !zircoBrowserActivity.getString(R.string.str_pubaccount_notice_tile_whdz).equals(zircoBrowserActivity.getMessageTitle())) {
            addImageClickListner();

            bindPubAccCard();

            isAddJavaScript = true;
        }
        // Runs whether or not the title check passed.
        getHtmlContent();
    }
}
