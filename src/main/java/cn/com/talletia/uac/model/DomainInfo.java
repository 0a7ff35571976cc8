/*
 * Holds one login domain for display: its area names, its domain name, whether it is selected, and
 * the results of checking it, which are a status, server and client addresses, and a time. It is a
 * plain mutable holder, and every value is set and read through its accessors without checks.
 */
package cn.com.talletia.uac.model;

/**
 * A login domain as the domain check screen shows it, with the results of its checks.
 */
public class DomainInfo {
    private String areaName;
    private String areaCnName;
    private String areaEnName;
    /**
     * Starts as an empty string rather than null, so getDomainName returns non-null until
     * setDomainName is given null.
     */
    private String domainName = "";
    private boolean domainSelected;
    /**
     * Check results are kept as strings exactly as set; nothing here parses or validates them.
     */
    private String domainAnalysisStatus;
    private String domainServerIp;
    private String domainCheckTime;
    private String domainClientIp;

    public String getAreaName() { return areaName; }
    public void setAreaName(String areaName) { this.areaName = areaName; }
    public String getAreaCnName() { return areaCnName; }
    public void setAreaCnName(String areaCnName) { this.areaCnName = areaCnName; }
    public String getAreaEnName() { return areaEnName; }
    public void setAreaEnName(String areaEnName) { this.areaEnName = areaEnName; }
    public String getDomainName() { return domainName; }
    public void setDomainName(String domainName) { this.domainName = domainName; }
    /**
     * Both getters read the same field, so either naming style finds the flag.
     */
    public boolean getDomainSelected() { return domainSelected; }
    public boolean isDomainSelected() { return domainSelected; }
    public void setDomainSelected(boolean domainSelected) { this.domainSelected = domainSelected; }
    public String getDomainAnalysisStatus() { return domainAnalysisStatus; }
    public void setDomainAnalysisStatus(String domainAnalysisStatus) { this.domainAnalysisStatus = domainAnalysisStatus; }
    public String getDomainServerIp() { return domainServerIp; }
    public void setDomainServerIp(String domainServerIp) { this.domainServerIp = domainServerIp; }
    public String getDomainCheckTime() { return domainCheckTime; }
    public void setDomainCheckTime(String domainCheckTime) { this.domainCheckTime = domainCheckTime; }
    public String getDomainClientIp() { return domainClientIp; }
    public void setDomainClientIp(String domainClientIp) { this.domainClientIp = domainClientIp; }
}
