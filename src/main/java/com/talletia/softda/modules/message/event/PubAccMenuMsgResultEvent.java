/*
 * Reports the outcome of a request identified by reqId as a success flag, an integer result code
 * and a Msg. The constructor sets all four once and the getters return them as given. success and
 * resultCode are separate fields, so neither is derived from the other.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.sdk.message.bean.Msg;

/** Posted on the event bus. */
public class PubAccMenuMsgResultEvent
{
    private String reqId;
    private boolean success;
    private int resultCode;
    private Msg msg;

    public PubAccMenuMsgResultEvent(String reqId, boolean success, int resultCode, Msg msg)
    {
        this.reqId = reqId;
        this.success = success;
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public String getReqId()
    {
        return reqId;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public int getResultCode()
    {
        return resultCode;
    }

    public Msg getMsg()
    {
        return msg;
    }
}
