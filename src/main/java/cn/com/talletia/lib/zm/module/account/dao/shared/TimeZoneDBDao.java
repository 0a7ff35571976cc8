/*
 * Reads and writes time zone rows in a shared ORMLite table, looked up by the tzId, code and
 * utcTime columns and sorted by id. The single instance lives in a static field and, unlike the
 * other shared DAOs here, is not registered with SharedDaoFactory. Each method catches its own
 * exceptions, so lookups return null or an empty list and writes do nothing on failure.
 * selectAllData also reports an empty or failed read through TimeZoneUtil.catError.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.utils.SimpleJsonUtil;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 时区数据库直接处理类库
 */
public class TimeZoneDBDao extends AppSharedBaseDAO<T_ZM_TimeZone> {
    private static TimeZoneDBDao instance;

    private TimeZoneDBDao() {
        super(T_ZM_TimeZone.class);
    }


    /**
     * 获取 Dao
     *
     * @return 返回 TimeZoneDBDao
     */
    static public TimeZoneDBDao getInstance() {
        // Created on the first call and reused by every later call.
        if (instance == null) {
            instance = new TimeZoneDBDao();
        }
        return instance;
    }

    /**
     * 插入或更新时区条目
     *
     * @param tZmTimeZone 时区条目
     */
    public void insertOrUpdatData(T_ZM_TimeZone tZmTimeZone) {
        if (tZmTimeZone != null) {
            try {
                insertOrUpdate(tZmTimeZone);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量插入或更新时区条目
     *
     * @param mTZmTimeZones 时区列表
     */
    public void batchInsertOrUpdatData(List<T_ZM_TimeZone> mTZmTimeZones) {
        // Null or empty lists are skipped before reaching the base batch method.
        if (mTZmTimeZones != null && mTZmTimeZones.size() > 0) {
            try {
                batchInsertOrUpdate(mTZmTimeZones);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除时区条目
     *
     * @param tZmTimeZone 时区条目
     */
    public void deleteData(T_ZM_TimeZone tZmTimeZone) {
        try {
            delete(tZmTimeZone);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除时区条目
     *
     * @param mTZmTimeZones 时区列表
     */
    public void batchDeleteData(List<T_ZM_TimeZone> mTZmTimeZones) {
        try {
            if (mTZmTimeZones != null && mTZmTimeZones.size() > 0) {
                batchDelete(mTZmTimeZones);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**删除所有
     */
    public void deleteAllData() {
        // Clears the whole table through the helper.
        try {
            // Unlike MailServerDBDao.deleteAllData, which uses a delete builder, this clears the
            // table through the database helper.
            getDbHelper().clearTableData(T_ZM_TimeZone.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


     /**
     * 删除指定code 的时区条目
     *
     * @param  code 时区code
     */
    public  void  deleteDataByID(String  code){
        // Rows are matched on the code column, not an ID column, and every row with that code is
        // deleted.
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                final DeleteBuilder<T_ZM_TimeZone, String> deleteBuilder = dao.deleteBuilder();
                Where<T_ZM_TimeZone, String> where = deleteBuilder.where();
                where.eq("code",code);
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 查询所有时区条目
     *
     * @return 返回时区条目列表
     */
    public List<T_ZM_TimeZone> selectAllData() {
        List<T_ZM_TimeZone> timeZones = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                //条件查询器，排序
                QueryBuilder queryBuilder = dao.queryBuilder();
                //按id排序
                queryBuilder.orderBy("id", true);
                timeZones = queryBuilder.query();
            }

            // An empty result is reported but still returned. A thrown exception is reported with
            // its message, and the initial empty list is returned.
            if (timeZones==null || timeZones.isEmpty()){
                TimeZoneUtil.catError("时区数据本地获取为空"," selectAllData() "+ SimpleJsonUtil.toJson(timeZones,false));

            }

        } catch (Exception e) {
            e.printStackTrace();
            TimeZoneUtil.catError("时区数据本地获取失败"," selectAllData() "+e.getMessage());

        }
        return timeZones;
    }

    /**
     * 根据ID 获取时区条目
     *
     * @param tzId ID
     * @return 获取时区条目
     */
    public T_ZM_TimeZone selectByTZId(String tzId) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // No ordering is set, so if several rows share a tzId, the database decides which
                // one comes first.
                Where where = queryBuilder.where();
                where.eq("tzId", tzId);
                //获得第一条数据
                return (T_ZM_TimeZone) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An error and a null DAO both lead to null, so callers cannot tell a missing zone
            // from a failure.
            return null;
        }
        return null;
    }


    /**
     * 根据code 获取时区条目
     *
     * @param code code
     * @return 获取时区条目
     */
    public T_ZM_TimeZone selectByTZCode(String code) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("code", code);
                //获得第一条数据
                return (T_ZM_TimeZone) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    
    /**根据时间差 获取时区信息
     * @param utcTime utcTime
     * @return 时区信息
     */
    public T_ZM_TimeZone selectByTZUtcTime(String utcTime) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                //条件查询器 ， 排序
                Where where = queryBuilder.where();
                where.eq("utcTime", utcTime);
                // If several rows share the utcTime value, sorting by id makes the lowest id the
                // answer; rows with id 3 and 7 both matching give id 3.
                queryBuilder.orderBy("id",true);
                //按id获得第一条数据
                return (T_ZM_TimeZone) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }
}
