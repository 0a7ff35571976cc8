/*
 * Holds the fields of a VoIP message read from an Android Bundle, plus a response status and an
 * activity-started flag that callers set afterwards through setters.
 */
package com.talletia.softda.call;

import android.os.Bundle;

public class VoipBundleBean
{
    private String msgid;

    private String voipId;

    /**
     * The empty default survives only when no bundle is given; a bundle lacking the sendUri key
     * overwrites it with null, as getString returns null for a missing key.
     */
    private String sendUri = "";

    private String time;

    private String msgType;

    private int resultCode;
    
    private String missedCallMsgId;
    
    private int rspStatus;
    
    private String callingTerminalType;
    
    /**
     * Starts false and changes only through setCallingActivityStarted.
     */
    private boolean isCallingActivityStarted = false;
    
    
    /**
     * Each value is read by a fixed key; a missing resultCode key gives 0. rspStatus and the
     * activity-started flag are never read from the bundle.
     */
    public VoipBundleBean(Bundle bundle)
    {
        if (bundle != null)
        {
            this.msgid = bundle.getString("msgid");
            this.voipId = bundle.getString("voipId");
            this.sendUri = bundle.getString("sendUri");
            this.time = bundle.getString("time");
            this.msgType = bundle.getString("msgType");
            this.resultCode = bundle.getInt("resultCode");
            this.missedCallMsgId = bundle.getString("missedCallMsgId");
            this.callingTerminalType = bundle.getString("callingTerminalType");
        }
    }
    
    @Override
    public String toString()
    {
        // callingTerminalType and the activity-started flag are left out of this text.
        return "VoipBundleBean [msgid=" + msgid + ", voipId=" + voipId + ", sendUri=" + sendUri + ", time="
                + time + ", msgType=" + msgType + ", resultCode=" + resultCode + ", missedCallMsgId="
                + missedCallMsgId + ", rspStatus=" + rspStatus + "]";
    }
    
    public int getResultCode() {
        return resultCode;
    }

    public String getMsgid()
    {
        return msgid;
    }
    
    public String getSendUri()
    {
        return sendUri;
    }
    
    public String getTime()
    {
        return time;
    }
    
    public String getMsgType()
    {
        return msgType;
    }
    
    public String getVoipId()
    {
        return voipId;
    }
    
    public String getMissedCallMsgId()
    {
        return missedCallMsgId;
    }
    
    public int getRspStatus()
    {
        return rspStatus;
    }
    
    public void setRspStatus(int rspStatus)
    {
        this.rspStatus = rspStatus;
    }
    
    public String getCallingTerminalType()
    {
        return callingTerminalType;
    }
    
    public void setCallingTerminalType(String callingTerminalType)
    {
        this.callingTerminalType = callingTerminalType;
    }
    
    public boolean isCallingActivityStarted()
    {
        return isCallingActivityStarted;
    }
    
    public void setCallingActivityStarted(boolean isCallingActivityStarted)
    {
        this.isCallingActivityStarted = isCallingActivityStarted;
    }
    
}
