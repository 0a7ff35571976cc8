/*
 * Keeps pinned ("top") messages in memory, keyed by chat room URI, for as long as the process
 * lives. Readers get either the whole stored list or its first entry. Saving a single ImMessage
 * replaces the room's list with one entry attributed to the logged-in user. updateTopMsgCache
 * rebuilds a room's list from a SessionInfo, or drops it when the session has no valid pinned ids.
 */
package com.talletia.softda.modules.message;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk_login.LoginUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息置顶缓存
 */

public class TopMsgDataHelper {

    /**
     * Public and mutable. The map is concurrent, but the lists it holds are plain ArrayLists with
     * no locking of their own. ConcurrentHashMap rejects null keys and values, so a null room URI
     * or a null list throws NullPointerException.
     */
    public static ConcurrentHashMap<String, List<ChatTopMsg>> topMsgMap = new ConcurrentHashMap<>();

    /**
     * Returns the stored list itself, so changes made by the caller change the cache.
     */
    public static List<ChatTopMsg> getTopMsg(String chateRoomUri) {
        // containsKey and get are separate steps; a concurrent remove in between makes get return
        // null, the same result as a missing room.
        if (!topMsgMap.containsKey(chateRoomUri)) {
            return null;
        }
        return topMsgMap.get(chateRoomUri);
    }
    public static ChatTopMsg getFirstTopMsg(String chateRoomUri) {
        if (!topMsgMap.containsKey(chateRoomUri)) {
            return null;
        }
        List<ChatTopMsg> chatTopMsgList = topMsgMap.get(chateRoomUri);
        // An empty stored list also yields null.
        if(chatTopMsgList !=null && !chatTopMsgList.isEmpty()){
            return chatTopMsgList.get(0);
        }else{
            return null;
        }
    }

    /**
     * 设置置顶消息的缓存
     * @param chateRoomUri
     * @param message
     */
    public static void saveTopMsg(String chateRoomUri, ImMessage message) {
        // The operator fields come from the logged-in user, recording the current user as the one
        // who pinned the message.
        ChatTopMsg chatTopMsg = new ChatTopMsg();
        chatTopMsg.operatorName = LoginUtil.getLoginUserName();
        chatTopMsg.operatorUri = LoginUtil.getLoginUserUri();
        chatTopMsg.operatorNameEn = LoginUtil.getLoginUserNameEn();
        chatTopMsg.msgDirection = message.msgDirection;
        chatTopMsg.content = message.content;
        chatTopMsg.msgType = message.sdkMsgType;
        chatTopMsg.msgId = message.messageId;

        List<ChatTopMsg> chatTopMsgList = new ArrayList<>();
        chatTopMsgList.add(chatTopMsg);

        // Replaces any existing list, so earlier pins for the room are dropped from the cache.
        topMsgMap.put(chateRoomUri, chatTopMsgList);

    }

    public static void saveTopMsg(String chateRoomUri, List<ChatTopMsg> chatTopMsgList) {
        // Stores the caller's list by reference; later changes to it show up in the cache.
        topMsgMap.put(chateRoomUri, chatTopMsgList);
    }

    /**
     * remove is already a no-op for an absent key; the check only adds a lookup.
     */
    public static void removeTopMsg(String chateRoomUri) {
        if (topMsgMap.containsKey(chateRoomUri)) {
            topMsgMap.remove(chateRoomUri);
        }
    }

    /**
     * 更新置顶消息的缓存
     * @param sessionInfo 会话信息
     */
    public static void updateTopMsgCache(SessionInfo sessionInfo) {
        // When the valid id list is non-empty but chatTopMsgMap is null or empty, neither branch
        // runs and the cache is left as it was.
        if (sessionInfo.validTopMsgList == null || sessionInfo.validTopMsgList.isEmpty()) {//没有置顶消息id，把缓存删除掉
            TopMsgDataHelper.removeTopMsg(sessionInfo.chatRoomUri);
        } else if (sessionInfo.chatTopMsgMap != null && !sessionInfo.chatTopMsgMap.isEmpty()) { //置顶消息id列表不为空且消息内容也不为空
            // The cached list is reused and cleared in place, so anyone holding it from getTopMsg
            // sees it emptied and then refilled.
            List<ChatTopMsg> chatTopMsgList = TopMsgDataHelper.topMsgMap.get(sessionInfo.chatRoomUri); //查找缓存中对应的置顶消息
            if (chatTopMsgList == null) {
                chatTopMsgList = new ArrayList<>();
            } else {
                chatTopMsgList.clear();
            }
            // Order follows validTopMsgList, and ids missing from the map are skipped. With ids
            // [a, b, c] and only a and c in the map, the list becomes [a, c] and getFirstTopMsg
            // returns a. If every id is missing, an empty list is saved.
            for (String topMsgId : sessionInfo.validTopMsgList) {  //遍历id，更新置顶消息的内容
                ChatTopMsg chatTopMsg = sessionInfo.chatTopMsgMap.get(topMsgId);
                if (chatTopMsg != null) {
                    chatTopMsgList.add(chatTopMsg);
                }
            }

            // Needed when the list was newly created; for a reused list it puts the same instance
            // back.
            TopMsgDataHelper.saveTopMsg(sessionInfo.chatRoomUri, chatTopMsgList); //保存缓存
        }
    }

}
