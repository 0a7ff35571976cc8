/*
 * Stores and queries calendar invitation records for the invited user through the ORMLite DAO that
 * AppSharedBaseDAO supplies via getEntityDao() and getDbHelper(). getInstance() returns a
 * registered instance, or creates and registers one when the lookup returns null. Save methods put
 * invitation rows in. selectDataByIUNOAndState reads them back filtered by invitee and by whether
 * a reply was made. updateStateByIEID records a reply by writing invite_status and setting
 * is_need_deal to Y, the flag the two state filters test. The data methods catch database errors,
 * print the stack trace and fall back to null, an empty result, 0 or -1.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.enumHandleCalendarInvite;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInviteRefInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class EventInviteDBDao extends AppSharedBaseDAO<T_CAL_EventInviteRefInfo> {
    private final String TAG = getClass().getSimpleName();
    public EventInviteDBDao() {
        super(T_CAL_EventInviteRefInfo.class);
    }

    /**
     * Reuses the DAO that DBManagerFactory already holds. When that lookup yields null, a new
     * instance is built and handed to SharedDaoFactory through putDao before it is returned.
     */
    public static EventInviteDBDao getInstance() {
        EventInviteDBDao ins = DBManagerFactory.getDao(EventInviteDBDao.class);
        if (ins == null) {
            ins = new EventInviteDBDao();
            SharedDaoFactory.getIns().putDao(ins);
        }
        return ins;
    }

    /**
     * 保存数据
     *
     * @param eventEntity
     */
    public void insertOrUpdatData(T_CAL_EventInviteRefInfo eventEntity) {
        // A null entity is ignored. Otherwise the inherited insertOrUpdate writes it, and any
        // exception is printed and swallowed, so the caller cannot tell whether the save
        // succeeded.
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
    public void batchInsertOrUpdatData(List<T_CAL_EventInviteRefInfo> eventEntities) {
        // Null or empty lists return early, so no batch call is made for them.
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
    public void deleteData(T_CAL_EventInviteRefInfo eventEntity) {
        try {
            // Unlike the save methods there is no null check here; any exception from the
            // inherited delete is caught and printed.
            delete(eventEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量清除数据
     * @param eventEntitylist
     */
    public void batchDeleteData(List<T_CAL_EventInviteRefInfo> eventEntitylist) {
        try {
            // The null and size check keeps null or empty lists from reaching batchDelete.
            if (eventEntitylist != null && eventEntitylist.size() > 0) {
                batchDelete(eventEntitylist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除全部数据
     */
    public void deleteAllData() {
        try {
            // Clears every row of the invitation table through the shared DB helper. Only
            // SQLException is caught, so other runtime exceptions reach the caller.
            getDbHelper().clearTableData(T_CAL_EventInviteRefInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据邀请事件邀请ID（InviteEventID）获取事件会议信息
     * @param ieID
     * @return
     */
    public T_CAL_EventInviteRefInfo selectDataByIEID(String ieID) {
        T_CAL_EventInviteRefInfo eventInviteRefInfo = null;
        try {
            // getEntityDao() can return null, in which case the method returns null without
            // querying.
            Dao dao = getEntityDao();
            if(dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Matches invited_calendar_id and only rows whose enabled_flag equals the string
                // form of ENABLED, so disabled records are not returned. queryForFirst gives the
                // first match or null.
                Where where = queryBuilder.where();
                where.eq("invited_calendar_id", ieID)
                    .and().eq("enabled_flag", enumEnabledFlag.ENABLED.toString());
                eventInviteRefInfo = (T_CAL_EventInviteRefInfo) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventInviteRefInfo;
    }

    /**
     * 根据被邀请人unno和事件的已处理，未处理状态为条件查询会议信息
     * @param unno
     * @param ifstate
     * @return
     */
    public List<T_CAL_EventInviteRefInfo> selectDataByIUNOAndState(String unno, String ifstate) {
        // Stays null, not an empty list, when the DAO is missing or the query throws.
        List<T_CAL_EventInviteRefInfo> eventInviteRefInfoList = null;
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                Where where = queryBuilder.where();
                where.eq("invited_uno", unno)
                        .and().eq("enabled_flag", enumEnabledFlag.ENABLED.toString());

                // The base filter is invitee plus enabled_flag. For ifstate equal to the NO_HANDLE
                // string, is_need_deal = N is added. For the REFUSE string, is_need_deal = Y and
                // invite_status = REFUSE are added. Any other value, including null, adds nothing,
                // so all enabled rows for that invitee come back.
                if(enumHandleCalendarInvite.NO_HANDLE.toString().equals(ifstate)){//先判断处理状态
                    where.and().eq("is_need_deal", "N");
                }else if(enumHandleCalendarInvite.REFUSE.toString().equals(ifstate)){
                    where.and().eq("is_need_deal", "Y")
                            .and().eq("invite_status", enumHandleCalendarInvite.REFUSE.toString());
                }
                eventInviteRefInfoList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eventInviteRefInfoList;
    }

    /**
     * 更新邀请事件会议的回复
     * @param IEID
     * @param reply eg: handleCalendarInvite.AGREE
     * @return 更新的行数，-1 更新失败
     */
    public int updateStateByIEID(String IEID, String reply, String reason) {
        LogTools.d("updateStateByIEID", "IEID="+IEID + ", newState=" + reply +", refuseReason=" + reason);
        // Only AGREE and REFUSE are accepted as replies; an empty reply or any other value returns
        // -1 before the database is touched. Example: reply REFUSE with reason r sets
        // invite_status REFUSE, is_need_deal Y and refuse_reason r on every row with that
        // invited_calendar_id.
        if (TextUtils.isEmpty(reply)) {
            return -1;
        }
        if (!enumHandleCalendarInvite.AGREE.toString().equals(reply) &&
                !enumHandleCalendarInvite.REFUSE.toString().equals(reply)) {
            return -1;
        }
        int resultint = -1;
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                UpdateBuilder updateBuilder = dao.updateBuilder();
                // The WHERE clause uses only invited_calendar_id, with no enabled_flag condition,
                // so rows with that id are updated whatever their enabled state.
                updateBuilder.where().eq("invited_calendar_id", IEID);
                if (!TextUtils.isEmpty(reply)) { //eg: handleCalendarInvite.AGREE
                    updateBuilder.updateColumnValue("invite_status", reply);
                    // Setting is_need_deal to Y takes the row out of the NO_HANDLE query. For
                    // refusals it also places the row in the REFUSE query.
                    updateBuilder.updateColumnValue("is_need_deal", "Y");
                    // refuse_reason is written only for refusals, so an AGREE leaves any earlier
                    // reason in place.
                    if (enumHandleCalendarInvite.REFUSE.toString().equals(reply)) {
                        updateBuilder.updateColumnValue("refuse_reason", reason);
                    }
                    // Returns the number of rows changed, which is 0 when no row has that id. The
                    // value stays -1 when the DAO is null or a SQLException occurs.
                    resultint = updateBuilder.update();
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return  resultint;
    }

    /**
     * 根据BID搜索
     * @param BID
     * @return
     */
    public T_CAL_EventInviteRefInfo selectForBIDData(String BID) {
        T_CAL_EventInviteRefInfo entity = null;
        try {
            Dao dao = getEntityDao();
            if(dao != null) {
                QueryBuilder queryBuilder = dao.queryBuilder();
                // Filters on the ServerId column alone, with no enabled_flag condition.
                queryBuilder.where().eq("ServerId", BID);
                entity = (T_CAL_EventInviteRefInfo) queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 根据条件查询指定字段的值
     * @param condition
     * @param value
     * @param reKey
     * @return
     */
    @Override
    public String selectKeyByCondition(String condition, String value, String reKey) {
        String key = null;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                // selectRaw makes the query return only the reKey expression, and condition is
                // used directly as a column name; both are passed through from the caller.
                QueryBuilder queryBuilder = dao
                        .queryBuilder()
                        .selectRaw(reKey);
                queryBuilder.where().eq(condition, value)
                        .and().eq("enabled_flag", enumEnabledFlag.ENABLED.toString());
                // queryRawFirst returns the first row as a string array, or null when nothing
                // matches. Its first cell holds the reKey value, so the result is null for no
                // match or on error.
                String[] result = (String[]) queryBuilder.queryRawFirst();
                if (result != null && result.length > 0) {
                    key = result[0];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

    /**
     * 删除EventInVite表的对应发送人日历事件id的cache
     * @return
     */
    public int clearCacheByEventServerIds(List<String> eventIdList) {
        int count =0;
        try {
            Dao dao = getEntityDao();
            if (dao != null) {
                DeleteBuilder deleteBuilder = dao.deleteBuilder();
                // Deletes every row whose send_calendar_id is in the list and returns how many
                // were removed. Returns 0 if the DAO is missing or the delete throws.
                deleteBuilder.where().in("send_calendar_id", eventIdList);
                count = deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
}
