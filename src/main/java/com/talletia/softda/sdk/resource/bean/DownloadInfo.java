/*
 * Per-download state sent with every notice; ResourceManager fills downloadPercent and the request
 * fields but leaves contentForShow, isLongPic and notifyType at their defaults.
 */
package com.talletia.softda.sdk.resource.bean;


public class DownloadInfo implements java.io.Serializable
{
    public String contentForShow;
    public int downloadPercent;
    public String downloadUrl;
    public String favoriteId;
    public String filePath;
    public boolean isLongPic;
    public String msgId;
    public int notifyType;
    public String reqId;
    public int urlType;
    public String userId;
}
