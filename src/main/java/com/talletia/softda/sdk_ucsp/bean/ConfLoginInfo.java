/*
 * Mutable holder of four sign-in values, read and written through plain getters and setters with
 * no checks.
 */
package com.talletia.softda.sdk_ucsp.bean;

import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;

/** The sign-in to the conference server: request, account, server and media encryption. */
public class ConfLoginInfo
{
    /**
     * All fields start null or false until set, so readers must allow for a request that has not
     * been filled in.
     */
    private String loginReqId;
    private String loginUri;
    private boolean serverMediaEncry;
    /**
     * Stored by reference: setCallServerInfo keeps the object it is given, so later changes to
     * that object show here.
     */
    private CallServerInfo callServerInfo;

    public String getLoginReqId()
    {
        return loginReqId;
    }

    public void setLoginReqId(String loginReqId)
    {
        this.loginReqId = loginReqId;
    }

    public String getLoginUri()
    {
        return loginUri;
    }

    public void setLoginUri(String loginUri)
    {
        this.loginUri = loginUri;
    }

    public boolean isServerMediaEncry()
    {
        return serverMediaEncry;
    }

    public void setServerMediaEncry(boolean serverMediaEncry)
    {
        this.serverMediaEncry = serverMediaEncry;
    }

    public CallServerInfo getCallServerInfo()
    {
        return callServerInfo;
    }

    public void setCallServerInfo(CallServerInfo callServerInfo)
    {
        this.callServerInfo = callServerInfo;
    }
}
