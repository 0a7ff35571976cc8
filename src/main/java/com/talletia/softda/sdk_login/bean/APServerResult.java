/*
 * Holds the outcome of checking one access point: whether its domain is usable, two speed figures,
 * a selection flag and the APInfo that was checked.
 */
package com.talletia.softda.sdk_login.bean;

import com.talletia.softda.sdk.login.bean.APInfo;

/**
 * 测试结果
 */
public class APServerResult {

    public boolean domainEnable;   // 域名是否可用

    public int  httpSpeed;     // 下载速度

    public int  sipSpeed;

    public boolean isSelected;

    public APInfo apInfo;

    @Override
    public String toString() {
        // apInfo must be set before this is called, because its toString is called directly.
        return "APInfo{" +
                "domainEnable='" + domainEnable + '\'' +
                ", httpSpeed='" + httpSpeed + '\'' +
                ", sipSpeed='" + sipSpeed + '\'' +
                ", isSelected='" + isSelected + '\'' +
                ", apInfo=" + apInfo.toString() +
                '}';
    }
}
