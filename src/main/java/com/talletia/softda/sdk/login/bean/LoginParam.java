package com.talletia.softda.sdk.login.bean;


public class LoginParam implements java.io.Serializable
{
    public String account;
    public String appVersion;
    public int mode;
    public String password;
    public String serverID;
}
