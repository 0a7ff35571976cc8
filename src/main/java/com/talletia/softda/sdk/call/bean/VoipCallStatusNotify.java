/*
 * Carries one call status notice, which CallManager.onVoipCallStatusNotify forwards to its
 * observer. It has getters but no setters or constructor arguments. toString shows the request id,
 * URI and status, and leaves out extra.
 */
package com.talletia.softda.sdk.call.bean;


public class VoipCallStatusNotify implements java.io.Serializable
{
    private String reqId;
    private String callUri;
    private String extra;
    /** The state of the call; 11 is the one that VoipModuleController reacts to. */
    private int status;

    public String getReqId()
    {
        return reqId;
    }

    public String getCallUri()
    {
        return callUri;
    }

    public String getExtra()
    {
        return extra;
    }

    public int getStatus()
    {
        return status;
    }

    @Override
    public String toString()
    {
        return "VoipCallStatusNotify{reqId=" + reqId + ", callUri=" + callUri + ", status=" + status + "}";
    }
}
