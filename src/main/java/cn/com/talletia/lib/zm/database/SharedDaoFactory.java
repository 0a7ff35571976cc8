/*
 * Process-wide singleton for DAOs of the shared database, created lazily with double-checked
 * locking on the class. Its typed getters hand back each DAO class's own getInstance result rather
 * than the inherited cache, so getDao only returns DAOs that were put there separately.
 */
package cn.com.talletia.lib.zm.database;

import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.lib.zm.module.account.dao.shared.EmailAccountInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.GroupInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.UserInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailAlphaServerInfoDBDao;

/**
 * Description: 共享数据库DAO工厂
 */

public class SharedDaoFactory extends AppDBFactory<SharedBaseDAO> {
    private static volatile SharedDaoFactory instance = null;

    /**
     * Private so getIns is the only way to obtain the factory.
     */
    private SharedDaoFactory() {

    }

    /**
     * The volatile field lets the unsynchronized first check see a fully built instance.
     */
    public static SharedDaoFactory getIns() {
        if (instance == null) {
            synchronized (SharedDaoFactory.class) {
                if (instance == null) {
                    instance = new SharedDaoFactory();
                }
            }
        }
        return instance;
    }

    //根据自身需求，添加所需DAO

    //获取邮件帐号数据库操作Dao
    public EmailAccountInfoDBDao getEmailAccountInfoDBDao() {
        return EmailAccountInfoDBDao.getInstance();
    }

    //获取alpha服务器配置数据库Dao
    public ZMailAlphaServerInfoDBDao getZMailAlphaServerInfoDBDao() {
        return ZMailAlphaServerInfoDBDao.getInstance();
    }

    //获取用户信息库Dao
    public UserInfoDBDao getUserInfoDBDao() {
        return UserInfoDBDao.getInstance();
    }

    //获取群组信息库Dao
    public GroupInfoDBDao getGroupInfoDBDao() {
        return GroupInfoDBDao.getInstance();
    }
}
