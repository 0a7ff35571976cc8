/*
 * Persists links between calendar events and mail records in the T_CAL_EventRefMail table, using
 * the ORMLite DAO inherited from AppSharedBaseDAO. Rows are queried or deleted by local EventID,
 * MailID, MailServerID or BID. getInstance() returns a registered instance or creates and
 * registers one. updateDataByIDAndBID writes a BID and a server event id onto the row chosen by ID
 * and sets IsSubmit to 1 and EnabledFlag to Y; selectForBIDData can then find that row by the same
 * BID. List queries start from an empty list and single-row lookups from null, and database errors
 * are caught and printed, so those defaults are what callers get on failure.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class EventRefMailDBDao extends AppSharedBaseDAO<T_CAL_EventRefMail> {
    /**
     * Column name for the event id. The EventID lookups, the EventID delete and
     * clearCacheByEventIds all use it, so they filter the same column.
     */
    public static final String _EVENTID = "EventID";
    public EventRefMailDBDao() {
        super(T_CAL_EventRefMail.class);
    }

    /**
     * Reuses the instance DBManagerFactory returns. On null it creates one and registers it
     * through SharedDaoFactory.putDao.
     */
    public static EventRefMailDBDao getInstance() {
        EventRefMailDBDao ins = DBManagerFactory.getDao(EventRefMailDBDao.class);
        if (ins == null) {
            ins = new EventRefMailDBDao();
            SharedDaoFactory.getIns().putDao(ins);
        }
        return ins;
    }

    /**
     * 保存数据
     *
     * @param eventEntity
     */
    public void insertOrUpdatData(T_CAL_EventRefMail eventEntity) {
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
    public void batchInsertOrUpdatData(List<T_CAL_EventRefMail> eventEntities) {
        // Null or empty lists return before any batch call.
        if (eventEntities == null || eventEntities.size() <= 0) {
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
    public void deleteData(T_CAL_EventRefMail eventEntity) {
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
    public void batchDeleteData(List<T_CAL_EventRefMail> eventEntitylist) {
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
            getDbHelper().clearTableData(T_CAL_EventRefMail.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有数据
     */
    public List<T_CAL_EventRefMail> selectAllData() {
        // Starts as an empty list, so a missing DAO or a failed query yields an empty list rather
        // than null.
        List<T_CAL_EventRefMail> entityList = new ArrayList<>();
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
     * 根据eventid搜索
     *
     * @param EventID
     * @return
     */
    public List<T_CAL_EventRefMail> seleteEventRefMailsByEventID(String EventID) {
        List<T_CAL_EventRefMail> entitylist = new ArrayList<T_CAL_EventRefMail>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Returns every row for the event. The list is empty when none match or an error
                // occurs.
                queryBuilder.where().eq(_EVENTID, EventID);
                entitylist = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entitylist;
    }

    /**
     * 根据eventID搜索
     *
     * @param EventID
     * @return
     */
    public T_CAL_EventRefMail seleteEventRefMailFirstByEventID(String EventID) {
        T_CAL_EventRefMail entity = null;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Uses the same EventID filter as the list lookup, but queryForFirst keeps only
                // the first row, or null.
                queryBuilder.where().eq(_EVENTID, EventID);
                entity = (T_CAL_EventRefMail) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据MailID 查询所有数据
     *
     * @param MailID
     * @return
     */
    public List<T_CAL_EventRefMail> selectForMailIDData(String

                MailID) {
        List<T_CAL_EventRefMail> entityList = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Matches the MailID column; an empty list means no matching row or an error.
                queryBuilder.where().eq("MailID", MailID);
                entityList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entityList;
    }

    /**
     * 根据ID 和返回的bid 更新数据
     * 修改EventServerID字段的值，值为BWEventID
     * @param ID
     * @param bid
     * @param BWEventID
     */
    public List<T_CAL_EventRefMail> updateDataByIDAndBID(String ID, String bid, String BWEventID) {
        List<T_CAL_EventRefMail> entityList = new ArrayList<>();
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                UpdateBuilder updateBuilder = dao.updateBuilder();
                // Both ID and bid must be non-empty. BWEventID is not checked and is written as
                // given, even when null or empty. The empty list created above is what comes back
                // in every path, since no rows are read.
                if (TextUtils.isEmpty(ID) || TextUtils.isEmpty(bid)) {
                    return entityList;
                }
                // Every row whose ID matches gets the new values. Example: ID 7, bid b1 and
                // BWEventID e9 give row 7 BID b1, EventServerID e9, IsSubmit 1 and EnabledFlag Y.
                // The count returned by update() is not kept.
                updateBuilder.where().eq("ID", ID);
                updateBuilder.updateColumnValue("BID", bid);
                updateBuilder.updateColumnValue("EventServerID", BWEventID);
                updateBuilder.updateColumnValue("IsSubmit", "1");
                updateBuilder.updateColumnValue("EnabledFlag", "Y");
                updateBuilder.update();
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
    public T_CAL_EventRefMail selectForBIDData(String BID) {
        T_CAL_EventRefMail entity = null;
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Finds a row by the BID that updateDataByIDAndBID writes; returns null when none
                // matches or on error.
                queryBuilder.where().eq("BID", BID);
                entity = (T_CAL_EventRefMail) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据EventID 删除
     *  @param eventID
     */
    public void deleteDataByEventID(String eventID) {
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                // Blank ids skip the delete. Otherwise all rows for that EventID are removed.
                if (TextUtils.isEmpty(eventID)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq(_EVENTID, eventID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据MAILID 删除
     *  @param MAILID
     */
    public void deleteDataByMailID(String MAILID) {
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                // Blank mail ids skip the delete. Otherwise all rows with that MailID are removed.
                if (TextUtils.isEmpty(MAILID)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("MailID", MAILID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 根据MAILSERID 删除
     *  @param MAILSER
     */
    public void deleteDataByMailServerID(String MAILSER) {
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                if (TextUtils.isEmpty(MAILSER)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // Filters on the MailServerID column; blank values were already rejected above.
                deleteBuilder.where().eq("MailServerID", MAILSER);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除EventMail表的对应的日历事件id列表的cache
     * @return
     */
    public int clearCacheByEventIds(List<String> eventIdList) {
        int count = 0;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // Deletes rows whose EventID is in the list and returns how many were removed.
                // Returns 0 when the DAO is missing or an error occurs.
                deleteBuilder.where().in(_EVENTID, eventIdList);
                count = deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

}
