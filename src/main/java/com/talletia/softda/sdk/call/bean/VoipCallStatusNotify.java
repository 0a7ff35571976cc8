package com.talletia.softda.sdk.call.bean;


public class VoipCallStatusNotify implements java.io.Serializable
{
}
