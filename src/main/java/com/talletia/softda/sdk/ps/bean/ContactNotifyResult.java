package com.talletia.softda.sdk.ps.bean;

public class ContactNotifyResult implements java.io.Serializable
{
    public boolean success;
    /** The add or removal was made on this device (not reported from another one). */
    public boolean isMyOperate;
    public String uri;
    public String name;
    public Roster roster;
    public int resultCode;

    public ContactNotifyResult(boolean isMyOperate, String uri, String name, Roster roster, int resultCode)
    {
        this.isMyOperate = isMyOperate;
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
