/*
 * Pairs a login result code from LoginConst.LoginRequestCode with a message for the caller. Each
 * static factory builds a new instance with a fixed code. Success carries an empty string rather
 * than null, and the network-check and token failures carry fixed Chinese messages. The node,
 * user-info and other failures pass on the caller's message. Because instances can be changed
 * through their setters, each factory call returns its own object rather than a shared one.
 */
package cn.com.talletia.lib.zm.module.account.entity;

import cn.com.talletia.lib.zm.commonutils.constans.LoginConst;

/**
 * 登录返回参数
 */

public class LoginInitEntity {

    private int flag;
    private String errorMsg;

    public LoginInitEntity(int flag, String errorMsg) {
        this.flag = flag;
        this.errorMsg = errorMsg;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    public static LoginInitEntity getSuccessEntity(){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_SUCCESS,"");
    }

    public static LoginInitEntity getNetCheckErrorEntity(){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_NETCHECK_ERROR,"网络检测无返回");
    }

    public static LoginInitEntity getNodeErrorEntity(String errorMsg){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_NODE_ERROR,errorMsg);
    }

    public static LoginInitEntity getUserinfoErrorEntity(String errorMsg){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_USER_INFO_ERROR,errorMsg);
    }

    public static LoginInitEntity getMoaTokenErrorEntity(){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_MOA_TOKEN_ERROR,"Moa TOKEN 校验失败");
    }

    public static LoginInitEntity getOtherErrorEntity(String errorMsg){
        return new LoginInitEntity(LoginConst.LoginRequestCode.LOGIN_OTHER_ERROR,errorMsg);
    }

}
