/*
 * Argument of onQueryCardUrlCallback: response body, request id and result code.
 */
package com.talletia.softda.sdk.message.bean;


public class HttpRequestResult implements java.io.Serializable
{
    public String body;
    public String reqId;
    public int resultCode;
}
