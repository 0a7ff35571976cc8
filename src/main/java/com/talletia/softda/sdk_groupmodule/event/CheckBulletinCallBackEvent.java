/*
 * Carries the outcome of a bulletin check as a message event: the request ID for matching it to
 * its call, a result code and the group record, with the session URI passed up to BaseMsgEvent,
 * whose field toString also prints.
 */
package com.talletia.softda.sdk_groupmodule.event;

import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.group.bean.GroupInfo;

public class CheckBulletinCallBackEvent extends BaseMsgEvent
{
    String reqId;
    int resultCode;
    GroupInfo groupInfo;

    public CheckBulletinCallBackEvent(String reqId, String sessionUri, int resultCode, GroupInfo groupInfo)
    {
        super(sessionUri);
        this.reqId = reqId;
        this.resultCode = resultCode;
        this.groupInfo = groupInfo;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public String getReqId()
    {
        return reqId;
    }

    public GroupInfo getGroupInfo()
    {
        return groupInfo;
    }

    @Override
    public String toString()
    {
        return "CheckBulletinCallBackEvent{" +
                "reqId='" + reqId + '\'' +
                ", resultCode=" + resultCode +
                ", groupInfo=" + groupInfo +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
