/*
 * Binds an AppSrv to one mail account: the account given to the constructor is kept in a field and
 * used to look up that account's DAO factory.
 */
package cn.com.talletia.lib.zm.base.server;

import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 *@类功能描述：封装服务，此服务涉及的所有逻辑都是基于指定邮箱账号的应用范畴
 */

public class AppEMailAccountSrv extends AppSrv {
    /**
     * The account the DAO factory is resolved for; the setter can replace it, which changes what
     * later getUserDaoFactory calls return.
     */
    private EMailAccountInfo eMailAccountInfo;

    /**
     * @param eMailAccountInfo 邮箱账户信息，同时作为账号数据库对象
     * @功能描述: 构造函数
     */

    public AppEMailAccountSrv(EMailAccountInfo eMailAccountInfo){
        seteMailAccountInfo(eMailAccountInfo);
    }
    public EMailAccountInfo geteMailAccountInfo() {
        return eMailAccountInfo;
    }

    public void seteMailAccountInfo(EMailAccountInfo eMailAccountInfo) {
        this.eMailAccountInfo = eMailAccountInfo;
    }

    /**
     * Resolves the factory from the current field on each call, unlike the inherited overload that
     * takes the account as an argument.
     */
    public UserDaoFactory getUserDaoFactory(){
        return UserDaoFactory.getIns(eMailAccountInfo);
    }
}
