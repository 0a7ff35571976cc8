/*
 * Reads and writes calendar event rows of T_CAL_EventInfo through the ORMLite Dao that
 * AppSharedBaseDAO supplies, and getInstance hands out one shared instance. Writes go through
 * insertOrUpdatData. The state-change helpers reuse it after setting IsSubmit or EnabledFlag, so
 * getAddEvent, getEditEvent and getDeleteEvent can later find those rows. Day and month queries
 * build local 'yyyy-MM-dd HH:mm:ss' bounds, pass them through TimeZoneUtil.getApp2ServerTime and
 * compare them with ESDate. Queries that need invite data run the raw SQL constants at the end,
 * which join T_CAL_EventInviteRefInfo, and T_CAL_EventInfoMapper turns each result row into an
 * entity. Data-access methods catch their exceptions, print them and fall back to an empty list,
 * null, zero or no action.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.commonutils.enums.enumEnabledFlag;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.dao.RawRowMapper;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Entity access goes through getEntityDao(), which the methods below treat as possibly null; when
 * it is null they skip the work and return their default result.
 */
public class EventInfoDBDao extends AppSharedBaseDAO<T_CAL_EventInfo> {
    private final String TAG = getClass().getSimpleName();
    public EventInfoDBDao() {
        super(T_CAL_EventInfo.class);
    }

    /**
     * Reuses an instance already registered in DBManagerFactory. Only when that lookup gives null
     * does it build a new one and register it with SharedDaoFactory, so later lookups get that
     * same object.
     */
    public static EventInfoDBDao getInstance(){
        EventInfoDBDao instance =  DBManagerFactory.getDao(EventInfoDBDao.class);
        if(null == instance){
            instance = new EventInfoDBDao();
            SharedDaoFactory.getIns().putDao(instance);
        }
        return instance;
    }

    /**
     * Null entities are skipped. Any exception from insertOrUpdate is printed and swallowed, so
     * callers such as changeAddOrEditEventState get no signal that the save failed.
     */
    public void insertOrUpdatData(T_CAL_EventInfo entity) {
        try {
            if (entity != null){
                insertOrUpdate(entity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Null or empty lists never reach batchInsertOrUpdate, and failures are printed, not rethrown.
     */
    public void batchInsertOrUpdatData(List<T_CAL_EventInfo> entityList) {
        try {
            if (entityList != null && entityList.size() > 0){
                batchInsertOrUpdate(entityList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Removes the row outright, unlike changeDeleteEventState, which keeps the row and only
     * changes its EnabledFlag and IsSubmit values.
     */
    public void deleteData(T_CAL_EventInfo entity) {
        try {
            delete(entity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void batchDeleteData(List<T_CAL_EventInfo> eventInfoList) {
        try {
            if (eventInfoList != null && eventInfoList.size() > 0){
                batchDelete(eventInfoList);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 删除一个ID列表的事件
     * @param eventIds
     */
    public void deleteDataByEventID(Collection<String> eventIds) {
        // The values are matched against the BID column, not ID, and every row whose BID is in the
        // collection is deleted. A null collection or a missing Dao does nothing.
        try {
            Dao mDao = getEntityDao();
            if (mDao != null && eventIds != null){
                DeleteBuilder<T_CAL_EventInfo, String> deleteBuilder = mDao.deleteBuilder();
                deleteBuilder.where().in("BID", eventIds);
                deleteBuilder.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Errors from clearing the table are printed, as in the other methods.
     */
    public void deleteAllData(){
        // Empties the whole T_CAL_EventInfo table through the database helper, whatever the
        // EnabledFlag or IsSubmit values are.
        try {
            getDbHelper().clearTableData(T_CAL_EventInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：根据id删除
     * @param eventID
     */
    public void deleteEventByID(String eventID){
        // Deletes by the ID column, the same column selectForIDDataFirst reads, whereas
        // deleteDataByEventID matches BID.
        try{
            Dao mDao = getEntityDao();
            if (mDao != null){
                DeleteBuilder<T_CAL_EventInfo, String> deleteBuilder = mDao.deleteBuilder();
                deleteBuilder.where().eq("ID",eventID);
                deleteBuilder.delete();
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * 功能：查询所有数据
     * @return
     */
    public List<T_CAL_EventInfo> selectAllData(){
        // Only rows with EnabledFlag Y are returned, latest ESDate first. An empty list comes back
        // when the Dao is missing or the query fails.
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.orderBy("ESDate", false);
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.eq("EnabledFlag","Y");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：通过日期获取事件 本地时间
     * @param selectedDate  yyyy-MM-dd格式
     * @return
     */
    public List<T_CAL_EventInfo> getEventInDay(String selectedDate) {
        // The day is widened to 00:00:00 through 23:59:59 in app time, and both ends go through
        // getApp2ServerTime because ESDate is compared against the converted strings. BETWEEN
        // includes both ends.
        String appToServerTime = TimeZoneUtil.getApp2ServerTime(selectedDate + " 00:00:00");
        String appToServerTime2 = TimeZoneUtil.getApp2ServerTime(selectedDate + " 23:59:59");
        LogTools.d(TAG, "getEventInDay(%s): %s -%s ", selectedDate, appToServerTime, appToServerTime2);
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao !=null){
                // The two converted bounds fill the two BETWEEN placeholders of
                // SQL_DATA_BY_DATE_ALL in order. The raw mapper builds each entity from te.* and
                // also fills the invite-derived fields from the joined columns.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(
                        SQL_DATA_BY_DATE_ALL,
                        T_CAL_EventInfoMapper.rawMapper(),
                        appToServerTime,appToServerTime2);
                if (rawResults!=null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 获取指定日期的已办包括事件列表
     *  事件列表
     * @param selectedDate
     * @return
     */
    public List<T_CAL_EventInfo> getEventInDayHandled(String selectedDate) {
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String startTime = TimeZoneUtil.getApp2ServerTime(start);
        String endTime = TimeZoneUtil.getApp2ServerTime(end);

        //1、非邮件日程全部查询出来
        //2、邮件日程;T_CAL_EventInviteRefInfo还没有数据或为空，要查出来;is_need_deal = 'Y'且邀请状态是接受的查询出来
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao !=null){
                // SQL_DATA_BY_DATE_HANDLED is a UNION with one BETWEEN in each half, so the start
                // and end pair is passed twice in that order. Any change to the SQL's placeholder
                // count must be matched in this argument list.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(SQL_DATA_BY_DATE_HANDLED,
                        T_CAL_EventInfoMapper.rawMapper(),
                        startTime,
                        endTime,
                        startTime,
                        endTime);
                if (rawResults != null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 获取指定日期的未办事件列表
     * <p>SU not like ? and EnabledFlag = 'Y'
     *  and ter.invite_status = '0' and ter.is_need_deal = 'N'
     *  and CDT='3' and EType ='1'
     *  and ESDate between ? and ? and EEDate > ?
     *  group by BID order by ESDate desc</p>
     * @param selectedDate
     * @param suPattern
     * @return
     */
    public List<T_CAL_EventInfo> getEventInDayUnHandle(String selectedDate, String suPattern) {
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String startTime = TimeZoneUtil.getApp2ServerTime(start);
        String endTime = TimeZoneUtil.getApp2ServerTime(end);

        // nowTime fills the final EEDate > ? placeholder, so events of that day that have already
        // ended are left out.
        String nowTime = TimeZoneUtil.getCurrentServerTime();
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao !=null){
                // The arguments bind by position to SU not like ?, ESDate BETWEEN ? AND ? and
                // EEDate > ? in SQL_DATA_BY_DATE_UNHANDLE. suPattern is used as given, so any %
                // wildcards must already be part of it.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(SQL_DATA_BY_DATE_UNHANDLE,
                        T_CAL_EventInfoMapper.rawMapper(),
                        suPattern,
                        startTime,
                        endTime,
                        nowTime);
                if (rawResults != null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：查询开始时间或最后更新时间晚于指定时间的事件，按开始时间降序
     * @return
     */
    public List<T_CAL_EventInfo> selectDataFromTimeStartOrUpdate(String startTime){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            // A null startTime skips the query and yields an empty list.
            if (mDao != null && startTime != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // where.or takes the two gt clauses just added and combines them, and and() then
                // joins the EnabledFlag test. The result is (ESDate > t OR LastUpdateDate > t) AND
                // EnabledFlag = 'Y', sorted by ESDate descending.
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.or(where.gt("ESDate",startTime), where.gt("LastUpdateDate", startTime));
                where.and().eq("EnabledFlag","Y");
                queryBuilder.orderBy("ESDate", false);
                eventInfoList = queryBuilder.query();
                LogTools.i(TAG,"selectDataFromTimeStartOrUpdate:: %s, %s, result: %d",
                        startTime, queryBuilder.prepareStatementString(), eventInfoList != null ? eventInfoList.size() : 0);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：按结束时间大于指定时间查询数据
     * @param eTime
     * @return
     */
    public List<T_CAL_EventInfo> selectDataFromTime(String eTime){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                // eTime fills the single EEDate > ? placeholder of SQL_DATA_ALL, so only enabled
                // events that end strictly after it are returned, one row per BID.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(
                        SQL_DATA_ALL,
                        T_CAL_EventInfoMapper.rawMapper(),
                        eTime);
                if (rawResults != null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }


    /**
     * 获取已办包括事件列表
     * @param nowTime
     * @return
     */
    public List<T_CAL_EventInfo> selectHandleDataFromTime(String nowTime) {
        //1、非邮件日程全部查询出来
        //2、邮件日程;T_CAL_EventInviteRefInfo还没有数据或为空，要查出来;is_need_deal = 'Y'且邀请状态是接受的查询出来
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao !=null){
                // nowTime is passed twice because each half of the SQL_DATA_HANDLED union has its
                // own EEDate > ? test.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(SQL_DATA_HANDLED, T_CAL_EventInfoMapper.rawMapper(), nowTime, nowTime);
                if (rawResults != null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 获取未办事件列表
     * @param nowTime
     * @param suPattern SU前后添加%表示模糊查询
     * @return
     */
    public List<T_CAL_EventInfo> selectUnHandleDataFromTime(String nowTime, String suPattern) {
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                // suPattern binds to SU not like ? and nowTime to EEDate > ?, and this order must
                // match SQL_DATA_UNHANDLE.
                GenericRawResults<T_CAL_EventInfo> rawResults = mDao.queryRaw(SQL_DATA_UNHANDLE,
                        T_CAL_EventInfoMapper.rawMapper(),
                        suPattern,
                        nowTime);
                if (rawResults != null){
                    eventInfoList = rawResults.getResults();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：按开始时间降序查询事件
     * @return
     */
    public List<T_CAL_EventInfo> selectAllDataByStartTime(){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                // orderBy returns the same builder, so calling where() on it adds the filter to
                // the same query. The result has the same filter and order as selectAllData.
                QueryBuilder<T_CAL_EventInfo,String> queryBuilder = mDao.queryBuilder();
                QueryBuilder<T_CAL_EventInfo, String> orderBy = queryBuilder.orderBy("ESDate", false);

                Where<T_CAL_EventInfo, String> where = orderBy.where();
                where.eq("EnabledFlag","Y");
                eventInfoList = orderBy.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：根据ID事件ID查询信息
     * @param id
     * @return
     */
    public T_CAL_EventInfo selectForIDDataFirst(String id){
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // queryForFirst gives the first matching row, or null when none matches. Null is
                // also returned when the Dao is missing or the query throws, so callers can't tell
                // these cases apart.
                queryBuilder.where().eq("ID", id);
                return queryBuilder.queryForFirst();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能：获取指定BID的event
     * @param bId
     * @return
     */
    public T_CAL_EventInfo selectForBIDData(String bId){
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Same lookup as selectForIDDataFirst but on the BID column, with the same null
                // results for no match, a missing Dao or a failure.
                queryBuilder.where().eq("BID", bId);
                return queryBuilder.queryForFirst();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能：根据ID事件ID类型查询信息
     * @param id
     * @param type
     * @return
     */
    public List<T_CAL_EventInfo> selectForIDAndTypeData(String id,String type){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Returns every row where ID and EType both match, ignoring EnabledFlag.
                queryBuilder.where().eq("ID", id)
                        .and().eq("EType", type);
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：获取新增加的event
     * @return
     */
    public List<T_CAL_EventInfo> getAddEvent(){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Rows count as adds here when IsSubmit is 0, EnabledFlag is Y and BID equals the
                // empty string. getEditEvent uses the same test with BID <> '' instead, so a row
                // lands in one list or the other, though a NULL BID matches neither comparison in
                // SQL.
                queryBuilder.where().eq("IsSubmit", "0")
                        .and().eq("EnabledFlag", "Y")
                        .and().eq("BID", "");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：获取修改的event
     * @return
     */
    public List<T_CAL_EventInfo> getEditEvent(){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Same IsSubmit and EnabledFlag filter as getAddEvent, but with a non-empty BID.
                queryBuilder.where().eq("IsSubmit", "0")
                        .and().eq("EnabledFlag", "Y")
                        .and().ne("BID", "");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 所有可用的事件ID
     * @return
     */
    public String[] getEnabledEventIds(){
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // The where.and() placed between the two eq calls joins them into one AND clause:
                // IsSubmit 0 and EnabledFlag Y.
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.eq("IsSubmit", "0");
                where.and();
                where.eq("EnabledFlag", "Y");
                // Stays null, and is returned as null, when the Dao is missing or the query
                // throws. A query with no rows yields a zero-length array instead.
                String[] ids = null;
                List<T_CAL_EventInfo> infoList = queryBuilder.query();
                if (infoList != null){
                    int eventCount = infoList.size();
                    LogTools.d("SQL","getEnabledEventIds("+eventCount+")"+queryBuilder.prepareStatementString(),new Object[0]);

                    ids = new String[eventCount];
                    for (int i = 0; i < eventCount; i++) {
                        T_CAL_EventInfo eventInfo = infoList.get(i);
                        String id = eventInfo.getID();
                        ids[i] = id;
                    }
                }
                return ids;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 功能：获取所有可用的
     * @return
     */
    public String[] getAllEventIds(){
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Only the ID column is selected and read as raw string rows, so no entities are
                // built. Unlike getEnabledEventIds, IsSubmit is not filtered, and failures give an
                // empty array rather than null.
                queryBuilder.selectColumns("ID");
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.eq("EnabledFlag", "Y");
                GenericRawResults<String[]> rawResults = queryBuilder.queryRaw();
                List<String> results = parseSingleStringResult(rawResults);
                if (null != results){
                    LogTools.jsonD("SQL","getAllEventIds() ",results);
                    int eventCount = results.size();
                    String[] ids = new String[eventCount];
                    for (int i = 0; i < eventCount; i++) {
                        String eventID = results.get(i);
                        ids[i] = eventID;
                    }
                    return ids;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return new String[0];
    }

    /**
     * 功能：获取删除的event
     * @return
     */
    public List<T_CAL_EventInfo> getDeleteEvent(String enableFlag){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // The EnabledFlag value comes from the caller. Rows must also have IsSubmit 0 and
                // a non-empty BID, so rows whose BID is empty are not returned here.
                queryBuilder.where().eq("EnabledFlag", enableFlag)
                        .and().eq("IsSubmit", 0)
                        .and().ne("BID","");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：增加、修改状态时修改事件
     * @param infoBean
     * @param issubmit
     */
    public void changeAddOrEditEventState(T_CAL_EventInfo infoBean, String issubmit) {
        // The passed entity is changed before it is saved, so the caller's object keeps the new
        // IsSubmit value even when the save fails.
        infoBean.setIsSubmit(issubmit);
        insertOrUpdatData(infoBean);
    }

    public void bachChangeAddOrEditEventState(List<T_CAL_EventInfo> eventInfos, String isSubmit){
        // The whole list is skipped when it is null or empty or when isSubmit is empty. Otherwise
        // each element is updated and saved on its own, so a failure on one element is printed and
        // the loop goes on.
        if (eventInfos != null && eventInfos.size() > 0 && !TextUtils.isEmpty(isSubmit)){
            for (int i = 0; i < eventInfos.size(); i++) {
                T_CAL_EventInfo eventInfoBean = eventInfos.get(i);
                eventInfoBean.setIsSubmit(isSubmit);
                insertOrUpdatData(eventInfoBean);
            }
        }
    }

    /**
     * 功能：删除状态时修改事件
     * @param infoBean
     */
    public void changeDeleteEventState(T_CAL_EventInfo infoBean) {
        // Soft delete: the row stays in the table with EnabledFlag N and IsSubmit 0. This takes it
        // out of every query that requires EnabledFlag Y, while getDeleteEvent filters on these
        // same two columns.
        if (infoBean != null){
            infoBean.setEnabledFlag("N");
            infoBean.setIsSubmit("0");
            insertOrUpdatData(infoBean);
        }
    }

    public void changeDeleteEventState(List<T_CAL_EventInfo> eventInfos, String enableFlag){
        // Unlike the single-entity overload, this one sets only EnabledFlag, to the given value,
        // and leaves IsSubmit unchanged. An empty enableFlag skips the whole list.
        if (eventInfos != null && eventInfos.size() > 0 && !TextUtils.isEmpty(enableFlag)){
            for (int i = 0; i < eventInfos.size(); i++) {
                T_CAL_EventInfo eventInfoBean = eventInfos.get(i);
                eventInfoBean.setEnabledFlag(enableFlag);
                insertOrUpdatData(eventInfoBean);
            }
        }
    }

    /**
     * 功能：获取某一天的所有事件类型
     * @param selectedDate
     * @return
     */
    public Integer[] getDayAllEventType(String selectedDate){
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String appToServerTime = TimeZoneUtil.getApp2ServerTime(start);
        String appToServerTime2 = TimeZoneUtil.getApp2ServerTime(end);
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        // The HashSet collapses repeated icon values, so a day with ten events of one type yields
        // one entry. The returned array follows the set's order and is not sorted.
        Set<Integer> typeSet = new HashSet<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                // BETWEEN compares the stored ESDate strings as text, which matches time order
                // only while both sides share the fixed-width yyyy-MM-dd HH:mm:ss layout built
                // above.
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.where().between("ESDate",appToServerTime,appToServerTime2)
                        .and().eq("EnabledFlag", "Y");
                eventInfoList = queryBuilder.query();
                if (eventInfoList != null){
                    for(T_CAL_EventInfo info : eventInfoList){
                        // Rows with an empty EType are skipped before EventType.fromString is
                        // called.
                        if (!TextUtils.isEmpty(info.getEType())){
                            EventType bMailEventType = EventType.fromString(info.getEType());
                            // The set stores what getTypeCalendarLabelIcon returns for the app
                            // context, not the EventType itself. getDayAllEventTypes collects the
                            // EventType values instead.
                            typeSet.add(bMailEventType.getTypeCalendarLabelIcon(ContextProviderKt.context()));
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        Integer[] iconTypeArr =  typeSet.toArray(new Integer[typeSet.size()]);
        return iconTypeArr;
    }

    public EventType[] getDayAllEventTypes(String selectedDate){
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String appToServerTime = TimeZoneUtil.getApp2ServerTime(start);
        String appToServerTime2 = TimeZoneUtil.getApp2ServerTime(end);
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        // The set holds EventType values, so each type appears once per day however many events
        // share it.
        Set<EventType> typeSet = new HashSet<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.where().between("ESDate",appToServerTime,appToServerTime2)
                        .and().eq("EnabledFlag", "Y");
                eventInfoList = queryBuilder.query();
                if (eventInfoList != null){
                    for(T_CAL_EventInfo eventInfo : eventInfoList){
                        typeSet.add(EventType.fromString(eventInfo.getEType()));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        EventType[] types =  typeSet.toArray(new EventType[typeSet.size()]);
        return types;
    }

    /**
     * 功能：根据类型查询某一天的事件
     * @param selectedDate
     * @param typeList
     * @return
     */
    public List<T_CAL_EventInfo> getDayForypeEvent(String selectedDate, List<String> typeList){
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String appToServerTime = TimeZoneUtil.getApp2ServerTime(start);
        String  appToServerTime2= TimeZoneUtil.getApp2ServerTime(end);
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.orderBy("ESDate", false);
                // in on EType matches a row whose EType equals any string in typeList. That test
                // is ANDed with the day bounds and EnabledFlag Y.
                queryBuilder.where().in("EType", typeList)
                        .and().between("ESDate",appToServerTime,appToServerTime2)
                        .and().eq("EnabledFlag", "Y");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }

    /**
     * 功能：根据类型查询某月的事件
     * @param selectedDate
     * @param typeList
     * @return
     */
    public List<T_CAL_EventInfo> getMonthForypeEvent(String  selectedDate, List<String> typeList) {
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        // getFirstDay and getLastDay turn the date into the month's first day at 00:00:00 and last
        // day at 23:59:59 in app time before conversion, so the BETWEEN covers the whole month.
        String firstDay = getFirstDay(selectedDate);
        String lastDay = getLastDay(selectedDate);
        String appToServerTime = TimeZoneUtil.getApp2ServerTime(firstDay);
        String appToServerTime2 = TimeZoneUtil.getApp2ServerTime(lastDay);
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.orderBy("ESDate", false);
                queryBuilder.where().in("EType",typeList)
                        .and().between("ESDate",appToServerTime,appToServerTime2)
                        .and().eq("EnabledFlag", "Y");
                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventInfoList;
    }



    /**
     * 获取某一天的所有事件并按开始时间升序排序
     *
     * @param selectedDate
     * @return
     */
    public List<T_CAL_EventInfo> getDayAllEvent(String selectedDate) {
        List<T_CAL_EventInfo> eventBeenList = new ArrayList<>();
        String start = selectedDate + " 00:00:00";
        String end = selectedDate + " 23:59:59";
        String startDate = TimeZoneUtil.getApp2ServerTime(start);
        String endData= TimeZoneUtil.getApp2ServerTime(end);
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Sorted ascending here, while most list queries in this class sort ESDate
                // descending.
                queryBuilder.orderBy("ESDate", true);
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                // The bounds are wrapped in SelectArg so they are bound as ? arguments of the
                // prepared statement.
                SelectArg startTime = new SelectArg(startDate);
                SelectArg endTime = new SelectArg(endData);
                where.between("ESDate", startTime,endTime);
                where.and().eq("EnabledFlag", "Y");
                eventBeenList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventBeenList;
    }


    /**
     * 获取某一月的所有事件并按开始时间升序排列
     *
     * @param selectDate
     * @return
     */
    public List<T_CAL_EventInfo> getMonthAllEvent(String selectDate) {
        List<T_CAL_EventInfo> eventBeenList = new ArrayList<>();
        // Same month bounds as getMonthForypeEvent, but with no EType filter and sorted by ESDate
        // ascending.
        String firstDay = getFirstDay(selectDate);
        String lastDay = getLastDay(selectDate);
        String start = TimeZoneUtil.getApp2ServerTime(firstDay);
        String end = TimeZoneUtil.getApp2ServerTime(lastDay);
        try {

            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                queryBuilder.orderBy("ESDate", true);
                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.between("ESDate",start,end);
                where.and().eq("EnabledFlag", "Y");
                LogTools.d(TAG,"getDayData("+queryBuilder.prepareStatementString()+")");

                eventBeenList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventBeenList;
    }


    /**
     * 获取选中月的第一天
     * @param time
     */
    @SuppressLint("SimpleDateFormat")

    private String getFirstDay(String time){
        // Reads the leading yyyy-MM-dd part of time. If parsing fails, date stays null and the
        // calendar keeps the current time, so the result is the first day of the current month.
        DateFormat simpleDateFormat = DateFormatUtil.getFormat("yyyy-MM-dd");

        Date date = null;
        try {
            date = simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar gcLast = (GregorianCalendar)Calendar.getInstance();
        if (date != null){
            gcLast.setTime(date);
        }
        //设置为1号,当前日期既为本月第一天
        gcLast.set(Calendar.DAY_OF_MONTH, 1);
        // The day has been forced to 1 by now, so the 17th of a month formats as the 1st of that
        // month. The time part is then fixed to 00:00:00 rather than taken from the calendar.
        String dayFirst = simpleDateFormat.format(gcLast.getTime());

        StringBuffer firstEnd = new StringBuffer();
        firstEnd.append(dayFirst);
        firstEnd.append(" ");
        firstEnd.append("00:00:00");

        LogTools.d(TAG,"FristDay-->"+firstEnd.toString());
        return firstEnd.toString();
    }

    //获取月的最后一天
    @SuppressLint("SimpleDateFormat")

    private String getLastDay(String time){
        // Starts from getFirstDay's 'yyyy-MM-dd 00:00:00' string and parses it again with a
        // yyyy-MM-dd pattern. DateFormat.parse(String) stops after the date and ignores the
        // trailing time.
        String fristday = getFirstDay(time);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        //指定一个日期
        Date date = null;
        try {
            date = simpleDateFormat.parse(fristday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // If parsing fails, the calendar keeps the current time, so the current month is used, as
        // in getFirstDay.
        if (date != null){
            calendar.setTime(date);
        }
        //下个月1号再减一天，即为本月最后一天
        calendar.add(Calendar.MONTH, 1);
        // Traced for February of a leap year: from the 1st, adding a month gives March 1, setting
        // the day keeps it at 1, and subtracting a day lands on February 29. Month lengths and
        // leap years therefore come from Calendar.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        String dayLast =simpleDateFormat.format(calendar.getTime());

        StringBuffer buffer = new StringBuffer();
        buffer.append(dayLast);
        buffer.append(" ");
        buffer.append("23:59:59");

        LogTools.d(TAG,"LastDay-->"+buffer.toString());
        return buffer.toString();
    }

    /**
     * 筛选日程
     * @param searchKey 筛选时输入的关键字
     * @param eventNum  最多返回的条数
     * @param endTime   开始时间的上限，为空时不限制
     */
    public List<T_CAL_EventInfo> searchEventInfo( String searchKey, long eventNum, String endTime) {
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        // The key is wrapped as %key%, so SK matches when it contains the key anywhere; the key
        // abc matches xabcx. A % or _ typed into the key acts as a LIKE wildcard.
        String searchLike = "%" + searchKey + "%";

        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();

                Where<T_CAL_EventInfo, String> where = queryBuilder.where();
                where.like("SK",searchLike);
                where.and().eq("EnabledFlag", "Y");
                // limit caps the result at eventNum rows after the descending ESDate sort, so the
                // latest matches are the ones kept.
                queryBuilder.limit(eventNum);
                queryBuilder.orderBy("ESDate", false);
                // The optional ESDate upper bound is added last. The builder assembles the SQL
                // only when query() runs, so this clause still joins the WHERE with AND after
                // limit and orderBy are set.
                if (!TextUtils.isEmpty(endTime)){
                    where.and().le("ESDate",endTime);
                }
                eventInfoList = queryBuilder.query();
                LogTools.d(TAG,"searchEventInfo("+(eventInfoList != null ? eventInfoList.size():null)+")"+queryBuilder.prepareStatementString());
            }
        }catch (Exception e){
            e.printStackTrace();
        }


        return eventInfoList;
    }

    /**
     * 按ID修改 eventID bid
     * @param eventID
     * @param serverID
     * @param synNo
     */
    public void updateEventStateById( String eventID, String serverID,String synNo,String issubmit,String enabledFlag) {
        try {
            Dao mDao = getEntityDao();
            // Nothing happens for an empty eventID. Otherwise each row with that ID gets a SET
            // clause only for each non-empty argument: serverID goes to BID, synNo to SYNNO, then
            // IsSubmit and EnabledFlag. A null or empty argument leaves its column unchanged.
            if (mDao != null && !TextUtils.isEmpty(eventID)){
                UpdateBuilder<T_CAL_EventInfo,String> updateBuilder = mDao.updateBuilder();
                updateBuilder.where().eq("ID",eventID);
                if(!TextUtils.isEmpty(serverID)){
                    updateBuilder.updateColumnValue("BID", serverID);
                }
                if(!TextUtils.isEmpty(synNo)){
                    updateBuilder.updateColumnValue("SYNNO", synNo);
                }
                if(!TextUtils.isEmpty(issubmit)){
                    updateBuilder.updateColumnValue("IsSubmit", issubmit);
                }
                if(!TextUtils.isEmpty(enabledFlag)){
                    updateBuilder.updateColumnValue("EnabledFlag", enabledFlag);
                }
                // update() returns the number of rows changed, and that count is only logged; the
                // method returns nothing.
                int updateResult = updateBuilder.update();
                LogTools.d(TAG,"updateEventStateById 方法更新了%d条数据",updateResult);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * 查询对应ID的日历信息
     * @param eventServerIds
     * @return
     */
    public List<T_CAL_EventInfo> selectEventByServerIds(List<String> eventServerIds) {
        List<T_CAL_EventInfo> eventInfoList = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Matches the list against BID and keeps rows whose EnabledFlag equals
                // enumEnabledFlag.ENABLED.toString(), where the other queries compare with the
                // literal Y.
                queryBuilder.where().in("BID",eventServerIds)
                        .and().eq("EnabledFlag", enumEnabledFlag.ENABLED.toString());

                eventInfoList = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return  eventInfoList;
    }


    /**
     * 清除缓存中结束时间早于指定时间的日程数据
     * @param thirtyEndTime
     */
    public int clearCacheByInvalidTime(String thirtyEndTime){
        // Deletes every row whose EEDate sorts as text before the argument, whatever its
        // EnabledFlag or IsSubmit. Returns the deleted count, or 0 when the Dao is missing or the
        // delete fails.
        int nDel = 0;
        try {
            final Dao mDao = getEntityDao();
            if (mDao != null){
                DeleteBuilder<T_CAL_EventInfo, String> deleteBuilder = mDao.deleteBuilder();
                deleteBuilder.where().lt("EEDate",thirtyEndTime);
                nDel = deleteBuilder.delete();
                LogTools.d(
                        "clearCacheByInvalidTime",
                        deleteBuilder.prepareStatementString()+",delCount="+nDel);
            }
        }catch (SQLException e){
            e.printStackTrace();
        }
        return nDel;
    }

    /**
     * 查询指定时间之前结束的日程
     * @param endTimeBefore
     * @return
     */
    public List<T_CAL_EventInfo> selectCacheByInvalidTime(String endTimeBefore){
        List<T_CAL_EventInfo> eventBeens = new ArrayList<>();
        try {
            Dao mDao = getEntityDao();
            if (mDao != null){
                QueryBuilder<T_CAL_EventInfo, String> queryBuilder = mDao.queryBuilder();
                // Uses the same EEDate < ? test as clearCacheByInvalidTime. Called first with the
                // same argument, it lists exactly the rows that clear would delete, provided
                // nothing changes in between.
                queryBuilder.where().lt("EEDate",endTimeBefore);
                eventBeens = queryBuilder.query();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return eventBeens;
    }

    /**
     * Callback that writes one string column value into an entity; the mapper keeps one per column
     * name.
     */
    interface Setter<T, V>{
        void set(T orm, V value);
    }

    static class T_CAL_EventInfoMapper {
        /**
         * Filled by the constructor, not at its declaration. It must stay above INSTANCE, because
         * static fields initialize in text order and the constructor run for INSTANCE puts entries
         * into this map.
         */
        static HashMap<String, Setter> setters = new HashMap<>();
        /**
         * Built once when the class loads, and that construction fills setters. mapper2PO always
         * goes through this instance.
         */
        static T_CAL_EventInfoMapper INSTANCE = new T_CAL_EventInfoMapper();
        public T_CAL_EventInfoMapper() {
            setters.put("ID", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setID(value);
                }
            });
            setters.put("UserID", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setUserID(value);
                }
            });
            setters.put("TZ", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setTZ(value);
                }
            });
            setters.put("TZCode", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setTZCode(value);
                }
            });
            setters.put("ESDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setESDate(value);
                }
            });
            setters.put("EEDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEEDate(value);
                }
            });
            setters.put("Title", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setTitle(value);
                }
            });
            setters.put("Content", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setContent(value);
                }
            });
            setters.put("EType", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEType(value);
                }
            });
            setters.put("IsDealed", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    // An empty value is ignored, so the entity keeps its current IsDealed instead
                    // of being cleared.
                    if(!TextUtils.isEmpty(value)){
                        orm.setIsDealed(value);
                    }
                }
            });
            setters.put("IsPrivate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setIsPrivate(value);
                }
            });
            setters.put("IsSubmit", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setIsSubmit(value);
                }
            });
            setters.put("EStatus", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEStatus(value);
                }
            });
            setters.put("EMailAccountID", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEMailAccountID(value);
                }
            });
            setters.put("EDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEDate(value);
                }
            });
            setters.put("CreateDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setCreateDate(value);
                }
            });
            setters.put("CreateBy", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setCreateBy(value);
                }
            });
            setters.put("LastUpdateDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setLastUpdateDate(value);
                }
            });
            setters.put("LastUpdateBy", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setLastUpdateBy(value);
                }
            });
            setters.put("NPUsers", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setNPUsers(value);
                }
            });
            setters.put("PUsers", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setPUsers(value);
                }
            });
            setters.put("RepeatEnd", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setRepeatEnd(value);
                }
            });
            setters.put("RepeatType", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setRepeatType(value);
                }
            });
            setters.put("RepeatEndDate", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setRepeatEndDate(value);
                }
            });
            setters.put("SYNNO", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setSYNNO(value);
                }
            });
            setters.put("CDT", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setCDT(value);
                }
            });
            setters.put("LOCAL_CREATE_TIMESTAMP", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setLocalCreateTime(Long.valueOf(value));
                }
            });
            setters.put("LOCAL_UPDATE_TIMESTAMP", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setLocalUpdateTime(Long.valueOf(value));
                }
            });
            setters.put("SU", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setSUFromContactObj(StringFieldCryptoPersister.decrypt(value, value));
                }
            });
            setters.put("BID", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setBID(value);
                }
            });
            setters.put("TAGS", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setTAGS(value);
                }
            });
            setters.put("Address", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setAddress(value);
                }
            });
            setters.put("EnabledFlag", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    orm.setEnabledFlag(value);
                }
            });
            setters.put("is_need_deal", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    // An N value forces both EventReceiveStatue and IsDealed to 0. Any other value
                    // always sets IsDealed, but it sets EventReceiveStatue only while that is
                    // still empty.
                    if("N".equals(value)) {
                            orm.setEventReceiveStatue("0");
                            orm.setIsDealed("0");
                    } else {
                        if(TextUtils.isEmpty(orm.getEventReceiveStatue())) {
                            orm.setEventReceiveStatue(value);
                            orm.setIsDealed(value);
                        } else {
                            orm.setIsDealed(value);
                        }
                    }
                }
            });
            setters.put("invite_status", new Setter<T_CAL_EventInfo, String>() {
                @Override
                public void set(T_CAL_EventInfo orm, String value) {
                    // mapper applies columns in result order, and the SQL here lists te.* first,
                    // then is_need_deal, then invite_status. So whatever the IsDealed and
                    // is_need_deal setters wrote is already in place when isWaitDealed() is read.
                    // When it is true both fields become 0; otherwise both take the invite_status
                    // value.
                    if(orm.isWaitDealed()) {
                        orm.setEventReceiveStatue("0");
                        orm.setIsDealed("0");
                    } else {
                        orm.setEventReceiveStatue(value);
                        orm.setIsDealed(value);
                    }
                }
            });
        }

        /**
         * Static entry used by the raw row mapper; it delegates to INSTANCE so the shared setters
         * map is used.
         */
        public static  T_CAL_EventInfo mapper2PO(String[] columns, String[] values){
            return INSTANCE.mapper(columns, values);
        }

        /**
         * Each call builds a new EventRawRowMapper. It holds no state of its own, so every
         * instance maps rows the same way.
         */
        public static RawRowMapper<T_CAL_EventInfo> rawMapper() {
            return new EventRawRowMapper();
        }

        static class EventRawRowMapper implements RawRowMapper<T_CAL_EventInfo>{

            @Override
            public T_CAL_EventInfo mapRow(String[] columnNames, String[] resultColumns) throws SQLException {
                return mapper2PO(columnNames, resultColumns);
            }
        }

        /**
         * Walks columns and values by the same index, so values must be at least as long as
         * columns. Column names with no setter are skipped. Every other value is passed through
         * StringFieldCryptoPersister.decrypt, with itself as the second argument, before its
         * setter runs.
         */
        public T_CAL_EventInfo mapper(String[] columns, String[] values){
            T_CAL_EventInfo po = new T_CAL_EventInfo();
            for(int i = 0, len = columns.length; i < len; i++){
                String column = columns[i];
                String value = values[i];
                Setter setter = setters.get(column);
                if (null != setter){
                    value = StringFieldCryptoPersister.decrypt(value,value);
                    setter.set(po, value);
                }
            }
            return po;
        }
    }

    /**
     * Placeholders in order: SU not like ?, then EEDate > ?. Because the WHERE tests
     * ter.is_need_deal and ter.invite_status, only events that have a matching invite row survive
     * the LEFT JOIN, since NULL fails those equality tests. GROUP BY BID leaves one row per BID.
     */
    static final String SQL_DATA_UNHANDLE = "SELECT te.*,ter.is_need_deal,ter.invite_status  FROM T_CAL_EventInfo te LEFT JOIN T_CAL_EventInviteRefInfo ter ON te.BID =ter.invited_calendar_id  \n" +
            "WHERE SU not like ? AND EEDate > ? AND EType ='1' AND EnabledFlag = 'Y' AND ter.is_need_deal = 'N' AND ter.invite_status = '0' AND CDT='3'\n" +
            "GROUP BY BID ORDER BY ESDate DESC;";

    /**
     * Two SELECTs joined by UNION, each with one EEDate > ? placeholder. The first takes enabled
     * events whose EType is not '1' and fills the invite columns with ''. The second takes EType
     * '1' events where is_need_deal is Y with invite_status 1, or where CDT is not '3'. GROUP BY
     * BID belongs to the second SELECT only, while ORDER BY ESDate DESC sorts the combined result.
     */
    static  final String SQL_DATA_HANDLED = "SELECT *,'' as is_need_deal,'' as invite_status  FROM T_CAL_EventInfo WHERE EnabledFlag = 'Y' AND EEDate >? AND EType <>'1' \n" +
            "UNION \n" +
            "SELECT te.*,ter.is_need_deal,ter.invite_status FROM T_CAL_EventInfo te \n" +
            "LEFT JOIN T_CAL_EventInviteRefInfo ter ON  te.BID =ter.invited_calendar_id  \n" +
            "WHERE EnabledFlag = 'Y' AND ((ter.is_need_deal = 'Y' AND ter.invite_status = 1) OR CDT<>'3') AND EEDate > ? AND te.EType ='1'\n" +
            "GROUP BY BID  ORDER BY ESDate DESC";

    /**
     * The only placeholders are the two ESDate BETWEEN bounds. No EType or invite condition
     * applies, so the join only supplies is_need_deal and invite_status for the mapper.
     */
    static final String SQL_DATA_BY_DATE_ALL = "SELECT te.*,ter.is_need_deal,ter.invite_status  FROM T_CAL_EventInfo te LEFT JOIN T_CAL_EventInviteRefInfo ter ON te.BID =ter.invited_calendar_id  \n" +
            "WHERE ESDate BETWEEN ? AND ? AND EnabledFlag = 'Y' \n" +
            "GROUP BY BID ORDER BY ESDate DESC;";

    //结束时间晚于指定时间的未过期日程
    static final String SQL_DATA_ALL = "SELECT te.*,ter.is_need_deal,ter.invite_status  FROM T_CAL_EventInfo te LEFT JOIN T_CAL_EventInviteRefInfo ter ON te.BID =ter.invited_calendar_id  \n" +
            "WHERE EEDate > ? AND EnabledFlag = 'Y' \n" +
            "GROUP BY BID  ORDER BY ESDate DESC";

    /**
     * Day-bounded form of SQL_DATA_HANDLED, where ESDate BETWEEN ? AND ? replaces EEDate > ? in
     * both halves. That gives four placeholders, bound in start, end, start, end order.
     */
    static  final String SQL_DATA_BY_DATE_HANDLED = "SELECT *,'' as is_need_deal,'' as invite_status  FROM T_CAL_EventInfo WHERE EnabledFlag = 'Y' AND ESDate BETWEEN ? AND ? AND  EType <>'1'\n" +
            "UNION \n" +
            "SELECT te.*,ter.is_need_deal,ter.invite_status FROM T_CAL_EventInfo te \n" +
            "LEFT JOIN T_CAL_EventInviteRefInfo ter ON  te.BID =ter.invited_calendar_id  \n" +
            "WHERE EnabledFlag = 'Y' AND ((ter.is_need_deal = 'Y' AND ter.invite_status = 1) OR CDT<>'3')\n" +
            " AND ESDate BETWEEN ? AND ? AND te.EType ='1'\n" +
            "GROUP BY BID  ORDER BY ESDate DESC";

    /**
     * Day-bounded form of SQL_DATA_UNHANDLE with four placeholders, in order: the SU pattern, the
     * ESDate start, the ESDate end, then the EEDate lower limit. As there, the ter conditions keep
     * only events that have an invite row.
     */
    static final String SQL_DATA_BY_DATE_UNHANDLE = "SELECT te.*,ter.is_need_deal,ter.invite_status  FROM T_CAL_EventInfo te LEFT JOIN T_CAL_EventInviteRefInfo ter ON te.BID =ter.invited_calendar_id  \n" +
            "WHERE SU not like ? AND EnabledFlag = 'Y' AND ter.invite_status = '0' AND ter.is_need_deal = 'N' AND CDT='3' AND EType ='1' AND ESDate BETWEEN ? AND ? AND EEDate >?\n" +
            "GROUP BY BID ORDER BY ESDate DESC";
}
