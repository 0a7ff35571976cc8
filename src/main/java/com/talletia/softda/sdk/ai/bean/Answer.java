package com.talletia.softda.sdk.ai.bean;


public class Answer implements java.io.Serializable
{
}
