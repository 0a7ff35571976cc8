package com.talletia.softda.sdk.emotion.bean;


public class EmotionDataNotifyResult implements java.io.Serializable
{
    /** 1 the list of emotion packages, else the emotions of one package. */
    public int notifyType;
}
