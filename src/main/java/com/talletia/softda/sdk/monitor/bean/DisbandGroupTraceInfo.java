/*
 * Serializable monitor record of a disbanded group, holding its name and uri.
 */
package com.talletia.softda.sdk.monitor.bean;


public class DisbandGroupTraceInfo extends BaseInfo
{
    public String groupName;
    public String groupUri;
}
