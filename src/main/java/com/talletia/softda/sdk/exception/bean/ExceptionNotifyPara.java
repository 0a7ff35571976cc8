/*
 * A serializable holder of one int, notifyType, which LoginObserver.exceptonNotify receives.
 */
package com.talletia.softda.sdk.exception.bean;


public class ExceptionNotifyPara implements java.io.Serializable
{
    public int notifyType;
}
