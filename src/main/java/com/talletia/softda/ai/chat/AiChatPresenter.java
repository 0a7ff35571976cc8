/*
 * Keeps the AI chat's message items in one list, kept in order and flagged for time display.
 * Incoming BaseMessage objects become items through initMsgItem, chosen by msgSubType.
 * saveOrUpdate, replaceMsgId, deleteMsg, isExist and replaceRobotQuestionPage each find the first
 * item whose non-empty msgId equals the given id. Outgoing requests are filled with the login
 * user's fields and sent on a ThreadUtil background thread through AiChatManager. Some of them
 * post the converted reply on EventBus instead of adding it here. History loading calls MsgManager
 * and is gated by isLoading and isEnd, which only setLoading and setEnd clear.
 */
package com.talletia.softda.ai.chat;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.talletia.softda.MainService;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.bean.msgitem.BaseMsgItem;
import com.talletia.softda.ai.bean.msgitem.BusinessTripTxtItemReceive;
import com.talletia.softda.ai.bean.msgitem.CardListMsgItem;
import com.talletia.softda.ai.bean.msgitem.CardMsgItem;
import com.talletia.softda.ai.bean.msgitem.DefaultReceivingMsgItem;
import com.talletia.softda.ai.bean.msgitem.LinkMsgItem;
import com.talletia.softda.ai.bean.msgitem.MyBugMsgItemSend;
import com.talletia.softda.ai.bean.msgitem.TextMsgItemReceive;
import com.talletia.softda.ai.bean.msgitem.TextMsgItemSend;
import com.talletia.softda.ai.event.AfterReSendRobotMsgEvent;
import com.talletia.softda.ai.event.AfterSendRobotMsgEvent;
import com.talletia.softda.ai.interfaces.AiChatContract;
import com.talletia.softda.sdk.ai.AiChatManager;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.ItRobotMessageContent;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.sdk.ai.bean.RobotMsg;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.StringUtils;
import com.talletia.softda.sdk_login.LoginUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class AiChatPresenter implements AiChatContract.IPresenter {
    private final String TAG = "AiChatPresenter";
    @Nullable
    private AiChatContract.IView mView;
    /**
     * Copy-on-write, so the for-each loops below walk a snapshot and a concurrent add or remove
     * cannot throw ConcurrentModificationException. getChatMsgItemList returns this same instance,
     * so callers share it.
     */
    private List<BaseMsgItem> chatMsgItemList = new CopyOnWriteArrayList<>();
    /**
     * Given to DefaultReceivingMsgItem and BusinessTripTxtItemReceive when they are built; items
     * built earlier keep the value they were given.
     */
    private int firstUnreadMsgRowId;
    private AiChatContract.IModel mModel;
    /**
     * Set true when a room entry or a load starts. Only setLoading clears it, and while it is true
     * loadMoreHistoryMsg does nothing.
     */
    private boolean isLoading;


    /**
     * When true, loadMoreHistoryMsg stops the view's refresh instead of querying. It changes only
     * through setEnd.
     */
    boolean isEnd;
    /**
     * Starts true and is set true again by loadUnReadData. It is package-private, so other classes
     * in this package can read or reset it.
     */
    boolean isReLoadInitData = true;
    public AiChatPresenter() {
        mModel = new AiChatModel();
    }

    @Override
    public void takeView(AiChatContract.IView iView) {
        mView = iView;
    }

    @Override
    public void dropView() {
        mView = null;
    }

    @Override
    public List<BaseMsgItem> getChatMsgItemList() {
        return chatMsgItemList;
    }

    @Override
    public void addToChatMessageList(int index, List<BaseMessage> list) {
        List<BaseMsgItem> tempList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            BaseMessage message = list.get(i);
            if (message == null) {
                continue;
            }
            BaseMsgItem msgItem = initMsgItem(message);
        // A null item means initMsgItem has no mapping for the subtype, so that message is dropped
        // from the batch.
        if (msgItem != null) {
                tempList.add(msgItem);
            }
        }
        // index must be between 0 and the list size, or addAll throws IndexOutOfBoundsException.
        // The stable sort that follows decides the final order, so index only affects items that
        // compare as equal.
        getChatMsgItemList().addAll(index, tempList);
        sortChatMsgList();
        setShowTimeFormat();
    }

    /**
     * Appends at the end without sorting, then recomputes the time flags over the whole list.
     */
    @Override
    public void addToChatMessageList(BaseMessage message) {
        BaseMsgItem msgItem = initMsgItem(message);
        if (chatMsgItemList != null && msgItem != null) {
            chatMsgItemList.add(msgItem);
        }
        setShowTimeFormat();
    }

    /**
     * Maps msgSubType to an item class and returns null for any value not listed, such as 0 or 5.
     * Callers skip a null result. Subtype 8 branches on status: msgStatus 3 with a non-empty title
     * gives BusinessTripTxtItemReceive, while msgStatus 3 with an empty title, or any other
     * status, gives DefaultReceivingMsgItem.
     */
    public BaseMsgItem initMsgItem(BaseMessage message) {
        if (message == null) {
            return null;
        }

        int msgType = message.msgSubType;
        //响应消息
        if (msgType == -1) {
            return new DefaultReceivingMsgItem(message, firstUnreadMsgRowId);
        }
        if (msgType == 1) {
            return new TextMsgItemReceive(message);
        }
        if (msgType == 2) {
            return new LinkMsgItem(message);
        }
        if (msgType == 3) {
            return new CardMsgItem(message);
        }
        if (msgType == 4) {
            return new CardListMsgItem(message);
        }
        if (msgType == 6) {
            return new TextMsgItemSend(message);
        }
        if (msgType == 7) {
            return new MyBugMsgItemSend(message);
        }
        if (msgType == 8) {
            if (message.msgStatus == 3 && !TextUtils.isEmpty(message.title)) {
                return new BusinessTripTxtItemReceive(message, firstUnreadMsgRowId);
            } else {
                return new DefaultReceivingMsgItem(message, firstUnreadMsgRowId);
            }
        }
        return null;
    }

    @Override
    public void clearMessageList() {
        if (chatMsgItemList != null) {
            chatMsgItemList.clear();
        }
    }

    @Override
    public int getChatMessageListSize() {
        return chatMsgItemList == null ? 0 : chatMsgItemList.size();
    }

    /**
     * Sorts a plain ArrayList copy and writes it back with clear and addAll. CopyOnWriteArrayList
     * iterators do not support set, which a list-iterator based sort relies on. The order comes
     * from BaseMsgItem's compareTo.
     */
    @Override
    public void sortChatMsgList() {
        if (null == chatMsgItemList || chatMsgItemList.isEmpty()) {
            return;
        }
        UcsLog.d(TAG, "sortChatMsgList chatMessageList.size()= " + chatMsgItemList.size());
        List<BaseMsgItem> copyMsgList = new ArrayList<>();
        copyMsgList.addAll(chatMsgItemList);
        Collections.sort(copyMsgList);
        chatMsgItemList.clear();
        chatMsgItemList.addAll(copyMsgList);

    }

    /**
     * Sets isLoading before the call, which blocks loadMoreHistoryMsg until setLoading(false). If
     * SdkException is thrown, the trace is printed and isLoading stays true.
     */
    public void enterAiRobotChatRoom(String reqId, String roomUri) {
        UcsLog.d(TAG, "enterAiRobotChatRoom reqId=" + reqId);
        isLoading = true;

        try {
            AiChatManager.getInstance().didEnterItRobotChatRoom(reqId, roomUri);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void setEnd(boolean end) {
        isEnd = end;
    }

    /**
     * Returns true only when a new message is appended. Replacing an existing item returns false,
     * and so does any case where nothing changes.
     */
    @Override
    public boolean saveOrUpdate(BaseMessage object, boolean addIfNotExist) {
        UcsLog.i(TAG, "saveOrUpdate message=" + object);
        boolean updateResult = false;
        if (null == chatMsgItemList || object == null) {
            return updateResult;
        }

        BaseMsgItem existMessage = null;
        int existIndex = -1;
        int size = chatMsgItemList.size();
        for (int i = 0; i < size; i++) {
            BaseMsgItem msgItem = chatMsgItemList.get(i);
            if (msgItem == null) {
                continue;
            }
            BaseMessage message = msgItem.getMessage();
            String existMsgId = message.msgId;
            // An item whose msgId is empty never matches, so messages without an id are always
            // treated as new.
            if (!TextUtils.isEmpty(existMsgId) && existMsgId.equals(object.msgId)) {
                existMessage = msgItem;
                existIndex = i;
                break;
            }
        }
        //这是一条新获取的消息
        if (existMessage == null) {
            //加入列表最后一个
            if (addIfNotExist) {
                addToChatMessageList(object);
                updateResult = true;
                UcsLog.i(TAG, "saveOrUpdate addToChatMessageList " + object.msgId);
            }
        } else {
            if (existIndex != -1) {
                // Keeps the old content when the update has subtype 6 or empty content. For
                // example, an update with content "" for an existing item holding "hi" gets "hi"
                // back before it is rebuilt.
                if (object.msgSubType == 6 || TextUtils.isEmpty(object.content)) {
                    object.content = existMessage.getMessage().content;
                }
                BaseMsgItem newMsgItem = initMsgItem(object);
                // If the updated subtype has no mapping, the old item stays in place. The list is
                // not re-sorted and the time flags are not recomputed here.
                if (newMsgItem != null) {
                    chatMsgItemList.set(existIndex, newMsgItem);
                }
                UcsLog.i(TAG, "saveOrUpdate updateMessage msgId= " + object.msgId + ",existIndex=" + existIndex);
            }
        }
        return updateResult;
    }

    @Override
    public void sendTxtQueryMsg(int originType, String content, int RecommendCount, String partnerId) {
        UcsLog.i(TAG, "[sendTxtQueryMsg] ,originType" + originType + ",content" + content + ",recommendSize" + RecommendCount);
        MainService.checkMoaStatus();
        ItRobotMessageContent sendMsgObj = new ItRobotMessageContent(1, originType, content, RecommendCount, partnerId);
        sendMsgObj.account = LoginUtil.getLoginUserId();
        sendMsgObj.senderUri = LoginUtil.getLoginUserUri();
        sendMsgObj.senderName = LoginUtil.getLoginUserName();
        sendMsgObj.senderNameEn = LoginUtil.getLoginUserName();
        sendMsgObj.content = content;
        // The send runs off the caller's thread with a fresh request id. A null reply is dropped
        // silently; any other reply is converted and posted with the robot chat URI.
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqId = StringUtils.getUniqueStrId();
                    Msg resultMsg = AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                    if (resultMsg == null) {
                        return;
                    }
                    UcsLog.i(TAG, "[sendTxtQueryMsg] resultMsg=" + resultMsg.testRobotMsgSring());
                    EventBus.getDefault().post(new AfterSendRobotMsgEvent(AiMsgUtil.getItRobotChatUri(), AiMsgUtil.changeMsgToRobotMsg(resultMsg)));
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends the content with maxSize, but the reply is discarded and no event is posted from here.
     */
    @Override
    public void getAssociateQuestion(String content, int maxSize) {
        UcsLog.i(TAG, "[getAssociatQuestion] content" + content + ",maxSize" + maxSize);
        MainService.checkMoaStatus();
        ItRobotMessageContent sendMsgObj = new ItRobotMessageContent(content, maxSize);
        sendMsgObj.account = LoginUtil.getLoginUserId();
        sendMsgObj.senderUri = LoginUtil.getLoginUserUri();
        sendMsgObj.senderName = LoginUtil.getLoginUserName();
        sendMsgObj.senderNameEn = LoginUtil.getLoginUserName();
        sendMsgObj.content = content;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqId = StringUtils.getUniqueStrId();
                    AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void queryQuestionList(String content, String oldMsgId, int type, int page) {
        UcsLog.i(TAG, "[queryQuestionList] type" + type + ",page" + page);
        MainService.checkMoaStatus();
        // The local card page is changed right away, before the request is sent, so it does not
        // wait for the reply.
        replaceRobotQuestionPage(oldMsgId, type, page);
        ItRobotMessageContent sendMsgObj = new ItRobotMessageContent(type, page);
        sendMsgObj.account = LoginUtil.getLoginUserId();
        sendMsgObj.senderUri = LoginUtil.getLoginUserUri();
        sendMsgObj.senderName = LoginUtil.getLoginUserName();
        sendMsgObj.senderNameEn = LoginUtil.getLoginUserName();
        sendMsgObj.content = content;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqId = StringUtils.getUniqueStrId();
                    Msg resultMsg = AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                    BaseMessage reps = AiMsgUtil.changeMsgToRobotMsg(resultMsg);
                    if (reps != null) {
                        // The reply is posted as the sent text: its content is reset to the query
                        // text and its subtype forced to 6. initMsgItem maps 6 to TextMsgItemSend.
                        reps.content = content;
                        reps.msgSubType = 6;
                        UcsLog.i(TAG, "[queryQuestionList] resultMsg=" + resultMsg.testRobotMsgSring());
                        EventBus.getDefault().post(new AfterSendRobotMsgEvent(AiMsgUtil.getItRobotChatUri(), reps));
                    }
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes the matched message's cards in place, without rebuilding its item. The cast assumes
     * the matched message is a RobotMsg. Every card with the given type gets the page: for cards
     * of types 1, 2 and 1, with type 1 and page 3, the first and third cards get page 3.
     */
    private void replaceRobotQuestionPage(String oldMsgId, int type, int page) {
        UcsLog.i(TAG, "replaceRobotQuestionPage msgId=" + oldMsgId);
        if (null == chatMsgItemList) {
            return;
        }

        BaseMsgItem queryMsg = null;
        for (BaseMsgItem msgItem : chatMsgItemList) {
            if (msgItem == null) {
                continue;
            }
            BaseMessage baseMessage = msgItem.getMessage();
            String existMsgId = baseMessage.msgId;
            if (!TextUtils.isEmpty(existMsgId) && existMsgId.equals(oldMsgId)) {
                UcsLog.i(TAG, "replaceRobotQuestionPage existMsgId=" + existMsgId);
                queryMsg = msgItem;
                break;
            }
        }
        if (queryMsg != null) {
            UcsLog.i(TAG, "replaceRobotQuestionPage ...do this");
            List<QuestionCard> questionCardList = ((RobotMsg) queryMsg.getMessage()).questionCardList;
            if (null == questionCardList) {
                return;
            }
            for (QuestionCard questionCard : questionCardList) {
                if (questionCard.type == type) {
                    questionCard.page = page;
                }
            }
        }
    }

    @Override
    public void reSendAiRobotMsg(RobotMsg robotMsg) {
        UcsLog.i(TAG, "[reSendAiRobotMsg] robotMsg=" + robotMsg.msgId);
        MainService.checkMoaStatus();
        final ItRobotMessageContent sendMsgObj = AiMsgUtil.formateSendMsg(robotMsg);
        // The old id is captured before sending, so the event pairs it with the converted reply,
        // which comes with its own msgId.
        final String tempId = robotMsg.msgId;
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqId = StringUtils.getUniqueStrId();
                    Msg resultMsg = AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                    EventBus.getDefault().post(new AfterReSendRobotMsgEvent(tempId, AiMsgUtil.changeMsgToRobotMsg(resultMsg)));

                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites the matched message's status and id in place from replyMsg, which must be
     * non-null when a match exists. Afterwards, lookups by the old id no longer find this item.
     */
    @Override
    public void replaceMsgId(String oldMsgId, BaseMessage replyMsg) {
        UcsLog.i(TAG, "replaceMsgId oldMsgId=" + oldMsgId);
        if (null == chatMsgItemList) {
            return;
        }
        BaseMsgItem sendMsg = null;
        for (BaseMsgItem msgItem : chatMsgItemList) {
            if (msgItem == null) {
                continue;
            }
            BaseMessage baseMessage = msgItem.getMessage();
            String existMsgId = baseMessage.msgId;
            if (!TextUtils.isEmpty(existMsgId) && existMsgId.equals(oldMsgId)) {
                UcsLog.i(TAG, "replaceMsgId existMsgId=" + existMsgId);
                sendMsg = msgItem;
                break;
            }
        }
        if (sendMsg != null) {
            sendMsg.getMessage().msgStatus = replyMsg.msgStatus;
            sendMsg.getMessage().msgId = replyMsg.msgId;
            UcsLog.i(TAG, "replaceMsgId oldMsgId=" + oldMsgId + ",newMsgId=" + replyMsg.msgId);
        }

    }


    /**
     * Unlike the other sends, this one uses the reqId supplied by the caller. The reply is only
     * logged.
     */
    @Override
    public void sendHelloMsg(String reqId) {
        UcsLog.i(TAG, "[sendHelloMsg] ");
        MainService.checkMoaStatus();
        final ItRobotMessageContent sendMsgObj = new ItRobotMessageContent();
        sendMsgObj.account = LoginUtil.getLoginUserId();
        sendMsgObj.requestType = 4;
        sendMsgObj.basicType = 1;
        sendMsgObj.chatRoomUri = AiMsgUtil.getItRobotChatUri();
        sendMsgObj.msgType = 31;   //机器人消息类型为IT服务台
        sendMsgObj.messageAttributeMode = 0;
        sendMsgObj.chatRoomType = 5;
        sendMsgObj.chatRoomSubType = 0;
        sendMsgObj.isForward = false;
        sendMsgObj.direction = 0;
        sendMsgObj.senderUri = LoginUtil.getLoginUserUri();
        sendMsgObj.senderName = LoginUtil.getLoginUserName();
        sendMsgObj.senderNameEn = LoginUtil.getLoginUserName();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Msg resultMsg = AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                    if (resultMsg == null) {
                        return;
                    }
                    UcsLog.i(TAG, "[sendHelloMsg] retMsg=" + resultMsg.testRobotMsgSring());
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setShowTimeFormat() {
        //根据时间段刷新标志,每个间隔的消息,只显示第1条的发送时间
        if (null == chatMsgItemList || chatMsgItemList.size() < 1) {
            return;
        }
        int size = chatMsgItemList.size();
        long timeCount = 0;
        // The gap is measured from the last flagged message, not from the one just before. For
        // times of 0, 2, 6, 10 and 11 minutes, the flags are true, false, true, false and true,
        // because 11 minus 6 reaches 5.
        for (int i = 0; i < size; i++) {
            BaseMessage baseMessage = chatMsgItemList.get(i).getMessage();
            if (i == 0) {
                timeCount = baseMessage.getShowTime();
                baseMessage.isShowTime = true;
            } else {
                //5分钟间隔
                if (baseMessage.getShowTime() - timeCount >= 5 * 60 * 1000) {
                    timeCount = baseMessage.getShowTime();
                    baseMessage.isShowTime = true;
                } else {
                    baseMessage.isShowTime = false;
                }
            }
        }
    }

    /**
     * Removes only the first matching item and leaves the time flags as they were. Only for
     * subtype 8 is MsgManager also asked to delete the message, using a fresh request id.
     */
    @Override
    public void deleteMsg(String msgId) {
        if (null == chatMsgItemList) {
            return;
        }

        BaseMsgItem makeDeletedMsg = null;
        for (BaseMsgItem msgItem : chatMsgItemList) {
            if (msgItem == null) {
                continue;
            }
            BaseMessage baseMessage = msgItem.getMessage();
            String existMsgId = baseMessage.msgId;
            UcsLog.i(TAG, "deleteMsg existMsgId=" + existMsgId);
            if (!TextUtils.isEmpty(existMsgId) && existMsgId.equals(msgId)) {
                makeDeletedMsg = msgItem;
                break;
            }
        }
        if (makeDeletedMsg == null) {
            return;
        }

        chatMsgItemList.remove(makeDeletedMsg);
        if (makeDeletedMsg.getMessage().msgSubType == 8) {
            try {
                MsgManager.getInstance().delMsg(StringUtils.getUniqueStrId(), msgId, AiMsgUtil.getItRobotChatUri());
            } catch (SdkException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same match rule as the other lookups, so a null or empty msgId never counts as
     * existing.
     */
    @Override
    public boolean isExist(String msgId) {
        boolean result = false;
        if (null == chatMsgItemList || chatMsgItemList.isEmpty()) {
            return false;
        }

        for (BaseMsgItem msgItem : chatMsgItemList) {
            if (msgItem == null) {
                continue;
            }
            BaseMessage baseMessage = msgItem.getMessage();
            String existMsgId = baseMessage.msgId;
            UcsLog.i(TAG, "deleteMsg existMsgId=" + existMsgId);
            if (!TextUtils.isEmpty(existMsgId) && existMsgId.equals(msgId)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public void commitMyBug(String jsonStr) {
        UcsLog.i(TAG, "[commitMyBug] jsonContent:" + jsonStr);
        MainService.checkMoaStatus();
        // The JSON string goes into the message as given; it is neither parsed nor checked here.
        final ItRobotMessageContent sendMsgObj = new ItRobotMessageContent(jsonStr);
        sendMsgObj.account = LoginUtil.getLoginUserId();
        sendMsgObj.senderUri = LoginUtil.getLoginUserUri();
        sendMsgObj.senderName = LoginUtil.getLoginUserName();
        sendMsgObj.senderNameEn = LoginUtil.getLoginUserName();
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String reqId = StringUtils.getUniqueStrId();
                    Msg resultMsg = AiChatManager.getInstance().sendMsgNew(reqId, sendMsgObj);
                    if (resultMsg == null) {
                        return;
                    }
                    BaseMessage reps = AiMsgUtil.changeMsgToRobotMsg(resultMsg);
                    UcsLog.i(TAG, "[commitMyBug] resultMsg=" + resultMsg.testRobotMsgSring());
                    EventBus.getDefault().post(new AfterSendRobotMsgEvent(AiMsgUtil.getItRobotChatUri(), reps));
                } catch (SdkException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the last item in list order. Single appends are not sorted, so this is the most
     * recently appended item until the next sort.
     */
    @Override
    public BaseMessage getLastMsg() {
        if (null == chatMsgItemList || chatMsgItemList.isEmpty()) {
            return null;
        }
        return chatMsgItemList.get(chatMsgItemList.size() - 1).getMessage();
    }

    /**
     * Unlike loadMoreHistoryMsg, this does not check isLoading first; it always sets isLoading and
     * isReLoadInitData and sends the query.
     */
    @Override
    public void loadUnReadData(String messageScope, int preCount) {
        UcsLog.d(TAG, "loadUnReadData start recipientUri：" + messageScope + " isLoading:" + isLoading);
        isLoading = true;
        isReLoadInitData = true;
        try {
            MsgManager.getInstance().getMessageAtChatRoom(messageScope, 2, 0, preCount);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    /**
     * Affects only items built after this call, because existing items keep the value they were
     * given.
     */
    @Override
    public void setFirstUnreadMsgRowId(int firstUnreadMsgRowId) {
        this.firstUnreadMsgRowId = firstUnreadMsgRowId;
    }

    @Override
    public int getFirstUnreadMsgRowId() {
        return firstUnreadMsgRowId;
    }


    @Override
    public void loadMoreHistoryMsg(String messageScope, int preCount) {
        UcsLog.d(TAG, "loadMoreHistoryMsg  recipientUri：" + messageScope + " isLoading:" + isLoading + " isEnd:" + isEnd);
        // Drops the call while another load is in flight, so only one history request is
        // outstanding at a time.
        if (isLoading) {
            return;
        }
        if (isEnd) {
            mView.stopRefresh();
            return;
        }
        isLoading = true;
        // The first item's mid is the anchor for the query, and an empty list gives 0. For
        // example, a first mid of 120 with preCount 20 calls getMessageAtChatRoom(scope, 1, 20,
        // 120).
        int mid = 0;
        if (chatMsgItemList != null) {
            synchronized (chatMsgItemList) {
                if (!chatMsgItemList.isEmpty()) {
                    mid = chatMsgItemList.get(0).getMessage().mid;
                }
            }
        }
        try {
            MsgManager.getInstance().getMessageAtChatRoom(messageScope, 1, preCount, mid);
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }
}
