/*
 * Persists calendar event types and answers filtered lookups on them, through a DAO shared via
 * DBManagerFactory and SharedDaoFactory. Some lookups filter on one column each: Name, BID, SType,
 * TType or EnabledFlag. Sync support works on the IsSubmit, BID and EnabledFlag columns.
 * getAddEventType and getEditEventType pick out unsubmitted enabled rows, split by whether BID is
 * empty. changeAddOrEditEventTypeState and changeDeleteEventState update flags on entities and
 * save them back one at a time through insertOrUpdatData. Errors are printed and turned into empty
 * lists or null rather than thrown.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_SystemEventType;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

/**
 * 日历事件类型
 */
public class SystemEventTypeDBDao extends AppSharedBaseDAO<T_CAL_SystemEventType> {

    public SystemEventTypeDBDao() {
        super(T_CAL_SystemEventType.class);
    }

    /**
     * Reuses the cached DAO when one exists; otherwise creates and registers a new instance.
     */
    public static SystemEventTypeDBDao getInstance() {
        SystemEventTypeDBDao instance = DBManagerFactory.getDao(SystemEventTypeDBDao.class);
        if (instance == null) {
            instance = new SystemEventTypeDBDao();
            SharedDaoFactory.getIns().putDao(instance);
        }
        return instance;
    }



    /**
     * 插入或更新一条日历事件类型数据库数据
     * @param obj_eventType
     */
    public void insertOrUpdatData(T_CAL_SystemEventType obj_eventType) {
        // Logs a success or failure line for every non-null save; a null argument is skipped
        // without a log.
        if (obj_eventType != null) {
            try {
                insertOrUpdate(obj_eventType);
                LogTools.i("加入成功");
            } catch (Exception e) {
                e.printStackTrace();
                LogTools.i("加入失败");
            }
        }
    }

    /**
     * 批量插入或更新日历事件类型数据库数据
     * @param obj_eventTypeList
     */
    public void batchInsertOrUpdatData(List<T_CAL_SystemEventType> obj_eventTypeList) {
        // Null or empty input is a no-op; a batch failure is printed and swallowed.
        if (obj_eventTypeList != null && obj_eventTypeList.size() > 0) {
            try {
                batchInsertOrUpdate(obj_eventTypeList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除一条日历事件类型数据库数据
     * @param obj_eventType
     */
    public void deleteData(T_CAL_SystemEventType obj_eventType) {
        // No null check here; errors, including those from a null entity, are only printed.
        try {
            delete(obj_eventType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除日历事件类型数据库数据
     * @param obj_eventTypeList
     */
    public void batchDeleteData(List<T_CAL_SystemEventType> obj_eventTypeList) {
        try {
            batchDelete(obj_eventTypeList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有日历事件类型数据库数据
     * @return
     */
    public List<T_CAL_SystemEventType> selectAllData() {
        // Returns every row regardless of EnabledFlag; gives an empty list on error or a missing
        // DAO.
        List<T_CAL_SystemEventType> obj_eventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                obj_eventTypeList = dao.queryBuilder().query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_eventTypeList;
    }

    /**
     * 根据类型名称查询日历事件类型数据库数据
     * @param name
     * @return
     */
    public List<T_CAL_SystemEventType> selectForNameData(String name) {
        // Exact, case-as-stored match on the Name column; an error gives an empty list.
        List<T_CAL_SystemEventType> obj_eventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("Name", name);
                obj_eventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_eventTypeList;
    }

    /**
     * 根据BID号查询日历事件类型数据库数据
     * @param BID
     * @return
     */
    public T_CAL_SystemEventType selectForBIDData(String BID) {

        // queryForFirst yields the first row matching BID, or null when none match. Null is also
        // returned on an error, so the two cases look the same to the caller.
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("BID", BID);
                return queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Returns the first value of one column, named by returnColumnName, from the enabled row whose
     * columnName equals key. selectRaw puts returnColumnName into the SELECT text unchanged.
     * queryRawFirst gives the first row, or null, so no match, an empty row or an error all return
     * null.
     */
    @Override
    public String selectKeyByCondition(String columnName, String key, String returnColumnName) {
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder().selectRaw(returnColumnName);
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq(columnName, key).and().eq("EnabledFlag", enumEnabledFlag.ENABLED.toString());
                String[] valueStr = queryBuilder.queryRawFirst();
                if (valueStr != null && valueStr.length > 0) {
                    return valueStr[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 根据类型查询日历事件类型数据库数据
     * @param SType
     * @return
     */
    public List<T_CAL_SystemEventType> selectForSTypeData(String SType) {
        // Filters on SType only, ignoring EnabledFlag.
        List<T_CAL_SystemEventType> obj_eventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("SType", SType);
                obj_eventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_eventTypeList;
    }

    /**
     * 根据TType查询所有日历事件类型数据库数据
     * @param TType
     * @return
     */
    public List<T_CAL_SystemEventType> selectForTTypeData(String TType) {
        // Filters on TType only, ignoring EnabledFlag.
        List<T_CAL_SystemEventType> obj_eventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("TType", TType);
                obj_eventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_eventTypeList;
    }
    /**
     * 删除所有日历事件类型数据库数据
     */
    public void deleteAllData(){
        try {
            // Removes every event type row, enabled or not.
            getDbHelper().clearTableData(T_CAL_SystemEventType.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    //------------------以上是必备Sql操作--------------------------

    /**
     * 获取数据表中所有增加过得日历事件类型
     *
     * @return
     */
    public List<T_CAL_SystemEventType> getAddEventType() {
        // Rows with IsSubmit "0", EnabledFlag "Y" and a BID equal to the empty string are
        // returned. Because SQL equality never matches NULL, a row whose BID is NULL is not
        // included.
        List<T_CAL_SystemEventType> obj_getAddEventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("IsSubmit", "0").and().eq("EnabledFlag", "Y").and().eq("BID", "");
                obj_getAddEventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_getAddEventTypeList;
    }

    /**
     * 获取数据表中所有编辑过得日历事件类型
     *
     * @return
     */
    public List<T_CAL_SystemEventType> getEditEventType() {
        // Same filter as getAddEventType, except that BID must differ from the empty string. In
        // SQL a NULL BID fails this test too, so such rows appear in neither list.
        List<T_CAL_SystemEventType> obj_getEditEventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("IsSubmit", "0").and().eq("EnabledFlag", "Y").and().ne("BID", "");
                obj_getEditEventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_getEditEventTypeList;
    }

    /**
     * 获取数据表中所有删除过得日历事件类型
     *
     * @return
     */
    public List<T_CAL_SystemEventType> getDeleteEvent(String enabledFlag) {
        // Despite its name, this matches rows by whatever EnabledFlag value the caller passes,
        // with no IsSubmit condition.
        List<T_CAL_SystemEventType> obj_eventTypeList = new ArrayList();
        try {
            Dao<T_CAL_SystemEventType, String> dao = getEntityDao();
            if (dao != null) {
                QueryBuilder<T_CAL_SystemEventType, String> queryBuilder = dao.queryBuilder();
                Where<T_CAL_SystemEventType, String> where = queryBuilder.where();
                where.eq("EnabledFlag", enabledFlag);
                obj_eventTypeList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj_eventTypeList;
    }

    /**
     * 修改指定日历事件类型的增加或者编辑状态
     *
     * @param obj_eventType
     * @param IsSubmit
     */
    public void changeAddOrEditEventTypeState(T_CAL_SystemEventType obj_eventType, String IsSubmit) {
        // Mutates the caller's object before saving it; a null entity fails here with a
        // NullPointerException before any save.
        obj_eventType.setIsSubmit(IsSubmit);
        insertOrUpdatData(obj_eventType);
    }

    /**
     * 批量修改数据表中所有删除过得日历事件类型删除状态
     */
    public void changeDeleteEventState(List<T_CAL_SystemEventType> v_getDeleteEvent, String mezzanine) {
        // A null or empty flag returns before anything changes.
        if (TextUtils.isEmpty(mezzanine)) {
            return;
        }
        if (v_getDeleteEvent != null && v_getDeleteEvent.size() > 0) {
            // Each entity gets the flag and is saved on its own, so a failed save is printed and
            // the loop goes on; earlier saves are not rolled back.
            for (int i = 0; i < v_getDeleteEvent.size(); i++) {
                T_CAL_SystemEventType obj_getDeleteEvent = v_getDeleteEvent.get(i);
                obj_getDeleteEvent.setEnabledFlag(mezzanine);
                insertOrUpdatData(obj_getDeleteEvent);
            }
        }
    }
}
