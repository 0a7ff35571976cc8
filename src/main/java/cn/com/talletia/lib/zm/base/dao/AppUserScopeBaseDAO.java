/*
 * Binds an ORMLite DAO for AppVO-scoped tables to one mail account's database and adds raw-query
 * helpers. The account given to setEMailAccountInfo picks both the DBManager and the database
 * name. When no account is set, each call falls back to the current main account from
 * CurrUserManager, so the choice is made per call rather than fixed at construction. query,
 * clearTableDataAndRelease and selectKeyByCondition all start from getEntityDao and return null or
 * do nothing when it yields null. SQL failures are logged or printed instead of being thrown to
 * callers.
 */
package cn.com.talletia.lib.zm.base.dao;

import android.util.Log;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.UserScopeBaseDAO;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/***
 * 实现以不同的账号存储不同的数据dao层
 *
 */
public class AppUserScopeBaseDAO<t> extends UserScopeBaseDAO<AppVO> implements IDataKeyFind {
    /***
     * 以邮箱账号创建多数据库，定义一个个人账号变量在数据库dao层，加以区分。
     */
    private EMailAccountInfo eMailAccountInfo;

    public AppUserScopeBaseDAO(Class clazz) {
        super(clazz);
    }

    /***
     * 设置邮箱账号对象
     * @param eMailAccountInfo
     */
    public void setEMailAccountInfo(EMailAccountInfo eMailAccountInfo){
        this.eMailAccountInfo = eMailAccountInfo;
    }
    /***
     * 获取数据库吗所属的邮箱帐号
     */
    public EMailAccountInfo geteMailAccountInfo(){
       return  eMailAccountInfo;
    }

    /***
     * 获取数据库管理类
     * @return
     */
    @Override
    public DBManager getDBManager(){
        // Resolved on every call, so setting the account later switches the database without
        // rebuilding the DAO; with no account set, the current main account is read at call time.
        return eMailAccountInfo!=null?DBManagerFactory.getIns().getUserDBManager(eMailAccountInfo):
                DBManagerFactory.getIns().getUserDBManager(CurrUserManager.getIns().getCurrMainEMailAccountInfo());
    }
    /***
     * 获取当前邮箱数据库要用的数据库名.
     * @return
     */
    @Override
    public String getUserAccount() {
        // Uses the same fallback as getDBManager, so the name and the manager come from the same
        // account.
        return eMailAccountInfo!=null?eMailAccountInfo.getDBName():CurrUserManager.getIns().getCurrMainEMailAccountInfo().getDBName();
    }

    /**
     *获取每各实体表的操作类dao
     */
    @Override
    public Dao getEntityDao() throws SQLException {

        DBHelper dbHelper = getDbHelper();
        // A null helper is logged as an error and becomes a null DAO instead of an exception; each
        // caller in this class checks for null before using the result.
        if(dbHelper == null){//如果出现DBHelper为空的情况
            LogUtils.writeSystemLogs(enumLogLevel.ERROR , new LogInfo.Builder().logStr(getClass().getSimpleName() + " invoke method getDbHelper() is Null Result")
                    .logDesc("sql执行异常").build());
            return null;
        }
        // The DAO comes from AppDaoProxyManager for this helper and entity class rather than being
        // built here.
        Dao dao = AppDaoProxyManager.getEntityDao(dbHelper , entityClass);
        return dao;
    }

    /**
     * 捕获执行sql出现异常时
     * @param methodName
     * @param e
     */
    protected void catLog(String methodName, Exception e) {
        // Reports the failure twice: to the normal log, and to the system log. The system log
        // entry pairs the full stack trace with a request text made of class name, method name and
        // exception message.
        LogTools.e(getClass().getSimpleName(), methodName, e);
        LogUtils.writeSystemLogs(enumLogLevel.ERROR , new LogInfo.Builder().logStr(Log.getStackTraceString(e))
                .requestStr(getClass().getSimpleName() + "   method:" + methodName + "   Error Msg:" + e.getMessage())
                .logDesc("sql执行异常").build());
    }


    public static final String TAG_SQL = "SQL";

    /**
     * Returns the first column of one raw row, or null for a null or empty array; e.g. {"42","x"}
     * gives "42".
     */
    public String parseSingleStringResult(String[] resutArray){

        if(resutArray != null && resutArray.length > 0){
            return resutArray[0];
        }else {
            return null;
        }
    }

    /**
     * Accepts the untyped result of a raw query: only a String[] is parsed, null gives null, and
     * any other type is logged under the SQL tag and also gives null.
     */
    public String parseSingleStringResult(Object rawResult){
        if(rawResult == null){
            return null;
        }
        if(rawResult instanceof String[]){
            return parseSingleStringResult((String[])rawResult);
        }else {
            LogTools.e(TAG_SQL + "-" , "parseSingleStringResult 失败!!!!!! " + rawResult);
            return null;
        }
    }

    /**
     * Collects the first column of every row into a list sized to the row count; null input or
     * null results give null rather than an empty list.
     */
    public ArrayList<String> parseSingleStringResult(GenericRawResults queryRaw) throws SQLException {
        if(queryRaw == null){
            return null;
        }
        List<String[]> results = queryRaw.getResults();
        if(results == null){
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>(results.size());
        if(results != null) {
            for (String[] resutArray : results) {
                arrayList.add(resutArray[0]);
            }
        }

        return arrayList;

    }

    /**
     * Same as the raw-results form but over rows already in memory; rows with no columns are
     * skipped, so the list can be shorter than the input.
     */
    public ArrayList<String> parseSingleStringResult(Collection<String []> queryRawCollection) {

        if(queryRawCollection == null){
            return null;
        }
        ArrayList<String> arrayList = new ArrayList<>(queryRawCollection.size());
        if(queryRawCollection != null) {
            for (String[] resutArray : queryRawCollection) {
                if(resutArray.length > 0){
                    arrayList.add(resutArray[0]);
                }
            }
        }

        return arrayList;

    }

    /**
     * Callback that builds and runs a query; it receives this DAO and a fresh query builder from
     * the entity DAO.
     */
    public interface QueryCondition<T>{

        T query(AppUserScopeBaseDAO dao,QueryBuilder queryBuilder);
    }
    /**
     * Returns whatever the callback returns, or null when no entity DAO is available or getting it
     * throws SQLException; runtime exceptions from the callback pass through.
     */
    public <T> T query(QueryCondition<T> queryCondition){
        try {
            Dao entityDao = getEntityDao();
            if(entityDao != null){
                QueryBuilder queryBuilder = entityDao.queryBuilder();
                return queryCondition.query(this,queryBuilder);
            }else {
                return null;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Deletes all rows of the entity table and then compacts the database, logging the table name,
     * the delete time and the total time.
     */
    public void clearTableDataAndRelease() {
        try {
            Dao entityDao = getEntityDao();
            if(entityDao != null){
                long t1 = System.currentTimeMillis();
                clearTableData();
                // e.g. if clearTableData finishes 120 ms after t1 and VACUUM finishes at 900 ms,
                // the log shows clearTableData : 120ms and total : 900ms.
                long t2 = System.currentTimeMillis() - t1;
                String tableName = DatabaseTableConfig.extractTableName(entityClass);
                // In SQLite, VACUUM rebuilds the whole database file, not just this table, so its
                // cost grows with the entire database.
                int i = entityDao.executeRawNoArgs("VACUUM");
                LogTools.i("CleanCache" , "清理缓存并释放空间: " + tableName + " , clearTableData : " + t2 + "ms , total : " + (System.currentTimeMillis() - t1) + "ms ==> " + i);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the equivalent of SELECT selectKey FROM table WHERE key = value and returns the first
     * column of the result. It returns null when nothing matches or any exception occurs.
     * selectKey goes in as raw SQL text, so it may be a column name or an expression.
     */
    @Override
    public String selectKeyByCondition(String key, String value,String selectKey) {
        try {
            Dao entityDao = getEntityDao();
            if(entityDao != null){
                QueryBuilder<?, ?> queryBuilder = entityDao.queryBuilder().selectRaw(selectKey);

                queryBuilder.where().eq(key , value);

                // queryRawFirst reads only the first row; further matches are ignored.
                String[] s = (String[])queryBuilder.queryRawFirst();
                if(s != null && s.length > 0 ){
                    return s[0];
                }
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }
}
