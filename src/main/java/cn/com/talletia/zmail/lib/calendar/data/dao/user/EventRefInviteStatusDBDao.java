/*
 * Keeps per-event invitation status rows, each reachable by a local eventId or a server-side
 * eventServerId, and saves, looks up, deletes and updates them through the ORMLite DAO inherited
 * from AppSharedBaseDAO. getInstance() returns a registered instance or creates and registers one.
 * The eventId and eventServerId methods form two parallel paths over the same table, so a caller
 * that knows only one of the ids uses the matching lookup, delete or inviteInfos update. Database
 * errors are caught and printed, leaving null, an empty list or 0 as the result, and the void
 * methods give no sign of failure.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefInviteStatus;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class EventRefInviteStatusDBDao extends AppSharedBaseDAO<T_CAL_EventRefInviteStatus> {
    public EventRefInviteStatusDBDao() {
        super(T_CAL_EventRefInviteStatus.class);
    }

    /**
     * Reuses the instance DBManagerFactory returns. On null it creates one and registers it
     * through SharedDaoFactory.putDao.
     */
    public static EventRefInviteStatusDBDao getInstance() {
        EventRefInviteStatusDBDao ins = DBManagerFactory.getDao(EventRefInviteStatusDBDao.class);
        if (ins == null) {
            ins = new EventRefInviteStatusDBDao();
            SharedDaoFactory.getIns().putDao(ins);
        }
        return ins;
    }

    /**
     * 保存数据
     *
     * @param eventEntity
     */
    public void insertOrUpdatData(T_CAL_EventRefInviteStatus eventEntity) {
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
    public void batchInsertOrUpdatData(List<T_CAL_EventRefInviteStatus> eventEntities) {
        // Returns early on a null or empty list so no batch call is made.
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
    public void deleteData(T_CAL_EventRefInviteStatus eventEntity) {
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
    public void batchDeleteData(List<T_CAL_EventRefInviteStatus> eventEntitylist) {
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
            // Empties the whole table through the DB helper. Only SQLException is caught, so other
            // runtime exceptions reach the caller.
            getDbHelper().clearTableData(T_CAL_EventRefInviteStatus.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有数据
     */
    public List<T_CAL_EventRefInviteStatus> selectAllData() {
        // Starts as an empty list, so the caller gets an empty list rather than null when the DAO
        // is missing or the query fails.
        List<T_CAL_EventRefInviteStatus> entityList = new ArrayList<>();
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
     * @param eventid
     * @return
     */
    public T_CAL_EventRefInviteStatus seleteEventRefInviteByEventID(String eventid) {
        T_CAL_EventRefInviteStatus entity = null;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Matches the eventId column with no enabled-flag condition and returns the first
                // matching row, or null.
                queryBuilder.where().eq("eventId", eventid);
                entity = (T_CAL_EventRefInviteStatus) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据eventSerevid搜索
     *
     * @param eventServerid
     * @return
     */
    public T_CAL_EventRefInviteStatus seleteEventRefInviteByEventServerID(String eventServerid) {
        T_CAL_EventRefInviteStatus entity = null;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Works like the eventId lookup, but on the eventServerId column.
                queryBuilder.where().eq("eventServerId", eventServerid);
                entity = (T_CAL_EventRefInviteStatus) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 删除EventRefInviteStatus表的对应日历事件服务端id的cache
     * @return
     */
    public int clearCacheByEventServerIds(List<String> eventIdList) {
        int count = 0;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // Removes rows whose eventServerId is in the list and returns the number deleted.
                // Returns 0 when the DAO is missing or an error occurs.
                deleteBuilder.where().in("eventServerId", eventIdList);
                count = deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    public void deleteDataByEventID(String eventID) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                // A null or empty id returns without building a delete, so nothing is removed.
                if (TextUtils.isEmpty(eventID)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("eventId", eventID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDataByEventServerID(String eventServerID) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                // Blank server ids are ignored. Otherwise every row with that eventServerId is
                // deleted.
                if (TextUtils.isEmpty(eventServerID)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("eventServerId", eventServerID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteDataByEventServerID(String eventServerID, String none) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                if (TextUtils.isEmpty(eventServerID)) {
                    return;
                }
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                deleteBuilder.where().eq("eventServerId", eventServerID);
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInviteInfoByEventId(String eventid, String inviteInfo) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                // Both the id and the new value must be non-empty; otherwise the method returns
                // without writing.
                if (TextUtils.isEmpty(eventid) || TextUtils.isEmpty(inviteInfo)) {
                    return;
                }
                UpdateBuilder updateBuilder = dao.updateBuilder();
                updateBuilder.where().eq("eventId", eventid);
                updateBuilder.updateColumnValue("inviteInfos", inviteInfo);
                int result = updateBuilder.update();
                // Logs the number of rows updated together with the prepared SQL text.
                LogTools.d("updateBuilder", result + " \uff0c " + updateBuilder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateInviteInfoByEventServerId(String eventServerID, String inviteInfo) {
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                // Only the server id is required here; inviteInfo may be empty.
                if (TextUtils.isEmpty(eventServerID)) {
                    return;
                }
                UpdateBuilder updateBuilder = dao.updateBuilder();
                updateBuilder.where().eq("eventServerId", eventServerID);
                // inviteInfos is set only when inviteInfo is non-empty, so an empty value never
                // overwrites the stored one.
                if (!TextUtils.isEmpty(inviteInfo)) {
                    updateBuilder.updateColumnValue("inviteInfos", inviteInfo);
                }
                updateBuilder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
