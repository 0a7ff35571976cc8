/*
 * Serializable monitor record of a group change that involves one member, naming both the group
 * and the member.
 */
package com.talletia.softda.sdk.monitor.bean;


public class GroupTraceInfo extends BaseInfo
{
    public String groupName;
    public String groupUri;
    public String memberName;
    public String memberUri;
}
