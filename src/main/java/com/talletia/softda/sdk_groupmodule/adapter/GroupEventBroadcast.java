/*
 * Sends group-related notifications as pooled android.os.Message objects. The group-update
 * overloads fill what, arg1, obj or data and pass the message to sendToAll, which forwards it
 * through ImUiCallbackInterfaceImpl.sendAllMessage; sendByTag goes to a single tag instead.
 * tellMainServiceHandler skips those callbacks and queues straight onto MainService.mainHandler,
 * and postChatRoomUpdate posts on the default EventBus rather than building a Message.
 */
package com.talletia.softda.sdk_groupmodule.adapter;

import android.os.Bundle;
import android.os.Message;

import com.talletia.softda.MainService;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.SessionInfoUpdateEvent;
import com.talletia.softda.uiimpl.ImUiCallbackInterfaceImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述： 给各个监听角标发消息
 */
public class GroupEventBroadcast
{

    public static void sendToAll(Message msg)
    {
        ImUiCallbackInterfaceImpl.sendAllMessage(msg);
    }

    public static void sendByTag(String tag, Message msg)
    {
        ImUiCallbackInterfaceImpl.sendMessage(tag, msg);
    }

    public static void broadCastGroupUpdate(String groupUri)
    {
        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = groupUri;
        sendToAll(msg);
    }

    public static void broadCastGroupUpdate()
    {
        Message msg = Message.obtain();
        msg.what = 12;
        sendToAll(msg);
    }

    public static void broadCastGroupUpdate(int what, ImMessage imMsg)
    {
        Message msg = Message.obtain();
        // The what code is fixed at 62, and the caller's own code moves into arg1 with the
        // ImMessage in obj, so receivers must read arg1 to tell these updates apart.
        msg.what = 62;
        msg.arg1 = what;
        msg.obj = imMsg;
        sendToAll(msg);
    }

    public static void broadCastGroupUpdate(int what, Object object)
    {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        sendToAll(msg);
    }

    public static void broadCastGroupUpdate(int what, int arg, Object object, Bundle data)
    {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg;
        msg.obj = object;
        msg.setData(data);
        sendToAll(msg);
    }

    /**
     * 直接给MainService的handler发消息。 慎用
     */
    public static void tellMainServiceHandler(int what, int arg1, int arg2, Object obj, Bundle data)
    {
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        msg.setData(data);
        // MainService.mainHandler must already be set; the message is handled on that handler's
        // looper, not by the callbacks that sendToAll reaches.
        MainService.mainHandler.sendMessage(msg);
    }


    public static void postChatRoomUpdate(String chatRoomId) {
        // Subscribers of the default EventBus receive an update event built from the room id and
        // 0.
        EventBus.getDefault().post(new SessionInfoUpdateEvent(chatRoomId, 0));
    }
}
