/*
 * Reports entry into a chat room for a session URI passed to the base class. The constructor fixes
 * the unread row id, the end row, a message list and the firstLoad and isTrackBack flags. The
 * bulletin row id, request id and result code are attached afterwards through setters, and
 * isTrackBack may be overwritten.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class DidEnterChatRoomEvent extends BaseMsgEvent
{
    private int lastUnreadRowId;
    private int endRow;
    private List<ImMessage> delDatas;
    private boolean firstLoad;
    private boolean isTrackBack;
    /**
     * The constructor does not take this, so it stays 0 until setLastUnreadBulletinMsgRowId is
     * called.
     */
    private int lastUnreadBulletinMsgRowId;
    /**
     * Null until setReqId is called, so a receiver that matches on it must handle null.
     */
    private String reqId;
    private int resultCode;

    public DidEnterChatRoomEvent(String sessionUri, int lastUnreadRowId, int endRow, List<ImMessage> delDatas, boolean firstLoad, boolean isTrackBack)
    {
        super(sessionUri);
        this.lastUnreadRowId = lastUnreadRowId;
        this.endRow = endRow;
        this.delDatas = delDatas;
        this.firstLoad = firstLoad;
        this.isTrackBack = isTrackBack;
    }

    public int getLastUnreadRowId()
    {
        return lastUnreadRowId;
    }

    public int getEndRow()
    {
        return endRow;
    }

    public List<ImMessage> getDelDatas()
    {
        return delDatas;
    }

    public boolean isFirstLoad()
    {
        return firstLoad;
    }

    public boolean getIsTrackBack()
    {
        return isTrackBack;
    }

    public int getLastUnreadBulletinMsgRowId()
    {
        return lastUnreadBulletinMsgRowId;
    }

    public String getReqId()
    {
        return reqId;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public void setLastUnreadBulletinMsgRowId(int lastUnreadBulletinMsgRowId)
    {
        this.lastUnreadBulletinMsgRowId = lastUnreadBulletinMsgRowId;
    }

    public void setReqId(String reqId)
    {
        this.reqId = reqId;
    }

    public void setResultCode(int resultCode)
    {
        this.resultCode = resultCode;
    }

    /**
     * Replaces the flag given to the constructor; getIsTrackBack returns the last value set.
     */
    public void setIsTrackBack(boolean isTrackBack)
    {
        this.isTrackBack = isTrackBack;
    }
}
