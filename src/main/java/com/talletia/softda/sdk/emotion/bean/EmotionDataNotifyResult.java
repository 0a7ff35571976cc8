package com.talletia.softda.sdk.emotion.bean;


public class EmotionDataNotifyResult implements java.io.Serializable
{
}
