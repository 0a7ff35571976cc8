/*
 * Declares connectivity checks for mail servers: one for every account, and one for the current
 * account that reports back through an ICheckNetCallBack.
 */
package cn.com.talletia.lib.zm.module.account.checknet.ifs;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;

/**
 * 描述：用于检测各个账户邮件服务器是否联通 <br>
 */

public interface ICheckNet extends IModuleAccountManager {
    /**
     * 检测所有账户的邮件服务器是否联通
     */
    void checkAllAccountNet();

    /**
     * 判断当前账户服务器是否联通
     *
     * @param iCheckNetCallBack
     *            回调函数
     */
    void checkCurrAccountNet(ICheckNetCallBack iCheckNetCallBack);

    void update();
}
