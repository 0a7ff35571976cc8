/*
 * Plain holder of terminal login settings with public, unvalidated fields. Its only behaviour is a
 * readable toString for logging.
 */
package com.talletia.softda.sdk.login.bean;

/**
 *
 * 终端登录的信息
 *
 */
public class SettingInfo {

    /**
     * 平台类型
     */
    public int osType;

    /**
     * 登录的终端类型
     */
    public int terminalType;

    /**
     * 应用类型
     */
    public int appType;

    /**
     * 版本号
     */
    public String versionCode;

    /**
     * 联系人后缀
     */
    public String contactSuffix;

    /**
     * 群组后缀
     */
    public String groupSuffix;

    /**
     * 焚毁限制
     */
    public int burnLimit;

    /**
     * 支持的能力
     */
    public int supportCapacity;

    /**
     * 是否为禁用账号
     */
    public int isForbiddenAccount;

    /**
     * Quotes the three string fields and prints the int fields bare, so a null string shows as
     * 'null' inside quotes rather than failing.
     */
    @Override
    public String toString() {
        return "SettingInfo{" +
                "osType=" + osType +
                ", terminalType=" + terminalType +
                ", appType=" + appType +
                ", versionCode='" + versionCode + '\'' +
                ", contactSuffix='" + contactSuffix + '\'' +
                ", groupSuffix='" + groupSuffix + '\'' +
                ", burnLimit=" + burnLimit +
                ", supportCapacity=" + supportCapacity +
                ", isForbiddenAccount=" + isForbiddenAccount +
                '}';
    }
}
