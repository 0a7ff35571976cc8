package com.talletia.softda.sdk.message.bean;


public class MergeFavoriteMsg implements java.io.Serializable
{
}
