/*
 * Returns results for a request identified by reqId and a session URI. getMsgList yields
 * SessionSnapShot objects, not ImMessage ones. All three values are fixed at construction.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.SessionSnapShot;
import java.util.List;

/** Posted on the event bus. */
public class QueryTxtMsgsFinishedEvent
{
    private String reqId;
    private String sessionUri;
    private List<SessionSnapShot> msgList;

    public QueryTxtMsgsFinishedEvent(String reqId, String sessionUri, List<SessionSnapShot> msgList)
    {
        this.reqId = reqId;
        this.sessionUri = sessionUri;
        this.msgList = msgList;
    }

    public String getReqId()
    {
        return reqId;
    }

    public String getSessionUri()
    {
        return sessionUri;
    }

    public List<SessionSnapShot> getMsgList()
    {
        return msgList;
    }
}
