/*
 * Groups the presenter, view and model contracts for the chat screen. IPresenter is bound to IView
 * through AiBasePresenter, and IView names IPresenter as its type argument, so each side refers to
 * the other. The presenter owns the chat message list, paging state and message storage calls. The
 * view supplies text before a send and receives the sent message afterwards.
 */
package com.talletia.softda.ai.interfaces;

import com.talletia.softda.ai.bean.msgitem.BaseMsgItem;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.RobotMsg;

import java.util.List;

public interface AiChatContract {

    interface IPresenter extends AiBasePresenter<IView> {

        void setLoading(boolean isLoading);

        void setEnd(boolean isEnd);

        void setFirstUnreadMsgRowId(int rowId);

        int getFirstUnreadMsgRowId();

        BaseMessage getLastMsg();

        boolean isExist(String msgId);

        void addToChatMessageList(BaseMessage baseMessage);

        boolean saveOrUpdate(BaseMessage msg, boolean isSend);

        void clearMessageList();

        int getChatMessageListSize();

        /**
         * Returns display items of type BaseMsgItem, not the raw BaseMessage objects that the add
         * methods take.
         */
        List<BaseMsgItem> getChatMsgItemList();

        /**
         * Overload that inserts a whole list at a given index, as opposed to the single-message
         * add above.
         */
        void addToChatMessageList(int position, List<BaseMessage> baseMessageList);

        void sortChatMsgList();

        void queryQuestionList(String app, String package_, int page, int num);

        void getAssociateQuestion(String query, int maxSimCount);

        void enterAiRobotChatRoom(String sessionUri, String robotId);

        void sendHelloMsg(String sessionUri);

        void reSendAiRobotMsg(RobotMsg robotMsg);

        void replaceMsgId(String oldId, BaseMessage baseMessage);

        void deleteMsg(String msgId);

        void commitMyBug(String describe);

        void sendTxtQueryMsg(int operType, String msg, int msgType, String content);

        void setShowTimeFormat();

        void loadMoreHistoryMsg(String sessionUri, int localCount);

        void loadUnReadData(String sessionUri, int unreadCount);

    }

    interface IView extends AiBaseView<AiChatContract.IPresenter>{

        /**
         * 在发送消息前执行
         */
        String beforeSendTextMessage();

        void afterSendMessage(BaseMessage msg);

        void stopRefresh();

    }

    interface IModel {

    }
}
