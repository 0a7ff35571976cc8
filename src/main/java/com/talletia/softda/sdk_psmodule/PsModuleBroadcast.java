/*
 * Static helpers that pass results from the PS module to the UI. Chat-setting changes go out on
 * EventBus together with a session-view refresh event, Message objects go to UI callbacks by tag,
 * and contact updates become EventBus events.
 */
package com.talletia.softda.sdk_psmodule;

import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk_psmodule.event.ChatSettingEvent;
import com.talletia.softda.sdk_psmodule.event.ContactListArrivedEvent;
import com.talletia.softda.sdk_psmodule.event.OneSingleContactArrivedEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;

import org.greenrobot.eventbus.EventBus;

public class PsModuleBroadcast {
    public static final String TAG = "PsModuleBroadcast";
    public static void updateChatSetting(ChatSettingEvent event) {
        // A null or unsuccessful event is dropped, and neither event is posted.
        if (event != null && event.isSucess()) {
            EventBus.getDefault().post(event);
            // 这儿广播类型传0 只要能走到具体的界面刷新就行
            NotifyMsgDataChangeEvent nmdcEvent = new NotifyMsgDataChangeEvent(0, 0, "", null, false, "PMB_1");
            nmdcEvent.setUpdateSessionView(true);
            EventBus.getDefault().post(nmdcEvent);
        }

    }

    public static void updateChatSetting() {
        // The no-argument form always posts a successful ChatSettingEvent.
        updateChatSetting(new ChatSettingEvent(true));
    }

    public static void updateChatSetting(boolean issuccess, int type) {
        updateChatSetting(new ChatSettingEvent(issuccess, type));
    }

    public static void sendByTag(String tag, Message msg) {
        ImUiCallbackInterfaceImpl.sendMessage(tag,msg);
        // The same Message goes to the caller's tag and also to the fixed GroupChatSettingActivity
        // tag; sendCompanyResultByTag sends only to the caller's tag.
        MainService.sendMessageByTag(msg, "GroupChatSettingActivity");
    }

    public static void sendCompanyResultByTag(String tag, Message msg) {
        ImUiCallbackInterfaceImpl.sendMessage(tag,msg);
    }

    public static void updateSingleContactInfo(Roster roster) {
        EventBus.getDefault().post(new OneSingleContactArrivedEvent(roster));
    }

    public static void updateSingleContactInfoByTag() {
        EventBus.getDefault().post(new OneSingleContactArrivedEvent("WeContactFragment"));
    }

    public static void updateContactList() {
        EventBus.getDefault().post(new ContactListArrivedEvent());
    }
}
