package com.talletia.softda.sdk.ai.bean;


public class BaseMessage implements java.io.Serializable
{
}
