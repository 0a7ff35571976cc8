/*
 * Generic DAO base whose subclasses choose the database through getDbHelper. Each operation asks
 * getEntityDao for the ORMLite Dao. Because DBHelper.getDao creates a missing table on first use,
 * the table exists before any statement runs.
 */
package cn.com.talletia.android.orm.dao;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.android.orm.helper.DBHelper;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 实体表的 DAO 基类; 数据库不可用(getEntityDao 为 null)时写操作不执行, 查询返回空
 */
public abstract class BaseDAO<T> {

    protected Class<T> entityClass;

    public BaseDAO(Class<T> entityClass) {
        this.entityClass = entityClass;
    }

    public abstract DBManager getDBManager();

    /**
     * 数据库所属的账号
     */
    public abstract String getUserAccount();

    public abstract DBHelper getDbHelper();

    public Dao<T, String> getEntityDao() throws SQLException {
        DBHelper dbHelper = getDbHelper();
        // Returns null when no helper is available, and every operation below then does nothing.
        return dbHelper == null ? null : dbHelper.<Dao<T, String>, T>getDao(entityClass);
    }

    public void insert(T entity) throws SQLException {
        Dao<T, String> dao = getEntityDao();
        // A null entity is ignored and never passed to ORMLite.
        if (dao != null && entity != null) {
            dao.create(entity);
        }
    }

    public void insertOrUpdate(T entity) throws SQLException {
        Dao<T, String> dao = getEntityDao();
        if (dao != null && entity != null) {
            dao.createOrUpdate(entity);
        }
    }

    /**
     * 在一个事务中逐条新增或更新
     */
    public void batchInsertOrUpdate(final List<? extends T> entities) throws Exception {
        final Dao<T, String> dao = getEntityDao();
        if (dao == null || entities == null || entities.isEmpty()) {
            return;
        }
        // callBatchTasks runs the whole loop as one batch. An exception from any createOrUpdate
        // propagates out of this method.
        dao.callBatchTasks(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                for (T entity : entities) {
                    dao.createOrUpdate(entity);
                }
                return null;
            }
        });
    }

    public void delete(T entity) throws SQLException {
        Dao<T, String> dao = getEntityDao();
        if (dao != null && entity != null) {
            dao.delete(entity);
        }
    }

    @SuppressWarnings("unchecked")
    public void batchDelete(List<? extends T> entities) throws SQLException {
        Dao<T, String> dao = getEntityDao();
        if (dao != null && entities != null && !entities.isEmpty()) {
            // The cast is needed because the Dao's delete takes a collection of exactly T.
            dao.delete((List<T>) entities);
        }
    }

    public long countOf() throws SQLException {
        Dao<T, String> dao = getEntityDao();
        // Also zero when the database is unavailable, so that case looks the same as an empty
        // table.
        return dao == null ? 0 : dao.countOf();
    }

    @SuppressWarnings("unchecked")
    public <E extends T> List<E> queryForAll() throws SQLException {
        Dao<T, String> dao = getEntityDao();
        // Gives a new empty list when the database is unavailable.
        return dao == null ? new ArrayList<E>() : (List<E>) dao.queryForAll();
    }

    public void clearTableData() throws SQLException {
        Dao<T, String> dao = getEntityDao();
        if (dao != null) {
            // Deletes every row but keeps the table itself.
            TableUtils.clearTable(dao.getConnectionSource(), entityClass);
        }
    }
}
