/*
 * Base DAO for entities stored in the shared database. getDBManager points at the shared
 * DBManager, and getEntityDao fetches the DAO through AppDaoProxyManager, so a BaseDaoImpl comes
 * back wrapped as the logging AppDaoImpl; it returns null when no DBHelper is available. The batch
 * delete and insert-or-update helpers each fetch that DAO, stop quietly on empty input or a null
 * DAO, and catch their own exceptions instead of throwing. The parseSingleStringResult overloads
 * take the first column from raw rows; the batch upsert uses them to learn which ids already
 * exist.
 */
package cn.com.talletia.lib.zm.base.dao;

import cn.com.talletia.android.app.application.BaseApplication;
import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.dao.SharedBaseDAO;
import cn.com.talletia.android.orm.helper.DBHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.vo.AppVO;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.commonutils.enums.enumLogLevel;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.module.logger.LogInfo;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The bound to AppVO lets the batch upsert stamp local create and update times on each entity.
 */
public class AppSharedBaseDAO<t extends AppVO> extends SharedBaseDAO<t> implements IDataKeyFind {

    final String TAG = this.getClass().getSimpleName();

    public AppSharedBaseDAO(Class<t> tClass) {
        super(tClass);
    }

    @Override
    public DBManager getDBManager() {
        // Every DAO of this class resolves against the shared DBManager held by the
        // DBManagerFactory singleton.
        return DBManagerFactory.getIns().getSharedDBManager();
    }

    public void batchDeleteByIds(List<String> business_id) {
        try {
            if (business_id == null || business_id.isEmpty()) {
                LogTools.d(TAG, "batchDelete entities is empty.");
                return;
            }
            // Assumes the entity's id type is String, because the list of strings goes straight to
            // deleteIds as primary keys.
            Dao<t, String> entityDao = getEntityDao();
            if (entityDao == null) {
                return;
            }

            // Any failure is only printed, so the caller cannot tell a failed delete from one that
            // matched no rows.
            int sc = entityDao.deleteIds(business_id);
            LogTools.d(TAG, "batchDeleteAll entities: %d = %s", sc, business_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void batchInsertOrUpdateAll(List<t> entities) {
        try {
            if (entities == null || entities.isEmpty()) {
                LogTools.d(TAG, "batchInsertOrUpdateAll is empty.");
                return;
            }
            // The cast to BaseDaoImpl is needed for getTableInfo, which gives the id column's
            // name.
            BaseDaoImpl<t, String> dao = (BaseDaoImpl<t, String>) getEntityDao();
            if (dao == null) {
                return;
            }

            String field = dao.getTableInfo().getIdField().getColumnName();
            // Entity i gets base minus i as its time, where base is now plus the list size. For
            // example, now = 1000 with 3 entities gives 1003, 1002 and 1001: distinct values that
            // fall in list order.
            long liFutherTime = System.currentTimeMillis() + entities.size();

            Map<String, t> kvs = new HashMap<>(entities.size());
            t _entity;
            long liTime;
            for (int i = 0; i < entities.size(); i++) {
                _entity = entities.get(i);
                liTime = liFutherTime - i;
                _entity.setLocalCreateTime(liTime);
                _entity.setLocalUpdateTime(liTime);
                // The map is keyed by extracted id, so when two entities share an id, only the
                // later one in the list is written.
                kvs.put(dao.extractId(_entity), _entity);
            }

            QueryBuilder<t, String> query = dao.queryBuilder();
            // A single SELECT of the id column with an IN over every key finds which rows already
            // exist.
            query.selectColumns(field).where().in(field, kvs.keySet());

            // This resolves to the GenericRawResults overload, which returns the first column of
            // each matching row.
            List<String> lstIds = parseSingleStringResult(query.queryRaw());
            if (lstIds == null) {
                lstIds = Collections.emptyList();
            }
            int sc;
            t entity;
            List<t> toCreate = new LinkedList<>();
            for (String id : kvs.keySet()) {
                if (lstIds.contains(id)) {
                    entity = kvs.get(id);
                    // AppDaoImpl.update returns 0 both when no row matches and when the update
                    // fails. Either way the row is deleted and queued to be re-created.
                    sc = dao.update(entity);
                    LogTools.i(TAG, "batchInsertOrUpdateAll update(%d)", sc);
                    if (sc > 0) {
                        continue;
                    }
                    int dc = dao.delete(entity);
                    toCreate.add(entity);
                    LogTools.i(TAG, "batchInsertOrUpdateAll update failed(%d) delete: %d", sc, dc);
                }
            }

            // After this removal the map holds only ids absent from the table. Rows that already
            // exist but failed to update were queued above, so toCreate ends up as failed updates
            // plus new rows.
            kvs.keySet().removeAll(lstIds);// 取出不存在的记录

            toCreate.addAll(kvs.values());
            sc = dao.create(toCreate);
            LogTools.i(TAG, "batchInsertOrUpdateAll(%s): create: %d/%d - %d", field, sc, entities.size(), toCreate.size());
        } catch (Exception e) {
            // On any exception, the full original list goes to the inherited batchInsertOrUpdate,
            // including entities this method had already written.
            LogTools.w(TAG, "batchInsertOrUpdateAll", e.getMessage());
            try {
                batchInsertOrUpdate(entities);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public void batchDeleteAll(List<t> list) {
        try {
            if (list == null || list.isEmpty()) {
                return;
            }
            Dao<t, String> entityDao = getEntityDao();
            if (entityDao == null) {
                return;
            }

            List<String> lstIds = new ArrayList<>(list.size());
            for (t entity : list) {
                // Ids come from the DAO's id field, so entities without an id set are passed to
                // deleteIds with whatever value extractId returns.
                lstIds.add(entityDao.extractId(entity));
            }
            int sc = entityDao.deleteIds(lstIds);
            LogTools.d(TAG, "batchDeleteAll entities: %d = %s", sc, lstIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /************************************************************
     * <p>
     * 获得当前系统的用户
     ************************************************************/
    @Override
    public String getUserAccount() {
        return BaseApplication.getInstance().getLoginUserAcc();
    }


    /**
     * 获取实体对应的 Dao, 数据库不可用时返回 null
     */
    @Override
    @SuppressWarnings("unchecked")
    public Dao getEntityDao() throws SQLException {
        // Callers must handle the null result; every helper in this class returns early on it.
        DBHelper dbHelper = getDbHelper();
        if (dbHelper == null) {
            LogUtils.writeSystemLogs(enumLogLevel.ERROR, new LogInfo.Builder()
                    .logDesc(this.getClass().getSimpleName() + " invoke method getDbHelper() is Null Result")
                    .build());
            return null;
        }
        // The DAO is wrapped by AppDaoProxyManager when the helper returns a BaseDaoImpl, so
        // failures are logged.
        return AppDaoProxyManager.getEntityDao(dbHelper, entityClass);
    }


    /**************************************************************
     * <p>清空表数据并执行 VACUUM 释放空间, 需要慎用</p>
     **************************************************************/
    public void clearTableDataAndRelease() {

        try {
            Dao<t, String> dao = getEntityDao();
            if (dao == null) {
                return;
            }

            long liTimeNow = System.currentTimeMillis();
            clearTableData();
            // Measures the inherited clearTableData alone; the second time in the log covers the
            // clear plus the VACUUM.
            long liTimeNow_Delete = System.currentTimeMillis() - liTimeNow;

            String tableName = DatabaseTableConfig.extractTableName(entityClass);
            String VACUUM = "VACUUM";
            // SQLite's VACUUM rebuilds the whole database file, not just this table, so its cost
            // grows with the total size of the database. tableName is used only in the log line.
            int sc = dao.executeRawNoArgs(VACUUM);
            LogTools.i("CleanCache", "清理缓存并释放空间: " + tableName + " , "+liTimeNow_Delete+" : " + (System.currentTimeMillis() - liTimeNow) + " ==> " + sc);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public String parseSingleStringResult(String[] result) {
        // Returns null for a null or empty array, otherwise the first element.
        if (result == null || result.length <= 0) {
            return null;
        }
        return result[0];
    }

    public String parseSingleStringResult(Object result) {
        if (result == null) {
            return null;
        }
        // Any value that is not a String[] is logged as an error, and null is returned.
        if (result instanceof String[]) {
            return parseSingleStringResult((String[]) result);
        } else {
            LogTools.e("SQL-", "parseSingleStringResult 失败!!!!!! " + result);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<String> parseSingleStringResult(GenericRawResults result) throws SQLException {
        // Never returns null. A null result or a null row list gives an empty list.
        if (result == null) {
            return new ArrayList<>(0);
        }
        List<String[]> results = result.getResults();
        if (results == null) {
            return new ArrayList<>(0);
        }
        ArrayList<String> resultArray = new ArrayList<>(results.size());
        for (String[] row : results) {
            // Null or empty rows are skipped, so the list can be shorter than the row count.
            if (row == null || row.length <= 0) {
                continue;
            }
            resultArray.add(row[0]);
        }
        return resultArray;
    }

    /**
     * 把结果的每行的第一个字段当成字符串添加进返回的List
     *
     * @param results 原始数据
     * @return arrayList
     */
    public ArrayList<String> parseSingleStringResult(Collection<String[]> results) {
        // Like the GenericRawResults overload, it returns an empty list instead of null and skips
        // empty rows.
        if (results == null) {
            return new ArrayList<>(0);
        }
        ArrayList<String> resultArray = new ArrayList<>(results.size());

        if (results != null) {
            for (String[] t : results) {
                if (t.length > 0) {
                    resultArray.add(t[0]);
                }
            }
        }
        return resultArray;
    }

    /**
     *
     * @param queryKeyColumn 条件字段
     * @param queryKeyValue 条件数据
     * @param selectColumn 需要查询的字段
     * @return 查询结果
     */
    @Override
    public String selectKeyByCondition(String queryKeyColumn, String queryKeyValue, String selectColumn) {
        try {
            Dao<t, String> dao = getEntityDao();
            if (dao != null) {
                // selectRaw puts selectColumn into the SELECT clause as it is written, so it can
                // be a column name or an expression.
                QueryBuilder<t, String> queryBuilder = dao.queryBuilder().selectRaw(selectColumn);
                queryBuilder.where().eq(queryKeyColumn, queryKeyValue);
                // Only the first row's first column is used. The method returns null when there is
                // no DAO, when the result is null or empty, or when an exception is caught.
                String[] result = queryBuilder.queryRawFirst();
                if (result != null && result.length > 0) {
                    return result[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
