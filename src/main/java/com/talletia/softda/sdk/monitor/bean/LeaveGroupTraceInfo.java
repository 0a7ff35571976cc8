/*
 * Serializable monitor record of leaving a group, holding the group's name and uri.
 */
package com.talletia.softda.sdk.monitor.bean;


public class LeaveGroupTraceInfo extends BaseInfo
{
    public String groupName;
    public String groupUri;
}
