/*
 * Stores T_CAL_EventRefMail_Temp rows with the same save and delete helpers as the sibling
 * calendar DAOs, and adds a lookup by BID and a lookup of the newest LastUpdateDate. getInstance()
 * returns a registered instance or creates and registers one. getLastDataTime calls the private
 * getLastUpdateData, which sorts the table by LastUpdateDate descending and takes the first row.
 * It turns a missing row or a blank date into an empty string. Database errors are caught and
 * printed, leaving null or an empty list.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail_Temp;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class EventRefMailTempDBDao extends AppSharedBaseDAO<T_CAL_EventRefMail_Temp> {
    public EventRefMailTempDBDao() {
        super(T_CAL_EventRefMail_Temp.class);
    }

    /**
     * Reuses the instance DBManagerFactory returns. On null it creates one and registers it
     * through SharedDaoFactory.putDao.
     */
    public static EventRefMailTempDBDao getInstance() {
        EventRefMailTempDBDao ins = DBManagerFactory.getDao(EventRefMailTempDBDao.class);
        if (ins == null) {
            ins = new EventRefMailTempDBDao();
            SharedDaoFactory.getIns().putDao(ins);
        }
        return ins;
    }

    /**
     * 保存数据
     *
     * @param eventEntity
     */
    public void insertOrUpdatData(T_CAL_EventRefMail_Temp eventEntity) {
        // Null entities are skipped; save failures are printed and swallowed.
        if (eventEntity != null)
            try {
                insertOrUpdate(eventEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * 批量保存数据
     *
     * @param eventEntities
     */
    public void batchInsertOrUpdatData(List<T_CAL_EventRefMail_Temp> eventEntities) {
        // Null or empty lists return before any batch call.
        if (eventEntities == null || eventEntities.isEmpty()) {
            return;
        }
        try {
            batchInsertOrUpdate(eventEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除数据
     *
     * @param eventEntity
     */
    public void deleteData(T_CAL_EventRefMail_Temp eventEntity) {
        try {
            // There is no null check; exceptions from the inherited delete are caught and printed.
            delete(eventEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量清除数据
     * @param eventEntitylist
     */
    public void batchDeleteData(List<T_CAL_EventRefMail_Temp> eventEntitylist) {
        try {
            // The list goes straight to batchDelete, and any exception it raises is caught and
            // printed.
            batchDelete(eventEntitylist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部数据
     */
    public void deleteAllData() {
        try {
            // Empties the table through the DB helper. Only SQLException is caught, so other
            // runtime exceptions reach the caller.
            getDbHelper().clearTableData(T_CAL_EventRefMail_Temp.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有数据
     */
    public List<T_CAL_EventRefMail_Temp> selectAllData() {
        // Starts as an empty list, so a missing DAO or a failed query yields an empty list rather
        // than null.
        List<T_CAL_EventRefMail_Temp> entityList = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                entityList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityList;
    }



    /**
     * 根据BID搜索
     * @param BID
     * @return
     */
    public T_CAL_EventRefMail_Temp selectForBIDData(String BID) {
        List<T_CAL_EventRefMail_Temp> entity = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Loads every row with that BID and returns the first. Returns null when none
                // match, the DAO is missing or the query throws.
                queryBuilder.where().eq("BID", BID);
                entity = queryBuilder.query();
                if (entity != null && entity.size() > 0) {
                    return entity.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getLastDataTime() {
        T_CAL_EventRefMail_Temp entity = getLastUpdateData();
        // Returns the newest LastUpdateDate, or an empty string when there is no row or that row's
        // date is null or empty, so callers never receive null.
        if (entity != null && !TextUtils.isEmpty(entity.getLastUpdateDate())) {
            return entity.getLastUpdateDate();
        }
        return "";
    }

    /**
     * 按照更新时间倒序，查询eventMailTemp的第一条数据。
     * @return
     */
    private T_CAL_EventRefMail_Temp getLastUpdateData() {
        List<T_CAL_EventRefMail_Temp> entity = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Passing false to orderBy sorts descending, so the row with the highest
                // LastUpdateDate comes first. The whole sorted result is loaded, and only element
                // 0 is used.
                queryBuilder.orderBy("LastUpdateDate", false);
                entity = queryBuilder.query();
                if (entity != null && entity.size() > 0) {
                    return entity.get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
