/*
 * Reads and writes reminder rows (T_CAL_RemindInfo) through the ORMLite DAO of AppSharedBaseDAO.
 * Entity lookups match a reminder by its ID, its event ID in "EID", or "BID". Several lookups
 * accept an event ID in either of the last two columns. Two methods skip the entity mapping: they
 * run SQL_REMIND_QUERY, a join with T_CAL_EventInfo, and turn each raw row into a RemindInfo with
 * convertDbResultData, so the column order of that query is what RemindInfo relies on. Every data
 * method except deleteAllData catches Exception and prints it, returning an empty collection,
 * null, 0 or an unfilled RemindInfo instead of throwing.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.commonutils.AlarmUtil;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.sql.SQLException;

public class RemindInfoDBDao  extends AppSharedBaseDAO<T_CAL_RemindInfo> {

    /**
     * Pairs each reminder with an enabled event whose ID or BID equals the reminder's EID. It
     * keeps only rows where RSDate and the reminder ID are not null and the reminder's EnabledFlag
     * is 'Y'. The 20 selected columns are read by position in convertDbResultData, so reordering
     * or adding columns changes what RemindInfo receives. The string ends inside the WHERE clause
     * so callers can append " and ..." conditions.
     */
    private final String SQL_REMIND_QUERY = "SELECT " +
            "tcr.[ID] ," +
            "tcr.[EID] ," +
            "tce.[Title] ," +
            "tce.[Content]," +
            "tce.[ESDate]," +
            "tce.[EEDate] ," +
            "tcr.[RBeforeTime]," +
            "tcr.[RTime]," +
            "tcr.[RType]," +
            "tce.[RepeatType]," +
            "tce.[RepeatEnd] ," +
            "tce.[RepeatEndDate]," +

            "tce.[LastUpdateBy]," +
            "tce.[LastUpdateDate]," +
            "tce.[CreateBy]," +
            "tce.[CreateDate]," +
            "tce.[EmailAccountID]," +
            "tce.[EnabledFlag]," +
            "tcr.[RBeforeType]," +
            "tcr.[intervalType]" +

            " FROM `T_CAL_RemindInfo` tcr join `T_CAL_EventInfo` tce on tcr.EID = tce.[ID] OR tcr.EID = tce.[BID] where tce.[EnabledFlag]='Y' and RSDate Not null and tcr.ID Not null AND tcr.[EnabledFlag]='Y' ";

    public RemindInfoDBDao(){
        super(T_CAL_RemindInfo.class);

    }

    /**
     * Returns the DAO already registered with DBManagerFactory. When none exists, it creates one
     * and registers it with SharedDaoFactory so later calls find it.
     */
    public static RemindInfoDBDao getInstance(){
        RemindInfoDBDao dao = DBManagerFactory.getDao(RemindInfoDBDao.class);

        if (dao == null)
        {

            dao = new RemindInfoDBDao();
            SharedDaoFactory.getIns().putDao(dao);

        }
        return dao;
    }

    /**
     * A null reminder is ignored. Failures from insertOrUpdate are printed, not thrown.
     */
    public void insertOrUpdatData(T_CAL_RemindInfo tcalRemindInfo){
        if (tcalRemindInfo == null)
        {
            return;
        }
        try {
            insertOrUpdate(tcalRemindInfo);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns without a database call.
     */
    public void batchInsertOrUpdatData(List<T_CAL_RemindInfo> tcalRemindInfos){
        if (tcalRemindInfos == null || tcalRemindInfos.size() <= 0)
        {
            return;
        }
        try {
            batchInsertOrUpdate(tcalRemindInfos);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * There is no null check here, and any exception from delete is printed and swallowed.
     */
    public void deleteData(T_CAL_RemindInfo tcalRemindInfo){

        try {
            delete(tcalRemindInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void batchDeleteData(List<T_CAL_RemindInfo> tcalRemindInfos){

        try {
            batchDelete(tcalRemindInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the entire reminder table for all events. Only SQLException is caught.
     */
    public void deleteAllData()
    {
        try {
            getDbHelper().clearTableData(T_CAL_RemindInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a missing DAO or an exception, the initial empty list is returned.
     */
    public List<T_CAL_RemindInfo> selectAllData(){
        List<T_CAL_RemindInfo> results = new ArrayList<>();

        try {
            Dao<T_CAL_RemindInfo, String>dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_RemindInfo, String> userTableQueryBuilder = dao.queryBuilder();

                results = userTableQueryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * 查询REDate大于等于sdate(本地时间) 的数据
     *
     * @param sdate
     * @return
     */
    public List<T_CAL_RemindInfo> selectDataFromTime(String sdate){
        List<T_CAL_RemindInfo> results = new ArrayList<>();
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // The database compares the stored REDate values against sdate, so sdate must use
                // the same representation as the column for the >= filter to select the intended
                // rows.
                builder.where().ge("REDate", sdate);

                results = builder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Runs only when the DAO exists and both IDs are non-empty. The row whose ID is sID gets BID
     * set to sBID, IsSubmit set to "1" and EnabledFlag set back to "Y". The number of updated rows
     * is not returned.
     */
    public void updateDataByIDAndBID(String sID,String sBID){

        try {
            Dao<T_CAL_RemindInfo ,String> dao = getEntityDao();

            if (dao != null && !TextUtils.isEmpty(sID) && !TextUtils.isEmpty(sBID)){

                UpdateBuilder<T_CAL_RemindInfo, String> builder = dao.updateBuilder();

                builder.where().eq("ID",sID);

                builder.updateColumnValue("BID",sBID);
                builder.updateColumnValue("IsSubmit","1");
                builder.updateColumnValue("EnabledFlag", "Y");

                builder.update();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public List<T_CAL_RemindInfo> selectForEventIDOrBID(String sEventID){
        List<T_CAL_RemindInfo> remindInfoList = new ArrayList<>();
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // Returns all reminders attached to the event either through EID or through BID.
                // The prepared SQL is logged after the query has run.
                builder.where().eq("EID",sEventID).or().eq("BID",sEventID);
                remindInfoList = builder.query();
                LogTools.d("SQL", "SQL::" + builder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remindInfoList;

    }
    public List<T_CAL_RemindInfo> selectForEventIDData(String sEventID){
        List<T_CAL_RemindInfo> remindInfoList = new ArrayList<>();
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // Unlike selectForEventIDOrBID, this matches only EID, so reminders linked through
                // BID are not returned.
                builder.where().eq("EID",sEventID);
                remindInfoList = builder.query();
                LogTools.d("SQL", "SQL::" + builder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return remindInfoList;

    }

    public T_CAL_RemindInfo selectForEventIDDataFirst(String sEventID){

        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // There is no orderBy, so when several reminders match EID or BID, which one comes
                // first is up to the database.
                builder.where().eq("EID",sEventID).or().eq("BID", sEventID);
                return builder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public String selectRecvStatusForEventIDDataFirst(String sEventID){

        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();
                // Reads only the RStatus column of the first row whose EID matches. It returns
                // null when nothing matches, the DAO is missing, or the query fails.
                builder.selectRaw("RStatus");
                builder.where().eq("EID",sEventID);
                String[] sRecvStatus = builder.queryRawFirst();
                if (sRecvStatus != null && sRecvStatus.length > 0)
                {
                    return sRecvStatus[0];
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap<String, String> selectRecvStatusForEventIDData(Collection<String> eventIDs)
    {
        HashMap<String, String> values = new HashMap<>(0);
        try
        {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();
                // Builds a map from EID to RStatus for the given event IDs. Rows that do not have
                // exactly two values are skipped. When several reminders share an EID, the last
                // row read overwrites the earlier ones in the map.
                builder.selectRaw("EID", "RStatus");
                builder.where().in("EID",eventIDs);
                GenericRawResults<String[]> raw = builder.queryRaw();
                if (raw == null)
                {
                    return values;
                }
                List<String[]> results = raw.getResults();
                if (results == null)
                {
                    return values;
                }
                values = new HashMap<>(results.size());
                for (String[] result : results)
                {
                    if (result != null && result.length == 2)
                    {
                        values.put(result[0], result[1]);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return values;
    }

    public T_CAL_RemindInfo selectForBIDData(String sBID){
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // Covers the same rows as selectForEventIDDataFirst with the two conditions
                // swapped. The first row returned is again not fixed by any ordering.
                builder.where().eq("BID",sBID).or().eq("EID",sBID);
                return builder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }





    /**
     * 批量查询RemindInfo
     * @param nsEventIDs
     * @return
     */
    public List<T_CAL_RemindInfo> getTCALRemindInfoByEventIds(Object[] nsEventIDs )
    {
        List<T_CAL_RemindInfo> remindInfoList = new ArrayList<>();
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null)
            {

                QueryBuilder<T_CAL_RemindInfo, String>  builder = dao.queryBuilder();

                // Only enabled reminders are returned, and the IDs are matched against EID only,
                // not BID.
                builder.where().eq("EnabledFlag", "Y").and().in("EID",nsEventIDs);
                LogTools.d("SQL", builder.prepareStatementString() + "");
                remindInfoList = builder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogTools.d("SQL", "Exception = " + e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return remindInfoList;
    }



    /**
     * 根据提醒ID或日程ID，查询RemindInfo
     * @return
     */
    public RemindInfo getRemindInfoByRemindId(String remindId)
    {
        // The result is never null. If the DAO is missing or the query throws before conversion,
        // the caller gets a RemindInfo that was never filled.
        RemindInfo remindInfo = new RemindInfo();
        try
        {
            if (getEntityDao() != null)
            {
                // The same id is bound to both placeholders, so the row is found either by
                // reminder ID or by event ID. The logged SQL is assembled separately, with the id
                // quoted, only for reading.
                GenericRawResults<String[]> results = getEntityDao()
                        .queryRaw(SQL_REMIND_QUERY+" and (tcr.ID=? OR tcr.EID =?)", remindId, remindId);
                LogTools.d("SQL", "SQL=" + SQL_REMIND_QUERY+" and (tcr.ID='"+remindId+"' or tcr.EID='"+remindId+"')");
                // getFirstResult yields the first joined row, or null when none matches. Either
                // way the value is handed to convertDbResultData.
                String[] result = results.getFirstResult();
                remindInfo.convertDbResultData(result);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogTools.d("SQL", "Exception = " + e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return  remindInfo;
    }

    /**
     * 获取日程关联的所有提醒信息
     * @return
     */
    public List<RemindInfo> getRemindInfoByEventIds(String[] eventIds)
    {
        List<RemindInfo> remindInfoList = new ArrayList<>();
        try
        {
            if (getEntityDao() != null)
            {
                Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

                List<String[]> results = null;
                // AlarmUtil.getStringArrayIn produces the text placed inside both IN(...) lists.
                // When it returns null, no query runs and the empty list is returned.
                String strEventIDs = AlarmUtil.getStringArrayIn(eventIds);
                if (strEventIDs != null)
                {
                    results = dao.queryRaw(SQL_REMIND_QUERY+" and (tce.ID in("+strEventIDs+") OR tce.BID in("+strEventIDs+"))")
                            .getResults();
                    // countOf() is evaluated only to build this log message, alongside the
                    // executed SQL and the number of rows.
                    LogTools.d("process-alarm", countOf() + "-- getRemindInfoByEventIds()=" + SQL_REMIND_QUERY+" and (tce.ID in("+strEventIDs+") OR tce.BID in("+strEventIDs+")) , resultSize=" + results.size());
                    RemindInfo remindInfo;
                    for (String[] result : results)
                    {
                        // A fresh RemindInfo is created for each raw row, so each list entry holds
                        // its own converted values.
                        remindInfo = new RemindInfo();
                        remindInfo.convertDbResultData(result);
                        remindInfoList.add(remindInfo);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            LogTools.d("SQL", "Exception = " + e.getMessage() + "\n" + e.getLocalizedMessage());
        }
        return remindInfoList;
    }

    /**
     * 将某个日程下所有提醒的EnabledFlag设置为'N'
     */

    public int updateNotEnableByEventID(String sEventID){
        // Soft-disables the reminders by setting EnabledFlag to 'N' on rows where EID or BID
        // equals the event ID, instead of deleting them. It returns the number of updated rows, or
        // 0 when the ID is empty, the DAO is missing, or the update fails.
        int updateRow = 0;
        try {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null && !TextUtils.isEmpty(sEventID)){

                UpdateBuilder<T_CAL_RemindInfo, String> builder = dao.updateBuilder();

                builder.where().eq("EID",sEventID).or().eq("BID",sEventID);

                builder.updateColumnValue("EnabledFlag", "N");

                updateRow = builder.update();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return updateRow;
    }

    /**
     * Deletes every reminder whose EID or BID equals the event ID and returns the number of
     * deleted rows. It returns 0 for an empty ID, a missing DAO, or a failure.
     */
    public int deleteDataByEventID(String sEventID)
    {
        int updateRow = 0;
        try
        {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null && !TextUtils.isEmpty(sEventID)){
                DeleteBuilder<T_CAL_RemindInfo, String> deleteBuilder = dao.deleteBuilder();

                deleteBuilder.where().eq("EID",sEventID).or().eq("BID",sEventID);
                updateRow = deleteBuilder.delete();

            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return updateRow;
    }

    /**
     * 删除EID或BID在给定日程ID列表中的提醒
     * @param eventIds
     * @return
     */
    public int clearCacheByEventIds(List<String> eventIds)
    {
        int updateRow = 0;
        try
        {
            Dao<T_CAL_RemindInfo, String> dao = getEntityDao();

            if (dao != null){
                DeleteBuilder<T_CAL_RemindInfo, String> deleteBuilder = dao.deleteBuilder();

                // The same ID collection fills both IN lists, so a reminder is removed when either
                // column matches any ID. The deleted-row count is returned, or 0 when the DAO is
                // missing or the delete fails.
                deleteBuilder.where().in("EID", eventIds).or().in("BID", eventIds);

                updateRow = deleteBuilder.delete();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return updateRow;
    }

}
