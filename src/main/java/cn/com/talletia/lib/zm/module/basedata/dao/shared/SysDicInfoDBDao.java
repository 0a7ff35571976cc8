/*
 * Manages dictionary rows of the shared database through the shared base DAO, with the same
 * cached-instance creation and CRUD wrappers as the other shared DAOs plus lookups by Code. Reads
 * go through an ORMLite QueryBuilder from getEntityDao, and isDicValueTimeLimit combines a Code
 * match with a LastUpdateDate comparison to tell whether a stored entry is newer than a given
 * date. Failures are caught and printed only, so callers see defaults: null, an empty object, an
 * empty list, zero or false.
 */
package cn.com.talletia.lib.zm.module.basedata.dao.shared;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.SystemDataOperationUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.basedata.dao.BaseDataSharedBaseDAO;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysDicInfoDBDao extends BaseDataSharedBaseDAO<T_ZM_SysDicInfo> {
    private SysDicInfoDBDao(DBManager sharedDBManager) {
        super(T_ZM_SysDicInfo.class, sharedDBManager);
    }

    /**
     * Returns the instance DBManagerFactory already holds; otherwise builds one with
     * sharedDBManager and registers it in SharedDaoFactory. The argument matters only on that
     * second path.
     */
    public static SysDicInfoDBDao getInstance(DBManager sharedDBManager) {
        SysDicInfoDBDao sysDicInfoDBDao = DBManagerFactory.getDao(SysDicInfoDBDao.class);

        if (sysDicInfoDBDao == null) {

            sysDicInfoDBDao = new SysDicInfoDBDao(sharedDBManager);
            SharedDaoFactory.getIns().putDao(sysDicInfoDBDao);
        }

        return sysDicInfoDBDao;
    }

    public void insertOrUpdatData(T_ZM_SysDicInfo tSysDicInfo) {
        try {
            this.insertOrUpdate(tSysDicInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新
     */
    public void batchInsertOrUpdatData(List<T_ZM_SysDicInfo> tSysDicInfoList) {
        try {
            if (null != tSysDicInfoList && tSysDicInfoList.size() > 0) {
                this.batchInsertOrUpdate(tSysDicInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新接口数据
     */
    public void batchInsertOrUpdatInterfaceData(List<SysDicInfo> sysDicInfoList) {
        try {
            if (null != sysDicInfoList && sysDicInfoList.size() > 0) {
                // Logs the incoming count before conversion, so a failing batch still shows how
                // many entries arrived.
                LogTools.i("SysDicInfo","batchInsertOrUpdatInterfaceData: %d", sysDicInfoList.size());
                List<T_ZM_SysDicInfo> tSysDicInfoList = new ArrayList<T_ZM_SysDicInfo>();
                // Conversion happens fully before the single batch write, so a conversion
                // exception leaves the table untouched.
                for (int i = 0; i < sysDicInfoList.size(); i++) {
                    T_ZM_SysDicInfo tSysDicInfo = SystemDataOperationUtil.sysDicInfoConversionTZMSysDicInfo(sysDicInfoList.get(i));
                    tSysDicInfoList.add(tSysDicInfo);
                }
                this.batchInsertOrUpdate(tSysDicInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据基础字典对象，删除基础字典数据
     */
    public void deleteData(T_ZM_SysDicInfo tSysDicInfo) {
        try {
            this.delete(tSysDicInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除基础字典数据
     */
    public void batchDeleteData(List<T_ZM_SysDicInfo> tSysDicInfoList) {
        try {
            this.batchDelete(tSysDicInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有基础字典数据
     */
    public void deleteAllData() {
        try {
            Dao dao = getEntityDao();
            if (null != dao) {
                // No where clause, so every dictionary row is removed.
                dao.deleteBuilder().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有基础字典数据
     */
    public List<T_ZM_SysDicInfo> selectAllData() {
        List<T_ZM_SysDicInfo> tSysDicInfoList = new ArrayList<T_ZM_SysDicInfo>();
        try {
            tSysDicInfoList = this.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tSysDicInfoList;
    }

    /**
     * 根据code获取基础字典数据
     */
    public T_ZM_SysDicInfo selectDataByCode(String sCode) {
        // Stays null when no Dao is available, nothing matches or the query fails.
        T_ZM_SysDicInfo tSysDicInfo = null;
        try {
            Dao<T_ZM_SysDicInfo, String> dao = this.getEntityDao();
            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                // Filters on the Code column; with duplicate codes, queryForFirst returns
                // whichever matching row the database yields first, as no ordering is set.
                Where where = qb.where();
                where.eq("Code", sCode);
                T_ZM_SysDicInfo obj = (T_ZM_SysDicInfo) qb.queryForFirst();
                tSysDicInfo = (obj != null) ? obj : tSysDicInfo;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tSysDicInfo;
    }

    /**
     * 获取基础字典数据
     */
    public T_ZM_SysDicInfo selectData() {
        // Starts as an empty object, which is what callers get when the table is empty or the Dao
        // is missing, so the returned value is never null.
        T_ZM_SysDicInfo tSysDicInfo = new T_ZM_SysDicInfo();
        try {
            Dao<T_ZM_SysDicInfo, String> dao = this.getEntityDao();

            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                // No filter or ordering: returns an arbitrary first row.
                T_ZM_SysDicInfo obj = (T_ZM_SysDicInfo) qb.queryForFirst();
                tSysDicInfo = (obj != null) ? obj : tSysDicInfo;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return tSysDicInfo;
    }

    /**
     * 获取基础字典数据数量
     *
     */
    public int dataCount() {
        int count = 0;
        try {
            // Narrowed from long to int; stays zero on failure.
            count = (int) this.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Returns true only when a row with Code equal to sDicCode has LastUpdateDate greater than
     * sLastUpdateDate; for example, a stored date later than the given one yields true, an equal
     * or earlier one false, and a missing code, a missing Dao or any failure false.
     */
    public boolean isDicValueTimeLimit(String sDicCode, String sLastUpdateDate) {
        boolean result = false;
        try {
            Dao<T_ZM_SysDicInfo, String> dao = this.getEntityDao();
            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                Where where = qb.where();
                where.eq("Code", sDicCode);
                where.and();
                where.gt("LastUpdateDate",sLastUpdateDate);
                T_ZM_SysDicInfo obj = (T_ZM_SysDicInfo) qb.queryForFirst();
                result = (obj != null) ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }

        return result;

    }
}
