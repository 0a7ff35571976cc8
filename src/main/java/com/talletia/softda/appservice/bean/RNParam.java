/*
 * Plain holder for launching a React Native page; gotoRnPage in KotlinServiceUtils copies its
 * fields into RNServiceParams, with appPackage becoming the component name.
 */
package com.talletia.softda.appservice.bean;

public class RNParam {
    public String appId;
    public String iconUrl;
    public String appName;
    public String appPackage;
    /**
     * Defaults to "params", the key paired with paramValue when the page is started.
     */
    public String paramKey="params";
    public String paramValue;
    public String jsonParam;

    @Override
    public String toString() {
        return "RNParam{" +
                "appId='" + appId + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", paramKey='" + paramKey + '\'' +
                ", paramValue='" + paramValue + '\'' +
                ", jsonParam='" + jsonParam + '\'' +
                '}';
    }
}
