/*
 * Connects the shared ReceiptDetailModel to a view. Each request goes to the model with a fresh
 * listener, and every result is posted to the Handler's thread before it reaches the view.
 * presenterDestroy detaches the view, drops queued posts and clears the model's listener; the
 * presenter cannot be used after that, since detailModel is then null.
 */
package com.talletia.softda.moa.receipt.presenter;

import android.os.Handler;

import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.moa.receipt.listener.IReceiptDetailListener;
import com.talletia.softda.moa.receipt.model.IReceiptDetailModel;
import com.talletia.softda.moa.receipt.model.ReceiptDetailModel;
import com.talletia.softda.moa.receipt.view.IReceiptDetailView;
import com.talletia.softda.util.UcsLog;

import java.util.List;

public class ReceiptDetailPresenter {
    private static final String TAG = ReceiptDetailPresenter.class.getSimpleName().toString();
    private IReceiptDetailModel detailModel = null;
    private IReceiptDetailView detailView = null;
    private Handler mHandler;

    public ReceiptDetailPresenter(IReceiptDetailView view) {
        // Created without a Looper argument, so it posts to the thread that builds the presenter;
        // that thread must have a Looper.
        mHandler = new Handler();
        detailView = view;
        detailModel = ReceiptDetailModel.getInstance();
    }

    public void getDataFromModel(String sessionID, String groupUri, String msgID) {
        UcsLog.d(TAG, "getDataFromModel groupUri[" + groupUri + "] msgID[" + msgID + "]");
        detailModel.receiptDetailReq(sessionID, groupUri, msgID, new PresenterListener());
        // Runs after the request, but even a failure reported at once (empty groupUri) is posted,
        // so on the constructing thread loadDataFailed still runs after showLoading.
        detailView.showLoading();
    }

    private class PresenterListener implements IReceiptDetailListener {
        @Override
        public void getDataSuccess(List<ReceiptDetailItem> itemList, final int unreadCount, final int readedCount) {
            // Copied to a local so the check and the post use the same reference, even if
            // presenterDestroy clears the field in between.
            final Handler handler = mHandler;
            if (detailView != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again on the handler thread because the view may have been
                        // cleared after posting.
                        if (detailView == null) {
                            return;
                        }
                        detailView.loadDataSuccess(unreadCount, readedCount);
                        detailView.setData(itemList);
                    }
                });
            }
        }

        @Override
        public void getDataFailed(final int resultCode) {
            UcsLog.d(TAG, "getDataFailed errorCode[" + resultCode + "]");
            final Handler handler = mHandler;
            if (detailView != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (detailView == null) {
                            return;
                        }
                        detailView.loadDataFailed(resultCode);
                    }
                });
            }
        }
    }

    public void presenterDestroy() {
        UcsLog.d(TAG, "presenterDestroy");
        detailView = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        detailModel.viewDestroy();
        detailModel = null;
    }
}
