/*
 * A serializable outcome of a group attribute change that carries modifyType and the operator.
 * Both GroupObserver modify-attribute methods receive it.
 */
package com.talletia.softda.sdk.group.bean;


public class ModifyGroupAttributeResult implements java.io.Serializable
{
    public GroupInfo groupInfo;
    public String groupUri;
    public boolean hadDeal;
    public int modifyType;
    public String operatorName;
    public String operatorUri;
    public String reqId;
    public int resultCode;
    public boolean success;
}
