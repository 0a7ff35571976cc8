package com.talletia.softda.sdk.emotion.bean;


public class EmotionPackage implements java.io.Serializable
{
}
