/*
 * Stores calendar time-occupation entries and serves the enabled ones, either whole, from a given
 * end time or for one day. The private constructor means instances come only from getInstance,
 * which reuses the DBManagerFactory cache or registers a new DAO with SharedDaoFactory. Single
 * saves and selectAllData rethrow failures as RuntimeException, while the other methods print and
 * swallow them. Only getEventInDay converts its bounds, using TimeZoneUtil.getApp2ServerTime; the
 * other queries compare values as given.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TakeupDBDao extends AppSharedBaseDAO<T_CAL_Takeup> {

    /**
     * Log tag taken from the runtime class name, used by getEventInDay.
     */
    private final String TAG = getClass().getSimpleName();

    private TakeupDBDao() {
        super(T_CAL_Takeup.class);
    }

    public static TakeupDBDao getInstance() {
        TakeupDBDao instance = DBManagerFactory.getDao(TakeupDBDao.class);
        if (instance == null) {
            instance = new TakeupDBDao();
            SharedDaoFactory.getIns().putDao(instance);
        }
        return instance;
    }



    /**
     * 插入或更新一条日历事件占用数据库数据
     *
     * @param obj_CAL_Takeup
     */
    public void insertOrUpdatData(T_CAL_Takeup obj_CAL_Takeup) {
        // A null entity is skipped. Unlike the other savers here, a failure is wrapped in a
        // RuntimeException and reaches the caller.
        if (obj_CAL_Takeup != null) {
            try {
                insertOrUpdate(obj_CAL_Takeup);
            } catch (Exception e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
    }



    /**
     * 批量插入或更新日历事件占用数据
     *
     * @param eventList
     */
    public void batchInsertOrUpdatData(List<T_CAL_Takeup> eventList) {
        // Null or empty lists are skipped; a batch failure is only printed.
        if (eventList != null && !eventList.isEmpty()) {
            try {
                batchInsertOrUpdate(eventList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除一条日历事件占用数据库数据
     *
     * @param obj_CAL_Event
     */
    public void deleteData(T_CAL_Takeup obj_CAL_Event) {
        try {
            delete(obj_CAL_Event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除批量日历事件占用数据库数据
     *
     * @param obj_CAL_Event_ExtList
     */
    public void batchDeleteData(List<T_CAL_Takeup> obj_CAL_Event_ExtList) {
        // Null or empty lists are skipped before the batch delete.
        if (obj_CAL_Event_ExtList != null && !obj_CAL_Event_ExtList.isEmpty()) {
            try {
                batchDelete(obj_CAL_Event_ExtList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches the given ids against the BID column, not ID. A null collection deletes nothing.
     */
    public void deleteDataByEventID(Collection<String> eventIDList) {
        try {
            Dao<T_CAL_Takeup, String> dao = getEntityDao();
            if (dao != null && eventIDList != null) {
                DeleteBuilder<T_CAL_Takeup, String> deleteBuilder = dao.deleteBuilder();
                Where<T_CAL_Takeup, String> where = deleteBuilder.where();
                where.in("BID", eventIDList);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除所有日历事件占用数据库数据
     */
    public void deleteAllData() {
        try {
            getDbHelper().clearTableData(T_CAL_Takeup.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据id删除指定的日历事件占用
     * @param ID
     */
    public void deleteEventByID(String ID) {
        // Deletes by the ID column; only SQLException is caught, so other runtime errors
        // propagate.
        try {
            Dao<T_CAL_Takeup, String> dao = getEntityDao();
            if (dao != null) {
                DeleteBuilder<T_CAL_Takeup, String> deleteBuilder = dao.deleteBuilder();
                Where<T_CAL_Takeup, String> where = deleteBuilder.where();
                where.eq("ID", ID);
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有日历事件占用数据库数据
     *
     * @return
     */
    public List<T_CAL_Takeup> selectAllData() {
        List<T_CAL_Takeup> obj_CAL_TakeupList = new ArrayList();
        try {
            Dao<T_CAL_Takeup, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_Takeup, String> queryBuilder = dao.queryBuilder();
                // Passing false sorts by ESDate descending, so the latest start comes first; only
                // EnabledFlag "Y" rows are kept.
                queryBuilder.orderBy("ESDate", false);
                Where<T_CAL_Takeup, String> where = queryBuilder.where();
                where.eq("EnabledFlag","Y");
                obj_CAL_TakeupList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Query failures are rethrown wrapped in RuntimeException instead of returning the
            // empty list.
            throw new RuntimeException(e);
        }
        return obj_CAL_TakeupList;
    }


    /**
     * 查询所有日历事件占用数据库中从某一时间开始的日程
     *
     * @return
     */
    public List<T_CAL_Takeup> selectDataFromTime(String startTime) {
        List<T_CAL_Takeup> obj_CAL_TakeupList = new ArrayList();
        try {
            Dao<T_CAL_Takeup, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_Takeup, String> queryBuilder = dao.queryBuilder();
                // Keeps enabled entries whose EEDate is at or after startTime. An entry that began
                // earlier but is still running is included. startTime is compared as given, with
                // no time-zone conversion.
                queryBuilder.orderBy("ESDate", false);
                Where<T_CAL_Takeup, String> where = queryBuilder.where();
                where.eq("EnabledFlag", "Y").and()
                        .ge("EEDate", startTime);
                obj_CAL_TakeupList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_CAL_TakeupList;
    }


	/**
	 * 获取一天的日历事件占用
	 * @param yyyyMMdd
	 * @return
	 */
    public List<T_CAL_Takeup> getEventInDay(String yyyyMMdd) {
        // The day is covered by the bounds "<yyyyMMdd> 00:00:00" and "<yyyyMMdd> 23:59:59", each
        // converted with getApp2ServerTime. Only entries whose ESDate falls in that inclusive
        // range match, so an entry that started the previous day is not returned.
        String startDate = TimeZoneUtil.getApp2ServerTime(yyyyMMdd + " 00:00:00");
        String endDate = TimeZoneUtil.getApp2ServerTime(yyyyMMdd + " 23:59:59");

		List<T_CAL_Takeup> obj_CAL_Takeup = new ArrayList();
        try {
            Dao<T_CAL_Takeup, String> dao = getEntityDao();
            if (dao != null) {
				QueryBuilder<T_CAL_Takeup, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_Takeup, String> where = queryBuilder.where();
                where.between("ESDate", startDate, endDate)
                        .and()
                        .eq("EnabledFlag", new SelectArg("Y"));
                obj_CAL_Takeup = queryBuilder.query();
	            // Logs the prepared SQL after the query has run, and only when the DAO is
	            // available.
	            LogTools.i(TAG,"getEventInDay::"+queryBuilder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj_CAL_Takeup;
    }

}
