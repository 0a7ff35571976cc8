package com.talletia.softda.sdk.login.bean;


public class APInfo implements java.io.Serializable
{
    public String serverID;
    public String sipDomain;
    public String sipPort;
    public String sipTcpTeaPort;
    public String sipUDPPort;
    public String xcapPort;
}
