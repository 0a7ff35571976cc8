/*
 * Serializable search hit carrying hitType, names, uri, its matching members and the member names
 * that may be displayed.
 */
package com.talletia.softda.sdk.ps.bean;

import java.util.ArrayList;

public class RosterSearchResult implements java.io.Serializable
{
    public int hitType;
    public ArrayList<RosterSearchBaseResult> memberList;
    public String name;
    public String nameEn;
    public String uri;
    public ArrayList<String> validDisplayMemberNames;
}
