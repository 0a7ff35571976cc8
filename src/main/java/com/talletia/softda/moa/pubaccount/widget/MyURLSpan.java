/*
 * A clickable text span that routes a tapped link by its scheme. Each click is ignored while the
 * batch-delete listener reports an active state. Otherwise it posts a ClickTextContentEvent when a
 * chat uri is set, then lets KotlinServiceUtils take any url it claims. Remaining http(s) links
 * are traced when an ImMessage is attached, may get wmark and mlang parameters added, and are
 * opened through the ARouter url transit service. tel: links open a call/copy/join dialog, and
 * mailto: links open a chooser. The setters must run before the click for their values to count,
 * and the url-opening paths cast mContext to Activity.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.com.talletia.router.urltransit.UrlTransitInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.ClickTextContentEvent;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.sdk_ucsp.view.UcspJoinMeetingActivity;
import com.talletia.softda.util.LinkUtils;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: URLSpan重写类
 */
public class MyURLSpan extends ClickableSpan {
    private static final String TAG = "MyURLSpan";
    private String mUrl;
    /** 上下文 */
    private Context mContext;
    private String mChatUri;
    private ImMessage imMessage;
    /**
     * Only changes the ChatType written into the 1036 trace, where it becomes 98.
     */
    private boolean isCollct; //是否从收藏页面跳转
    private LinkUtils.OnBatchDeleteStateListener batchDeleteStateListener;

    public MyURLSpan(Context context, String url, String chatUri) {
        mUrl = url;
        mContext = context;
        mChatUri = chatUri;
    }

    @Override
    public void onClick(View widget) {
        // Returning here means a click made during batch delete posts no event, writes no trace
        // and opens nothing.
        if (null != batchDeleteStateListener && batchDeleteStateListener.getBatchDeleteState()) {
            return;
        }
        String mUrlLower = mUrl.toLowerCase();
        UcsLog.i(TAG, " onClick mUrl " + mUrlLower);

        // The event is posted before any routing, so it also fires for urls handled below or for
        // schemes no branch matches.
        if (!TextUtils.isEmpty(mChatUri)) {
            EventBus.getDefault().post(new ClickTextContentEvent(1, mChatUri, 0, mUrl, mUrlLower));
        }

        // When the url is claimed here, none of the scheme branches below run.
        boolean isHandler = KotlinServiceUtils.isHandleUrl(mUrl);
        UcsLog.i(TAG, " onClick isHandler---->" + isHandler);
        if(isHandler) {
            KotlinServiceUtils.startUrlTransActivity(mUrl, (Activity) mContext);
            return;
        }

        if (mUrlLower.startsWith("https://") || mUrlLower.startsWith("http://")) {
            if (null != imMessage) {
                String groupName = GroupModuleNameUtil.getName(imMessage.chatRoomUri);
                // The trace content below is a chain of ";key=value" pairs, so ";" and "=" (and
                // "|") are stripped from the name to keep it from adding or splitting fields.
                if (null != groupName) {
                    groupName = groupName.replace("|", "");
                    groupName = groupName.replace(";", "");
                    groupName = groupName.replace("=", "");
                }
                int traceChatType = isCollct ? 98 : imMessage.getChatType();
                String content = ";msgid=" + imMessage.messageId
                        + ";ChatType=" + traceChatType
                        + ";chatUri=" + imMessage.chatRoomUri
                        + ";chatName=" + groupName
                        + ";senderUri=" + imMessage.senderUri
                        + ";senderName=" + imMessage.sendName
                        + ";senderNameEn=" + imMessage.sendNameEn;
                // The trace is written only when an ImMessage was set, before the url is opened.
                MonitorManager.getInstance().traceUiCustomContent(1036, content);
            }
            // mUrl is reassigned here, so the rewrite stays on the span. A second click finds
            // "wmark=" and "mlang=" already present and adds nothing more. For example,
            // ".../mpp_fs/MsgView?id=5" becomes ".../mpp_fs/MsgView?id=5&wmark=0&mlang=en" on the
            // first click.
            if (isWPSURL(mUrl)) {
                if(mUrl.contains("wmark=")) {
                    String wmarkReg = "wmark=1";
                    String wmarkStr = "wmark=0";
                    // Only the exact text "wmark=1" changes to "wmark=0"; any other existing wmark
                    // value is left as it is.
                    mUrl = mUrl.replaceAll(wmarkReg, wmarkStr);
                }else {
                    String wmarkStr = "&wmark=0";
                    mUrl = mUrl + wmarkStr;
                }

                if(!mUrl.contains("mlang=")) {     //没有带语言参数，需要自行添加
                    String lang = "";
                    // Uses the same locale test that picks Chinese or English names elsewhere, so
                    // the language matches the app's display language.
                    if (MainService.isShowCNNameByLocaleAndVersionType()) {
                        lang = "zh";
                    } else {
                        lang = "en";
                    }
                    String mlangStr = "&mlang=" + lang;
                    mUrl = mUrl + mlangStr;
                }
            }

            ((UrlTransitInterface) ARouter.getInstance()
                    .build("/cn_com_talletia_url_transit/urltransitService")
                    .navigation())
                    .openUrl((Activity) mContext, mUrl);
            return;
        } else if(mUrlLower.startsWith("tel:")) {
            // Drops the four characters of "tel:" from the original-case url, so "tel:12345" shows
            // "12345" in the dialog.
            showOptDialog(mUrl.substring(4));
            return;
        } else if(mUrlLower.startsWith("mailto:")) {
            Uri uri = Uri.parse(mUrl);
            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
            // The full mailto: uri goes to ACTION_SENDTO, and the text after the seven characters
            // of "mailto:" becomes the chooser title.
            mContext.startActivity(Intent.createChooser(intent, mUrl.substring(7)));
            return;
        }

    }
	
    /**
     * Plain substring test, so the marker matches anywhere in the url, including the query.
     */
    private boolean isWPSURL(String js) {
        return js.contains("/mpp_fs/MsgView");
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Keeps the default link drawing from super but removes the underline.
        ds.setUnderlineText(false);
    }

    private void showOptDialog(final String number) {
        String[] items;
        // When either flag is on, only call and copy are offered, so index 2 (join meeting) can be
        // picked only from the three-item list.
        if(PsModuleDatacache.isCallGKEnable() || PsModuleDatacache.isJoinConfEnable()) {
            items = new String[] {mContext.getString(R.string.call), mContext.getString(R.string.copy)};
        }else{
            items = new String[] {mContext.getString(R.string.call), mContext.getString(R.string.copy), mContext.getString(R.string.ucsp_join_conf)};
        }
        new AlertDialog.Builder(mContext).setTitle(number)
                .setItems(items, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // ACTION_DIAL only opens the dialer with the number filled in; the
                                // user still places the call.
                                Uri uri = Uri.parse("tel:" + number);
                                Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                                mContext.startActivity(intent);
                                break;
                            case 1:
                                ClipboardManager clipboardManager =
                                        (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                if (clipboardManager != null) {
                                    ClipData clipData = ClipData.newPlainText(null, number);
                                    clipboardManager.setPrimaryClip(clipData);
                                    // The copy is traced under 1002 only when a message is
                                    // attached; the toast shows either way once the clip is set.
                                    if (imMessage != null) {
                                        String content = MessageHelper.buildCopyTextTraceContent(imMessage.messageId, imMessage.msgDirection, imMessage.getChatType(),
                                                imMessage.chatRoomUri, imMessage.senderUri, imMessage.displayName);
                                        MonitorManager.getInstance().traceUiCustomContent(1002, content);
                                    }
                                    ToastUtil.showToast(mContext, R.string.chat_text_copied);
                                }
                                break;
                            case 2:
                                Intent mIntent = new Intent(mContext, UcspJoinMeetingActivity.class);
                                // The raw number from the tel: link is passed as the meeting
                                // number.
                                mIntent.putExtra("meetingNumber", number);
                                mContext.startActivity(mIntent);
                                break;
                        }
                    }
                }).show();
    }

    public void setImMessage(ImMessage imMessage) {
        this.imMessage = imMessage;
    }
    public void setIsCollect(boolean isCollect){
        this.isCollct=isCollect;
    }

    public void setBatchDeleteStateListener(LinkUtils.OnBatchDeleteStateListener itemClickListener) {
        this.batchDeleteStateListener = itemClickListener;
    }
}
