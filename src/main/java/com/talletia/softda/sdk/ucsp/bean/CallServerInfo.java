/*
 * Three address and port pairs plus a domain and two names. serverId is a char and useTcp an int
 * rather than a boolean.
 */
package com.talletia.softda.sdk.ucsp.bean;


public class CallServerInfo implements java.io.Serializable
{
    public String confAddress;
    public int confPort;
    public String domain;
    public String nameCn;
    public String nameEn;
    public char serverId;
    public String sipAddress;
    public int sipPort;
    public int useTcp;
    public String xcapAddress;
    public int xcapPort;
}
