/*
 * A serializable set of paths (appFilesPath, dbPath, logPath, workPath) together with the userUri.
 */
package com.talletia.softda.sdk.login.bean;


public class InitParam implements java.io.Serializable
{
    public String appFilesPath;
    public String dbPath;
    public String logPath;
    public String userUri;
    public String workPath;
}
