package com.talletia.softda.sdk.ai.bean;


public class RobotMsg implements java.io.Serializable
{
}
