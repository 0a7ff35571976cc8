package com.talletia.softda.moa.receipt.listener;

import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;

import java.util.List;

/**
 * Receives the outcome of one receipt-detail request: either the sorted member list with its
 * counts, or an error code.
 */
public interface IReceiptDetailListener {

    /**
     * 功能描述
     * 获取消息回执数据成功回调
     * @param itemList [名单信息]
     * @param unreadCount [未读数量]
     * @param readedHCount [已读数量]
     */
    void getDataSuccess(List<ReceiptDetailItem> itemList, int unreadCount, int readedHCount);

    /**
     * 功能描述
     * 获取消息回执数据失败
     * @param errorCode [错误码]
     */
    void getDataFailed(int errorCode);
}
