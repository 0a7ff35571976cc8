/*
 * Serializable holder of nothing but a request id.
 */
package com.talletia.softda.sdk.message.bean;


public class QueryDataResult implements java.io.Serializable
{
    public String reqId;
}
