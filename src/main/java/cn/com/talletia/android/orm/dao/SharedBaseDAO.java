/*
 * Points BaseDAO at the shared database. With no DBManager the helper is null, and every operation
 * does nothing.
 */
package cn.com.talletia.android.orm.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.helper.DBHelper;

/**
 * 共享库(所有账号一个)中表的 DAO 基类
 */
public abstract class SharedBaseDAO<T> extends BaseDAO<T> {

    public SharedBaseDAO(Class<T> entityClass) {
        super(entityClass);
    }

    @Override
    public DBHelper getDbHelper() {
        DBManager dbManager = getDBManager();
        return dbManager == null ? null : dbManager.getSharedDBHelper();
    }
}
