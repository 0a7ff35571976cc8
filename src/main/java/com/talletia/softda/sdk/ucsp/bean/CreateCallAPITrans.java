/*
 * Serializable holder of a call's type, media type, names, uris and CallONEMemberInfo list.
 * memberListCount is a separate int, so it equals the list's size only if the filler keeps them
 * matched.
 */
package com.talletia.softda.sdk.ucsp.bean;

import java.util.ArrayList;

public class CreateCallAPITrans implements java.io.Serializable
{
    public String chatRoomUri;
    public String confName;
    public String confUri;
    public int directCallMembers;
    public int joinConfType;
    public ArrayList<CallONEMemberInfo> memberList;
    public int memberListCount;
    public String myName;
    public String myNameEn;
    public String remoteUri;
    public int theCallType;
    public int theMediaType;
}
