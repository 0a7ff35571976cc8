/*
 * Thin base for managers with no state of its own. It forwards event posting to the app-wide
 * EventExtKt helper and hands out the singleton user, shared and transaction factories.
 */
package cn.com.talletia.lib.zm.module.account.manager;

import cn.com.talletia.app.EventExtKt;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.database.dao.TransactionFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * 功能描述：应用基础管理类；
 */
public class AppManager
{
    public void postEvent(Object event)
    {
        EventExtKt.postEvent(event);
    }
    
    /**
     * The user DAO factory is looked up per account, so each account gets the factory
     * UserDaoFactory.getIns returns for it.
     */
    public UserDaoFactory getUserDaoFactory(EMailAccountInfo eMailAccountInfo)
    {
        return UserDaoFactory.getIns(eMailAccountInfo);
    }
    
    public SharedDaoFactory getSharedDaoFactory()
    {
        return SharedDaoFactory.getIns();
    }
    
    public TransactionFactory getTransactionFactory()
    {
        return TransactionFactory.getIns();
    }
}
