/*
 * Serializable parameter set: a boundary message id, a chat uri and a maximum count, plus String
 * fields named for a sub-message's attachment paths, transfer statuses, display content and image
 * server paths and sizes, and the sub-message's subContent.
 */
package com.talletia.softda.sdk.message.bean;


public class EnterCombineMsgDetailPara implements java.io.Serializable
{
    public String boundaryMsgID;
    public String chatUri;
    public int maxMessageNum;
    public String multiAttachLocalPathOfSubMsg;
    public String multiAttachTransStatusOfSubMsg;
    public String multiContentForShowOfSubMsg;
    public String multiLargeImageDownloadSizeOfSubMsg;
    public String multiLargeImageServerPathOfSubMsg;
    public String multiOriginAttachLocalPathOfSubMsg;
    public String multiOriginImageDownloadSizeOfSubMsg;
    public String multiOriginImageServerPathOfSubMsg;
    public String multiServerAttachPathOfSubMsg;
    public String multiThumbnailImageLocalPathOfSubMsg;
    public String subContent;
}
