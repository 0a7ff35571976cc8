/*
 * Stores prepared calendar reminder rows and finds the reminders due within a time window.
 * getInstance returns the DAO cached by DBManagerFactory, or builds one and registers it with
 * SharedDaoFactory. Writes and bulk deletes go through the AppSharedBaseDAO helpers.
 * getRemindInfoByTime runs a raw join against the reminder and event tables, and turns each row
 * into a RemindInfo. The event-id and remind-id methods find and then remove stale prepared rows.
 * Every method prints and swallows its exceptions, so a failure shows up only as an empty, zero or
 * null result.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindPrepared;
import cn.com.talletia.zmail.lib.calendar.entity.information.RemindInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class RemindPreparedDBDao extends AppSharedBaseDAO<T_CAL_RemindPrepared> {

	/**
	 * Base join for due reminders. The prepared row links to its reminder by RemindID, and the
	 * reminder links to its event when EID equals either the event's BID or its ID. Only enabled
	 * events whose RSDate is not null are kept. The statement ends inside its WHERE clause, so a
	 * caller appends further conditions starting with " and ". Each result row comes back as a
	 * String[] in this select order, so moving or adding a column shifts the indices that
	 * RemindInfo's converter receives.
	 */
	private final String QUERY_REMIND_FROM_PREPARED = "SELECT tcr.[ID] ,tcr.[EID] ,tce.[Title],tce.[Content]," +
			"tce.[ESDate],tce.[EEDate] ,tcr.[RBeforeTime],tcr.[RTime],tcr.[RType],tce.[RepeatType] ," +
			"tce.[RepeatEnd] ,tce.[RepeatEndDate],tce.[LastUpdateBy],tce.[LastUpdateDate],tce.[CreateBy]," +
			"tce.[CreateDate],tce.[EmailAccountID],tce.[EnabledFlag],tcrp.[AlarmTime] " +
			"FROM `T_CAL_RemindPrepared` tcrp " +
			"join `T_CAL_RemindInfo` tcr on (tcrp.[RemindID] = tcr.[ID])" +
			" join `T_CAL_EventInfo` tce on (tcr.[EID] = tce.[BID] or tcr.[EID] = tce.[ID]) " +
			" where tce.[EnabledFlag]='Y' and RSDate Not null ";

	public RemindPreparedDBDao() {
		super(T_CAL_RemindPrepared.class);
	}

	/**
	 * Looks up the shared DAO cache first; on a miss it creates an instance and registers it so
	 * the next call finds it.
	 */
	public static RemindPreparedDBDao getInstance() {
		RemindPreparedDBDao instance = DBManagerFactory.getDao(RemindPreparedDBDao.class);
		if (instance == null) {
			instance = new RemindPreparedDBDao();
			SharedDaoFactory.getIns().putDao(instance);
		}
		return instance;
	}



	/**
	 * 插入或更新一条日历事件提醒准备数据库数据
	 *
	 * @param obj_CAL_RemindPrepared
	 */
	public void insertOrUpdatData(T_CAL_RemindPrepared obj_CAL_RemindPrepared) {
		// A null argument is ignored; a database failure is printed and not rethrown.
		if (obj_CAL_RemindPrepared != null) {
			try {
				insertOrUpdate(obj_CAL_RemindPrepared);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 批量插入或更新日历事件提醒准备数据库数据
	 * @param obj_CAL_RemindPreparedList
	 */
	public void batchInsertOrUpdatData(List<T_CAL_RemindPrepared> obj_CAL_RemindPreparedList) {
		// A null or empty list does nothing.
		if (obj_CAL_RemindPreparedList != null && obj_CAL_RemindPreparedList.size() > 0) {
			try {
				batchInsertOrUpdate(obj_CAL_RemindPreparedList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 删除一条日历事件提醒准备数据库数据
	 * @param obj_CAL_RemindPrepared
	 */
	public void deleteData(T_CAL_RemindPrepared obj_CAL_RemindPrepared) {
		// Has no null guard; any failure, including a null argument, is printed and swallowed.
		try {
			delete(obj_CAL_RemindPrepared);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除批量日历事件提醒准备数据库数据
	 * @param obj_CAL_RemindPreparedList
	 */
	public void batchDeleteData(List<T_CAL_RemindPrepared> obj_CAL_RemindPreparedList) {
		try {
			batchDelete(obj_CAL_RemindPreparedList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查询所有日历事件提醒准备数据库数据
	 *
	 * @return
	 */
	public List<T_CAL_RemindPrepared> selectAllData() {
		// Returns an empty list when the DAO is unavailable or the query fails, so callers cannot
		// tell "no rows" from an error.
		List<T_CAL_RemindPrepared> obj_CAL_RemindPreparedList = new ArrayList();
		try {
			Dao<T_CAL_RemindPrepared, String> dao = getEntityDao();
			if (dao != null) {
				obj_CAL_RemindPreparedList = dao.queryBuilder().query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj_CAL_RemindPreparedList;
	}

	/**
	 * 删除所有日历事件提醒准备数据库数据
	 */
	public void deleteAllData() {
		try {
		    // Clears the whole table through the database helper; only SQLException is caught
		    // here.
		    getDbHelper().clearTableData(T_CAL_RemindPrepared.class);
		} catch (SQLException e) {
		    e.printStackTrace();
		}
	}

	/**
	 * 查询指定时间内将要激活提醒的记录
	 *
	 * @param startDate
	 * @param endDate
	 * @return
	 */

	public List<RemindInfo> getRemindInfoByTime(String startDate, String endDate) {
		List<RemindInfo> remindInfos = new ArrayList<>();
		try {
			Dao<T_CAL_RemindPrepared, String> dao = getEntityDao();
			if (dao != null) {
				GenericRawResults<String[]> result = null;

				// Callers pass local-system times; both bounds are converted with
				// TimeZoneUtil.getLocalSystem2ServerTime before binding.
				startDate = TimeZoneUtil.getLocalSystem2ServerTime(startDate);
				endDate = TimeZoneUtil.getLocalSystem2ServerTime(endDate);
				StringBuilder sql = new StringBuilder();
				sql.append(QUERY_REMIND_FROM_PREPARED);
				// SQL BETWEEN includes both ends, so an alarm exactly at startDate or endDate is
				// returned. This condition is ANDed onto the base filter, and the two ? marks are
				// bound in order by queryRaw.
				sql.append(" and tcrp.[alarmTime] between ? and ?");
				result = dao.queryRaw(sql.toString(), new String[]{startDate, endDate});
				LogTools.d("process-alarm", "getRemindInfoByTime() between '" + startDate + "' and '" + endDate + "'");
				List<String[]> rawList = result.getResults();
				if (rawList != null) {
					int size = rawList.size();
					// Each raw row becomes one RemindInfo, so the result keeps the query's row
					// order and any duplicates from the OR join.
					for (int i = 0; i < size; i++) {
						String[] v = rawList.get(i);
						RemindInfo remindInfo = new RemindInfo();
						remindInfo.convertDbResultDataFromPreparedDbDao(v);
						remindInfos.add(remindInfo);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return remindInfos;
	}
    /**
     * 查询指定时间内，根据外部传入的开始、结束时间，查询表中所有数据，记录 alarmTime并给出
     * return data返回所有数据，若返回的数据并不在传入的时间区间之内，则这条数据已是过期数据无效
     * @param startTime
     * @param endTime
     * @return 返回其eventId ,根据 eventId 删除数据库中 preparedRemind 的过期数据
     */
    public String[] getDataEventIdsByInvalidTime(String startTime, String endTime,String lastupdatedDate){
	    // Asks for the distinct EventId column only and copies the ids into an array; a null list
	    // gives a zero-length array.
	    ArrayList<String> arrayList = getEventIdsForEventByInvalidTime(startTime,endTime,lastupdatedDate,"EventId");
	    int length        = arrayList != null ? arrayList.size() : 0;
	    String[] strArray =new String[length];
	    for (int i=0;i<length;i++)
	    	strArray[i] = arrayList.get(i);
	    return strArray;
    }
    //获取事件Id,以便在数据库中删除无效数据
	public ArrayList<String> getEventIdsForEventByInvalidTime(String startTime, String endTime, String lastUpdatedTime, String... columns) {
		ArrayList<String> eventIds = new ArrayList<>();
		try {
			Dao<T_CAL_RemindPrepared, String> dao = getEntityDao();
			if (dao != null) {
				startTime = TimeZoneUtil.getLocalSystem2ServerTime(startTime);
				endTime = TimeZoneUtil.getLocalSystem2ServerTime(endTime);
				lastUpdatedTime = TimeZoneUtil.getLocalSystem2ServerTime(lastUpdatedTime);
				QueryBuilder queryBuilder = dao.queryBuilder();
				if (columns != null) {
					queryBuilder.distinct().selectColumns(columns);
				}
				queryBuilder.where()
						.between("alarmTime", startTime, endTime)
						.or()
						.gt("LastUpdateDate", lastUpdatedTime);
				eventIds = parseSingleStringResult(queryBuilder.queryRaw());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventIds;
	}

	/**
	 * 删除无效的事件提醒
	 * @param eventIds
	 */
	public void deleteDataByEventId(Object[] eventIds){
		try
		{
			Dao<T_CAL_RemindPrepared, String> dao = getEntityDao();
			if(dao != null){
				// A null or empty id array deletes nothing; otherwise one DELETE ... WHERE EventId
				// IN (...) removes every matching row.
				if(eventIds != null && eventIds.length > 0){
					DeleteBuilder<T_CAL_RemindPrepared, String> deleteBuilder = dao.deleteBuilder();
					Where<T_CAL_RemindPrepared, String> where = deleteBuilder.where();
					where.in("EventId",eventIds);
					deleteBuilder.delete();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes prepared rows whose RemindID is in remindIds and returns the count reported by the
	 * delete. It returns 0 for a null or empty array, a missing DAO or a failure. The SQL is
	 * logged before it runs.
	 */
	public int deleteDataByRemindId(Object[] remindIds){
		try
		{
			Dao<T_CAL_RemindPrepared, String> dao = getEntityDao();
			if(dao != null){
				if(remindIds != null && remindIds.length > 0){
					DeleteBuilder<T_CAL_RemindPrepared, String> deleteBuilder = dao.deleteBuilder();
					Where<T_CAL_RemindPrepared, String> where = deleteBuilder.where();
					where.in("RemindID",remindIds);
					LogTools.d("SQL", deleteBuilder.prepareStatementString());
					return deleteBuilder.delete();
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
