/*
 * Handles a tap on a public-account menu item by its menuType. Nothing happens unless both the
 * menu and the public account, read from the activity at construction, are non-null. Type 1 or any
 * non-leaf item opens a new PopMenus of its submenus over the tapped view. Leaf types 4, 2, 3 and
 * 5 send a menu message, open a browser page, launch another app's activity, or open a group chat,
 * and then close the popup held in popMenus.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.activity.PubAccMsgActivity;
import com.talletia.softda.moa.pubaccount.activity.ZircoBrowserActivity;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.bean.ChatActivityIntent;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountMenuItem;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class PubAccMenuClickListener implements View.OnClickListener {
    private static final String TAG = "PubAccMenuClickListener";
    private Context context;
    private PubAccountMenuItem menu;
    private PubAccMsgActivity pubAccMsgAct;
    private PopMenus popMenus;
    private PubAccount pubAccount;

    public PubAccMenuClickListener(PubAccMsgActivity pubAccMsgAct, PubAccountMenuItem menu, PopMenus popMenus) {
        this.pubAccMsgAct = pubAccMsgAct;
        this.popMenus = popMenus;
        this.context = pubAccMsgAct;
        this.menu = menu;
        if (pubAccMsgAct != null) {
            // Read once here, so later changes to the activity's public account are not seen by
            // this listener.
            pubAccount = pubAccMsgAct.getPubAcc();
        }
    }

    public void onClick(View v) {
        UcsLog.d(TAG, "CLICK menu[" + menu + "] pubAccount[" + pubAccount + "]");
        if (menu != null) {
            if (pubAccount != null) {
                // Type 1 and any non-leaf item take this branch whatever their other fields. The
                // width is the view width plus 10, which PopMenus uses to centre itself on the
                // view. The new popup replaces the popMenus field, and its rows get their own
                // listeners that hold it.
                if (menu.menuType == 1 || menu.isLeaf == false) {
                    popMenus = new PopMenus(pubAccMsgAct, menu.getSubMenus(), v.getWidth() + 10, 0);
                    popMenus.showAtLocation(v);
                } else {
                    // Leaf types other than 4, 2, 3 and 5 fall through all branches and do
                    // nothing, not even close the popup.
                    if (menu.menuType == 4) {
                        //在这里发消息
                        if(null != pubAccMsgAct){
                            pubAccMsgAct.putPubAccMsg(7, menu);
                        }
                        hideSubMenus();
                    } else if (menu.menuType == 2) {
                        // The popup is closed before the browser starts, and the monitor event is
                        // posted first.
                        EventBus.getDefault().post(new ChatViewMonitorEvent(pubAccMsgAct.chatTag, 1));
                        hideSubMenus();
                        // 跳转至网页
                        LinkMessageContent content = new LinkMessageContent();
                        content.setAppType(1);
                        content.setMsgId(menu.menuId);
                        content.setSubMsgId(menu.menuId);
                        content.setIsPublic(0);
                        content.setReserve1("");
                        content.setReserve2("");
                        content.setReserve3("");
                        content.setTitle(menu.text);
                        content.setLinkUrl(menu.content);
                        content.setForward(1);
                        content.setPubAccId(pubAccount.uri);
                        Intent intent = new Intent(context, ZircoBrowserActivity.class);
                        intent.putExtra("linkMsg", content);
                        intent.putExtra("pubAccName", PsModuleDatacache.getPubAccountName(pubAccount.uri));
                        context.startActivity(intent);
                    } else if (menu.menuType == 3) {
                        MainService.getCurrentAccount();
                        // For this type, menu.content holds the package name and activeEntry holds
                        // the activity class to start.
                        String packageName = menu.content;
                        String activeEntry = menu.activeEntry;
                        String appParam = menu.appParam;
                        // An empty package name and an app that is not installed show the same
                        // toast; only the log differs.
                        if (!TextUtils.isEmpty(packageName)) {

                            boolean appInstalled = SystemUtil.isAppInstalled(context, packageName);
                            if (appInstalled) {
                                Intent appintent = new Intent();
                                // The target app receives the current user's number and name plus
                                // the menu's appParam, and USER_PIC_PATH is always empty.
                                appintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                appintent.putExtra("USER_ID", MainService.getCurrentNumber());
                                appintent.putExtra("USER_NAME", MainService.getCurrentName());
                                appintent.putExtra("USER_PIC_PATH", "");
                                appintent.putExtra("EXTRA_DATA",appParam);
                                // Any failure from building the component or starting it is
                                // logged, not thrown. The monitor event is already posted if
                                // startActivity is what fails.
                                try {
                                    appintent.setComponent(new ComponentName(packageName, activeEntry));
                                    EventBus.getDefault().post(new ChatViewMonitorEvent(pubAccMsgAct.chatTag, 1));
                                    context.startActivity(appintent);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                    UcsLog.e(TAG, "start app exception:" + e.getMessage());
                                }
                            } else {
                                String notifyMessage = context.getString(R.string.notify_app_message);
                                Toast.makeText(context, notifyMessage, Toast.LENGTH_LONG).show();
                                UcsLog.d(TAG, "app is not install ! packagename:" + packageName);
                            }

                        } else {
                            String notifyMessage = context.getString(R.string.notify_app_message);
                            Toast.makeText(context, notifyMessage, Toast.LENGTH_LONG).show();
                            UcsLog.e(TAG, "packagename is null !");
                        }
                        hideSubMenus();
                    } else if(menu.menuType == 5){
                        // For this type, menu.content holds a group uri, and the chat opens only
                        // when the group is in GroupModuleDataCache.
                        String groupUri = menu.content;
                        if (GroupModuleDataCache.get(groupUri) != null) {
                            EventBus.getDefault().post(new ChatViewMonitorEvent(pubAccMsgAct.chatTag, 1));
                            MessageHelper.startChatActivity(context, new ChatActivityIntent(groupUri, 1, ""));
                        } else {
                            Toast.makeText(context, R.string.group_no_exists, Toast.LENGTH_SHORT).show();
                        }
                        hideSubMenus();
                    }
                }
            }
        }
    }

    /**
     * Null-safe, so leaf actions can call it even when no popup was given.
     */
    private void hideSubMenus() {
        if (null != popMenus) {
            popMenus.dismiss();
        }
    }
}
