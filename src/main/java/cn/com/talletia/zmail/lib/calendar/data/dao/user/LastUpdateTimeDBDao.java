/*
 * Stores and reads one last-update record per calendar data type, using the ORMLite DAO from the
 * shared base class and an instance obtained through getInstance. Writes and deletes print any
 * exception and drop it, so callers get no failure signal. Reads give back an empty list or null
 * instead of throwing. The string lookup reads only the "LUD" column for one "DTType" and returns
 * either a validated time, the text "null", or null. The account-aware overload turns both of
 * those empty markers into the earliest valid local time from CalendarSyncDataUtil.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.business.syncdata.calendar.CalendarSyncDataUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.enumCalendarDataType;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_LastUpdateTime;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.sql.SQLException;

public class LastUpdateTimeDBDao extends AppSharedBaseDAO<T_CAL_LastUpdateTime> {


    public LastUpdateTimeDBDao(){
        super(T_CAL_LastUpdateTime.class);

    }

    /**
     * The instance is looked up twice. The second lookup, under the class lock, lets a thread that
     * waited reuse the instance another thread just created and registered with SharedDaoFactory,
     * instead of building its own, provided DBManagerFactory returns what was registered.
     */
    public static LastUpdateTimeDBDao getInstance(){
        LastUpdateTimeDBDao dao = DBManagerFactory.getDao(LastUpdateTimeDBDao.class);

        if (dao == null)
        {
            synchronized (LastUpdateTimeDBDao.class)
            {
                dao = DBManagerFactory.getDao(LastUpdateTimeDBDao.class);
                if (dao == null)
                {
                    dao = new LastUpdateTimeDBDao();
                    SharedDaoFactory.getIns().putDao(dao);
                }
            }
        }


        return dao;
    }

    /**
     * A null record is ignored. Any failure from the inherited insertOrUpdate is printed and
     * swallowed.
     */
    public void insertOrUpdatData(T_CAL_LastUpdateTime lastUpdateTime){
        if (lastUpdateTime == null)
        {
            return;
        }
        try {
            insertOrUpdate(lastUpdateTime);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * A null or empty list returns before the database is touched.
     */
    public void batchInsertOrUpdatData(List<T_CAL_LastUpdateTime> lastUpdateTimes){
        if (lastUpdateTimes == null || lastUpdateTimes.size() <= 0)
        {
            return;
        }
        try {
            batchInsertOrUpdate(lastUpdateTimes);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * There is no null check here, unlike the insert methods, and any exception from delete is
     * printed and swallowed.
     */
    public void deleteData(T_CAL_LastUpdateTime lastUpdateTime){

        try {
            delete(lastUpdateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void batchDeleteData(List<T_CAL_LastUpdateTime> lastUpdateTimes){

        try {
            batchDelete(lastUpdateTimes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from an empty list, so a missing DAO or a failed query still yields an empty list
     * rather than null.
     */
    public List<T_CAL_LastUpdateTime> selectAllData(){
        List<T_CAL_LastUpdateTime> results = new ArrayList<>();

        try {
            Dao<T_CAL_LastUpdateTime, String>dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_LastUpdateTime, String> userTableQueryBuilder = dao.queryBuilder();

                results = userTableQueryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Matches on dataType.getValue(), while selectForDTTypeData matches on toString(). The two
     * return the same rows only when those methods give the same text.
     */
    public T_CAL_LastUpdateTime selectFirstForDTTypeData(enumCalendarDataType dataType){
        return selectFirstForDTTypeData(dataType.getValue());
    }

    /**
     * Returns the first row whose "DTType" equals dataType. It returns null when no row matches,
     * when the DAO is missing, or when the query throws.
     */
    public T_CAL_LastUpdateTime selectFirstForDTTypeData(String dataType){

        try {
            Dao<T_CAL_LastUpdateTime, String>dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_LastUpdateTime, String>  builder = dao.queryBuilder();

                builder.where().eq("DTType", dataType);
                T_CAL_LastUpdateTime lastUpdateTime = builder.queryForFirst();
                return lastUpdateTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every row whose "DTType" equals the enum's toString(). On a missing DAO or an
     * exception it returns the initial empty list.
     */
    public List<T_CAL_LastUpdateTime> selectForDTTypeData(enumCalendarDataType dataType){
        List<T_CAL_LastUpdateTime> results = new ArrayList<>();
        try {
            Dao<T_CAL_LastUpdateTime, String>dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_LastUpdateTime, String>  builder = dao.queryBuilder();
                builder.where().eq("DTType",dataType.toString());
                results = builder.query();
                return results;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return results;
    }

    /**
     * Empties the whole table through the DB helper, for all data types at once. Only SQLException
     * is caught here.
     */
    public void deleteAllData()
    {
        try {
            getDbHelper().clearTableData(T_CAL_LastUpdateTime.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Falls back to the earliest valid local time for a null or empty result, and also for the
     * four-character string "null".
     */
    public String getCalendarDataLastUpdateTime(EMailAccountInfo mailAccountInfo, enumCalendarDataType dataType)
    {
        String lastUpdateTime = getCalendarDataLastUpdateTime(dataType.toString());
        // Both empty markers from the string overload are covered. The text "null" comes back when
        // the DAO is missing or the stored time fails validation. A real null comes back when no
        // usable value is found or the query throws.
        if (TextUtils.isEmpty(lastUpdateTime) || "null".equals(lastUpdateTime))
        {
            lastUpdateTime = CalendarSyncDataUtil.getLocalValidEarliestDateTime(mailAccountInfo);
        }
        return lastUpdateTime;
    }

    /**
     * 获取某类别的最近更新时间
     * @param sDataType enumCalendarDataType.GROUP.toString()
     * @return
     */
    public String getCalendarDataLastUpdateTime(String sDataType){

        // The result depends on the path taken. A missing DAO keeps the text "null". An empty
        // value or an exception gives null. Otherwise the validated time is returned.
        String sDefultValue = "null";
        try
        {

            Dao<T_CAL_LastUpdateTime, String> dao = getEntityDao();

            if (dao != null)
            {
                QueryBuilder<T_CAL_LastUpdateTime, String>  builder = dao.queryBuilder();
                // Selecting the single raw column makes queryRawFirst return a String array for
                // just "LUD", or null when no row matches. That result goes to
                // parseSingleStringResult.
                builder.selectRaw("LUD");
                builder.where().eq("DTType",sDataType);
                sDefultValue = parseSingleStringResult(builder.queryRawFirst());
                if (StringUtil.isNotEmpty(sDefultValue))
                {
                    // A null from checkDateTimeValid is reported as the text "null", not null, so
                    // the account-aware overload still falls back to the earliest local time.
                    String sValidValue = DateFormatUtil.checkDateTimeValid(null, sDefultValue);
                    if (sValidValue == null) {
                        return "null";
                    }
                    return sValidValue;
                }else
                {
                    LogTools.d(getClass().getSimpleName(), "getCalendarDataLastUpdateTime(%s) 查询记录为空", sDataType);
                    // Setting null here keeps "no record" apart from the "DAO missing" case, which
                    // keeps the text "null".
                    sDefultValue = null;

                }


            }else
            {
                LogTools.d(getClass().getSimpleName(), "getEntityDao() == null");
                sDefultValue = "null";

            }

        }catch (Exception e)
        {
            e.printStackTrace();
            LogTools.d(getClass().getSimpleName(), "getCalendarDataLastUpdateTime() exception :", e);
            sDefultValue = null;

        }

        return sDefultValue;
    }


}
