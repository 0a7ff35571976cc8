package com.talletia.softda.sdk.emotion.bean;


public class Emotion implements java.io.Serializable
{
}
