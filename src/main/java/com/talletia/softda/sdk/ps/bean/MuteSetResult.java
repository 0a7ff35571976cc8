/*
 * Serializable outcome of setting or cancelling mute on one chat uri.
 */
package com.talletia.softda.sdk.ps.bean;


public class MuteSetResult implements java.io.Serializable
{
    public int callbackType;
    public String chatUri;
    public int resultCode;
    public boolean success;
}
