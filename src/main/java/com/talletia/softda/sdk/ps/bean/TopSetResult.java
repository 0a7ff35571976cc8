/*
 * Serializable outcome of a set-top or cancel-top call that, unlike StarSetResult, also carries a
 * map of chat uris.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.Map;

public class TopSetResult implements java.io.Serializable
{
    public int callbackType;
    public String chatUri;
    public Map<String, String> chatUriMap;
    public int resultCode;
    public boolean success;
}
