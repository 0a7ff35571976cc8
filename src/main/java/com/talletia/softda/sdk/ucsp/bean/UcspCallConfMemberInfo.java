/*
 * Three fields of a member: two int codes and a uri string.
 */
package com.talletia.softda.sdk.ucsp.bean;


public class UcspCallConfMemberInfo implements java.io.Serializable
{
    public int isMuted;
    public int status;
    public String vt100Uri;
}
