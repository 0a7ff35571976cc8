/*
 * Carries the outcome of a group notice change as a message event: the request ID, a success flag
 * kept apart from the numeric result code, and the group record, with the session URI held by
 * BaseMsgEvent and printed by toString.
 */
package com.talletia.softda.sdk_groupmodule.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.group.bean.GroupInfo;

public class GroupNoticeChangeResultEvent extends BaseMsgEvent
{
    String reqId;
    boolean result;
    int resultCode;
    GroupInfo groupInfo;
    boolean isNotify = false;
    boolean isCheck = false;

    public GroupNoticeChangeResultEvent(String reqId, String sessionUri, boolean result, int resultCode, GroupInfo groupInfo)
    {
        super(sessionUri);
        this.groupInfo = groupInfo;
        this.result = result;
        this.resultCode = resultCode;
        this.reqId = reqId;
    }

    /**
     * The constructor does not take this flag; it stays false unless set here after construction.
     */
    public void setNotify(boolean notify)
    {
        isNotify = notify;
    }

    public String getReqId()
    {
        return reqId;
    }

    public boolean isNotify()
    {
        return isNotify;
    }

    public GroupInfo getGroupInfo()
    {
        return groupInfo;
    }

    /**
     * Reports the boolean passed as result, independent of resultCode.
     */
    public boolean isSuccess()
    {
        return result;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    @Override
    public String toString()
    {
        return "GroupNoticeChangeResultEvent{" +
                " reqId='" + reqId + '\'' +
                ", sessionUri='" + sessionUri + '\'' +
                ", resultCode=" + resultCode +
                ", isCheck=" + isCheck +
                ", isNotify=" + isNotify +
                ", groupInfo=" + groupInfo +
                '}';
    }
}
