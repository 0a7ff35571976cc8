package com.talletia.softda.sdk.login.bean;


public class APInfo implements java.io.Serializable
{
    /** The server's name as the settings show it. */
    public String nameCn;
    public String nameEn;
    public String serverID;
    public String sipDomain;
    public String sipPort;
    public String sipTcpTeaPort;
    public String sipUDPPort;
    public String xcapPort;
}
