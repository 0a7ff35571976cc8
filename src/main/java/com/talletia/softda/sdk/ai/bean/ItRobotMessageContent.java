package com.talletia.softda.sdk.ai.bean;


public class ItRobotMessageContent implements java.io.Serializable
{
}
