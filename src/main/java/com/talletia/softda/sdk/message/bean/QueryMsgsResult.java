package com.talletia.softda.sdk.message.bean;


public class QueryMsgsResult implements java.io.Serializable
{
    public String reqId;
}
