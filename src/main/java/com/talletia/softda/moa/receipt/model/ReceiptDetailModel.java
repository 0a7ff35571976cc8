/*
 * Singleton that turns one message-receipt query into a sorted member list for a single listener.
 * receiptDetailReq records the listener, groupUri and sessionID and sends the query through
 * MsgManager; the answer arrives later through dealReceiptDetailMap, dealReceiptDetailExpire or
 * dealReceiptDetailServerError. Each of these reports to whichever listener is current at that
 * moment. Every listener check and callback runs while holding the singleton's monitor, so once
 * viewDestroy returns no further callback starts.
 */
package com.talletia.softda.moa.receipt.model;

import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.moa.receipt.listener.IReceiptDetailListener;
import com.talletia.softda.moa.receipt.util.PinYinCompareByFriendItem;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ReceiptDetailModel implements IReceiptDetailModel {
    private static final String TAG = ReceiptDetailModel.class.getSimpleName().toString();
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object;
     * this same object is the monitor for every listener access below.
     */
    private static volatile ReceiptDetailModel instance = null;
    private String groupUri;
    private String sessionID;
    /**
     * Only the latest request's listener is kept; an earlier listener stops getting results once a
     * newer request replaces it.
     */
    private volatile IReceiptDetailListener detailListener = null;
    /**
     * Reused for every result: the listener is handed this list itself, so the next
     * dealReceiptDetailMap clears and refills what an earlier listener received.
     */
    public List<ReceiptDetailItem> itemList;
    /**
     * Reported for an empty groupUri or an SdkException from the query; REQ_DATA_EXPIRE is what
     * dealReceiptDetailExpire reports.
     */
    private static final int PARAM_ERROR = -1;
    private static final int REQ_DATA_EXPIRE = 404;
    private static final int REQ_TIMEOUT_OCX = 408;
    private static final int REQ_TIMEOUT_SDK = 2;

    private ReceiptDetailModel() {
        groupUri = "";
        itemList = new ArrayList<>();
    }

    public static ReceiptDetailModel getInstance() {
        if (instance == null) {
            synchronized (ReceiptDetailModel.class) {
                if (instance == null) {
                    UcsLog.d(TAG, "getInstance");
                    instance = new ReceiptDetailModel();
                }
            }
        }
        return instance;
    }

    @Override
    public void receiptDetailReq(String sessionID, String groupUri, String msgID, IReceiptDetailListener receiptListener) {
        UcsLog.i(TAG, "receiptDetailReq groupUri[" + groupUri + "] msgID[" + msgID + "]");
        if (receiptListener == null) {
            return;
        }
        // Stored before the groupUri check so that the PARAM_ERROR below reaches this listener.
        detailListener = receiptListener;
        if (groupUri.isEmpty()) {
            reqResultCodeNotify(PARAM_ERROR);
            return;
        }
        this.groupUri = groupUri;
        this.sessionID = sessionID;
        // Nothing comes back from this call; the result arrives later through the deal methods.
        try {
            MsgManager.getInstance().queryMsgReceipt(this.sessionID, msgID, groupUri);
        } catch (SdkException e) {
            e.printStackTrace();
            reqResultCodeNotify(PARAM_ERROR);
        }
    }

    @Override
    public void viewDestroy() {
        synchronized (instance) {
            detailListener = null;
        }
    }

    public void dealReceiptDetailMap(Map<String, Integer> uriMap, String sessionID, int unreadCount, int readedCount) {
        UcsLog.d(TAG, "dealReceiptDetailMap start "
                + "uriMap[" + uriMap
                + "] sessionID[" + sessionID
                + "] unreadCount[" + unreadCount
                + "] readedCount[" + readedCount + "]");
        synchronized (instance) {
            if (detailListener == null) {
                return;
            }
        }

        // A reply for a session other than the last requested one is dropped.
        if (!sessionID.equals(this.sessionID)) {
            return;
        }

        if (uriMap == null || itemList == null) {
            return;
        }
        itemList.clear();
        Iterator<String> iterator = uriMap.keySet().iterator();
        while (iterator.hasNext()) {
            String personUri = iterator.next();
            ReceiptDetailItem item = new ReceiptDetailItem();
            item.personUri = personUri;
            // Every item takes the groupUri stored by the last request, not one carried in the
            // reply.
            item.groupUri = groupUri;
            item.userName = SystemUtil.searchDisplayName(item.groupUri, personUri);
            item.fullSpellName = SystemUtil.searchPinyinName(item.groupUri, personUri);
            item.isReaded = uriMap.get(personUri);
            itemList.add(item);
        }
        // An empty map is delivered at once as an empty list, without sorting.
        if (itemList == null || itemList.size() <= 0) {
            synchronized (instance) {
                if (detailListener != null) {
                    detailListener.getDataSuccess(itemList, unreadCount, readedCount);
                }
            }
            return;
        }
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        //根据拼音排序
        Collections.sort(itemList, PinYinCompareByFriendItem.getInstance());
        // The listener is checked again because viewDestroy may have run while the list was being
        // built.
        synchronized (instance) {
            if (detailListener != null) {
                detailListener.getDataSuccess(itemList, unreadCount, readedCount);
            }
        }
    }

    public void dealReceiptDetailExpire() {
        reqResultCodeNotify(REQ_DATA_EXPIRE);
    }

    public void dealReceiptDetailServerError(int errorCode) {
        UcsLog.d(TAG, "dealReceiptDetailServerError errorCode = " + errorCode);
        reqResultCodeNotify(errorCode);
    }

    private void reqResultCodeNotify(int resultCode) {
        synchronized (instance) {
            if (detailListener != null) {
                detailListener.getDataFailed(resultCode);
            }
        }
    }
}
