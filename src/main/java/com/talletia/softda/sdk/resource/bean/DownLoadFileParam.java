/*
 * Request for downLoadFavoriteMsgFile; downloadUrl and savePath must be non-empty, and fileName is
 * not copied into the DownloadInfo.
 */
package com.talletia.softda.sdk.resource.bean;


public class DownLoadFileParam implements java.io.Serializable
{
    public String downloadUrl;
    public String favoriteId;
    public String fileName;
    public String msgId;
    public String savePath;
    public int urlType;
    public String userId;
}
