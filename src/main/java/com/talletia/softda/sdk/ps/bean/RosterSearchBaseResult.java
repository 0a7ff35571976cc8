/*
 * Serializable member entry of a RosterSearchResult's memberList, with names, uri and an owner
 * flag.
 */
package com.talletia.softda.sdk.ps.bean;


public class RosterSearchBaseResult implements java.io.Serializable
{
    public boolean isGroupOwner;
    public String memberName;
    public String memberNameEn;
    public String memberURI;
}
