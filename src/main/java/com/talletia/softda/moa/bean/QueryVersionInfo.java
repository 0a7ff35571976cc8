package com.talletia.softda.moa.bean;

/**
 * The client versions of one user, as the server answers a version query: the phone (no prefix),
 * the PC (p) and the web (w) client, each with its version, system and device.
 */
public class QueryVersionInfo {
    private String userId;
    private String version;
    private String systemType;
    private String deviceType;
    private String pVersion;
    private String pSystemType;
    private String pDeviceType;
    private String wVersion;
    private String wSystemType;
    private String wDeviceType;

    public String getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public String getSystemType() {
        return systemType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getpVersion() {
        return pVersion;
    }

    public String getpSystemType() {
        return pSystemType;
    }

    public String getpDeviceType() {
        return pDeviceType;
    }

    public String getwVersion() {
        return wVersion;
    }

    public String getwSystemType() {
        return wSystemType;
    }

    public String getwDeviceType() {
        return wDeviceType;
    }
}
