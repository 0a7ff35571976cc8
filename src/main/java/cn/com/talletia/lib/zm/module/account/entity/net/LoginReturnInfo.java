/*
 * Carries the login response: a key string K, a token string T and the user record F as a
 * UserBaseInfo, each held in a private field with a plain getter and setter, on top of
 * AppJsonEntity.
 */
package cn.com.talletia.lib.zm.module.account.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

/**
 @des 登录返回信息
 */
public class LoginReturnInfo extends AppJsonEntity {
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1L;

    /**key*/
    private String K;
    /**token*/
    private String T;
    /**用户信息*/
    private UserBaseInfo F;


    public String getK() {
        return K;
    }

    public void setK(String K) {
        this.K = K;
    }

    public String getT() {
        return T;
    }

    public void setT(String T) {
        this.T = T;
    }

    public UserBaseInfo getF() {
        return F;
    }

    public void setF(UserBaseInfo F) {
        this.F = F;
    }
}
