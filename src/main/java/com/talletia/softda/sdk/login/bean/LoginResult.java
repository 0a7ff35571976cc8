/*
 * A serializable login outcome with isSuccess, notifyType, resultCode and extendResultCode;
 * LoginObserver.kickOutNotify receives it.
 */
package com.talletia.softda.sdk.login.bean;


public class LoginResult implements java.io.Serializable
{
    public int extendResultCode;
    public boolean isSuccess;
    public int notifyType;
    public int resultCode;
}
