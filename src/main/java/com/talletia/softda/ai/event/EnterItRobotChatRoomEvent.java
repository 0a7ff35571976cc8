/*
 * Event describing the messages loaded for a robot chat room. It carries flags telling whether
 * this is the first batch and the last batch, an unread count and a boundary row id. Every value
 * except isTrackBack comes from the constructor. isTrackBack starts false and can only change
 * through setTrackBack after construction.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

import java.util.List;

/**
 * 实例说明:进入聊天室事件
 */

public class EnterItRobotChatRoomEvent extends BaseMsgEvent {

    private boolean isTrackBack;
    private boolean isEnd;//是否最后
    private boolean isFirst;//是否第一条
    private List<BaseMessage> msgList;
    private int unreadCount;
    /**
     * Row id passed in by the creator; this class does no range check on it.
     */
    private int boundaryMsgRowID;

    public EnterItRobotChatRoomEvent(String sessionUri, boolean isFirst, int unreadCount,
                                     int boundaryMsgRowID, List<BaseMessage> msgList, boolean isEnd) {
        super(sessionUri);
        this.msgList = msgList;
        this.unreadCount = unreadCount;
        this.boundaryMsgRowID = boundaryMsgRowID;
        this.isFirst = isFirst;
        this.isEnd = isEnd;
    }

    public boolean isTrackBack() {
        return isTrackBack;
    }

    public void setTrackBack(boolean trackBack) {
        isTrackBack = trackBack;
    }

    public List<BaseMessage> getMsgList() {
        return msgList;
    }

    public int getBoundaryMsgRowID() {
        return boundaryMsgRowID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isEnd() {
        return isEnd;
    }

    @Override
    public String toString() {
        // Prints only the list size, or null when there is no list, rather than every message.
        // isEnd and isTrackBack are left out.
        return "EnterItRobotChatRoomEvent{" +
                "sessionUri=" + sessionUri +
                ",isFirst=" + isFirst +
                ",unreadCount=" + unreadCount +
                ",boundaryMsgRowID=" + boundaryMsgRowID +
                ",msgList.size=" + (msgList == null ? "null" : msgList.size()) +
                '}';
    }
}
