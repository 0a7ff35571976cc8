/*
 * Serializable QR code result that PSObserver hands to both onGetQRCodeResultNotify and
 * onQueryQRCodeResultNotify; isMeetingQRCode is an int, not a boolean.
 */
package com.talletia.softda.sdk.ps.bean;


public class QRCodeResult implements java.io.Serializable
{
    public String callID;
    public String dataStr;
    public String filePath;
    public int isMeetingQRCode;
    public String jsonKey;
    public int notifyType;
    public String reqId;
    public int resultCode;
    public String rosterUri;
    public String validTime;
}
