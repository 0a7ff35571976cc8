package com.talletia.softda.sdk.ps.bean;

public class ContactNotifyResult implements java.io.Serializable
{
    public boolean success;
    public String uri;
    public String name;
    public Roster roster;
    public int resultCode;

    public ContactNotifyResult(boolean success, String uri, String name, Roster roster, int resultCode)
    {
        this.success = success;
        this.uri = uri;
        this.name = name;
        this.roster = roster;
        this.resultCode = resultCode;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }
}
