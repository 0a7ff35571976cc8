/*
 * A serializable description of one change to group groupUri: modifyType, bulleinType, content,
 * and operName and operNameEn.
 */
package com.talletia.softda.sdk.group.bean;


public class GroupAttributeOperateInfo implements java.io.Serializable
{
    public int bulleinType;
    public String content;
    public String groupUri;
    public int modifyType;
    public String operName;
    public String operNameEn;
}
