/*
 * Keeps read-receipt state in static shared collections and hands beans to queues held by
 * MainService. Send beans are registered in a map keyed by session ID and then offered to the send
 * queue. Report beans built from a message map go to the receive queue. Single-message beans get a
 * session ID from RandomCharUtil, are appended to msgIDList, and a scheduled task is started.
 * clearReceiptCache empties all four collections together.
 */
package com.talletia.softda.moa.receipt.util;

import com.talletia.softda.MainService;
import com.talletia.softda.moa.receipt.bean.ReadedReceiptMsgSendBean;
import com.talletia.softda.moa.receipt.bean.ReceiptMsgReportBean;
import com.talletia.softda.util.RandomCharUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReceiptUtil {
    private static final String TAG = ReceiptUtil.class.getSimpleName().toString();
    /**
     * Shared by every caller. Only the first bean stored for a session ID is kept, and later puts
     * for that ID are just logged.
     */
    public static ConcurrentHashMap<String, ReadedReceiptMsgSendBean> receiptMsgSendMap = new ConcurrentHashMap<>();
    public static List<ReadedReceiptMsgSendBean> msgIDList = new CopyOnWriteArrayList<>();

    public static void putReceiptBeanToMap(String sessionID, ReadedReceiptMsgSendBean element) {
        // putIfAbsent leaves the existing entry in place, so a non-null return means the session
        // ID was already present and the new bean was not stored.
        if (receiptMsgSendMap.putIfAbsent(sessionID, element) != null) {
            UcsLog.d(TAG, "putReceiptBeanToMap sessionID[" + sessionID + "] is exist!");
        }
    }

    public static ReadedReceiptMsgSendBean removeReceiptBeanFromMap(String sessionID) {
        return receiptMsgSendMap.remove(sessionID);
    }


    public static void addSendBeanToQueue(ReadedReceiptMsgSendBean bean) {
        putReceiptBeanToMap(bean.getSessionID(), bean);
        // The bean is queued even when its session ID already existed, in which case the map still
        // holds the older bean.
        MainService.sendReceiptStateQueue.offer(bean);
    }

    public static ReadedReceiptMsgSendBean createReceiptStateSendBean(String msgID, int chatType, String uri, String sessionID) {
        //判断消息id是否为空
        if (msgID.isEmpty()) {
            // An empty message ID yields null, so callers must check for null before using the
            // result.
            return null;
        }
        ReadedReceiptMsgSendBean readedReceiptMsgSendBean = new ReadedReceiptMsgSendBean();
        readedReceiptMsgSendBean.setChatType(chatType);
        ArrayList<String> msgCListList = new ArrayList<>();
        msgCListList.add(msgID);
        // The count is 1 here, since the list holds exactly the one message ID.
        readedReceiptMsgSendBean.setMsgIdCount(msgCListList.size());
        readedReceiptMsgSendBean.setUri(uri);
        readedReceiptMsgSendBean.setSessionID(sessionID);
        readedReceiptMsgSendBean.setMsgIdList(msgCListList);
        return readedReceiptMsgSendBean;
    }


    public static void createReceiptMsgReportBean(int chatType, String uri, Map<String, Integer> msgMap) {
        ReceiptMsgReportBean receiptMsgReportBean = new ReceiptMsgReportBean();
        receiptMsgReportBean.setChatType(chatType);
        receiptMsgReportBean.setUri(uri);
        receiptMsgReportBean.setMsgMap(msgMap);
        addBeanToReceiveReceiptStateQueue(receiptMsgReportBean);
    }

    public static void addBeanToReceiveReceiptStateQueue(ReceiptMsgReportBean bean) {
        MainService.receiveReceiptStateQueue.add(bean);
    }

    public static boolean addMsgReceiptReportToCache(String msgID, int chatType, String uri) {
        boolean result = false;
        // The session ID comes from RandomCharUtil rather than from the caller.
        ReadedReceiptMsgSendBean bean = createReceiptStateSendBean(msgID, chatType, uri, RandomCharUtil.achieveRandomNumber());
        if (bean != null) {
            ReceiptUtil.msgIDList.add(bean);
            // The result reports whether the scheduled task started. An empty msgID returns false
            // without touching the list.
            result = ReceiptMsgScheduledService.startDealReadedMsgTask();
        }
        return result;
    }

    public static void clearReceiptCache() {
        UcsLog.d(TAG, "clearReceiptCache start");
        // Both MainService queues are cleared along with the local list and map, so no pending
        // send or report survives.
        MainService.sendReceiptStateQueue.clear();
        MainService.receiveReceiptStateQueue.clear();
        msgIDList.clear();
        receiptMsgSendMap.clear();
        UcsLog.d(TAG, "clearReceiptCache end");
    }
}
