/*
 * Callbacks a read-receipt detail screen implements: receive items, show loading, request data,
 * and learn of paged load success or a failure code.
 */
package com.talletia.softda.moa.receipt.view;

import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;

import java.util.List;

/**
 * 已读回执详情接口
 *
 */
public interface IReceiptDetailView {

    public void setData(List<ReceiptDetailItem> items);
    
    public void showLoading();
    
    public void getData();
    
    public void loadDataSuccess(int pageIndex, int totalPage);
    
    public void loadDataFailed(int errCode);
    
}
