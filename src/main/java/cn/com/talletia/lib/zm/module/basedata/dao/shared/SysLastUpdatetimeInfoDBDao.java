/*
 * Keeps per-table last-update records in the shared database through the shared base DAO, so the
 * latest update time of a table can be read back. Rows are filtered by Name together with ID or
 * EMailAccountID, and lookups that order by LDT descending return the most recent record first.
 * getInstance reuses a cached DAO or builds and registers one, though the constructor is public as
 * well. Failures are caught and printed, and reads fall back to null, an empty string, an empty
 * list or zero.
 */
package cn.com.talletia.lib.zm.module.basedata.dao.shared;

import android.text.TextUtils;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.basedata.dao.BaseDataSharedBaseDAO;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysLastUpdatetimeInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysLastUpdatetimeInfoDBDao extends BaseDataSharedBaseDAO<T_ZM_SysLastUpdatetimeInfo> {
    /**
     * Looks up DBManagerFactory first; only a null result leads to a new DAO built from
     * sharedDBManager and registered with SharedDaoFactory.
     */
    public static SysLastUpdatetimeInfoDBDao getInstance(DBManager sharedDBManager) {
        SysLastUpdatetimeInfoDBDao sysLastUpdatetimeInfoDBDao = DBManagerFactory.getDao(SysLastUpdatetimeInfoDBDao.class);

        if (sysLastUpdatetimeInfoDBDao == null) {

            sysLastUpdatetimeInfoDBDao = new SysLastUpdatetimeInfoDBDao(sharedDBManager);
            SharedDaoFactory.getIns().putDao(sysLastUpdatetimeInfoDBDao);
        }

        return sysLastUpdatetimeInfoDBDao;
    }
    /**
     * Public, so callers can create instances that bypass getInstance and are not registered.
     */
    public SysLastUpdatetimeInfoDBDao(DBManager sharedDBManager) {
        super(T_ZM_SysLastUpdatetimeInfo.class, sharedDBManager);
    }

    public void insertOrUpdatData(T_ZM_SysLastUpdatetimeInfo sysLastUpdatetimeInfo) {
        try {
            // Null records are skipped here, unlike deleteData and batchDeleteData, which pass
            // their argument straight through.
            if(sysLastUpdatetimeInfo != null) {
                this.insertOrUpdate(sysLastUpdatetimeInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新
     */
    public void batchInsertOrUpdatData(List<T_ZM_SysLastUpdatetimeInfo> sysLastUpdatetimeInfoList) {
        try {
            // Null or empty lists make no batch call.
            if (null != sysLastUpdatetimeInfoList && sysLastUpdatetimeInfoList.size() > 0) {
                this.batchInsertOrUpdate(sysLastUpdatetimeInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据更新时间对象，删除更新时间数据
     */
    public void deleteData(T_ZM_SysLastUpdatetimeInfo sysLastUpdatetimeInfo) {
        try {
            this.delete(sysLastUpdatetimeInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除更新时间数据
     */
    public void batchDeleteData(List<T_ZM_SysLastUpdatetimeInfo> sysLastUpdatetimeInfoList) {
        try {
            // Passes the list straight to the superclass with no null or empty check.
            this.batchDelete(sysLastUpdatetimeInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有更新时间数据
     */
    public void deleteAllData() {
        try {
            Dao dao = getEntityDao();
            if (null != dao) {
                // No where clause, so all records are deleted.
                dao.deleteBuilder().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取表数据
     */
    public T_ZM_SysLastUpdatetimeInfo getSysLastUpdatetimeInfo(String account, String tableName) {
        // Null is returned if there is no Dao, no match or any exception.
        T_ZM_SysLastUpdatetimeInfo obj = null;
        try {
            Dao<T_ZM_SysLastUpdatetimeInfo, String> dao = this.getEntityDao();
            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                // Both ID and Name must match; among several hits the one with the greatest LDT
                // comes first because orderBy with false sorts descending.
                Where where = qb.where();
                where.eq("ID", account);
                where.and();
                where.eq("Name", tableName);
                qb.orderBy("LDT",false);
                obj = (T_ZM_SysLastUpdatetimeInfo) qb.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj;
    }

    /**
     * @Description: 获取表最后同步时间
     */
    public String getLastDate(String tableName) {
        // Empty string, not null, is returned when no row matches, the newest row has an empty
        // date, the Dao is missing or the query fails.
        String lastDate = "";
        try {
            Dao<T_ZM_SysLastUpdatetimeInfo, String> dao = this.getEntityDao();
            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                Where where = qb.where();
                where.eq("Name", tableName);
                qb.orderBy("LDT",false);
                // Fetches all matching rows sorted by LDT descending and reads only the first, the
                // latest record for that table across all IDs.
                List<T_ZM_SysLastUpdatetimeInfo> obj = qb.query();
                if (null != obj && obj.size() > 0 && null != obj.get(0) && !TextUtils.isEmpty(obj.get(0).getLastUpdateDate())) {
                    lastDate = obj.get(0).getLastUpdateDate();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return lastDate;
    }

    /**
     * 获取所有更新时间数据
     */
    public List<T_ZM_SysLastUpdatetimeInfo> selectAllData() {
        List<T_ZM_SysLastUpdatetimeInfo> sysLastUpdatetimeInfoList = new ArrayList<T_ZM_SysLastUpdatetimeInfo>();
        try {
            sysLastUpdatetimeInfoList = this.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysLastUpdatetimeInfoList;
    }

    /**
     * 获取更新时间数据
     */
    public T_ZM_SysLastUpdatetimeInfo selectData() {
        // An unavailable Dao returns this empty object, while an empty table returns null from
        // queryForFirst below.
        T_ZM_SysLastUpdatetimeInfo sysLastUpdatetimeInfo = new T_ZM_SysLastUpdatetimeInfo();

        Dao<T_ZM_SysLastUpdatetimeInfo, String> dao = null;
        try {
            dao = this.getEntityDao();
            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                qb.orderBy("LDT",false); //获取最近更新的数据
                T_ZM_SysLastUpdatetimeInfo obj = (T_ZM_SysLastUpdatetimeInfo) qb.queryForFirst();
                sysLastUpdatetimeInfo = obj;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sysLastUpdatetimeInfo;
    }

    public T_ZM_SysLastUpdatetimeInfo getLastUpdateTimeByTbName(
            String tableName, String emailAccountId) {
        Dao<T_ZM_SysLastUpdatetimeInfo, String> dao = null;
        T_ZM_SysLastUpdatetimeInfo table = null;
        try {
            dao = this.getEntityDao();
            if (dao != null) {
                // Matches Name and EMailAccountID with no ordering, so when several rows match,
                // which one comes back depends on the database; null when none match.
                QueryBuilder qb = dao.queryBuilder();
                Where where = qb.where();
                where.eq("Name", tableName);
                where.and();
                where.eq("EMailAccountID", emailAccountId);
                table = (T_ZM_SysLastUpdatetimeInfo) qb.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return table;
    }


    /**
     * 获取更新时间数据总数
     *
     */
    public int dataCount() {
        int count = 0;

        try {
            // The long count is cast to int; zero on failure.
            count = (int) this.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
