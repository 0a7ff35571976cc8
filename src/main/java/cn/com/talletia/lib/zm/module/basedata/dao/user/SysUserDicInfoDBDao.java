/*
 * Reads and writes the dictionary table of one account's database through ORMLite, building on the
 * user-scoped base DAO for upserts, deletes, queries and counts. getInstance hands out one cached
 * instance per account, creating it and registering it with that account's UserDaoFactory only on
 * a cache miss. Writes come in two forms: a single entry that replaces the whole table inside one
 * transaction, and a batch upsert that leaves other rows in place. Each form has a variant that
 * first converts SysUserDicInfo objects through SystemDataOperationUtil. Most methods catch and
 * print exceptions, so callers get an empty list, null or 0 instead of an error.
 */
package cn.com.talletia.lib.zm.module.basedata.dao.user;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.lib.zm.commonutils.SystemDataOperationUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.basedata.dao.BaseDataUserScopeBaseDAO;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.user.T_ZM_SysUserDicInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * <ul>
 * <li>description: 系统字典信息的Dao</li>
 * <li></li>
 * </ul>
 */
public class SysUserDicInfoDBDao extends BaseDataUserScopeBaseDAO<T_ZM_SysUserDicInfo> {

    /**
     * Private, so instances come only from getInstance, which ties each one to the manager and
     * database file passed when it was first created.
     */
    private SysUserDicInfoDBDao(DBManager dbManager, String dbFileName) {
        super(T_ZM_SysUserDicInfo.class, dbManager, dbFileName);
    }

    /**
     * 获取SysUserDicInfoDBDao基本实现
     *
     * @return 返回数据获取帮助类
     */
    public static SysUserDicInfoDBDao getInstance(DBManager dbManager, EMailAccountInfo currentAccountInfo, String dbFileName) {
        // On a cache hit the dbManager and dbFileName arguments are ignored, so the instance keeps
        // the database it was first built with.
        SysUserDicInfoDBDao dbDao = DBManagerFactory.getDao(currentAccountInfo, SysUserDicInfoDBDao.class);

        if (dbDao == null) {
            dbDao = new SysUserDicInfoDBDao(dbManager, dbFileName);
            UserDaoFactory.getIns(currentAccountInfo)
                    .putDao(dbDao);
        }

        return dbDao;
    }

    /**
     * 保存或覆盖sysDicInfo信息
     *
     * @param mSysDicInfo sysDicInfo信息
     */
    public void insertOrUpdatData(final T_ZM_SysUserDicInfo mSysDicInfo) {

        try {
            Dao<T_ZM_SysUserDicInfo, String> sysDicInfoDao = getEntityDao();
            // A missing entity DAO or a null entry writes nothing and throws nothing, and the
            // table keeps its old rows.
            if (sysDicInfoDao == null || mSysDicInfo == null) {
                /**
                 * 此时收到的字典数据异常，可以滤掉此数据
                 */
            } else {
                // Every row is deleted before the insert, so after this call the table holds only
                // mSysDicInfo. Both run in one transaction, so if the insert throws, the delete is
                // rolled back.
                final DeleteBuilder<T_ZM_SysUserDicInfo, String> updateBuilder = sysDicInfoDao.deleteBuilder();
                TransactionManager.callInTransaction(sysDicInfoDao.getConnectionSource(), new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        updateBuilder.delete();
                        insertOrUpdate(mSysDicInfo);
                        return null;
                    }
                });
            }
        } catch (Exception e) {
            // Any failure, including one raised inside the transaction, is only printed, so the
            // caller cannot tell whether the table was replaced.
            e.printStackTrace();
        }
    }

    /**
     * 批量插入SysDicInfo信息
     *
     * @param sysDicInfos sysDicInfo信息
     */
    public void batchInsertOrUpdatData(List<T_ZM_SysUserDicInfo> sysDicInfos) {

        try {
            // No delete runs first here, so rows whose keys are not in the list stay in the table.
            batchInsertOrUpdate(sysDicInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void insertOrUpdatMailInfo(SysUserDicInfo mSysDicInfo) {
        /**
         * 此时收到的字典数据异常，可以滤掉此数据
         */
        if (mSysDicInfo != null) {
            // The same delete-then-insert in one transaction as insertOrUpdatData, after converting
            // the entry to the table entity.
            insertOrUpdatData(SystemDataOperationUtil.sysUserDicInfoConversionTZMSysUserDicInfo(mSysDicInfo));
        }
    }

    public void batchInsertOrUpdatMailInfos(List<SysUserDicInfo> sysDicInfos) {
        try {
            // A null or empty list returns without touching the database.
            if (sysDicInfos != null && sysDicInfos.size() > 0) {
                List<T_ZM_SysUserDicInfo> sysUserDicInfos = new ArrayList<>();
                for (int i = 0; i < sysDicInfos.size(); i++) {
                    // Every entry is converted before any write happens. If, say, the third of
                    // five entries fails to convert, the call stops before the batch upsert
                    // starts.
                    sysUserDicInfos.add(SystemDataOperationUtil.sysUserDicInfoConversionTZMSysUserDicInfo (sysDicInfos.get(i)));
                }
                batchInsertOrUpdate(sysUserDicInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除sysDicInfo
     *
     * @param sysDicInfo SysDicInfo信息
     */
    public void deleteData(T_ZM_SysUserDicInfo sysDicInfo) {
        try {
            // Failures are printed and swallowed, so the row may still exist after this returns.
            delete(sysDicInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除sysDicInfo
     *
     * @param sysDicInfos SysDicInfo信息List
     */
    public void batchDeleteData(List<T_ZM_SysUserDicInfo> sysDicInfos) {
        try {
            batchDelete(sysDicInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 删除所有数据
     */
    public void deleteAllData() {
        try {
            Dao<T_ZM_SysUserDicInfo, String> mailAccountEntityInfoDao = getEntityDao();
            if (mailAccountEntityInfoDao != null) {
                // The delete builder has no where clause, so every row in the table is removed.
                // With no entity DAO, nothing happens.
                DeleteBuilder<T_ZM_SysUserDicInfo, String> updateBuilder = mailAccountEntityInfoDao.deleteBuilder();
                updateBuilder.delete();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有数据
     */
    public List<T_ZM_SysUserDicInfo> selectAllData() {
        // If queryForAll throws, the caller receives this empty list.
        List<T_ZM_SysUserDicInfo> sysDicInfos = new ArrayList<>();
        try {
            sysDicInfos = queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysDicInfos;
    }


    /**
     * @return 表中的第一条数据，没有则返回null
     */
    public T_ZM_SysUserDicInfo selectData() {
        try {
            Dao<T_ZM_SysUserDicInfo, String> mailAccountEntityInfoDao = getEntityDao();
            if (mailAccountEntityInfoDao != null) {
                // The query has no ordering, so with several rows the one returned is whichever
                // the database yields first. An empty table gives null.
                return mailAccountEntityInfoDao.queryBuilder().queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取数据库中的字典数据条目数
     *
     * @return size
     */
    public int dataCount() {
        int num = 0;
        try {
            // countOf yields a long that is cast to int. A failure leaves num at 0, the same
            // result as an empty table.
            num = (int) countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return num;
    }


}
