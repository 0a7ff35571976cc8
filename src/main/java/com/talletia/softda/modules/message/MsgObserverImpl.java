/*
 * Receives the messaging SDK's callbacks through MsgObserver and turns each SDK result into
 * UI-side state. Msg and SessionInfo beans are converted by MessageHelper into ImMessage and
 * SessionSnapShot objects, session and settings caches are refreshed, and EventBus events are
 * posted for screens to consume. When a message's chat room matches AiMsgUtil's robot chat URI, it
 * goes into robot-specific events instead of the normal message events. Decryption, list building
 * and session merging are wrapped in Runnables handed to ThreadUtil executors. Attachment results
 * for sub-messages of a combined message go to dealDownloadSubMsgAttachCallback, which reloads the
 * parent's sub-message list before dispatching. Most per-message content events are posted only
 * when MsgArrivedNotifyTask.replaceMapMsg returns false.
 */
package com.talletia.softda.modules.message;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.com.talletia.router.message.MessageSearchObserver;
import cn.com.talletia.router.message.bean.ConvergedMsg;
import cn.com.talletia.router.message.bean.DetailMsg;
import cn.com.talletia.router.message.bean.MsgItem;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.event.BusinessTripMsgArrivedEvent;
import com.talletia.softda.ai.event.EnterChatRoomBusinessMsgPushEvent;
import com.talletia.softda.ai.event.EnterItRobotChatRoomEvent;
import com.talletia.softda.ai.event.RobotMsgArrivedEvent;
import com.talletia.softda.ai.event.SendRobotMsgResultEvent;
import com.talletia.softda.appservice.util.KotlinServiceUtils;
import com.talletia.softda.appservice.util.ObserverUtil;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.receipt.util.ReceiptMsgScheduledService;
import com.talletia.softda.moa.receipt.util.ReceiptUtil;
import com.talletia.softda.modules.message.chat.timer.MsgArrivedNotifyTask;
import com.talletia.softda.modules.message.chatbox.data.ChatBoxDataCache;
import com.talletia.softda.modules.message.event.AudioPlayErrorEvent;
import com.talletia.softda.modules.message.event.DeleteMsgEvent;
import com.talletia.softda.modules.message.event.DeleteSessionEvent;
import com.talletia.softda.modules.message.event.DidEnterChatRoomEvent;
import com.talletia.softda.modules.message.event.EnterFavoriteMsgResultEvent;
import com.talletia.softda.modules.message.event.FileTransResultEvent;
import com.talletia.softda.modules.message.event.LoadFileMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.LoadImgMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.NotifyCombineSubMsgChangeEvent;
import com.talletia.softda.modules.message.event.NotifyMsgDataChangeEvent;
import com.talletia.softda.modules.message.event.OriginalFilePercentResultEvent;
import com.talletia.softda.modules.message.event.PubAccHistoryMsgArrivedEvent;
import com.talletia.softda.modules.message.event.PubAccMenuMsgResultEvent;
import com.talletia.softda.modules.message.event.QueryAtMeMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.QueryCardUrlEvent;
import com.talletia.softda.modules.message.event.QueryGroupMemberMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.QueryTxtMsgsFinishedEvent;
import com.talletia.softda.modules.message.event.RecallResultEvent;
import com.talletia.softda.modules.message.event.ReceiptDetailResultEvent;
import com.talletia.softda.modules.message.event.SendMsgResultEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.modules.message.event.TopMsgResultEvent;
import com.talletia.softda.modules.message.event.UpdataTranslateMessageEvent;
import com.talletia.softda.modules.message.event.UpdateChatRoomInfoEvent;
import com.talletia.softda.modules.message.event.UpdateUnreadMsgCountEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.AutoTransSession;
import com.talletia.softda.sdk.message.bean.ChatLoadCacheNotifyResult;
import com.talletia.softda.sdk.message.bean.ChatRoomMsgNotifyInfo;
import com.talletia.softda.sdk.message.bean.ChatRoomMsgUpdateInfo;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara;
import com.talletia.softda.sdk.message.bean.FileTransResult;
import com.talletia.softda.sdk.message.bean.GetMsgsResult;
import com.talletia.softda.sdk.message.bean.HttpRequestResult;
import com.talletia.softda.sdk.message.bean.MergeFavoriteMsg;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.MsgBox;
import com.talletia.softda.sdk.message.bean.MsgBoxMattersNotifyPara;
import com.talletia.softda.sdk.message.bean.MsgOperateResult;
import com.talletia.softda.sdk.message.bean.MsgResult;
import com.talletia.softda.sdk.message.bean.QueryChatReceiptResult;
import com.talletia.softda.sdk.message.bean.QuerySession;
import com.talletia.softda.sdk.message.bean.SessionInfo;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.message.observer.MsgObserver;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.service.SnapChatScheduledService;
import com.talletia.softda.util.BadgeUtil;
import com.talletia.softda.util.Constants;
import com.talletia.softda.util.FileUtil;
import com.talletia.softda.util.ImUtil;
import com.talletia.softda.util.MoaEnAndDecryptFileUtil;
import com.talletia.softda.util.MoaGlobalVarManager;
import com.talletia.softda.util.ProgressUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.ToastUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 短消息SDK观察者
 */
public class MsgObserverImpl implements MsgObserver
{
    /**
     * Log tag passed to every UcsLog call in this class.
     */
    private static final String TAG = "MsgObserverImpl";

    /**
     * Handles the SDK's send result for one outgoing message. Results with no message, or whose
     * msg.msgType is 32, are dropped. A send in the robot chat room becomes a
     * SendRobotMsgResultEvent. Any other send is converted to an ImMessage and, on a worker,
     * reported as a data change (codes 1 and 66), followed by a SendMsgResultEvent unless
     * msg.msgType is 16.
     */
    @Override
    public void onSendMsgCallback(final MsgResult result)
    {
        UcsLog.d(TAG, "onSendMsgCallback result:" + result);
        if (result == null || result.msg == null)
        {
            return;
        }

        if (result.msg.msgType == 32)
        {
            return;
        }
        String chatRoomUri = result.msg.chatRoomUri;
        if (chatRoomUri.equals(AiMsgUtil.getItRobotChatUri()))
        {
            BaseMessage message = AiMsgUtil.changeMsgToRobotMsg(result.msg);
            UcsLog.d(TAG, "onSendMsgCallback result.msg:" + result.msg.testRobotMsgSring());
            SendRobotMsgResultEvent robotMsgResultEvent = new SendRobotMsgResultEvent(chatRoomUri, message, result.resultCode);
            EventBus.getDefault().post(robotMsgResultEvent);
            return;
        }

        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        if (message == null)
        {
            return;
        }

        //阅后即焚消息, 发送成功,设置开始计时时间, 开启定时任务
        if ((result.success || result.resultCode == 202 || result.resultCode == 200) && message.isSnapChatMsg())
        {
            message.snapChatCalculatedTime = 0;  // 从0开始算时间
            // The condition accepts result.success or the result codes 200 and 202. For example,
            // success=false with code 202 still registers the snap-chat message with ImUtil and
            // starts SnapChatScheduledService. The message is stored before startTask is called.
            ImUtil.putSnapChatMessage(message);
            SnapChatScheduledService.startTask();
        }

        UcsLog.d(TAG, "onSendMsgCallback message:" + message.messageId);
        // sdkMsgType 30 is dispatched on ThreadUtil.executeCombineMsgCallBack, the same executor
        // dealDownloadSubMsgAttachCallback uses. Every other type goes to ThreadUtil.execute. Both
        // Runnables post the same events and differ only in the tag, MOI_1 versus MOI_2.
        if (message.sdkMsgType == 30)
        {
            // 合并转发消息在专用线程中回调
            ThreadUtil.executeCombineMsgCallBack(new Runnable()
            {
                @Override
                public void run()
                {
                    UcsLog.d(TAG, "onSendMsgCallback executeSingle run:" + message.messageId);
                    List<ImMessage> imMessageList = new ArrayList<>();
                    imMessageList.add(message);
                    //通知消息界面数据变化
                    NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(
                            1, 66, result.msg.chatRoomUri, imMessageList, false,"MOI_1");
                    // The session-view flag is set on every send result. Download and
                    // content-update callbacks set it only when the message id equals the
                    // session's latest msgId.
                    messageChangeEvent.setUpdateSessionView(true);
                    EventBus.getDefault().post(messageChangeEvent);
                    UcsLog.d(TAG, "onSendMsgCallback new NotifyMsgDataChangeEvent:" + message.messageId);
                    // Messages with msgType 16 still trigger the data-change event above, but they
                    // get no SendMsgResultEvent.
                    if (result.msg.msgType != 16)
                    {
                        EventBus.getDefault().post(new SendMsgResultEvent(result.success, result.msg.chatRoomUri, result.resultCode));
                    }
                }
            });
        }
        else
        {
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    UcsLog.d(TAG, "onSendMsgCallback executeSingle run:" + message.messageId);
                    List<ImMessage> imMessageList = new ArrayList<>();
                    imMessageList.add(message);
                    //通知消息界面数据变化
                    NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(
                            1, 66, result.msg.chatRoomUri, imMessageList, false,"MOI_2");
                    messageChangeEvent.setUpdateSessionView(true);
                    EventBus.getDefault().post(messageChangeEvent);
                    UcsLog.d(TAG, "onSendMsgCallback new NotifyMsgDataChangeEvent:" + message.messageId);
                    if (result.msg.msgType != 16)
                    {
                        EventBus.getDefault().post(new SendMsgResultEvent(result.success, result.msg.chatRoomUri, result.resultCode));
                    }
                }
            });
        }
    }

    /**
     * Converts the recalled message and posts a RecallResultEvent with the result code. The
     * converted value is passed along as returned, without the null check the send path applies.
     */
    @Override
    public void onWithdrawMsgCallback(MsgResult result)
    {
        if (result == null || result.msg == null)
        {
            return;
        }
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        String chatRoomUri = result.msg.chatRoomUri;
        RecallResultEvent resultEvent = new RecallResultEvent(chatRoomUri, result.resultCode, message);
        EventBus.getDefault().post(resultEvent);
    }

    /**
     * Handles one arriving message. msg.msgType 34 yields a BusinessTripMsgArrivedEvent, and
     * robot-room messages yield a RobotMsgArrivedEvent tagged with reqId. Everything else is
     * cached and routed through MessageHelper.dealBatchMessageArrived as a one-element batch, the
     * same call onMultiMsgArrivedNotify makes for results that are not delivered by event.
     */
    @Override
    public void onMsgArrivedNotify(String reqId, Msg msg, SessionInfo sessionInfo)
    {
        if (msg == null)
        {
            return;
        }
        UcsLog.d(TAG, "onMsgArrivedNotify msg.chatRoomUri=" + msg.chatRoomUri);
        if (msg.msgType == 34)
        {
            // 商务出差消息类型
            BusinessTripMsg tripMsg = AiMsgUtil.getBusinessTripMsg(msg);
            EventBus.getDefault().post(new BusinessTripMsgArrivedEvent(msg.chatRoomUri, tripMsg));
            return;
        }
        else if (msg.chatRoomUri.equalsIgnoreCase(AiMsgUtil.getItRobotChatUri()))
        {
            // The robot room is matched case-insensitively here. The send, enter-room and batch
            // callbacks compare with equals instead.
            BaseMessage message = AiMsgUtil.changeMsgToRobotMsg(msg);
            RobotMsgArrivedEvent robotMsgArrivedEvent = new RobotMsgArrivedEvent(msg.chatRoomUri, message);
            robotMsgArrivedEvent.setReqId(reqId);
            EventBus.getDefault().post(robotMsgArrivedEvent);
            return;
        }
        // Caching comes before the batch call, so the session cache already holds this sessionInfo
        // when dealBatchMessageArrived runs.
        MessageHelper.putToSessionCache(sessionInfo);
        final List<Msg> msgList = new ArrayList<>();
        msgList.add(msg);
        // An empty string is passed in the read-sync-time position. onMultiMsgArrivedNotify passes
        // chatRoomMsgResult.readSyncTime there.
        MessageHelper.dealBatchMessageArrived(sessionInfo, msgList, "");
    }

    /**
     * Completion callback for an attachment download. After sending msg.msgType 34 into a
     * business-trip event, it converts the message, forwards combined sub-message results,
     * restarts the snap-chat timer or shows the expired toast, and starts a public-account file
     * download. It then splits by kind: audio (messageType 2 or 28) and images finish on a worker,
     * and every other message posts its data-change event on the callback thread.
     */
    @Override
    public void onDownloadAttachCallback(MsgResult result)
    {
        if (result == null || result.msg == null)
        {
            return;
        }
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        if (result.msg.msgType == 34)
        {
            // 商务出差消息类型
            BusinessTripMsg tripMsg = AiMsgUtil.getBusinessTripMsg(result.msg);
            EventBus.getDefault().post(new BusinessTripMsgArrivedEvent(result.msg.chatRoomUri, tripMsg));
            return;
        }
        final ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        if (message == null)
        {
            return;
        }
        final SessionSnapShot sessionSnapShot = MessageHelper.changeToSessionSnapShot(result.sessionInfo);
        // For sdkMsgType 20 with a non-empty subContent, that subContent is passed to
        // KotlinServiceUtils.onShareMsgNotify as a one-element URL list. This happens before any
        // of the branching below.
        if (message.sdkMsgType == 20 && !TextUtils.isEmpty(message.subContent))
        {
            ArrayList<String> urlList = new ArrayList<>();
            urlList.add(message.subContent);
            KotlinServiceUtils.onShareMsgNotify(urlList);
        }
        final String sessionUri = result.msg.chatRoomUri;
        // The list is filled only by whichever branch posts, so each posted event holds just this
        // one message.
        final List<ImMessage> messageList = new ArrayList<>();

        //子消息（合并转发消息中的一条消息）附件下载完毕处理方式
        if (message.messageType == 34
                && !TextUtils.isEmpty(result.subMsgId))
        {
            // Both conditions must hold here (messageType 34 and a non-empty sub-message id); the
            // big-image, original-image and video callbacks accept either one. There is no return,
            // so the parent message still goes through every step below.
            dealDownloadSubMsgAttachCallback(sessionUri, result.subMsgId, message, result.type, result.success, result.resultCode);
        }
        if (message.isSnapChatMsg())
        {
            // 如果被销毁了，toast
            if (message.fileState == 6)
            {
                // fileState 6 shows the msg_expired toast instead of resetting the timer, so that
                // message is not stored with ImUtil again.
                ToastUtil.showToast(R.string.msg_expired);
            }
            else
            {
                // 阅后即焚消息, 设置开始计时时间, 开启定时任务
                message.snapChatCalculatedTime = 0;   // 从0开始算时间
                ImUtil.putSnapChatMessage(message);
                SnapChatScheduledService.startTask();
            }
        }
        // For public-account image or audio messages, filePath is derived from serverFilePath
        // before downLoadPubAccMsgfile receives the message.
        final boolean isPubAccMsg = message.isPubAccImgMsg() || message.isPubAccAudioMsg();
        if (isPubAccMsg)
        {
            message.filePath = FileUtil.getUrlSavePath(message.serverFilePath);
            MessageHelper.downLoadPubAccMsgfile(message);
        }
        // Audio (types 2 and 28) and image messages both leave the callback thread, because their
        // handlers decrypt files. The Runnables capture message, sessionUri, the snapshot and the
        // list, which is why those locals are final.
        if (message.messageType == 2
                || message.messageType == 28)
        {
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    dealDownloadAudioCallback(result, message, sessionUri, sessionSnapShot, messageList);
                }
            });
        }
        else if (message.isImgMsg())
        {
            ThreadUtil.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    dealDownloadImageCallback(message, sessionUri, sessionSnapShot, messageList);
                }
            });
        }
        else
        {
            UcsLog.d(TAG, "[onDownloadAttachCallback] sessionSnapShot" + sessionSnapShot);
            //非图片消息直接替换，图片消息在解密之后替换
            if (!MsgArrivedNotifyTask.replaceMapMsg(sessionUri, message, sessionSnapShot))
            {
                messageList.add(message);
                // Maps the SDK type onto the data-change code: sdkMsgType 6 or 7 gives 30, 15 or
                // 11 gives 46, 30 gives 142, and anything else gives 14. For example, sdkMsgType
                // 11 posts an event with type 4 and code 46.
                int msgType;
                if (message.sdkMsgType == 6 || message.sdkMsgType == 7)
                {
                    msgType = 30;
                }
                else if (message.sdkMsgType == 15 || message.sdkMsgType == 11)
                {
                    msgType = 46;
                }
                else if (message.sdkMsgType == 30)
                {
                    msgType = 142;
                }
                else
                    {
                    msgType = 14;
                }
                NotifyMsgDataChangeEvent fileDataChangeEvent = new NotifyMsgDataChangeEvent(4,
                        msgType, sessionUri, messageList, false,"MOI_3");
                // The session row is flagged only when this message's id equals
                // sessionSnapShot.msgId. A null snapshot or a null message id leaves the flag off.
                if (message.messageId != null && sessionSnapShot != null && message.messageId.equals(sessionSnapShot.msgId))
                {
                    //更新会话界面
                    fileDataChangeEvent.setUpdateSessionView(true);
                }
                EventBus.getDefault().post(fileDataChangeEvent);
            }

        }


    }

    /**
     * Runs on a worker for audio downloads. It decrypts the file to read the duration and stores
     * that duration on the ImMessage and in the SDK through updateMultiMsgContentForShow. It then
     * posts a code-14 data change unless replaceMapMsg returns true. Finally it closes any pending
     * audio-play monitor entry for this message id.
     */
    private void dealDownloadAudioCallback(MsgResult result, ImMessage message, String sessionUri,
                                           SessionSnapShot sessionSnapShot, List<ImMessage> messageList)
    {
        // 语音下载完成后，取出语音时长写入消息内容
        if (!TextUtils.isEmpty(message.filePath))
        {
            // The duration is read from the decrypted copy returned by decryptFile. An empty path
            // skips the content update, but the data-change event below is still posted.
            String path = MoaEnAndDecryptFileUtil.decryptFile(message.filePath);
            if (!TextUtils.isEmpty(path))
            {
                String content = ImUtil.getAudioDuration(path);
                if (!TextUtils.isEmpty(content))
                {
                    // Every double-quote character is stripped from the duration text; for
                    // example, "7" wrapped in quotes becomes 7.
                    content = content.replace("\"", "");
                    message.content = content;
                    try
                    {
                        UcsLog.d(TAG, "dealDownloadAudioCallback updateMsgContent content:" + content);
                        UpdateMsgInfo updateInfo = new UpdateMsgInfo();
                        updateInfo.msgId = message.messageId;
                        updateInfo.contentForShow = content;

                        ArrayList<UpdateMsgInfo> updateList = new ArrayList<>();
                        updateList.add(updateInfo);

                        // A fresh unique request id is generated for this one-item update. The
                        // in-memory content was set first, so an SdkException here still leaves
                        // the posted message with the new duration.
                        MsgManager.getInstance().updateMultiMsgContentForShow(StringUtils.getUniqueStrId(), updateList);
                    }
                    catch (SdkException e)
                    {
                        // SdkException is only printed, and the method goes on to the notify and
                        // monitor steps.
                        e.printStackTrace();
                    }
                }
            }

        }
        // Same rule as the other download paths: when replaceMapMsg returns true, the message is
        // not added and nothing is posted from here.
        if (!MsgArrivedNotifyTask.replaceMapMsg(sessionUri, message, sessionSnapShot))
        {
            messageList.add(message);
            //通知消息界面数据变化
            EventBus.getDefault().post(new NotifyMsgDataChangeEvent(4,
                    14, sessionUri, messageList, false,"MOI_4"));
        }

        //语音播放监控上报
        if (AudioPlayErrorEvent.getRePairMsg(message.messageId) != null)
        {
            // The repair entry is removed before the result is reported. Code 200 reports status 1
            // with an empty detail. Any other code reports -2 with the code as text; for example,
            // 404 gives (-2, "404").
            AudioPlayErrorEvent.removeRepairMsgMap(message.messageId);
            if (result.resultCode == 200)
            {
                MonitorManager.getInstance().audioPlayEnd(message.messageId, 1, "");
            }
            else
            {
                MonitorManager.getInstance().audioPlayEnd(message.messageId, -2, String.valueOf(result.resultCode));
            }
        }
    }

    /**
     * Runs on a worker for image downloads. It decrypts one image, records the decrypted path, and
     * persists the content when initImageShowWidthAndHeight returns true. It then posts a
     * data-change event unless replaceMapMsg returns true.
     */
    private void dealDownloadImageCallback(ImMessage message, String sessionUri,
                                           SessionSnapShot sessionSnapShot, List<ImMessage> messageList)
    {
        UcsLog.d(TAG, "dealDownloadImageCallback messageId:" + message.messageId);
        String path = "";
        // Only one image is decrypted per callback: a non-empty imgSmallPath wins and imgBigPath
        // is ignored. With neither path set, path stays empty and no decrypted URL is set.
        if (!TextUtils.isEmpty(message.imgSmallPath))
        {
            path = MoaEnAndDecryptFileUtil.decryptFile(message.imgSmallPath, false);
            message.setImgSmallDecryptUrl(path);
        }
        else if (!TextUtils.isEmpty(message.imgBigPath))
        {
            path = MoaEnAndDecryptFileUtil.decryptFile(message.imgBigPath, false);
            message.setImgBigDecryptUrl(path);
        }
        //判断是否需要更新数据库图片宽高
        if (message.initImageShowWidthAndHeight())
        {
            // The database write runs only when initImageShowWidthAndHeight returns true, keyed by
            // messageId with the message's current content.
            ImUtil.updateImageContent(message.messageId, message.content);
        }
        //判断是否在屏蔽消息列表中
        if (!MsgArrivedNotifyTask.replaceMapMsg(sessionUri, message, sessionSnapShot))
        {
            messageList.add(message);
            // Image events use code 14, or 30 when sdkMsgType is 6 or 7, which matches those cases
            // of the non-image mapping above. The session-view flag is not set on this path.
            int messageType = 14;
            if (message.sdkMsgType == 6 || message.sdkMsgType == 7)
            {
                messageType = 30;
            }
            NotifyMsgDataChangeEvent fileDataChangeEvent = new NotifyMsgDataChangeEvent(4,
                    messageType, sessionUri, messageList, false,"MOI_5");

            EventBus.getDefault().post(fileDataChangeEvent);
        }
    }


    /**
     * Completion callback for a big-image download. Sub-message results are forwarded to
     * dealDownloadSubMsgAttachCallback. Then, on a worker, an image message gets its big image
     * decrypted and its dimensions persisted. A data-change event with code 132 is posted unless
     * replaceMapMsg returns true.
     */
    @Override
    public void onDownloadBigImageCallback(MsgResult result)
    {
        if (result == null || result.msg == null)
        {
            return;
        }
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        final SessionSnapShot sessionSnapShot = MessageHelper.changeToSessionSnapShot(result.sessionInfo);
        final String sessionUri = result.msg.chatRoomUri;
        // The snapshot and URI are computed before this check, but a null message ends the
        // callback with no event.
        if (message == null)
        {
            return;
        }
        //合并转发消息中的子消息（合并转发消息）附件下载完毕处理方式
        if (message.messageType == 34
                || !TextUtils.isEmpty(result.subMsgId))
        {
            // Either messageType 34 or a non-empty subMsgId leads here, and without a return the
            // parent message is also processed below. dealDownloadSubMsgAttachCallback itself
            // returns at once when subMsgId is empty, so messageType 34 alone has no effect there.
            dealDownloadSubMsgAttachCallback(sessionUri, result.subMsgId, message, result.type, result.success, result.resultCode);
        }

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                List<ImMessage> messageList = new ArrayList<>();
                if (message.isImgMsg())
                {
                    // The big decrypted URL is replaced only when decryptFile returns non-null, so
                    // a null result keeps any earlier value on the message.
                    String filePath = MoaEnAndDecryptFileUtil.decryptFile(message.imgBigPath, false);
                    if (filePath != null)
                    {
                        message.setImgBigDecryptUrl(filePath);
                    }
                    //判断是否需要更新数据库图片宽高
                    if (message.initImageShowWidthAndHeight())
                    {
                        ImUtil.updateImageContent(message.messageId, message.content);
                    }
                }
                //判断是否在屏蔽消息列表中
                if (!MsgArrivedNotifyTask.replaceMapMsg(sessionUri, message, sessionSnapShot))
                {
                    messageList.add(message);
                    EventBus.getDefault().post(new NotifyMsgDataChangeEvent(4,
                            132, sessionUri, messageList, false,"MOI_6"));
                }
            }
        });

    }


    /**
     * 获取原图
     */
    @Override
    public void onDownloadOriginalImageCallback(MsgResult result)
    {
        // Completion callback for an original-image download. Sub-message results go to
        // dealDownloadSubMsgAttachCallback and return, so they never produce the single-message
        // event. Otherwise a worker decrypts the original file when appropriate and posts
        // OriginalFilePercentResultEvent with kind 2.
        if (result == null || result.msg == null)
        {
            return;
        }
        UcsLog.d(TAG, "onDownloadVideoCallback result.success=" + result.success + ",msg=" + result.msg);
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        final ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        final String sessionUri = result.msg.chatRoomUri;
        //合并转发消息中的子消息（合并转发消息）附件下载完毕处理方式
        if (message != null && (message.messageType == 34
                || !TextUtils.isEmpty(result.subMsgId)))
        {
            dealDownloadSubMsgAttachCallback(sessionUri, result.subMsgId, message, result.type, result.success, result.resultCode);
            return;
        }
        if (message == null)
        {
            return;
        }

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {

                // Both conditions are needed. A successful result with originalFilePercent below
                // 100, for example 80, posts the event without a decrypted original URL.
                if (result.success && message.originalFilePercent == 100)
                {
                    message.setImgOriginalDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(message.originalFilePath, false));
                }
                // Kind 2 is the value case 12 of dealDownloadSubMsgAttachCallback also uses, and
                // the video callback uses 3 as case 14 does. setSubMsg(null) separates this event
                // from the sub-message ones, which attach the sub-message there.
                OriginalFilePercentResultEvent percentResultEvent = new OriginalFilePercentResultEvent(sessionUri, message, 2, result.resultCode);
                percentResultEvent.setSuccess(result.success);
                percentResultEvent.setSubMsg(null);
                EventBus.getDefault().post(percentResultEvent);
            }
        });

    }

    /**
     * Translation result handler. All messages in result.multiUpdateMsgs are converted as one list
     * with chat type 0. On a worker, they are posted as an UpdataTranslateMessageEvent of kind 1
     * carrying the success flag and result code. onAudioToTextCallback posts the same event type
     * with kind 2.
     */
    @Override
    public void onTranslateCallback(final MsgResult result)
    {
        if (result == null)
        {
            return;
        }
        UcsLog.d(TAG, "onTranslateCallback result.success=" + result.success + ",msg=" + result.msg);
        List<Msg> msgs = new ArrayList<>();
        // A null or empty map yields an empty list, so the success flag and code still reach
        // listeners.
        if ((result.multiUpdateMsgs != null) && !result.multiUpdateMsgs.isEmpty())
        {
            for (Map.Entry<String, Msg> entry : result.multiUpdateMsgs.entrySet())
            {
                msgs.add(entry.getValue());
            }
        }
        // Conversion happens on the callback thread here, whereas onAudioToTextCallback converts
        // inside its Runnable.
        final List<ImMessage> messages = MessageHelper.changeToImMessageList(msgs, 0, false, false);

        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Constants.TRANSLATE_MSG_ENABLE is read when the Runnable runs, not when the
                // callback arrives. With translation disabled, no event is posted at all.
                if (!Constants.TRANSLATE_MSG_ENABLE)
                {
                    return;
                }
                UpdataTranslateMessageEvent translateMessageEvent = new UpdataTranslateMessageEvent(messages, result.success, 1);
                translateMessageEvent.resultCode = result.resultCode;
                EventBus.getDefault().post(translateMessageEvent);

            }
        });
    }

    /**
     * 获取视频
     */
    @Override
    public void onDownloadVideoCallback(MsgResult result)
    {
        // Completion callback for a video download, mirroring onDownloadOriginalImageCallback. It
        // checks for a null message before the sub-message test and posts
        // OriginalFilePercentResultEvent with kind 3. Sub-message results return right after
        // dealDownloadSubMsgAttachCallback, so they never reach the worker below.
        if (result == null || result.msg == null)
        {
            return;
        }
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        final ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        final String sessionUri = result.msg.chatRoomUri;
        if (message == null)
        {
            return;
        }
        //合并转发消息中的子消息（合并转发消息）附件下载完毕处理方式
        if (message.messageType == 34
                || !TextUtils.isEmpty(result.subMsgId))
        {
            UcsLog.d(TAG, "onDownloadVideoCallback COMBINE_MSG result.success=" + result.success + ",msg=" + result.msg + "subMsgId" + result.subMsgId);
            dealDownloadSubMsgAttachCallback(sessionUri, result.subMsgId, message, result.type, result.success, result.resultCode);
            return;
        }
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {

                // As for original images, the decrypted URL is set only when success is true and
                // originalFilePercent is exactly 100.
                if (result.success && message.originalFilePercent == 100)
                {
                    message.setImgOriginalDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(message.originalFilePath, false));
                }
                OriginalFilePercentResultEvent percentResultEvent = new OriginalFilePercentResultEvent(sessionUri, message, 3, result.resultCode);
                percentResultEvent.setSuccess(result.success);
                percentResultEvent.setSubMsg(null);
                EventBus.getDefault().post(percentResultEvent);
            }
        });
    }


    /**
     * 获取原图百分比
     */
    @Override
    public void onMsgTransPercentNotify(MsgResult result)
    {
        // Progress notification for an attachment transfer. A top-level message posts
        // OriginalFilePercentResultEvent with kind 1 directly on the callback thread. Any other
        // progress goes through dealDownloadSubMsgAttachCallback, where type 13 maps to the same
        // kind 1.
        if (result == null || result.msg == null)
        {
            return;
        }
        Integer chatType = result.sessionInfo == null ? null : Integer.valueOf(result.sessionInfo.chatType);
        final ImMessage message = MessageHelper.changeToImMessage(result.msg, chatType);
        if (message == null)
        {
            return;
        }
        String chatRoomUri = result.msg.chatRoomUri;

        // This condition is the exact negation of the sub-message test used by the video and
        // original-image callbacks, so each result takes exactly one branch.
        if (message.messageType != 34 && TextUtils.isEmpty(result.subMsgId))
        {
            //单条消息处理方式
            OriginalFilePercentResultEvent percentResultEvent = new OriginalFilePercentResultEvent(chatRoomUri, message, 1, result.resultCode);
            EventBus.getDefault().post(percentResultEvent);
        }
        else
        {
            //合并转发消息中的子消息（合并转发消息）附件下载进度处理方式
            dealDownloadSubMsgAttachCallback(chatRoomUri, result.subMsgId, message, result.type, result.success, result.resultCode);
        }
    }

    /**
     * Content-update notification for one message. Both msg and sessionInfo are required, and the
     * chat type comes from sessionInfo. A data-change event with codes 2 and 8 is posted unless
     * replaceMapMsg returns true. The session row is flagged only when msg.msgId equals
     * sessionInfo.msgId.
     */
    @Override
    public void onMsgContentUpdateNotify(Msg msg, SessionInfo sessionInfo)
    {
        if ((msg == null) || (sessionInfo == null))
        {
            return;
        }
        List<ImMessage> messages = new ArrayList<>();
        Integer chatType = Integer.valueOf(sessionInfo.chatType);
        ImMessage message = MessageHelper.changeToImMessage(msg, chatType);
        SessionSnapShot sessionSnapShot = MessageHelper.changeToSessionSnapShot(sessionInfo);
        //判断是否在屏蔽消息列表中
        if (!MsgArrivedNotifyTask.replaceMapMsg(sessionInfo.chatRoomUri, message, sessionSnapShot))
        {
            messages.add(message);
            NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(2,
                    8, sessionInfo.chatRoomUri, messages,false,"MOI_7");
            //更新单条会话界面
            if (!TextUtils.isEmpty(msg.msgId) && msg.msgId.equals(sessionInfo.msgId))
            {
                messageChangeEvent.setUpdateSessionView(true);
            }
            EventBus.getDefault().post(messageChangeEvent);
        }
    }

    /**
     * Reply to a read-receipt query; with code 200 and a non-empty msgList, only the first message
     * is used. For a one-to-one chat (chat type 0), a data-change event is posted only when
     * unreadCount is 0, and no ReceiptDetailResultEvent is posted. For a group, member lists
     * become a status map and counts, and both events are posted. Any other outcome posts
     * ReceiptDetailResultEvent with a null map and zero counts.
     */
    @Override
    public void onQueryChatReceiptCallback(QueryChatReceiptResult result)
    {
        if (result == null)
        {
            return;
        }
        // Without a msgId nothing is posted, not even the failure event in the else branch.
        if (StringUtil.isEmpty(result.msgId))
        {
            return;
        }

        if (result.resultCode == 200 && result.msgList != null && !result.msgList.isEmpty())
        {
            // The chat type is passed as null, and the branch below is chosen from the converted
            // message's getChatType().
            ImMessage imMessage = MessageHelper.changeToImMessage(result.msgList.get(0), null);
            if (imMessage == null)
            {
                return;
            }

            if (imMessage.getChatType() == 0)
            {
                //单聊查询消息状态更新回执
                if (imMessage.unreadCount == 0)
                {
                    List<ImMessage> imMessages = new ArrayList<>();
                    imMessages.add(imMessage);
                    NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(2,
                            1, imMessage.chatRoomUri, imMessages, false,"MOI_8");
                    EventBus.getDefault().post(messageChangeEvent);
                }
            }
            else
            {
                //群聊查询消息状态更新回执
                List<String> readList = result.readList;
                List<String> unReadList = result.unreadList;
                List<ImMessage> imMessages = new ArrayList<>();
                //解析已读、未读成员列表
                Map<String, Integer> readTimeMap = new HashMap<>();
                int readCount = 0;
                int unReadCount = 0;
                // Each URI is trimmed before it is used as a key; 1 marks read and 0 marks unread.
                // Example: readList [" a", "b "] and unreadList ["c"] give {a=1, b=1, c=0},
                // readCount 2 and unReadCount 1.
                if (readList != null && !readList.isEmpty())
                {
                    for (int i = 0; i < readList.size(); i++)
                    {
                        //用uri号码来查询群成员，1表示已读
                        readTimeMap.put(readList.get(i).trim(), 1);
                    }
                    readCount = readList.size();
                }

                // Unread entries are written after read ones, so a URI present in both lists ends
                // up as 0 in the map. The counts still come from the raw list sizes.
                if (unReadList != null && !unReadList.isEmpty())
                {
                    for (int i = 0; i < unReadList.size(); i++)
                    {
                        //用uri号码来查询群成员，0表示未读
                        readTimeMap.put(unReadList.get(i).trim(), 0);
                    }
                    unReadCount = unReadList.size();
                }
                // The message's unreadCount is replaced by the unread list size (1 in the example
                // above), so the data-change event carries that count. A null or empty unread list
                // sets it to 0.
                imMessage.unreadCount = unReadCount;
                imMessages.add(imMessage);

                NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(2,
                        1, imMessage.chatRoomUri, imMessages, false,"MOI_9");
                EventBus.getDefault().post(messageChangeEvent);

                ReceiptDetailResultEvent resultEvent = new ReceiptDetailResultEvent(result.reqId, result.msgId, readTimeMap, readCount, unReadCount, result.resultCode);
                EventBus.getDefault().post(resultEvent);
            }
        }
        else
        {
            // Failure, an empty list or a code other than 200 all report through the same event
            // type with a null map, so the requester still gets an event keyed by reqId and msgId.
            ReceiptDetailResultEvent resultEvent = new ReceiptDetailResultEvent(result.reqId, result.msgId, null, 0, 0, result.resultCode);
            EventBus.getDefault().post(resultEvent);
        }
    }

    /**
     * Receipt notification for arrived messages. Messages are grouped per chat room into
     * msgId-to-unReceiptNum maps. Each group is turned into a report bean through ReceiptUtil
     * while the MainService.receiveReceiptStateQueue lock is held. ReceiptMsgScheduledService is
     * then started to report the states.
     */
    @Override
    public void onMsgReceiptNotify(ArrayList<Msg> msgList)
    {
        if (msgList == null || msgList.isEmpty())
        {
            return;
        }
        //按会话分组消息回执
        SimpleArrayMap<String, Map<String, Integer>> stateMapHashMap = new SimpleArrayMap<>();
        for (Msg msg : msgList)
        {
            String chatRoomUri = msg.chatRoomUri;
            // Grouping example: m1 and m2 in room r1 and m3 in r2, with unReceiptNum 3, 0 and 1,
            // give {r1={m1=3, m2=0}, r2={m3=1}}. A repeated msgId in one room keeps the last
            // value.
            Map<String, Integer> stateMapList = stateMapHashMap.get(chatRoomUri);
            if (stateMapList == null)
            {
                stateMapList = new HashMap<>();
                stateMapHashMap.put(chatRoomUri, stateMapList);
            }
            stateMapList.put(msg.msgId, msg.unReceiptNum);
        }
        // The whole loop runs inside one synchronized block on the shared
        // receiveReceiptStateQueue. The beans for this batch are therefore created while no other
        // block locked on that queue can run.
        synchronized (MainService.receiveReceiptStateQueue)
        {
            for (int i = 0; i < stateMapHashMap.size(); i++)
            {
                String chatRoomUri = stateMapHashMap.keyAt(i);
                Map<String, Integer> arrivedMap = stateMapHashMap.valueAt(i);
                int chatType = ImMessage.getChatType(chatRoomUri);
                ReceiptUtil.createReceiptMsgReportBean(chatType, chatRoomUri, arrivedMap);
            }
        }
        //子线程上报收读状态
        ReceiptMsgScheduledService.startReceiptReceiveTask();
    }

    /**
     * Confirmation that receipts were sent for request reqId. Messages with an empty room URI are
     * skipped, the rest are converted and grouped by room, and the pending receipt bean for reqId
     * is removed. One data-change event with codes 2 and 1 is posted per room.
     */
    @Override
    public void onSendMsgReceiptNotify(String reqId, ArrayList<Msg> msgList)
    {
        UcsLog.i(TAG, "onSendMsgReceiptNotify start");
        if (msgList == null || msgList.isEmpty())
        {
            return;
        }
        //按会话分组消息回执
        SimpleArrayMap<String, List<ImMessage>> receiptMsgList = new SimpleArrayMap<>();
        for (Msg msg : msgList)
        {
            String chatRoomUri = msg.chatRoomUri;
            if (TextUtils.isEmpty(chatRoomUri))
            {
                continue;
            }
            List<ImMessage> ImMessageList = receiptMsgList.get(chatRoomUri);
            if (ImMessageList == null)
            {
                ImMessageList = new ArrayList<>();
                receiptMsgList.put(chatRoomUri, ImMessageList);
            }
            // Each room's list collects its converted messages; for example, three messages across
            // two rooms produce two events below.
            ImMessage changeMessage = MessageHelper.changeToImMessage(msg, null);
            ImMessageList.add(changeMessage);
        }
        // Removal runs after grouping regardless of how many groups were built, so it also happens
        // when every message was skipped.
        ReceiptUtil.removeReceiptBeanFromMap(reqId);
        for (int i = 0; i < receiptMsgList.size(); i++)
        {
            String chatRoomUri = receiptMsgList.keyAt(i);
            NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(2,
                    1, chatRoomUri, receiptMsgList.valueAt(i), false,"MOI_10");
            EventBus.getDefault().post(messageChangeEvent);
        }
        UcsLog.i(TAG, "onSendMsgReceiptNotify end.");
    }

    /**
     * Forwards the card-URL HTTP reply's code, reqId and body unchanged as a QueryCardUrlEvent.
     */
    @Override
    public void onQueryCardUrlCallback(HttpRequestResult result)
    {
        QueryCardUrlEvent resultEvent = new QueryCardUrlEvent(result.resultCode, result.reqId, result.body);
        EventBus.getDefault().post(resultEvent);
    }

    /**
     * Result of a chat-room info update. A session-view refresh with an empty URI and a null list
     * is posted first, for any outcome and even when sessionInfo is null. Only code 0 with a
     * session caches it and posts UpdateChatRoomInfoEvent.
     */
    @Override
    public void onUpdateChatRoomInfoResult(int resultCode, int type, SessionInfo sessionInfo)
    {
        NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(
                0, 0, "", null, false,"MOI_11");
        messageChangeEvent.setUpdateSessionView(true);
        EventBus.getDefault().post(messageChangeEvent);
        if (sessionInfo == null)
        {
            UcsLog.i(TAG, "sessionInfo == null");
            return;
        }
        if (resultCode == 0)
        {
            MessageHelper.putToSessionCache(sessionInfo);
            //通知会话信息已更新
            UpdateChatRoomInfoEvent event = new UpdateChatRoomInfoEvent(resultCode, type, sessionInfo.chatRoomUri);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Caches the session info returned after a room's messages are deleted; no event is posted.
     */
    @Override
    public void onDelAllMsgAtChatRoomCallback(SessionInfo sessionInfo)
    {
        MessageHelper.putToSessionCache(sessionInfo);
    }

    /**
     * The cached session and the room's quick notification are removed before DeleteSessionEvent
     * is posted, so the cache entry is already gone when listeners see the event.
     */
    @Override
    public void onDelChatRoomCallback(int chatRoomType, String chatRoomUri)
    {
        if (chatRoomUri == null)
        {
            return;
        }
        MessageHelper.removeFromSessionCache(chatRoomUri);
        //去掉快速消息提醒
        MainService.cancelMsgNotify(chatRoomUri, 0);
        EventBus.getDefault().post(new DeleteSessionEvent(chatRoomType, chatRoomUri));
    }

    /**
     * First page of messages when a chat room is entered. The robot room gets an
     * EnterItRobotChatRoomEvent built from base messages. Other rooms convert the list and post
     * DidEnterChatRoomEvent with the unread row id, the end-row flag and the last unread bulletin
     * row id.
     */
    @Override
    public void onDidEnterChatRoomCallback(String chatRoomUri, int lastUnreadBulletinMsgRowId, int lastUnReadrowId,
                                           int isEndRow, List<Msg> msgList, SessionInfo info)
    {

        if (AiMsgUtil.getItRobotChatUri().equals(chatRoomUri))
        {
            final EnterItRobotChatRoomEvent itRobotChatRoomEvent =
                    new EnterItRobotChatRoomEvent(chatRoomUri, true, isEndRow,
                            lastUnReadrowId, AiMsgUtil.changeToBaseMessageList(msgList), false);
            EventBus.getDefault().post(itRobotChatRoomEvent);
            return;
        }
        // The session's chatType is preferred; without session info, the type is derived from the
        // URI.
        int chatRoomType = info == null ? ImMessage.getChatType(chatRoomUri) : info.chatType;
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, true, true);
        // The fifth argument is true only here among this class's DidEnterChatRoomEvent
        // constructions; the history and batch paths pass false.
        DidEnterChatRoomEvent didEnterChatRoomEvent = new DidEnterChatRoomEvent(chatRoomUri, lastUnReadrowId, isEndRow, messages, true, false);
        didEnterChatRoomEvent.setLastUnreadBulletinMsgRowId(lastUnreadBulletinMsgRowId);
        EventBus.getDefault().post(didEnterChatRoomEvent);
    }

    /**
     * Paged history for a chat room. The robot room puts hasBeforeMsg where
     * onDidEnterChatRoomCallback puts lastUnReadrowId and puts 0 in the end-row slot. Other rooms
     * post DidEnterChatRoomEvent with hasBeforeMsg as the second argument, plus reqId, resultCode
     * and the trace-back flag.
     */
    @Override
    public void onGetMessageAtChatRoomCallback(String reqId, int resultCode, String chatRoomUri, int hasBeforeMsg,
                                               List<Msg> msgList, boolean isTraceBack)
    {
        if (AiMsgUtil.getItRobotChatUri().equals(chatRoomUri))
        {
            final EnterItRobotChatRoomEvent itRobotChatRoomEvent =
                    new EnterItRobotChatRoomEvent(chatRoomUri, false, 0, hasBeforeMsg,
                            AiMsgUtil.changeToBaseMessageList(msgList), isTraceBack);
            EventBus.getDefault().post(itRobotChatRoomEvent);
            return;
        }
        // There is no session info here, so the chat type always comes from the URI.
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, true, true);
        DidEnterChatRoomEvent didEnterChatRoomEvent = new DidEnterChatRoomEvent(chatRoomUri, hasBeforeMsg, 0, messages, false, isTraceBack);
        didEnterChatRoomEvent.setReqId(reqId);
        didEnterChatRoomEvent.setResultCode(resultCode);
        EventBus.getDefault().post(didEnterChatRoomEvent);
    }

    /**
     * Full session-list reply. Merging and notification go to ThreadUtil.executeSingle with false
     * as the third argument. onChatCacheNotify makes the same call with true on
     * ThreadUtil.execute.
     */
    @Override
    public void onGetALLChatSessionInfo(String reqId, List<SessionInfo> sessionInfoList)
    {
        ThreadUtil.executeSingle(() ->
        {
            UcsLog.d(TAG, "onGetALLChatSessionInfo start");
            //合并数据
            MessageHelper.changeSessionListAndNotify(reqId, sessionInfoList, false);
        });
    }

    /**
     * Incremental session updates use the same executeSingle executor as onGetALLChatSessionInfo,
     * but call updateSessionCacheAndNotify instead of changeSessionListAndNotify.
     */
    @Override
    public void updateChatSessionInfo(String reqId, ArrayList<SessionInfo> list)
    {
        ThreadUtil.executeSingle(() ->
        {
            UcsLog.d(TAG, "updateChatSessionInfo byfcb start");
            //合并数据
            MessageHelper.updateSessionCacheAndNotify(reqId, list, false);
        });
    }

    /**
     * The total unread count is given to BadgeUtil before UpdateUnreadMsgCountEvent is posted; a
     * count of 0 takes the same path.
     */
    @Override
    public void onGetALLChatSessionUnreadNum(int unreadNum)
    {
        BadgeUtil.setBadgeCount(MoaGlobalVarManager.getAppContext(), unreadNum);
        // 通知未读数更新
        UpdateUnreadMsgCountEvent updateUnreadMsgCountEvent = new UpdateUnreadMsgCountEvent(unreadNum);
        EventBus.getDefault().post(updateUnreadMsgCountEvent);
    }

    /**
     * Cross-session text search result. Each non-null QuerySession becomes a ConvergedMsg with its
     * hit count and last message. It is named from contacts for chat type 0 and from the group
     * module otherwise. The list goes to the registered MessageSearchObserver if one exists; no
     * EventBus event is posted.
     */
    @Override
    public void onQueryTxtMsgsCallback(String reqId, String chatRoomUri, int firstRowId, int msgCount, List<QuerySession> sessionList)
    {
        List<ConvergedMsg> messages = new ArrayList<>();
        UcsLog.d(TAG, "onQueryTxtMsgsCallback chatRoomUri:" + chatRoomUri + " reqId:" + reqId);
        // A null sessionList still reaches the observer as an empty list.
        if (sessionList != null)
        {
            for (QuerySession session : sessionList)
            {
                if (session == null)
                {
                    continue;
                }

                int chatRoomType = ImMessage.getChatType(session.chatRoomUri);
                ConvergedMsg message = new ConvergedMsg();
                message.setChatUri(session.chatRoomUri);
                message.setChatType(chatRoomType);
                message.setLastMsgContent(session.lastMsgContent);
                message.setLastMsgId(session.lastMsgID);
                message.setLastMsgRowId(session.rowId);
                message.setQueryHitNum(session.queryMsgNum);
                if (chatRoomType == 0)
                {
                    message.setChatSessionName(SystemUtil.searchDisplayName("", session.chatRoomUri));
                }
                else
                {
                    message.setChatSessionName(GroupModuleNameUtil.getName(session.chatRoomUri));
                }
                messages.add(message);
            }
        }
        MessageSearchObserver messageSearchObserver = ObserverUtil.getInstance().getSearchMsgObserver();
        if (messageSearchObserver != null)
        {
            messageSearchObserver.onSearchConvergedMsg(reqId, messages);
        }
    }

    /**
     * Text search hits inside one chat room. Each non-null message yields a DetailMsg for the
     * search observer and a SessionSnapShot for QueryTxtMsgsFinishedEvent, so both receive
     * parallel lists of the same hits.
     */
    @Override
    public void onQueryTxtMsgsAtChatRoomCallback(String reqId, String chatRoomUri, int firstRowId, List<Msg> msgList)
    {
        List<DetailMsg> detailMsgs = new ArrayList<>();
        List<SessionSnapShot> snapshotInfoList = new ArrayList<>();
        // The room's display name is looked up once and reused for every snapshot.
        String sessionDispalyName = SystemUtil.searchDisplayName("", chatRoomUri);
        UcsLog.d(TAG, "onQueryTxtMsgsAtChatRoomCallback chatRoomUri:" + chatRoomUri + " reqId:" + reqId);
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        if (msgList != null)
        {
            for (Msg msg : msgList)
            {
                if (msg == null)
                {
                    continue;
                }
                DetailMsg queryMessage = new DetailMsg();
                queryMessage.setChatUri(chatRoomUri);
                queryMessage.setChatType(chatRoomType);
                queryMessage.setMsgContent(msg.content);
                queryMessage.setMsgId(msg.msgId);
                queryMessage.setMsgRowId(msg.rowId);
                queryMessage.setMsgTime(msg.time);
                queryMessage.setSendId(SystemUtil.getUsernameFromUriNumber(msg.sendUri));
                queryMessage.setSendUri(msg.sendUri);
                queryMessage.setSendName(SystemUtil.searchDisplayName("", msg.sendUri));
                detailMsgs.add(queryMessage);

                // When conversion yields null, the snapshot is still added, with only the room,
                // count, type, name, sender and direction fields set.
                SessionSnapShot sessionSnapshot  = new SessionSnapShot();
                ImMessage imMessage = MessageHelper.changeToImMessage(msg, chatRoomType);
                if (imMessage != null)
                {
                    sessionSnapshot.content = imMessage.content;
                    sessionSnapshot.firstMsgId = imMessage.mid;
                    sessionSnapshot.firstMessage = imMessage;
                    sessionSnapshot.messageType = imMessage.messageType;
                    sessionSnapshot.setTime(imMessage.getMsgTime());
                }
                sessionSnapshot.sessionUri = chatRoomUri;
                // Each snapshot stands for exactly one hit.
                sessionSnapshot.searchRecordCount = 1;
                sessionSnapshot.sessionType = chatRoomType;
                sessionSnapshot.searchDisplayName = sessionDispalyName;
                sessionSnapshot.senderUri = msg.sendUri;
                sessionSnapshot.type = msg.msgDirection;
                snapshotInfoList.add(sessionSnapshot);
            }
        }
        // The event is posted before the observer is called, and it is posted even when msgList is
        // null.
        QueryTxtMsgsFinishedEvent queryTxtMsgsFinishedEvent = new QueryTxtMsgsFinishedEvent(reqId, chatRoomUri, snapshotInfoList);
        EventBus.getDefault().post(queryTxtMsgsFinishedEvent);
        MessageSearchObserver messageSearchObserver = ObserverUtil.getInstance().getSearchMsgObserver();
        if (messageSearchObserver != null)
        {
            messageSearchObserver.onSearchDetailMsg(reqId, detailMsgs);
        }
    }

    @Override
    public void onQueryMsgsAtMeCallback(String reqId, String chatRoomUri, int queryMsgNum, int firstRowId, List<QuerySession> sessionList)
    {
        // 暂未用到
    }

    /**
     * At-me results for one room are converted with the three-argument changeToImMessageList and
     * posted as QueryAtMeMsgsFinishedEvent. reqId and resultCode are not forwarded.
     */
    @Override
    public void onQueryMsgsAtMeAtChatRoomCallback(String reqId, String chatRoomUri, int resultCode, List<Msg> msgList)
    {
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, false);
        EventBus.getDefault().post(new QueryAtMeMsgsFinishedEvent(chatRoomUri, messages));
    }

    @Override
    public void onQueryMsgsByDateAtChatRoomCallback(String reqId, String chatRoomUri, int resultCode, List<Msg> msgList)
    {
        // 暂未用到
    }

    /**
     * Same conversion as the at-me query, posted as LoadImgMsgsFinishedEvent; reqId and rowId are
     * not forwarded.
     */
    @Override
    public void onQueryMsgsByImgAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList)
    {
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, false);
        EventBus.getDefault().post(new LoadImgMsgsFinishedEvent(chatRoomUri, messages));
    }

    /**
     * Same conversion, posted as LoadFileMsgsFinishedEvent; reqId and rowId are not forwarded.
     */
    @Override
    public void onQueryMsgsByFileAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList)
    {
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, false);
        EventBus.getDefault().post(new LoadFileMsgsFinishedEvent(chatRoomUri, messages));
    }

    /**
     * Same conversion, posted as QueryGroupMemberMsgsFinishedEvent; reqId and rowId are not
     * forwarded.
     */
    @Override
    public void onQueryMsgsByGroupMemberAtChatRoomCallback(String reqId, String chatRoomUri, int rowId, List<Msg> msgList)
    {
        int chatRoomType = ImMessage.getChatType(chatRoomUri);
        List<ImMessage> messages = MessageHelper.changeToImMessageList(msgList, chatRoomType, false);
        EventBus.getDefault().post(new QueryGroupMemberMsgsFinishedEvent(chatRoomUri, messages));
    }

    /**
     * Copies cached chat settings into PsModuleDatacache: mute and star URIs are added, top
     * entries refill topMap and extend topSet, auto-translate entries are parsed into
     * translateSettings, and the audio-to-text map is replaced. Any cached session list is then
     * merged on a worker. Each collection is touched only when the result holds a non-empty value,
     * except audioToTextSessionMap, which is cleared on every call.
     */
    @Override
    public void onChatCacheNotify(final ChatLoadCacheNotifyResult result)
    {
        //静音列表更新
        if (result.muteList != null && !result.muteList.isEmpty())
        {
            UcsLog.i(TAG, "onRosterLoadCacheNotify  muteList:" + result.muteList);
            // The mute and star sets are only added to and are not cleared here, so entries from
            // earlier notifications remain.
            PsModuleDatacache.muteSet.addAll(result.muteList);
        }
        //星标列表
        if (result.starList != null && !result.starList.isEmpty())
        {
            UcsLog.i(TAG, "onRosterLoadCacheNotify  starList:" + result.starList);
            PsModuleDatacache.starSet.addAll(result.starList);
        }
        //置顶列表
        if (result.setTopHashMap != null && !result.setTopHashMap.isEmpty())
        {
            UcsLog.i(TAG, "onRosterLoadCacheNotify  setTopHashMap:" + result.setTopHashMap);
            // topSet gains the new keys, while topMap is cleared and refilled. For example, an
            // earlier key k1 followed by a map holding only k2 leaves topSet {k1, k2} and topMap
            // {k2}.
            PsModuleDatacache.topSet.addAll(result.setTopHashMap.keySet());
            PsModuleDatacache.topMap.clear();
            PsModuleDatacache.topMap.putAll(result.setTopHashMap);
        }
        //自动翻译列表
        if (result.autoTransHashMap != null && !result.autoTransHashMap.isEmpty())
        {
            UcsLog.i(TAG, "onRosterLoadCacheNotify  autoTransHashMap:" + result.autoTransHashMap);
            // translateSettings is cleared only when a non-empty map arrives, so a null or empty
            // map keeps the previous settings.
            PsModuleDatacache.translateSettings.clear();
            for (Map.Entry<String, String> entry : result.autoTransHashMap.entrySet())
            {
                String sessionId = entry.getKey();
                String data = entry.getValue();
                UcsLog.d(TAG, "onTranslateSetCallback key:" + sessionId + " value:" + data);
                // Each value is parsed natively. Entries that parse to null are skipped, and each
                // parsed object gets its map key as chatUri.
                AutoTransSession autoTransSession = JniNative.jniParseAutoTransSession(data);

                if (autoTransSession != null)
                {
                    autoTransSession.chatUri = sessionId;
                    PsModuleDatacache.translateSettings.add(autoTransSession);
                }

            }
        }
        // 语音转文字相关
        PsModuleDatacache.audioToTextSessionMap.clear();
        // The map was cleared just above regardless of this check, so a null or empty
        // audioToTextMap leaves it empty.
        if ((result.audioToTextMap != null) && !result.audioToTextMap.isEmpty())
        {
            PsModuleDatacache.audioToTextSessionMap.putAll(result.audioToTextMap);
        }
        // Merging uses an empty reqId and true as the third argument. It runs on
        // ThreadUtil.execute, not on the executeSingle executor the other session-list callbacks
        // use.
        if (result.sessionList != null && !result.sessionList.isEmpty())
        {
            ThreadUtil.execute(() ->
            {
                UcsLog.d(TAG, "onRosterLoadCacheNotify changeSessionListAndNotify start");
                //合并数据
                MessageHelper.changeSessionListAndNotify("", result.sessionList, true);
            });
        }

    }

    /**
     * Upgraded sessions are cached, then the full cached session list is posted as
     * SessionDataEvent. A null or empty upgrade list posts nothing.
     */
    @Override
    public void onChatRoomUpdateNotify(ChatLoadCacheNotifyResult result)
    {
        if (result == null)
        {
            return;
        }
        UcsLog.d(TAG, "onChatRoomUpdateNotify reqId:" + result.reqId + " upgradeSesssionList=" + result.upgradeSesssionList);
        //合并数据
        if (result.upgradeSesssionList != null && !result.upgradeSesssionList.isEmpty())
        {
            MessageHelper.putToSessionCache(result.upgradeSesssionList);
            SessionDataEvent dataEvent = new SessionDataEvent(0,
                    MessageHelper.getSessionListCache(), true, "");
            EventBus.getDefault().post(dataEvent);
        }
    }

    /**
     * Forwards the public-account menu reply as PubAccMenuMsgResultEvent, with reqId, success, the
     * code and the raw SDK msg.
     */
    @Override
    public void onPubAccMenuMsgCallback(MsgResult result)
    {
        UcsLog.d(TAG, "onPubAccMenuMsgCallback result=" + result.toString());
        PubAccMenuMsgResultEvent menuMsgResultEvent = new PubAccMenuMsgResultEvent(result.reqId, result.success, result.resultCode, result.msg);
        EventBus.getDefault().post(menuMsgResultEvent);
    }

    /**
     * Public-account history reply. The chat type comes from sessionInfo or, if that is absent,
     * from the URI. The converted list is sorted into the reverse of ImMessage's natural ordering
     * and posted. If conversion returns null, the event is posted with a null list.
     */
    @Override
    public void onPubAccGetHistoryMsgCallback(GetMsgsResult result)
    {
        List<ImMessage> imMessageList = null;
        int chatType;
        if (result.sessionInfo == null)
        {
            chatType = ImMessage.getChatType(result.chatRoomUri);
        }
        else
        {
            chatType = result.sessionInfo.chatType;
        }
        if (MessageHelper.changeToImMessageList(result.msgList, chatType, true) != null)
        {
            imMessageList = MessageHelper.changeToImMessageList(result.msgList, chatType, true);
            if (imMessageList == null)
            {
                return;
            }
            // Example: natural order [m1, m2, m3] becomes [m3, m2, m1], sorted in place on the
            // converted list.
            Collections.sort(imMessageList, Collections.<ImMessage>reverseOrder());
        }
        PubAccHistoryMsgArrivedEvent histroyMsgArrivedEvent = new PubAccHistoryMsgArrivedEvent(result.reqId, result.resultCode, result.chatRoomUri, imMessageList);
        EventBus.getDefault().post(histroyMsgArrivedEvent);
    }


    /**
     * Batch arrival notification covering several rooms. For each room, the session is cached and
     * top-message changes are posted. Message ids from the read-sync, normal, withdrawal and
     * content-update lists are resolved against multiMsgs into one list. Robot-room batches go to
     * AiMsgUtil. For other rooms, result.type decides between posting DidEnterChatRoomEvent plus a
     * session-list event, or calling MessageHelper.dealBatchMessageArrived.
     */
    @Override
    public void onMultiMsgArrivedNotify(MsgResult result)
    {
        if (result == null)
        {
            return;
        }
        HashMap<String, Msg> multiMsgs = result.multiMsgs;
        HashMap<String, ChatRoomMsgNotifyInfo> multiChatRoomMsgs = result.multiChatRoomMsgs;
        UcsLog.d(TAG, "onMultiMsgArrivedNotify multiMsgs:" + (multiMsgs == null ? "null" : multiMsgs.size())
                + " multiChatRoomMsgs:" + (multiChatRoomMsgs == null ? "null" : multiChatRoomMsgs.size()));

        // multiMsgs may be empty but not null, and an empty room map ends the callback.
        if ((multiMsgs == null) || (multiChatRoomMsgs == null) || multiChatRoomMsgs.isEmpty())
        {
            return;
        }

        // Flag selection: type 9 sets both flags, types 10 and 11 set only isCallbackByEvent, and
        // any other type leaves both false. For example, type 10 posts events without marking them
        // as trace-back.
        boolean isTrackBack = false;
        boolean isCallbackByEvent = false;
        if (result.type == 9)
        {
            isCallbackByEvent = true;
            isTrackBack = true;
        }

        if (result.type == 10
                || result.type == 11)
        {
            isCallbackByEvent = true;
        }

        for (ChatRoomMsgNotifyInfo chatRoomMsgResult : multiChatRoomMsgs.values())
        {
            if ((chatRoomMsgResult == null) || (chatRoomMsgResult.chatRoom == null))
            {
                continue;
            }

            SessionInfo chatRoomInfo = chatRoomMsgResult.chatRoom;
            // The session is cached before any event for this room is posted.
            MessageHelper.putToSessionCache(chatRoomInfo);
            String sessionUri = chatRoomInfo.chatRoomUri;
            //置顶消息回调通知
            if (chatRoomMsgResult.msgTopInfoHadChanged)
            {
                // The top-message cache is updated and TopMsgResultEvent is posted with kind 3 and
                // an empty reqId, the kind onTopMsgChangedNotify also uses.
                TopMsgDataHelper.updateTopMsgCache(chatRoomInfo);
                EventBus.getDefault().post(new TopMsgResultEvent(true, 0, sessionUri, "", 3));
            }

            // The combined list is ordered read-sync ids, then normal, then withdrawn, then
            // content updates. Ids missing from multiMsgs are skipped, and an id listed twice
            // appears twice.
            final List<Msg> arrivedMsgList = new ArrayList<>();
            List<String> msgDirArrivedList = chatRoomMsgResult.msgReadSyncList;
            List<String> normalMsgList = chatRoomMsgResult.normalMsgList;
            List<String> withDrawlMsgList = chatRoomMsgResult.withDrawlMsgList;
            List<String> updateContentMsgList = chatRoomMsgResult.updateContentMsgList;

            // 会话最新消息在本次列表中时刷新会话界面
            boolean isChatRoomMsgUpdate = false;
            if (msgDirArrivedList != null)
            {

                for (String msgId : msgDirArrivedList)
                {
                    Msg sdkMsg = multiMsgs.get(msgId);
                    if (sdkMsg == null)
                    {
                        continue;
                    }

                    // isChatRoomMsgUpdate is set when any read-sync, normal or withdrawn message
                    // has the session's latest msgId. Content-update messages do not set it.
                    if (!TextUtils.isEmpty(sdkMsg.msgId) && sdkMsg.msgId.equals(chatRoomMsgResult.chatRoom.msgId))
                    {
                        isChatRoomMsgUpdate = true;
                    }
                    arrivedMsgList.add(sdkMsg);
                }
            }
            if (normalMsgList != null)
            {
                for (String msgId : normalMsgList)
                {
                    Msg sdkMsg = multiMsgs.get(msgId);
                    if (sdkMsg == null)
                    {
                        continue;
                    }
                    if (!TextUtils.isEmpty(sdkMsg.msgId) && sdkMsg.msgId.equals(chatRoomMsgResult.chatRoom.msgId))
                    {
                        isChatRoomMsgUpdate = true;
                    }
                    arrivedMsgList.add(sdkMsg);
                }
            }

            if (withDrawlMsgList != null)
            {
                for (String msgId : withDrawlMsgList)
                {
                    Msg sdkMsg = multiMsgs.get(msgId);
                    if (sdkMsg == null)
                    {
                        continue;
                    }
                    if (!TextUtils.isEmpty(sdkMsg.msgId) && sdkMsg.msgId.equals(chatRoomMsgResult.chatRoom.msgId))
                    {
                        isChatRoomMsgUpdate = true;
                    }
                    arrivedMsgList.add(sdkMsg);
                }
            }

            if (updateContentMsgList != null)
            {
                UcsLog.d(TAG, "onMultiMsgArrivedNotify updateContentMsgList:" + updateContentMsgList);
                for (String msgId : updateContentMsgList)
                {
                    Msg sdkMsg = multiMsgs.get(msgId);
                    if (sdkMsg == null)
                    {
                        continue;
                    }
                    // isUpdate is set on the Msg object taken from multiMsgs before it joins the
                    // list.
                    sdkMsg.isUpdate = true;
                    arrivedMsgList.add(sdkMsg);
                }
            }

            UcsLog.d(TAG, "onMultiMsgArrivedNotify sessionUri:" + sessionUri + ",isCallbackByEvent:" + isCallbackByEvent);
            // The robot room receives reqId and both flags, and none of the EventBus posts below
            // run for it.
            if (AiMsgUtil.getItRobotChatUri().equals(sessionUri))
            {
                AiMsgUtil.dealBatchMessageArrived(result.reqId, sessionUri, arrivedMsgList,
                        isCallbackByEvent, isTrackBack);
            }
            else
            {
                // With isCallbackByEvent, messages are converted and delivered as a
                // DidEnterChatRoomEvent with the entering flag false. A session-list event
                // follows, with isChatRoomMsgUpdate as its refresh flag. Without the flag, they go
                // through dealBatchMessageArrived with the room's readSyncTime.
                if (isCallbackByEvent)
                {
                    // 通过DidEnterChatRoomEvent通知聊天界面
                    DidEnterChatRoomEvent enterChatRoomEvent = new DidEnterChatRoomEvent(chatRoomInfo.chatRoomUri, 0, 0,
                            MessageHelper.changeToImMessageList(arrivedMsgList, chatRoomInfo.chatType, false), false, false);
                    if (isTrackBack)
                    {
                        enterChatRoomEvent.setIsTrackBack(true);
                    }
                    EventBus.getDefault().post(enterChatRoomEvent);

                    //通知更新会话列表
                    NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(
                            2, 8, null, null, false,"MOI_12");
                    messageChangeEvent.setUpdateSessionView(isChatRoomMsgUpdate);
                    EventBus.getDefault().post(messageChangeEvent);
                }
                else
                {
                    MessageHelper.dealBatchMessageArrived(chatRoomInfo, arrivedMsgList, chatRoomMsgResult.readSyncTime);
                }

                if (chatRoomMsgResult.chatRoom!=null && (chatRoomMsgResult.chatRoom.chatRoomAttribute&8)==0
                        && (chatRoomMsgResult.chatRoom.chatRoomAttribute&2)==0)
                {
                    int unReadNum = chatRoomMsgResult.chatRoom.unReadMsgNum;
                }
            }
        }
    }

    @Override
    public void onMultiUpdateMsgReadStatusNotify(MsgResult result)
    {
    }

    /**
     * Batch content-update notification. For each room, messages listed as successful are
     * converted with the room's chat type and kept unless replaceMapMsg returns true. They are
     * posted as one data-change event with codes 2 and 8. The session row is flagged when any kept
     * message is the session's latest message.
     */
    @Override
    public void onMultiUpdateMsgContentNotify(final MsgResult result)
    {
        if (result == null)
        {
            return;
        }
        final HashMap<String, Msg> multiMsgs = result.multiUpdateMsgs;
        final HashMap<String, ChatRoomMsgUpdateInfo> multiChatRoomMsgs = result.chatRoomMsgUpdateInfoHashMap;
        if ((multiMsgs == null) || (multiChatRoomMsgs == null))
        {
            return;
        }
        for (ChatRoomMsgUpdateInfo chatRoomMsgResult : multiChatRoomMsgs.values())
        {
            if ((chatRoomMsgResult == null) || (chatRoomMsgResult.chatRoom == null))
            {
                continue;
            }

            // One snapshot per room is built and reused for every replaceMapMsg check in that
            // room.
            SessionSnapShot sessionSnapShot = MessageHelper.changeToSessionSnapShot(chatRoomMsgResult.chatRoom);
            Integer chatRoomType = chatRoomMsgResult.chatRoom.chatType;
            final List<ImMessage> arrivedMsgList = new ArrayList<>();
            boolean isRefreshSessionView = false;

            if (chatRoomMsgResult.successMsgList != null)
            {
                for (String msgId : chatRoomMsgResult.successMsgList)
                {
                    Msg sdkMsg = multiMsgs.get(msgId);
                    if (sdkMsg == null)
                    {
                        continue;
                    }

                    final ImMessage imMessage = MessageHelper.changeToImMessage(sdkMsg, chatRoomType);
                    //判断是否在屏蔽消息列表中
                    if (!MsgArrivedNotifyTask.replaceMapMsg(chatRoomMsgResult.chatRoom.chatRoomUri, imMessage, sessionSnapShot))
                    {
                        arrivedMsgList.add(imMessage);
                        if (!TextUtils.isEmpty(sdkMsg.msgId) && sdkMsg.msgId.equals(chatRoomMsgResult.chatRoom.msgId))
                        {
                            isRefreshSessionView = true;
                        }
                    }
                }
            }
            // A room whose listed messages were all missing or claimed by replaceMapMsg posts
            // nothing.
            if (!arrivedMsgList.isEmpty())
            {
                NotifyMsgDataChangeEvent messageChangeEvent = new NotifyMsgDataChangeEvent(
                        2, 8, chatRoomMsgResult.chatRoom.chatRoomUri, arrivedMsgList,false,"MOI_13");
                messageChangeEvent.setUpdateSessionView(isRefreshSessionView);
                EventBus.getDefault().post(messageChangeEvent);
            }
        }
    }

    /**
     * Deletion results per room. Rooms lacking a session or a success list are skipped; the others
     * refresh the session cache and post DeleteMsgEvent with the deleted ids.
     */
    @Override
    public void onMultiDelMsgNotify(MsgResult result)
    {
        if (result == null)
        {
            return;
        }
        HashMap<String, ChatRoomMsgUpdateInfo> multiChatRoomMsgs = result.chatRoomMsgUpdateInfoHashMap;
        if (multiChatRoomMsgs == null)
        {
            return;
        }

        for (ChatRoomMsgUpdateInfo chatRoomMsgResult : multiChatRoomMsgs.values())
        {
            if ((chatRoomMsgResult == null) || (chatRoomMsgResult.chatRoom == null) || (chatRoomMsgResult.successMsgList == null))
            {
                continue;
            }
            //更新会话缓存
            MessageHelper.putToSessionCache(chatRoomMsgResult.chatRoom);
            EventBus.getDefault().post(new DeleteMsgEvent(chatRoomMsgResult.chatRoom.chatRoomUri, chatRoomMsgResult.successMsgList));
        }
    }


    /**
     * Result of pinning a message. A missing sessionInfo ends the callback with no event.
     * Otherwise the caches are updated only on success, and TopMsgResultEvent with kind 1 is
     * posted for both success and failure.
     */
    @Override
    public void onSetMsgToTopResult(MsgOperateResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.sessionInfo == null)
        {
            UcsLog.d(TAG, "onSetMsgToTopResult success= " + result.success + ",result.sessionInfo is null.");
            return;
        }
        UcsLog.d(TAG, "onSetMsgToTopResult success= " + result.success + ",result.sessionInfo=" + result.sessionInfo.testTopMsg());

        if (result.success && (result.sessionInfo != null))
        {
            MessageHelper.putToSessionCache(result.sessionInfo);
            TopMsgDataHelper.updateTopMsgCache(result.sessionInfo);
        }
        //通知置顶消息结果
        EventBus.getDefault().post(new TopMsgResultEvent(result.success, result.resultCode, result.sessionInfo.chatRoomUri, result.reqId, 1));
    }

    /**
     * Counterpart of onSetMsgToTopResult for unpinning: same caching rules, with kind 2 in the
     * posted TopMsgResultEvent.
     */
    @Override
    public void onRemoveMsgFromTopResult(MsgOperateResult result)
    {
        if (result == null)
        {
            return;
        }
        if (result.sessionInfo == null)
        {
            return;
        }
        UcsLog.d(TAG, "onRemoveMsgFromTopResult result.sessionInfo=" + result.sessionInfo.testTopMsg());
        if (result.success && (result.sessionInfo != null))
        {
            MessageHelper.putToSessionCache(result.sessionInfo);
            TopMsgDataHelper.updateTopMsgCache(result.sessionInfo);
        }
        //通知取消置顶结果
        EventBus.getDefault().post(new TopMsgResultEvent(result.success, result.resultCode, result.sessionInfo.chatRoomUri, result.reqId, 2));
    }

    /**
     * Pushed change of top messages. All sessions are cached first as one list. Then, for each
     * session, its top-message cache is updated and a kind-3 TopMsgResultEvent is posted. A null
     * or empty list does nothing.
     */
    @Override
    public void onTopMsgChangedNotify(MsgOperateResult result)
    {
        if ((result.sessionInfoList != null) && !result.sessionInfoList.isEmpty())
        {
            MessageHelper.putToSessionCache(result.sessionInfoList);
            for (int i = 0; i < result.sessionInfoList.size(); i++)
            {
                TopMsgDataHelper.updateTopMsgCache(result.sessionInfoList.get(i));
                //置顶消息数据发生变化通知
                EventBus.getDefault().post(new TopMsgResultEvent(result.success, result.resultCode, result.sessionInfoList.get(i).chatRoomUri, result.reqId, 3));
            }
        }
    }


    /**
     * Business pushes for a room are converted to robot BaseMessages and posted with reqId. A null
     * or empty list posts nothing.
     */
    @Override
    public void onBusinessMsgPushCallBack(String reqId, String chatRoomUri, List<Msg> msgList)
    {
        if (msgList == null || msgList.isEmpty())
        {
            return;
        }
        List<BaseMessage> baseMessageList = AiMsgUtil.changeToBaseMessageList(msgList);
        EnterChatRoomBusinessMsgPushEvent businessMsgPushEvent =
                new EnterChatRoomBusinessMsgPushEvent(chatRoomUri, reqId, baseMessageList);
        EventBus.getDefault().post(businessMsgPushEvent);
    }


    /**
     * Result of adding a favorite. The progress dialog is dismissed first for every outcome. Then
     * one toast is shown: the custom success toast, the text-too-long message for code 2001, or
     * the generic failure message.
     */
    @Override
    public void onAddFavoritesResultNotify(MsgOperateResult result)
    {
        // 收藏消息添加结果通知
        UcsLog.d(TAG, "onAddFavoritesResultNotify result=" + result);
        ProgressUtil.dismissProgress();
        Context context = MoaGlobalVarManager.getAppContext();
        if (result.success)
        {
            ToastUtil.showCustomToastInThread(R.drawable.icon_favorite_success,
                    context.getResources().getString(R.string.str_collect_success));
        }
        else
        {
            if (result.resultCode == 2001)
            {
                // resultCode is passed to String.format as an argument; Java ignores extra
                // arguments when the resource has no matching placeholder.
                ToastUtil.showToastInThreadAndCenter(String.format(context.getResources().getString(R.string.str_favorite_text_too_long), result.resultCode));
            }
            else
            {
                ToastUtil.showToastInThreadAndCenter(String.format(context.getResources().getString(R.string.str_collect_failed), result.resultCode));
            }
        }
    }

    /**
     * Forwards the merged favorite message, reqId and success as EnterFavoriteMsgResultEvent;
     * reqTime is not forwarded.
     */
    @Override
    public void onEnterFavoriteMsgResult(boolean success, long reqTime, String reqId, MergeFavoriteMsg favoriteMsg)
    {
        UcsLog.i(TAG, "onEnterFavoriteMsgResult reqId=" + reqId
                + ",success=" + success + ",favoriteMsg=" + favoriteMsg);
        EventBus.getDefault().post(new EnterFavoriteMsgResultEvent(favoriteMsg, reqId, success));
    }

    /**
     * Only notifyType 5 is forwarded, wrapped in FileTransResultEvent. Other types and null
     * results are only logged.
     */
    @Override
    public void onFileTransMattersNotify(FileTransResult result)
    {
        UcsLog.d(TAG, "onFileTransMattersNotify result=" + result);
        if ((result != null) && (result.notifyType == 5))
        {
            FileTransResultEvent fileTransResultEvent = new FileTransResultEvent();
            fileTransResultEvent.result = result;
            EventBus.getDefault().post(fileTransResultEvent);
        }
    }

    /**
     * The SDK parameter object itself is posted, so subscribers receive MsgBoxMattersNotifyPara
     * directly.
     */
    @Override
    public void onMsgBoxMattersNotify(MsgBoxMattersNotifyPara result)
    {
        UcsLog.d(TAG, "onMsgBoxMattersNotify result=" + result);
        if (result != null)
        {
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Chat-box cache load, handled only when the user supports message boxes. Each box is stored
     * in ChatBoxDataCache and its chat URIs are collected, and the collected list then replaces
     * MessageHelper's chat-box list. With no boxes, the cache is set to null and an empty list is
     * stored.
     */
    @Override
    public void onChatBoxCacheNotify(HashMap<String, MsgBox> boxListResult)
    {

        List<String> boxList = new ArrayList<>();
        if (MessageHelper.getUserMsgBoxSupport())
        {
            if (boxListResult != null && !boxListResult.isEmpty())
            {
                for (String boxId : boxListResult.keySet())
                {
                    // setBoxId is called for each box, so with several boxes the last key iterated
                    // is the one left set; HashMap iteration order is unspecified.
                    MessageHelper.setBoxId(boxId);
                    // 把保存的消息会话盒子资料放到缓存中
                    ChatBoxDataCache.setMsgBox(boxListResult.get(boxId));
                    // Chat URIs are the keys of each box's chatList; for example, boxes holding
                    // {a, b} and {c} produce [a, b, c] in iteration order.
                    boxList.addAll(boxListResult.get(boxId).chatList.keySet());
                }
            }
            else
            {
                ChatBoxDataCache.setMsgBox(null);
            }
            MessageHelper.setChatBoxList(boxList);
        }
    }

    /**
     * 应用消息
     */
    @Override
    public void onApplicationMsgArrivedNotify(String reqId, final Msg message)
    {
        // Application message arrival; only msgType 36 is handled. A local broadcast carrying an
        // int extra of 1 is sent through LocalBroadcastManager. A trace string built from msgId,
        // content, time and subContent is then reported to MonitorManager with code 62.
        if (message != null && message.msgType == 36)
        {
            UcsLog.d(TAG, "onApplicationMsgArrivedNotify reqId=" + reqId + ",MsgItem=" + changeMsgToMsgItem(message));

            Intent intent = new Intent("zte.broadcast.action.msg_application_notify");
            intent.putExtra("zte.msg.type.update_todo_count", 1);
            LocalBroadcastManager.getInstance(MoaGlobalVarManager.getApplication()).sendBroadcast(intent);
            //增加监控
            String traceContent = "msgid=" + message.msgId + ";" + "msgType=" + message.content + ";"
                    + "msgTime=" + TimeUtil.getGmtStr(Long.parseLong(message.time)) + ";" + "msgBody=" + message.subContent + ";";
            // The trace string built above relies on Long.parseLong(message.time), so time must be
            // a numeric string; otherwise NumberFormatException is thrown before this report.
            MonitorManager.getInstance().traceUiCustomContent(62,traceContent);
        }
    }

    /**
     * Audio-to-text result. Unlike onTranslateCallback, conversion and posting both run inside the
     * worker and no feature flag is checked. The posted event has kind 2 and carries reqId.
     */
    @Override
    public void onAudioToTextCallback(MsgResult result)
    {
        if (result == null)
        {
            return;
        }
        UcsLog.d(TAG, "onAudioToTextCallback result.success=" + result.success + ",msg=" + result.msg);
        ThreadUtil.execute(new Runnable()
        {
            @Override
            public void run()
            {
                List<Msg> msgs = new ArrayList<>();
                if ((result.multiUpdateMsgs != null) && !result.multiUpdateMsgs.isEmpty())
                {
                    for (Map.Entry<String, Msg> entry : result.multiUpdateMsgs.entrySet())
                    {
                        msgs.add(entry.getValue());
                    }
                }
                final List<ImMessage> messages = MessageHelper.changeToImMessageList(msgs, 0, false, false);
                UpdataTranslateMessageEvent translateMessageEvent =
                        new UpdataTranslateMessageEvent(messages, result.success, 2);
                translateMessageEvent.setReqId(result.reqId);
                translateMessageEvent.resultCode = result.resultCode;
                EventBus.getDefault().post(translateMessageEvent);
            }
        });
    }

    /**
     * Builds the MsgItem used only in onApplicationMsgArrivedNotify's log line, storing content as
     * the sub type and subContent as the message content.
     */
    private MsgItem changeMsgToMsgItem(Msg msg)
    {
        MsgItem item = new MsgItem();

        item.setMsgType(msg.msgType);
        item.setMsgSubType(msg.content); //子类型保存在content中
        item.setMsgContent(msg.subContent);
        item.setSendUri(msg.sendUri);
        item.setChatRoomType(msg.chatRoomType);
        return item;
    }

    /**
     * Shared handler for attachment results of a sub-message inside a combined message. On the
     * combine executor, it reloads the sub-message list from the SDK using the passed message's
     * multi-attachment maps. It picks the entry whose id equals subMsgId and dispatches by type.
     * Types 3 and 4 decrypt and post NotifyCombineSubMsgChangeEvent; 12 and 14 decrypt the
     * original and post kind 2 or 3; 13 posts kind 1; other types post nothing.
     */
    private void dealDownloadSubMsgAttachCallback(String sessionUri, String subMsgId, ImMessage subImMessage, int type, boolean isSuccess, int resultCode)
    {
        // A null message or an empty subMsgId returns before anything is scheduled.
        if ((subImMessage == null) || TextUtils.isEmpty(subMsgId))
        {
            return;
        }
        ThreadUtil.executeCombineMsgCallBack(new Runnable()
        {
            @Override
            public void run()
            {
                // The passed message's id serves as parentMsgId for conversion, decryption and the
                // big-image cache.
                final String parentMsgId = subImMessage.messageId;
                EnterCombineMsgDetailPara param = new EnterCombineMsgDetailPara();
                param.subContent = subImMessage.subContent;
                // An empty boundary id and maxMessageNum 0 are passed to enterCombineMsgDetail;
                // the remaining fields are copied from the passed message's sub-message maps.
                param.boundaryMsgID = "";
                param.maxMessageNum = 0;
                param.multiAttachLocalPathOfSubMsg = subImMessage.multiAttachLocalPathOfSubMsg;
                param.multiAttachTransStatusOfSubMsg = subImMessage.multiAttachTransStatusOfSubMsg;
                param.multiThumbnailImageLocalPathOfSubMsg = subImMessage.multiThumbnailImageLocalPathOfSubMsg;
                param.chatUri = subImMessage.chatRoomUri;
                param.multiServerAttachPathOfSubMsg = subImMessage.multiServerAttachPathOfSubMsg;
                param.multiContentForShowOfSubMsg = subImMessage.multiContentForShowOfSubMsg;
                param.multiLargeImageServerPathOfSubMsg = subImMessage.multiLargeImageServerPathOfSubMsg;
                param.multiOriginImageServerPathOfSubMsg = subImMessage.multiOriginImageServerPathOfSubMsg;
                param.multiOriginAttachLocalPathOfSubMsg = subImMessage.multiOriginAttachLocalPathOfSubMsg;
                param.multiLargeImageDownloadSizeOfSubMsg = subImMessage.multiLargeImageDownloadSizeOfSubMsg;
                param.multiOriginImageDownloadSizeOfSubMsg = subImMessage.multiOriginImageDownloadSizeOfSubMsg;

                CombineMsg combineMsg = MsgManager.getInstance().enterCombineMsgDetail(param);

                // A null CombineMsg or a null message list ends the task with no event.
                if ((combineMsg == null) || (combineMsg.messageList == null))
                {
                    return;
                }
                List<ImMessage> subMsgList = MessageHelper.changeToImMessageList(parentMsgId, combineMsg.messageList, 1);
                for (ImMessage msg : subMsgList)
                {
                    // Only the first entry whose messageId equals subMsgId is handled, and the
                    // break after the switch ends the loop. Later duplicates are ignored, and an
                    // id with no match posts nothing.
                    if (!msg.messageId.equals(subMsgId))
                    {
                        continue;
                    }
                    UcsLog.i(TAG, "dealDownloadSubMsgAttachCallback() parentMsgId=" + parentMsgId
                            + ",subMsgId=" + subMsgId + ",type=" + type);
                    // 按通知类型分发子消息结果
                    switch (type)
                    {
                        case 3:
                        case 4:
                            MessageHelper.decryptSubMsgAndUpdate(msg, parentMsgId);
                            // The big image is cached only for type 4, and only when the current
                            // session URI equals sessionUri. Type 3, or a different room, gets
                            // only the refresh event.
                            String sessionUiUri = MessageHelper.getCurrentSessionUri();
                            if (!TextUtils.isEmpty(sessionUiUri) && sessionUiUri.equals(sessionUri)
                                    && type == 4)
                            {
                                // 缓存当前会话中子消息的大图信息
                                CombineSubMsgBigImageDecach.addImg(new CombineSubMsgBigImageDecach.BigImgInfo(parentMsgId, subMsgId,
                                        msg.imgBigPath, msg.getImgBigDecryptUrl()));
                            }
                            //用于界面刷新
                            EventBus.getDefault().post(new NotifyCombineSubMsgChangeEvent(sessionUri, subImMessage, msg, type));
                            break;
                        // Case 12 decrypts the original file whatever isSuccess is, and reports
                        // kind 2 with the passed message as the message and the matched
                        // sub-message attached. Case 14 does the same with kind 3.
                        case 12:
                            msg.setImgOriginalDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(msg.originalFilePath, false));
                            OriginalFilePercentResultEvent originalFilePercentResultEvent = new OriginalFilePercentResultEvent(sessionUri, subImMessage, 2, resultCode);
                            originalFilePercentResultEvent.setSubMsg(msg);
                            originalFilePercentResultEvent.setSuccess(isSuccess);
                            EventBus.getDefault().post(originalFilePercentResultEvent);
                            break;
                        case 14:
                            msg.setImgOriginalDecryptUrl(MoaEnAndDecryptFileUtil.decryptFile(msg.originalFilePath, false));
                            OriginalFilePercentResultEvent originalFilePercentResultEvent3 = new OriginalFilePercentResultEvent(sessionUri, subImMessage, 3, resultCode);
                            originalFilePercentResultEvent3.setSubMsg(msg);
                            originalFilePercentResultEvent3.setSuccess(isSuccess);
                            EventBus.getDefault().post(originalFilePercentResultEvent3);
                            break;
                        // Case 13 decrypts nothing and reports kind 1, the kind
                        // onMsgTransPercentNotify uses for top-level progress.
                        case 13:
                            OriginalFilePercentResultEvent originalFilePercentResultEvent4 = new OriginalFilePercentResultEvent(sessionUri, subImMessage, 1, resultCode);
                            originalFilePercentResultEvent4.setSubMsg(msg);
                            originalFilePercentResultEvent4.setSuccess(isSuccess);
                            EventBus.getDefault().post(originalFilePercentResultEvent4);
                            break;
                        default:
                            break;
                    }
                    break;
                }
            }
        });
    }
}
