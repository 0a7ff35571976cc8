/*
 * Receives notifications pushed up from the native engine through static methods and hands each
 * one to the singleton manager that owns that area: login, groups, messages, contacts, calls,
 * emotions or resources. Most handlers log the payload and then post the real work to a worker.
 * Message traffic goes through ThreadUtil.runMsg, group, contact and QR code traffic through
 * runRoster, and login through runLogin. Call binding, VoIP status and meeting messages use the
 * separate util executor. The UCSP call, exception, emotion, resource, display, file transfer and
 * message box handlers run directly on the calling thread, so the native caller waits until the
 * manager returns. Where a duration is logged, it measures only the manager call.
 */
package com.talletia.softda.sdk.jni;

import cn.com.talletia.account.Account;
import cn.com.talletia.account.AccountApiUtils;

import com.talletia.softda.sdk.call.CallManager;
import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;
import com.talletia.softda.sdk.emotion.EmotionManager;
import com.talletia.softda.sdk.emotion.bean.EmotionDataNotifyResult;
import com.talletia.softda.sdk.emotion.bean.UnzipRequestResult;
import com.talletia.softda.sdk.exception.bean.ExceptionNotifyPara;
import com.talletia.softda.sdk.group.GroupManager;
import com.talletia.softda.sdk.group.bean.GroupMemberChangedNotifyResult;
import com.talletia.softda.sdk.group.bean.GroupNotifyResult;
import com.talletia.softda.sdk.login.LoginManager;
import com.talletia.softda.sdk.login.bean.LoginResult;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgReceiptNotifyResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryDataResult;
import com.talletia.softda.sdk.message.bean.QueryMsgsResult;
import com.talletia.softda.sdk.ps.PSManager;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccountNotifyResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.SingleContactNotifyResult;
import com.talletia.softda.sdk.resource.ResourceManager;
import com.talletia.softda.sdk.resource.bean.DisplayResult;
import com.talletia.softda.sdk.resource.bean.DownLoadResourceResult;
import com.talletia.softda.sdk.ucsp.UcspCallManager;
import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfInfoMattersNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallConfManageNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallLoadCacheNotifyPara;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.ThreadUtil;
import com.talletia.softda.sdk.util.TimeUtil;

import java.util.HashMap;

/**
 * C回调入口类
 */
public class JniCallback {


    /**
     * Log tag shared by every handler, so all engine callbacks can be filtered from one place in
     * the log.
     */
    private static final String TAG = "JniCallback";

    private static final String FLAVOR_BAOSTEEL= "baosteel";
    private static final String FLAVOR_CHANNEL = "channel";
    private static final String FLAVOR_SUPPLIER = "supplier";
    private static final String FLAVOR_IEPMS = "iepms";

    /**
     * 登录结果回调，个人账号（无租户）直接返回
     */
    public static void onLoginMatterNotify(final LoginResult result){
        // The log line is written before the account check, so even a notification that is dropped
        // below still appears in the log.
        SdkLog.i(TAG, "onLoginMatterNotify result[" + result + "]");
        boolean tenantUser = false;
        boolean personalUser = false;
        // Reads the current account only to classify the user; if no account is available, both
        // flags stay false and the notification is always dispatched.
        Account account = AccountApiUtils.getCurrAccount(false);
        if(account != null){
            // A non-empty user id marks the account as personal; a null or empty one leaves
            // personalUser false.
            if(account.getUserId() != null && !account.getUserId().isEmpty()){
                personalUser = true;
            }
            // A non-empty tenant id marks a tenant account, independently of the user id check
            // above.
            if(account.getTenantId() != null && !account.getTenantId().isEmpty()){
                tenantUser = true;
            }
            // Only a user id without a tenant id short-circuits; for example userId "u1" with
            // tenantId "" returns here, while userId "u1" with tenantId "t1" goes on to the login
            // worker, as does an account with neither.
            if(personalUser && !tenantUser){
                SdkLog.i(TAG, "onLoginMatterNotify personal return");
                return;
            }
        }

        //放到登录子线程处理
        ThreadUtil.runLogin(new Runnable() {
            @Override
            public void run() {
                // The timer starts inside the runnable, so the logged duration excludes time spent
                // waiting for the login worker.
                long begin = TimeUtil.getCurrentTime();
                LoginManager.getInstance().loginCallback(result);
                SdkLog.i(TAG, "onLoginMatterNotify runLogin take[" + (TimeUtil.getCurrentTime() - begin) + "] ms");
            }
        });
    }

    /**
     * 群组回调
     */
    public static void groupCallback(final GroupNotifyResult result) {
        SdkLog.i(TAG,"groupCallback result[" + result + "]");

        // Group changes go to the roster worker, the same path as contact and QR code
        // notifications; this handler has no null check of its own, so a null result reaches
        // GroupManager as is.
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long begin = TimeUtil.getCurrentTime();
                GroupManager.getInstance().onCallback(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"groupCallback runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 群成员信息变化
     */
    public static void groupMemberChangedNotify(final GroupMemberChangedNotifyResult result) {
        SdkLog.i(TAG,"groupMemberChangedNotify result[" + result + "]");

        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                // The null check runs on the worker, after the entry log and the queuing, so a
                // null notification is logged and then silently discarded.
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                GroupManager.getInstance().onGroupMemberChangedNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"groupMemberChangedNotify runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 单聊，群聊，APP消息监听
     */
    public static void onMessageBaseMatterNotify(final MsgResult result) {
        SdkLog.i(TAG,"onMessageBaseMatterNotify result["+result+"]");
        // Message notifications, receipts, HTTP AP results, chat attributes, operations, offline
        // fetches, queries and both cache loads all share this runMsg path.
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageBaseMatterNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onMessageBaseMatterNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 消息回执
     */
    public static void onMessageReceiptMattersNotify(final MsgReceiptNotifyResult result) {
        SdkLog.i(TAG,"onMessageReceiptMattersNotify result["+result+"]");
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageReceiptMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onMessageReceiptMattersNotify runMsg reqId["+result.reqId+"] take["+time + "] ms");
            }
        });
    }

    /**
     * httpAP
     * @param result  httpAP
     */
    public static void onHttpApRequestMattersNotify(final HttpRequestResult result) {
        SdkLog.i(TAG,"onHttpApRequestMattersNotify result["+result+"]");
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                // HTTP AP results are handled by MsgManager, not by a separate HTTP component, so
                // they share the message worker's timing and logging.
                MsgManager.getInstance().onHttpApRequestMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onHttpApRequestMattersNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 会话免打扰/星标/置顶属性通知
     */
    public static void onChatRoomAttributeNotify(final MuteStarTopResult result) {
        SdkLog.i(TAG,"onChatRoomAttributeNotify result["+result+"]");
        // The chat mute/star/top attributes are stored by PSManager, but the work still rides the
        // message worker rather than the roster worker used for the other PSManager calls.
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                PSManager.getInstance().onChatRoomAttributeNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onChatRoomAttributeNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 消息操作通知
     */
    public static void onMessageOperationMattersNotify(final MsgOperateResult result) {
        SdkLog.i(TAG,"onMessageOperationMattersNotify result["+result+"]");
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onMessageOperationMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onMessageOperationMattersNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 拉离线消息回调
     */
    public static void onGetMessagesMattersNotify(final GetMsgsResult result) {
        // Unlike its neighbours, this handler writes no entry log with the payload; the only trace
        // is the timing line after the work.
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                // The catch means an exception thrown while processing offline messages is only
                // printed, and the timing log below still runs; the other handlers have no such
                // guard, so their exceptions escape the runnable.
                try
                {
                    MsgManager.getInstance().onGetMessagesMattersNotify(result);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onGetMessagesMattersNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });

    }

    public static void onMessageBARMattersNotify(){

    }

    /**
     * 消息查询回调
     */
    public static void onQueryMessageMattersNotify(final QueryMsgsResult result) {
        SdkLog.i(TAG,"onQueryMessageMattersNotify result["+result+"]");
        ThreadUtil.runMsg(new Runnable()
        {
            @Override
            public void run()
            {
                if (result == null)
                {
                    return;
                }

                long begin = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onQueryMessageMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onQueryMessageMattersNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * QR code results go to PSManager on the roster worker, with the same null discard on the
     * worker as the message handlers.
     */
    public static void onQRCodeNotify(final QRCodeResult result){
        SdkLog.i(TAG,"onQRCodeNotify result["+result+"]");
        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                if(result == null){
                    return;
                }
                long begin = TimeUtil.getCurrentTime();
                PSManager.getInstance().onQRCodeNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onQRCodeNotify runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    public static void onRosterLoadCacheNotify(final RosterCacheNotifyResult result){
        // result.groupList is read here on the caller's thread, before any hand-off, so result
        // must not be null when the engine calls this.
        SdkLog.i(TAG,"onRosterLoadCacheNotify groupList["+result.groupList+"]");

        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                // There is no null check inside the runnable; the handler relies on the
                // dereference above having already proved result non-null.
                long begin = TimeUtil.getCurrentTime();
                PSManager.getInstance().onRosterLoadCacheNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onRosterLoadCacheNotify runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    public static void onChatLoadCacheNotify(final ChatLoadCacheNotifyResult result){
        SdkLog.i(TAG,"onChatLoadCacheNotify result["+result+"]");
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                // The chat cache is passed to MsgManager without a null check; result.reqId is
                // read only after the manager returns.
                long begin = TimeUtil.getCurrentTime();
                MsgManager.getInstance().onChatLoadCacheNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onChatLoadCacheNotify runMsg reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });
    }

    /**
     * 从服务器拉消息回调
     */
    @Deprecated
    public static void onQueryDataFromServerMattersNotify(final QueryDataResult result) {
        SdkLog.i(TAG,"onQueryDataFromServerMattersNotify result["+result+"]");
        // This uses the executor from com.talletia.softda.util, written out in full because the
        // imported sdk ThreadUtil has the same simple name. The timing covers only the handler,
        // not the queue wait.
        com.talletia.softda.util.ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                long begin = TimeUtil.getCurrentTime();
                // The handler runs on the util executor, not the message worker, so it is not
                // ordered with the runMsg queue.
                MsgManager.getInstance().onQueryDataFromServerMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onQueryDataFromServerMattersNotify reqId["+result.reqId+"] take["+time + "] ms");
            }
        });
    }

    /**
     * 单人信息变化
     */
    public static void onSingleContactNotify(final SingleContactNotifyResult result) {
        SdkLog.i(TAG,"onSingleContactNotify result["+result+"]");
        ThreadUtil.runRoster(new Runnable()
        {
            @Override
            public void run()
            {

                long begin = TimeUtil.getCurrentTime();
                // Contact updates are applied by PSManager on the roster worker, the same worker
                // that applies group and QR code changes.
                PSManager.getInstance().onSingleContactNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onSingleContactNotify runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
                // This call comes after the timing log, so its cost is not part of the logged
                // duration, and its return value is not used here.
                PSManager.getInstance().getTranslateMsgEnable();
            }
        });
    }


    /**
     * 公共号更新
     */
    public static void onPubAccountNotify(final PubAccountNotifyResult result) {
        SdkLog.i(TAG,"onPubAccountNotify result["+result+"]");
        ThreadUtil.runRoster(new Runnable()
        {
            @Override
            public void run()
            {

                long begin = TimeUtil.getCurrentTime();
                // Public account updates take the same roster path as single contacts but skip the
                // follow-up call made after them.
                PSManager.getInstance().onPubAccountNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onPubAccountNotify runRoster reqId["+result.reqId+"] take["+time + "] ms");
            }
        });
    }

    public static void onCallBindResultNotify(final CallBindNotify notify) {
        SdkLog.i(TAG,"onCallBindResultNotify notify["+notify+"]");

        // Call bind results are posted to the util executor with no timing and no null check;
        // CallManager receives the notify exactly as the engine delivered it.
        com.talletia.softda.util.ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                CallManager.getInstance().onCallBindResultNotify(notify);
            }
        });
    }
    /**
     * on voip call status notification arrived
     * @param notify voip call status notify
     */
    public static void onVoipStatusNotify(final VoipCallStatusNotify notify)
    {
        SdkLog.i(TAG,"onVoipStatusNotify result["+notify+"]");

        com.talletia.softda.util.ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // VoIP status is handled on the same util executor as call binding, so it runs off
                // the caller's thread but outside both the message and roster workers.
                CallManager.getInstance().onVoipCallStatusNotify(notify);
            }
        });
    }
    /**
     * on meeting message notification arrived
     * @param notify meeting message notify
     */
    public static void onMeettingMsgNotify(final MeettingMsgNotify notify)
    {
        SdkLog.i(TAG,"onMeettingMsgNotify result["+notify+"]");
        com.talletia.softda.util.ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Meeting messages also go through the util executor to CallManager, again without
                // timing or a null guard.
                CallManager.getInstance().onMeettingMsgNotify(notify);
            }
        });
    }

    public static void onRosterQueryMattersNotify(final RosterQueryMattersNotifyPara result){
        SdkLog.i(TAG,"onRosterQueryMattersNotify result["+result+"]");

        ThreadUtil.runRoster(new Runnable() {
            @Override
            public void run() {
                long begin = TimeUtil.getCurrentTime();
                PSManager.getInstance().onRosterQueryMattersNotify(result);
                long time = TimeUtil.getCurrentTime() - begin;
                SdkLog.i(TAG,"onRosterQueryMattersNotify runRoster reqId[" + result.reqId + "] take[" + time + "] ms");
            }
        });

    }

    public static void onCallEventNotify(final CallEventNotifyPara callEventNotifyPara){
        SdkLog.i(TAG, "onCallEventNotify callEventNotifyPara[" + callEventNotifyPara + "]");
        // UCSP call events are handled synchronously, so the measured time is also how long the
        // native caller stays blocked in this method.
        long begin = TimeUtil.getCurrentTime();
        UcspCallManager.getInstance().onCallEventNotify(callEventNotifyPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onCallEventNotify take[" + time + "] ms");
    }

    public static long onCallCapabilityReq(final CallCapabilityReqPara callCapabilityReqPara){
        SdkLog.i(TAG, "onCallCapabilityReq callCapabilityReqPara[" + callCapabilityReqPara + "]");
        long begin = TimeUtil.getCurrentTime();
        // The engine needs a value back from this call, which is why it cannot be posted to a
        // worker: the long from UcspCallManager is computed on the calling thread and returned
        // unchanged.
        long result = UcspCallManager.getInstance().onCallCapabilityReq(callCapabilityReqPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onCallCapabilityReq take[" + time + "] result["+result+"] ms");
        return result;
    }

    public static void onCallLoadCacheNotify(final CallLoadCacheNotifyPara callLoadCacheNotifyPara){
        SdkLog.i(TAG, "onCallLoadCacheNotify callLoadCacheNotifyPara[" + callLoadCacheNotifyPara + "]");
        // Call cache loading runs inline, like the other UCSP handlers, so it finishes before
        // control returns to the engine.
        long begin = TimeUtil.getCurrentTime();
        UcspCallManager.getInstance().onCallLoadCacheNotify(callLoadCacheNotifyPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onCallLoadCacheNotify take[" + time + "] ms");
    }

    public static void onCallConfInfoMattersNotify(final CallConfInfoMattersNotifyPara callConfInfoMattersNotifyPara){
        SdkLog.i(TAG, "onCallConfInfoMattersNotify callConfInfoMattersNotifyPara[" + callConfInfoMattersNotifyPara + "]");
        long begin = TimeUtil.getCurrentTime();
        // Conference info updates are applied inline by UcspCallManager; nothing here queues or
        // reorders them.
        UcspCallManager.getInstance().onCallConfInfoMattersNotify(callConfInfoMattersNotifyPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onCallConfInfoMattersNotify take[" + time + "] ms");
    }

    public static void onCallConfManageNotify(final CallConfManageNotifyPara callConfManageNotifyPara){
        SdkLog.i(TAG, "onCallConfManageNotify CallConfManageNotifyPara[" + callConfManageNotifyPara + "]");
        long begin = TimeUtil.getCurrentTime();
        // Conference management notifications follow the same inline pattern, with the entry log
        // and timing log around the manager call.
        UcspCallManager.getInstance().onCallConfManageNotify(callConfManageNotifyPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onCallConfManageNotify take[" + time + "] ms");
    }

    public static void onExceptionNotify(final ExceptionNotifyPara exceptionNotifyPara){
        SdkLog.i(TAG, "onExceptionNotify exceptionNotifyPara[" + exceptionNotifyPara + "]");
        long begin = TimeUtil.getCurrentTime();
        // Engine exceptions are routed to LoginManager, not to a dedicated handler, and are
        // processed before this method returns.
        LoginManager.getInstance().onExceptionNotify(exceptionNotifyPara);
        long time = TimeUtil.getCurrentTime() - begin;
        SdkLog.i(TAG, "onExceptionNotify take[" + time + "] ms");
    }

    public static void onEmotionLoadCacheNotify(final EmotionDataNotifyResult result) {
        // The emotion cache is handed straight to EmotionManager on the caller's thread, with no
        // logging and no null check.
        EmotionManager.getInstance().onEmotionLoadCacheNotify(result);
    }

    public static void onEmotionCallBack(EmotionDataNotifyResult result){
        // Arriving emotion data is forwarded inline to onEmotionDataArrivedResult, which receives
        // the same result type used for the cache load above.
        EmotionManager.getInstance().onEmotionDataArrivedResult(result);
    }

    public static void unZipRequest(UnzipRequestResult result){
        // Unzip requests are passed to EmotionManager synchronously; any work it does blocks the
        // engine's calling thread.
        EmotionManager.getInstance().unZipRequest(result);
    }

    public static void onDownLoadResourceCallBack(DownLoadResourceResult result){
        // Resource download results are forwarded inline to ResourceManager without an entry log,
        // so they leave no trace in this tag.
        ResourceManager.getInstance().onDownLoadResourceCallBack(result);
    }

    public static void onDisplayCallBack(DisplayResult result){
        SdkLog.i(TAG, "onDisplayCallBack result[" + result + "]");
        // Display results are logged and then handled by LoginManager on the calling thread.
        LoginManager.getInstance().onDisplayCallBack(result);
    }

    public static void onFileTransMattersNotify(FileTransResult result){
        SdkLog.i(TAG, "onFileTransMattersNotify result[" + result + "]");
        // File transfer progress and results bypass the message worker and reach MsgManager
        // directly, so they may run concurrently with work queued by runMsg.
        MsgManager.getInstance().onFileTransMattersNotify(result);
    }

    public static void onMsgBoxMattersNotify(final MsgBoxMattersNotifyPara para){
        SdkLog.i(TAG, "onMsgBoxMattersNotify result[" + para + "]");
        // Message box notifications are also handled inline, unlike the box cache below, which is
        // posted to the message worker.
        MsgManager.getInstance().onMsgBoxMattersNotify(para);
    }

    /**
     * The account's message boxes by id, as the engine loads them at sign-in; handed on as the chat cache is.
     */
    public static void onChatBoxCacheNotify(final HashMap<String, MsgBox> boxes){
        // The whole map is rendered into the log through HashMap.toString, which prints every
        // entry, so a large cache produces a long log line.
        SdkLog.i(TAG, "onChatBoxCacheNotify boxes[" + boxes + "]");
        ThreadUtil.runMsg(new Runnable() {
            @Override
            public void run() {
                // The same map instance the engine passed in is handed to MsgManager; nothing here
                // copies it before the worker runs.
                MsgManager.getInstance().onChatBoxCacheNotify(boxes);
            }
        });
    }
}
