/*
 * One member entry, the element type of the lists in CallConferenceBook and CreateCallAPITrans: a
 * uri, a type code, and names with English twins.
 */
package com.talletia.softda.sdk.ucsp.bean;


public class CallONEMemberInfo implements java.io.Serializable
{
    public String memberDeptName;
    public String memberDeptNameEn;
    public String memberName;
    public String memberNameEnToServer;
    public String memberNameToServer;
    public int memberType;
    public String memberUri;
}
