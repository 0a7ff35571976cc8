package cn.com.talletia.lib.zm.module.account.init.ifs;

import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit;

/**
 * 功能描述：账户初始化回调接口定义
 */
public interface IAccountInitCallBack
{
    /**
     * Receives the outcome of an account initialisation as one enumAccountInit value.
     */
    public void callback(enumAccountInit result);
}
