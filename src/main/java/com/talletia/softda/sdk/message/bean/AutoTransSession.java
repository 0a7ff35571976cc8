/*
 * Serializable plain holder: a chat uri, a target string and two int settings.
 */
package com.talletia.softda.sdk.message.bean;


public class AutoTransSession implements java.io.Serializable
{
    public int autoTrans;
    public String chatUri;
    public int followSystem;
    public String target;
}
