/*
 * Serializable bean holding the user identifier field UID, with its getter and setter.
 */
package cn.com.talletia.android.securityauth.model;

import java.io.Serializable;

/**
 * 单点登录返回的用户信息
 */
public class UserInfo implements Serializable {

    private String UID;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
