/*
 * Keeps one flag row recording whether system data has been initialised. selectDefaultData
 * supplies that row, building and saving one with IsInit "0" when the table is empty or cannot be
 * read. sysDataInitFinish, setSysDataInitReLoad and isSysDataInitFinish all go through
 * selectDefaultData, so the first of them called on an empty table inserts the row.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_SysDataInit;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统数据表： 系统数据是否初始化完成
 */
public class SysDataInitDBDao extends AppSharedBaseDAO<T_ZM_SysDataInit> {
    private SysDataInitDBDao() {
        super(T_ZM_SysDataInit.class);
    }

    /**
     * 获取 Dao
     *
     * @return 返回SysDataInitDBDao
     */
    static public SysDataInitDBDao getInstance() {
        SysDataInitDBDao dao = DBManagerFactory.getDao(SysDataInitDBDao.class);
        if (dao == null) {
            dao = new SysDataInitDBDao();
            SharedDaoFactory.getIns().putDao(dao);
        }
        return dao;
    }

    /**
     * 插入或更新
     *
     * @param tZmSysDataInit 初始化状态条目
     */
    public void insertOrUpdateTZMSysDataInit(T_ZM_SysDataInit tZmSysDataInit) {
        if (tZmSysDataInit == null) {
            return;
        }
        try {
            insertOrUpdate(tZmSysDataInit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public T_ZM_SysDataInit selectData() {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Returns the first row in the database's own order, with no sorting, unlike
                // selectDefaultData.
                return (T_ZM_SysDataInit) queryBuilder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<T_ZM_SysDataInit> selectAllData() {
        List<T_ZM_SysDataInit> af = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                //条件查询器，排序
                QueryBuilder queryBuilder = dao.queryBuilder();
                //按添加时间排序
                queryBuilder.orderBy("CreateDate", false);
                af = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return af;
    }

    /**
     * Takes the row with the newest CreateDate, since selectAllData sorts descending. On an empty
     * table or a failed query it builds a new row and tries to store it before returning it.
     */
    public T_ZM_SysDataInit selectDefaultData() {
        List<T_ZM_SysDataInit> af = null;
        try {
            af = selectAllData();
        } catch (Exception e) {
            e.printStackTrace();
        }
        T_ZM_SysDataInit mTZMConfig = null;
        if (af != null && af.size() > 0) {
            mTZMConfig = af.get(0);
        } else {
            mTZMConfig = getNewTZMSysDataInit();
            insertOrUpdateTZMSysDataInit(mTZMConfig);
        }
        return mTZMConfig;
    }

    private T_ZM_SysDataInit getNewTZMSysDataInit() {
        T_ZM_SysDataInit tZmSysDataInit = new T_ZM_SysDataInit();
        // The key is a GUID from ValueHelp.Get32GUID, and IsInit "0" marks the data as not yet
        // initialised.
        tZmSysDataInit.setID(ValueHelp.Get32GUID());
        tZmSysDataInit.setIsInit("0");

        return tZmSysDataInit;
    }

    /**
     * 设置系统数据初始化完成
     */
    public void sysDataInitFinish() {
        T_ZM_SysDataInit tSysDataInit = selectDefaultData();
        tSysDataInit.setIsInit("1");
        insertOrUpdateTZMSysDataInit(tSysDataInit);
    }

    /**
     * 设置需要重新初始化
     */
    public void setSysDataInitReLoad() {
        T_ZM_SysDataInit tSysDataInit = selectDefaultData();
        tSysDataInit.setIsInit("0");
        insertOrUpdateTZMSysDataInit(tSysDataInit);
    }

    /**
     * 应用初始化时查询各数据表是否初始化完成
     *
     * @return 返回系统是否初始化完成
     */
    public boolean isSysDataInitFinish() {
        T_ZM_SysDataInit tSysDataInit = selectDefaultData();
        // IsInit is parsed as an integer, and any value above zero counts as done: "1" gives true,
        // "0" gives false. A non-numeric value throws NumberFormatException to the caller.
        int iIsInit = Integer.parseInt(tSysDataInit.getIsInit());
        return iIsInit > 0;
    }
}
