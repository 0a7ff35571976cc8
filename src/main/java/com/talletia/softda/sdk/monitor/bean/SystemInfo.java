/*
 * Serializable device and application identity for monitoring, with its identifiers, versions and
 * serial numbers, all held as strings.
 */
package com.talletia.softda.sdk.monitor.bean;


public class SystemInfo extends BaseInfo
{
    public String androidId;
    public String appType;
    public String appVersion;
    public String deviceID;
    public String imei;
    public String imsi;
    public String macAddress;
    public String seriesNumber;
    public String simSeries;
    public String terminateOSVersion;
    public String terminateVersion;
    public String uuid;
}
