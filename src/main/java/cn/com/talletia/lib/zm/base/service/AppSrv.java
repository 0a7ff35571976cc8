/*
 * Plain helper base for service-layer classes that exposes shared response codes and hands out
 * data-access factories. It offers one factory per mail account, one shared factory and one
 * transaction factory, each obtained through its static getIns method.
 */
package cn.com.talletia.lib.zm.base.service;

import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.database.dao.TransactionFactory;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 *@类功能描述：邮箱Service封装
 */


public class AppSrv
{
    /**
     * These alias ResponseInfo codes so subclasses can return SUCCESS, FAILURE or
     * POP_UP_HTTP_ERROR without qualifying the enum.
     */
    public static final ResponseInfo.enumResponseCode SUCCESS = ResponseInfo.enumResponseCode.SUCCESS;
    public static final ResponseInfo.enumResponseCode FAILURE = ResponseInfo.enumResponseCode.FAILURE;
    public static final ResponseInfo.enumResponseCode POP_UP_HTTP_ERROR = ResponseInfo.enumResponseCode.PopUpHttpError;

    /**
     *
     * @功能描述:  获取邮箱数据库工厂
     */
    
    public UserDaoFactory getUserDaoFactory(EMailAccountInfo eMailAccountInfo){
        // The factory returned depends on the account passed in, so the caller picks which
        // account's data it touches.
        return UserDaoFactory.getIns(eMailAccountInfo);
    }

    /**
     *
     * @功能描述:  获取共享数据库工厂
     */
    public SharedDaoFactory getSharedDaoFactory(){
        return SharedDaoFactory.getIns();
    }


    public TransactionFactory getTransactionFactory(){
        // Takes no account argument, so it is not scoped to a mailbox the way getUserDaoFactory
        // is.
        return TransactionFactory.getIns();
    }
}
