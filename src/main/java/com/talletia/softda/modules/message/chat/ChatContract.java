/*
 * Defines the contract between the chat screen and its presenter. The presenter loads a chat's
 * messages in several ways, keeps a message list the view reads by position, and edits, deletes,
 * forwards, pins and syncs messages. The view is told when loading stops and when a message was
 * sent. Presenter and view reference each other through the BasePresenter and BaseView type
 * parameters.
 */
package com.talletia.softda.modules.message.chat;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.BasePresenter;
import com.talletia.softda.modules.BaseView;
import com.talletia.softda.sdk.message.bean.ChatTopMsg;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public interface ChatContract {

    /**
     * Declares no methods; ChatModel implements it.
     */
    interface IModel {
    }

    /**
     * As in any interface, every method here is public and abstract, so the explicit public on
     * setSendMsgTime changes nothing.
     */
    interface IPresenter extends BasePresenter<IView> {

        /**
         * 拉取会话消息
         *
         * @param chatUri
         * @param isChatBeSelected 是否是通知进来的
         * @param syncCount
         */
        void firstLoadData(String chatUri, int sessionType, String name, String caller, int isChatBeSelected, int syncCount);


        /**
         * 拉取某个时间点附近的消息
         *
         * @param chatUri
         * @param msgId
         * @param time
         */
        void loadTopMsgData(String chatUri, String msgId, String time);

        /**
         * 首次拉到未读消息
         *
         * @param chatUri
         * @param syncCount
         */
        void loadUnReadData(String chatUri, int syncCount);


        /**
         * 拉取更多消息（不是首次）
         *
         * @param chatUri
         * @param syncCount
         */
        void notFirstLoadData(String chatUri, int syncCount);


        /**
         * 把单条消息放置到缓存中
         *
         * @param imChatMessage
         */
        void addToChatMessageList(ImMessage imChatMessage);

        /**
         * 向上找消息，把消息列表放置到缓存中
         *
         * @param openPosition
         * @param imChatMessageList
         */
        void addToChatMessageList(int openPosition, List<ImMessage> imChatMessageList);

        /**
         * 设置消息列表显示消息的时间格式
         */
        void setShowTimeFormat();

        /**
         * 排序，保证时间有序顺序
         */
        void sortChatMsgList();

        /**
         * 设置是否是加载更多消息
         *
         * @param isLoadMore
         */
        void setLoading(boolean isLoadMore);

        void setEnd(boolean isEnd);

        void clearMessageList();

        /**
         * 设置这条消息的时间
         *
         * @param timeMillis
         */
        public void setSendMsgTime(Long timeMillis);

        /**
         * With getMessageByPosition and getChatMessageListSize, lets the view read the presenter's
         * message list; positions run from 0 to size minus 1.
         */
        List<ImMessage> getChatMessageList();

        ImMessage getMessageByPosition(int position);

        int getChatMessageListSize();


        void syncReadMessage(String userId, String date);


        void upateCombineSubMsgFilePath(ImMessage imMessage);


        /**
         * Takes message ids as a List, while batchDeleteMsg takes a HashSet, so duplicate ids
         * reach this method but collapse in that one.
         */
        void removeFromMsgListCache(List<String> delMsgList);


        void batchDeleteMsg(HashSet<String> msgList, String msgStr);


        /**
         * Returns a boolean, as do updataCompressVideoMessge, isNewMessage and
         * saveOrUpdateMessage, unlike the void update methods.
         */
        boolean updateOriginalImgInfo(int position, ImMessage imChatMessage);

        void updataTranslateMessge(ImMessage imMessage);

        /**
         * Updates by message id and an int status code, where updataTranslateMessge takes the
         * whole ImMessage.
         */
        void updataTranslateMessgeStatus(String msgId, int status );


        void checkMessage(String sessionUri);

        void setReLoadInitData(boolean b);


        void addForwardMessage(ImMessage imChatMessage);

        void setLoadMoreMsgTop(ImMessage imChatMessage);

        void stopSyncTimer();

        void startSyncTimer(String sessionUri);

        int getFirstUnreadPosition(int firstBubbleIndex);

        boolean updataCompressVideoMessge(ImMessage imChatMessage);

        int getLastUnreadGroupNoticePosition(int i);

        void choseContact( int chatType,String sessionUri, ImMessage imChatMessage);

        void addToChatMessageListAndChangeState(ImMessage imChatMessage);

        /**
         * Unpinning takes a ChatTopMsg while setMsgToTop takes an ImMessage, so the two directions
         * use different message types.
         */
        void removeTopMsg(String sessionUri, ChatTopMsg imMessage);
        void setMsgToTop( String sessionUri, ImMessage imMessage);

        /**
         * Reverted messages arrive in a HashMap keyed by String, so each key maps to at most one
         * ImMessage.
         */
        void monitorDelMsg(HashMap<String, ImMessage> appendMsgRevert,
                           String chatUri, String date, String display_name);

        /**
         * isChatBeSelected is a boolean here and in saveOrUpdateMessage, but an int in
         * firstLoadData.
         */
        boolean isNewMessage(boolean isChatBeSelected, int sessionType, ImMessage imMessage);

        boolean saveOrUpdateMessage(boolean isChatBeSelected, int sessionType, ImMessage imMessage);
    }

    interface IView extends BaseView<IPresenter> {
        /**
         * 消息回调结束的处理
         */
        void stopRefresh();

        /**
         * 标示这个消息是新的消息
         *
         * @param message
         */
        void afterSendMessage(ImMessage message);

        /**
         * 返回为空默认使用的文字
         */
        String beforeSendTextMessage();

        void removeMsgFromCacheFinished();
    }
}
