/*
 * Serializable monitor record of a conference, holding its name, uri, operation, two share names
 * and three types, all as strings.
 */
package com.talletia.softda.sdk.monitor.bean;


public class ConfInfo extends BaseInfo
{
    public String confName;
    public String confUri;
    public String operateType;
    public String shareNameCN;
    public String shareNameEN;
    public String shareType;
    public String confType;
    public String mediaType;
}
