/*
 * Serializable monitor record of an environment check, holding the local IP and network type.
 */
package com.talletia.softda.sdk.monitor.bean;


public class EnvCheckInfo extends BaseInfo
{
    public String localIp;
    public String networkType;
}
