/*
 * A serializable group member with uri, name, enName, memberId and joinTime. The two-argument
 * constructor fills only uri and name and leaves the rest null.
 */
package com.talletia.softda.sdk.group.bean;


public class GroupMemberInfo implements java.io.Serializable
{
    public String enName;
    public String joinTime;
    public String memberId;
    public String name;
    public String uri;

    public GroupMemberInfo()
    {
    }

    public GroupMemberInfo(String uri, String name)
    {
        this.uri = uri;
        this.name = name;
    }
}
