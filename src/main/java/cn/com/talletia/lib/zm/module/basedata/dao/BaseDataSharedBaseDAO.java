/*
 * Base for DAOs that work on the shared database: the DBManager comes in through the constructor
 * and is handed back by getDBManager, the reported account is a fixed value, and getEntityDao
 * turns a missing DBHelper into an error log plus a null result instead of an exception.
 */
package cn.com.talletia.lib.zm.module.basedata.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 描述：基础数据模块使用公共库的DAO基类
 *      1、重载getEntityDao，DBHelper为空时记录错误日志并返回null
 *      2、DBManager由构造函数传入
 * ================================================
 */
public class BaseDataSharedBaseDAO<T> extends SharedBaseDAO<AppVO> {
    /**
     * Set once in the constructor; being private, it is reachable from the class hierarchy only
     * through getDBManager.
     */
    private DBManager sharedDBManager;

    /**
     * Instantiates a new Base data shared base dao.
     */
    public BaseDataSharedBaseDAO(Class tclass, DBManager sharedDBManager) {
        super(tclass);
        this.sharedDBManager = sharedDBManager;
    }

    @Override
    public DBManager getDBManager() {
        return sharedDBManager;
    }

    @Override
    public String getUserAccount() {
        // Same constant for every instance, so all subclasses share one account value.
        return "Sys";
    }

    @Override
    public Dao getEntityDao() throws SQLException {
        DBHelper dbHelper = this.getDbHelper();
        // Callers must null-check the result; each method in these DAOs that calls getEntityDao
        // checks for null before using the Dao.
        if(dbHelper == null) {
            LogUtils.writeSystemLogs(enumLogLevel.ERROR,
                    new LogInfo.Builder().
                            logDesc(this.getClass().getSimpleName() + " invoke method getDbHelper() is Null Result").
                            build());

            return null;
        } else {
            return dbHelper.getDao(this.entityClass);
        }
    }
}
