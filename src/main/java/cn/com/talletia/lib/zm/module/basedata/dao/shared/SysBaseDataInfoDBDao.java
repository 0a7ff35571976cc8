/*
 * Reads and writes the system base-data table of the shared database through the shared base DAO.
 * getInstance returns a cached DAO or builds and registers one, and the remaining methods wrap
 * superclass CRUD calls or ORMLite builders obtained from getEntityDao. The data methods catch
 * their exceptions (selectData only SQLException) and just print the stack trace, so callers get
 * no error signal: writes silently do nothing and reads fall back to an empty list, an empty
 * object, null or zero.
 */
package cn.com.talletia.lib.zm.module.basedata.dao.shared;

import cn.com.talletia.android.orm.DBManager;
import cn.com.talletia.lib.zm.commonutils.SystemDataOperationUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.basedata.dao.BaseDataSharedBaseDAO;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysBaseDataInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysBaseDataInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SysBaseDataInfoDBDao extends BaseDataSharedBaseDAO<T_ZM_SysBaseDataInfo> {
    /**
     * Private so that instances come from getInstance.
     */
    private SysBaseDataInfoDBDao(DBManager sharedDBManager) {
        super(T_ZM_SysBaseDataInfo.class, sharedDBManager);
    }

    /**
     * Asks DBManagerFactory for an existing instance first; only when that yields null is a new
     * DAO built with sharedDBManager and registered with SharedDaoFactory, so the argument is
     * ignored whenever an instance already exists.
     */
    public static SysBaseDataInfoDBDao getInstance(DBManager sharedDBManager) {
        SysBaseDataInfoDBDao sysBaseDataInfoDBDao = DBManagerFactory.getDao(SysBaseDataInfoDBDao.class);

        if (sysBaseDataInfoDBDao == null) {

            sysBaseDataInfoDBDao = new SysBaseDataInfoDBDao(sharedDBManager);
            SharedDaoFactory.getIns().putDao(sysBaseDataInfoDBDao);
        }

        return sysBaseDataInfoDBDao;
    }

    public void insertOrUpdatData(T_ZM_SysBaseDataInfo tSysBaseDataInfo) {
        try {
            this.insertOrUpdate(tSysBaseDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新
     */
    public void batchInsertOrUpdatData(List<T_ZM_SysBaseDataInfo> tSysBaseDataInfoList) {
        try {
            // Null or empty lists are skipped so no batch call is made.
            if (null != tSysBaseDataInfoList && tSysBaseDataInfoList.size() > 0) {
                this.batchInsertOrUpdate(tSysBaseDataInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量新增或更新接口数据
     */
    public void batchInsertOrUpdatInterfaceData(List<SysBaseDataInfo> sysBaseDataInfoList) {
        try {
            if (null != sysBaseDataInfoList && sysBaseDataInfoList.size() > 0) {
                List<T_ZM_SysBaseDataInfo> tSysBaseDataInfoList = new ArrayList<T_ZM_SysBaseDataInfo>();
                // All items are converted before anything is written; if a conversion throws, the
                // catch below is reached and no row of this batch is saved.
                for (int i = 0; i < sysBaseDataInfoList.size(); i++) {
                    T_ZM_SysBaseDataInfo tSysBaseDataInfo = SystemDataOperationUtil.sysBaseDataInfoConversionTZMSysBaseDataInfo(sysBaseDataInfoList.get(i));
                    tSysBaseDataInfoList.add(tSysBaseDataInfo);
                }
                this.batchInsertOrUpdate(tSysBaseDataInfoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据基础参数对象，删除基础参数数据
     */
    public void deleteData(T_ZM_SysBaseDataInfo tSysBaseDataInfo) {
        try {
            this.delete(tSysBaseDataInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除基础参数数据
     */
    public void batchDeleteData(List<T_ZM_SysBaseDataInfo> tSysBaseDataInfoList) {
        try {
            this.batchDelete(tSysBaseDataInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有基础参数数据
     */
    public void deleteAllData() {
        try {
            Dao dao = getEntityDao();
            if (null != dao) {
                // A delete builder with no where clause deletes every row of the table.
                dao.deleteBuilder().delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有基础参数数据
     */
    public List<T_ZM_SysBaseDataInfo> selectAllData() {
        List<T_ZM_SysBaseDataInfo> sysBaseDataInfoList = new ArrayList<T_ZM_SysBaseDataInfo>();
        try {
            // On failure the empty list created above is returned.
            sysBaseDataInfoList = this.queryForAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sysBaseDataInfoList;
    }

    /**
     * 获取基础参数数据
     */
    public T_ZM_SysBaseDataInfo selectData() {
        T_ZM_SysBaseDataInfo sysBaseDataInfo = new T_ZM_SysBaseDataInfo();

        List<T_ZM_SysBaseDataInfo> sysBaseDataInfoList = null;
        try {
            Dao<T_ZM_SysBaseDataInfo, String> dao = this.getEntityDao();

            if (dao != null) {
                QueryBuilder qb = dao.queryBuilder();
                // Loads every row and keeps only the first.
                sysBaseDataInfoList = qb.query();
                if(sysBaseDataInfoList != null && sysBaseDataInfoList.size()>0){
                    sysBaseDataInfo = sysBaseDataInfoList.get(0);
                }else{
                    // An empty table yields null, whereas an unavailable Dao leaves the new empty
                    // object from above, so callers can receive either.
                    sysBaseDataInfo = null;
                }
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        return sysBaseDataInfo;
    }

    /**
     * 获取基础参数总数
     *
     */
    public int dataCount() {
        int count = 0;

        try {
            // The long count is narrowed to int; zero is returned on failure.
            count = (int) this.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return count;
    }
}
