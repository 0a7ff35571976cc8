package com.talletia.softda.sdk.message.bean;


public class Card implements java.io.Serializable
{
}
