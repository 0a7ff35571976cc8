/*
 * Holds static values shared across the process: the chat box that the settings screen reads and
 * replaces, a session snapshot, and unread, at-me and session counters. There is no locking, so
 * readers see whatever was last assigned.
 */
package com.talletia.softda.modules.message.chatbox.data;

import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.sdk.message.bean.MsgBox;

/**
 * 处理结果存储
 */
public class ChatBoxDataCache {

    private static MsgBox msgBox;

    public static SessionSnapShot snapShot;
    public static int unReadNum;
    public static int atMeNum;
    public static int unReadSession;
    public static String atMeUri="";//最近一次被@

    public static MsgBox getMsgBox() {
        return msgBox;
    }

    public static void setMsgBox(MsgBox msgBox) {
        ChatBoxDataCache.msgBox = msgBox;
    }


}
