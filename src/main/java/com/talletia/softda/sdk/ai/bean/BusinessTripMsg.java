package com.talletia.softda.sdk.ai.bean;


public class BusinessTripMsg implements java.io.Serializable
{
}
