/*
 * Serializable monitor record of a group modification, holding the group's name, uri and
 * modifyType.
 */
package com.talletia.softda.sdk.monitor.bean;


public class ModifyGroupTraceInfo extends BaseInfo
{
    public String groupName;
    public String groupUri;
    public String modifyType;
}
