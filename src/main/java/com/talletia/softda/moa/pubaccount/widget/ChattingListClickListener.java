/*
 * Handles taps on public-account message items shown in a ChattingUI. The item's index and its
 * BizTag are read from the tapped view's tags, and only BizTag bizType 6 leads to any action. With
 * appType 2, the click starts an activity in another installed app and passes the current user's
 * number and name. With appType 0 or 1, the click copies the public account's details onto the
 * first sub-message, packs the link into a LinkMessageContent, posts a ChatViewMonitorEvent, and
 * opens ZircoBrowserActivity. Any other type is ignored.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgHisActivity;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.moa.pubaccount.bean.BizTag;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.sdk.message.bean.PubAccountMsg;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public final class ChattingListClickListener implements View.OnClickListener {
    private static final String TAG = "ChattingListClickListener";
    private int index;
    private ChattingUI chattingUI;

    public static boolean clickEnabled = false;

    public ChattingListClickListener(ChattingUI chattingUI, int index) {
        this.chattingUI = chattingUI;
        this.index = index;
    }

    public ChattingListClickListener(ChattingUI chattingUI) {
        this.chattingUI = chattingUI;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        // Each click reads the index from the view's pubAcc_msg_index tag, which replaces any
        // value given to the constructor or setIndex. The view must carry an Integer there,
        // because a missing tag fails on unboxing.
        index = (Integer) v.getTag(R.id.pubAcc_msg_index);
        BizTag tag = (BizTag) v.getTag();
        if (tag == null)
            return;

        if (tag.bizType == 6) {
            if (tag.appType == 2) {
                MainService.getCurrentAccount();
                // For appType 2, rawUrl holds the package name of the target app and activeEntry
                // holds the class name of its activity.
                final String packageName = tag.rawUrl;
                if (!TextUtils.isEmpty(packageName)) {
                    boolean installed = SystemUtil.isAppInstalled(chattingUI, packageName);
                    if (installed) {
                        Intent intent = new Intent ();
                        intent.addFlags (Intent.FLAG_ACTIVITY_NEW_TASK);
                        // An explicit component starts exactly that activity rather than using
                        // intent resolution.
                        ComponentName comp = new ComponentName (packageName, tag.activeEntry);
                        intent.setComponent (comp);

                        intent.putExtra("USER_ID", MainService.getCurrentNumber());
                        intent.putExtra("USER_NAME", MainService.getCurrentName());
                        intent.putExtra("USER_PIC_PATH", "" );
                        intent.putExtra("EXTRA_DATA", tag.content);
                        // If startActivity throws, for example because the activity does not exist
                        // or cannot be started from outside its app, the error is logged and not
                        // rethrown.
                        try {
                            chattingUI.startActivity(intent);
                        } catch (Exception e) {
                            UcsLog.e(TAG, "MSG_IMMESSAGE_OPEN_URL appType:2  error:" + e.getMessage());
                        }
                    }
                    else {
                        // A toast tells the user the app is not installed, and the package name
                        // goes to the log.
                        String strMsg = chattingUI.getString(R.string.notify_app_message);
                        Toast.makeText(chattingUI, strMsg, Toast.LENGTH_LONG).show();
                        UcsLog.d(TAG, "app is not install ! packagename:" + packageName );
                    }
                } else {
                    UcsLog.e(TAG, "packagename is null !");
                }
            } else if (tag.appType == 1 || tag.appType == 0) {
                if (tag.imMessage != null) {
                    ArrayList<PubAccountMsg> pubAccountMsgArrayList = tag.imMessage.getPubAccountMsgArrayList();
                    if (pubAccountMsgArrayList != null) {
                        // When the list is present it must not be empty, because get(0) is read
                        // without a size check. Only the first sub-message is changed.
                        PubAccountMsg pubAccountMsg = pubAccountMsgArrayList.get(0);
                        if (pubAccountMsg != null) {
                            PubAccount pubAcc = null;
                            // The account is found only when the hosting screen is one of these
                            // two activities. Any other ChattingUI leaves reserve1 to reserve3
                            // unchanged.
                            if (chattingUI instanceof PubAccMsgActivity) {
                                pubAcc = ((PubAccMsgActivity) chattingUI).getPubAcc();
                            } else if (chattingUI instanceof PubAccMsgHisActivity) {
                                pubAcc = ((PubAccMsgHisActivity) chattingUI).getPubAcc();
                            }

                            if (pubAcc != null) {
                                // The account's name, English name and logo path are written into
                                // the message object itself. They then travel with tag.imMessage
                                // in the intent below.
                                pubAccountMsg.reserve1 = pubAcc.name;
                                pubAccountMsg.reserve2 = pubAcc.enName;
                                pubAccountMsg.reserve3 = pubAcc.logoPath;
                            }
                        }
                    }
                }

                LinkMessageContent linkMessageContent = new LinkMessageContent();
                linkMessageContent.setAppType(tag.appType);
                linkMessageContent.setMsgId(tag.msgSvrId);
                linkMessageContent.setSubMsgId(tag.itemMsgId);
                linkMessageContent.setIsPublic(tag.isPublic);
                linkMessageContent.setReserve1(tag.reserve1);
                linkMessageContent.setReserve2(tag.reserve2);
                linkMessageContent.setReserve3(tag.reserve3);
                linkMessageContent.setForward(tag.forward);
                if (tag.webpageTitle != null)
                    linkMessageContent.setTitle(tag.title);
                if (tag.imgUrl != null)
                    linkMessageContent.setImgUrl(tag.imgUrl);
                if (tag.rawUrl != null)
                    linkMessageContent.setLinkUrl(tag.rawUrl);
                if (tag.digest != null)
                    linkMessageContent.setSummary(tag.digest);

                linkMessageContent.setPubAccId(tag.pubAccId);
                // The event is posted before the browser starts, tagged with this chat's chatTag.
                EventBus.getDefault().post(new ChatViewMonitorEvent(chattingUI.chatTag, 1));
                Intent intent = new Intent();
                // The account name is looked up from the chat's own account id, not from
                // tag.pubAccId.
                intent.putExtra("pubAccName", PsModuleDatacache.getPubAccountName(chattingUI.getPubAccId()));
                intent.putExtra("linkMsg", linkMessageContent);
                intent.putExtra("ImMessage", tag.imMessage);
                intent.putExtra("index", index);
                intent.setClass(chattingUI, ZircoBrowserActivity.class);
                chattingUI.startActivity(intent);
            }
        }

    }

}
