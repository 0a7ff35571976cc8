/*
 * Presenter for the session list that turns load requests into SessionDataEvent posts on the
 * default EventBus and calls into MsgManager and MessageHelper. A view is attached with takeView
 * and detached with dropView, and view calls check for null so they are skipped while detached.
 * The model is created in the constructor and handles reconnect.
 */
package com.talletia.softda.modules.message.session;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.util.UcsLog;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class SessionPresenter implements SessionContract.IPresenter {

    private final String TAG ="SessionPresenter";
    @Nullable
    private SessionContract.IView mView;
    private SessionContract.IModel mModel;

    public SessionPresenter() {
        mModel = new SessionModel();
    }

    @Override
    public void takeView(SessionContract.IView view) {
        mView = view;
    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public void loadDataByType(String reqId, int type, boolean processed) {
        UcsLog.i(TAG, "loadDataByType sessionType[" + type + "]" + "reqId[" + reqId + "] cacheAlreadyNotify:" + processed);
        if(type == 0)
        {
            // When the cache has not been delivered yet, a non-empty cache is posted before the
            // database request; a null or empty cache posts nothing, and the database request
            // still runs.
            if(!processed)
            {
                List sessionListCache = MessageHelper.getSessionListCache();
                if(null != sessionListCache && !sessionListCache.isEmpty())
                {
                    UcsLog.i(TAG, "loadDataByType sessionListCache size:" + sessionListCache.size() + "]" + "reqId[" + reqId + "]");
                    EventBus.getDefault().post(new SessionDataEvent(0, sessionListCache, true, reqId));
                }
                //cacheAlreadyNotify之前已经回调过缓存数据了，这次触发获取数据库数据通知
                MsgManager.getInstance().getALLChatSessionInfo(reqId);
            }
            else
            {
                MsgManager.getInstance().getALLChatSessionInfo(reqId);
            }
        }
        else if(type == 1)
        {
            EventBus.getDefault().post(new SessionDataEvent(1, null, false, reqId));
            MessageHelper.getSessionUnReadCount();
        }
        else if(type == 2)
        {
            EventBus.getDefault().post(new SessionDataEvent(2, null, false, reqId));
            MessageHelper.getSessionUnReadCount();
        }
        else if(type == 3)
        {
            EventBus.getDefault().post(new SessionDataEvent(3, null, false, reqId));
            MessageHelper.getSessionUnReadCount();
        }
    }

    @Override
    public void clickConnectRetry() {
        // The waiting UI is shown before the relogin starts, and only when a view is attached.
        if (mView != null) {
            mView.showConnectWaitingUI();
        }
        if (mModel != null) {
            mModel.reLogin();
        }
    }

    @Override
    public void syncReadMessage(String recipientUri, String msgTimeCur, int conversationType) {

        // TextUtils.isEmpty treats null and empty alike, so either value logs and returns without
        // syncing; the other arguments are not checked.
        if(TextUtils.isEmpty(msgTimeCur))
        {
            UcsLog.i(TAG, "syncReadMessage some is null --> recipientUri: " + recipientUri + "; msgTimeCur: " + msgTimeCur);
            return;
        }

        // An SdkException is printed and swallowed, so the caller gets no sign that the sync
        // failed.
        try {
            /**
             * 清空未读信息
             */
            MsgManager.getInstance().syncChatMsgReadStatus(recipientUri, msgTimeCur, conversationType, 0);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
