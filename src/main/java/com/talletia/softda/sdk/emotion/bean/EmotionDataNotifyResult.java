package com.talletia.softda.sdk.emotion.bean;


public class EmotionDataNotifyResult implements java.io.Serializable
{
    /** 1 the list of emotion packages, else the emotions of one package. */
    public int notifyType;
    /** The ids of the packages in use. */
    public java.util.List<String> validPackageIdList;
    public java.util.List<EmotionPackage> allPackageList;
    /** The packages that changed. */
    public java.util.List<EmotionPackage> notifyPackageList;
}
