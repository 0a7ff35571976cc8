package com.talletia.softda.moa.receipt.model;

import com.talletia.softda.moa.receipt.listener.IReceiptDetailListener;

/**
 * Model behind the receipt-detail page. Results never return from the call itself; they arrive
 * later through the listener given to receiptDetailReq.
 */
public interface IReceiptDetailModel {

    /**
     * 功能描述
     * 消息回执详情页面业务请求
     * @param sessionID [sessionID]
     * @param groupUri [被查询消息所在的会话列表]
     * @param msgID [被查询消息ID]
     * @param receiptListener [回调参数对象]
     */
    void receiptDetailReq(String sessionID, String groupUri, String msgID, IReceiptDetailListener receiptListener);

    /**
     * 功能描述
     * 回执详情页面销毁时调用，清理动作
     */
    void viewDestroy();
}
