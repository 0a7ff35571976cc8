package com.talletia.softda.sdk.message.bean;


public class ContentForShow implements java.io.Serializable
{
}
