/*
 * ResourceManager's notice: notifyType 1 is final and 2 is progress, with one DownloadInfo in the
 * list.
 */
package com.talletia.softda.sdk.resource.bean;

import java.util.ArrayList;

public class DownLoadResourceResult implements java.io.Serializable
{
    public ArrayList<DownloadInfo> downloadInfoList;
    public int notifyType;
    public int resultCode;
    public boolean success;
}
