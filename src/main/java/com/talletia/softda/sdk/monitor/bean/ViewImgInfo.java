/*
 * Serializable monitor record of viewing images, where counts, sizes and flags such as getBigPic
 * are all kept as strings.
 */
package com.talletia.softda.sdk.monitor.bean;


public class ViewImgInfo extends BaseInfo
{
    public String chatName;
    public String chatType;
    public String getBigPic;
    public String imgCnt;
    public String imgDM;
    public String imgFile;
    public String imgSize;
    public String mergeMsgId;
    public String msgId;
    public String uri;
}
