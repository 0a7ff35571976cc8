/*
 * Points BaseDAO at the database of the current account. A null DBManager or a null account gives
 * a null helper, so every operation does nothing.
 */
package cn.com.talletia.android.orm.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.helper.DBHelper;

/**
 * 用户库(每个账号一个, 以 getUserAccount 区分)中表的 DAO 基类
 */
public abstract class UserScopeBaseDAO<T> extends BaseDAO<T> {

    public UserScopeBaseDAO(Class<T> entityClass) {
        super(entityClass);
    }

    @Override
    public DBHelper getDbHelper() {
        DBManager dbManager = getDBManager();
        return dbManager == null ? null : dbManager.getUserScopeDBHelper(getUserAccount());
    }
}
