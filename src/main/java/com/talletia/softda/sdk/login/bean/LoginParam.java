package com.talletia.softda.sdk.login.bean;


public class LoginParam implements java.io.Serializable
{
    public String account;
    public String appVersion;
    public int mode;
    public String password;
    public String serverID;

    /** The login mode is 0 (automatic) or 1 (manual). */
    public boolean checkMode()
    {
        return mode == 0 || mode == 1;
    }
}
