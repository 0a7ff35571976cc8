/*
 * User-scope counterpart of the shared base DAO: the constructor fixes a DBManager and a database
 * name, getDBManager and getUserAccount hand them back to the UserScopeBaseDAO superclass, and
 * getEntityDao logs an error and returns null when no DBHelper is available.
 */
package cn.com.talletia.lib.zm.module.basedata.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.UserScopeBaseDAO;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

/**
 * 描述：基础数据模块使用User库的DAO基类
 *      1、重载getUserAccount，返回指定dbname
 *      2、重载getDBManager，返回模块指定的dbManager
 * ================================================
 */
public class BaseDataUserScopeBaseDAO<T> extends UserScopeBaseDAO<AppVO> {
    private DBManager userDBManager;
    /**
     * Reported by getUserAccount in place of a user account; fixed for the life of the instance.
     */
    private String dbName;

    /**
     * Instantiates a new Base data user scope base dao.
     *
     * @param tclass        the tclass
     * @param userDBManager the user db manager
     * @param dbName        the db name
     */
    public BaseDataUserScopeBaseDAO(Class tclass, DBManager userDBManager, String dbName) {
        super(tclass);
        this.userDBManager = userDBManager;
        this.dbName = dbName;

    }

    @Override
    public DBManager getDBManager() {
        return userDBManager;
    }

    @Override
    public String getUserAccount() {
        return this.dbName;
    }

    @Override
    public Dao getEntityDao() throws SQLException {
        DBHelper dbHelper = this.getDbHelper();
        // Logs with the concrete subclass name so the failing DAO can be identified, then returns
        // null rather than throwing; callers must check for null.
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
