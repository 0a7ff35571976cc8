/*
 * Outcome holder with an extra result code; data only.
 */
package com.talletia.softda.sdk.resource.bean;


public class DisplayResult implements java.io.Serializable
{
    public int extendResultCode;
    public int notifyType;
    public int resultCode;
    public boolean success;
}
