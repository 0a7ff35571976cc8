package com.talletia.softda.sdk.ai.bean;


public class QuestionCard implements java.io.Serializable
{
}
