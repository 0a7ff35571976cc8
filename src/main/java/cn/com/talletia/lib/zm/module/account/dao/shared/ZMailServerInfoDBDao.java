/*
 * Keeps the table of mail-server entries and answers the selection queries built on it through the
 * ORMLite DAO given by the parent class. Rows are told apart by EnabledFlag ('N' is filtered out
 * by every read except selectCount), IsAlpha ('1' marks alpha entries), MSNetType and MSArea, the
 * last serving both as a filter and as the ascending sort key for area lists. getInstance() reuses
 * DBManagerFactory's instance or builds one and registers it with SharedDaoFactory. Failures are
 * printed and mapped to an empty list, null or 0 rather than thrown.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import android.text.TextUtils;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZMailServerInfoDBDao extends AppSharedBaseDAO<T_ZM_ZMailServerInfo>
{
	private final String TAG = this.getClass().getSimpleName();

	public ZMailServerInfoDBDao()
	{
		super(T_ZM_ZMailServerInfo.class);
	}

    public static ZMailServerInfoDBDao getInstance() {
        ZMailServerInfoDBDao mDBDAO = DBManagerFactory.getDao(ZMailServerInfoDBDao.class);
        if (mDBDAO == null) {
            mDBDAO = new ZMailServerInfoDBDao();
			SharedDaoFactory.getIns().putDao(mDBDAO);
        }
        return mDBDAO;
    }

	public void insertOrUpdateTZMZMailServerInfo(T_ZM_ZMailServerInfo paramTZMZMailServerInfo)
	{
		if (paramTZMZMailServerInfo != null) {
			try {
				insertOrUpdate(paramTZMZMailServerInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * A null list is skipped; a non-null list, empty included, goes in one call to the base
	 * batchInsertOrUpdate, and an exception is printed, not thrown.
	 */
	public void insertOrUpdateList(List<T_ZM_ZMailServerInfo> paramListZMZMailServerInfo) {
		if (paramListZMZMailServerInfo != null) {
			try {
				batchInsertOrUpdate(paramListZMZMailServerInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * No null guard, unlike the insert methods; the base delete's exceptions are only printed.
	 */
	public void deleteData(T_ZM_ZMailServerInfo paramTZMZMailServerInfo)
	{
		try {
			delete(paramTZMZMailServerInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deletes every row; only SQLException is caught, so other runtime exceptions reach the
	 * caller.
	 */
	public void deleteAllData()
	{
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				DeleteBuilder<T_ZM_ZMailServerInfo, String> mDeleteBuilder = dao.deleteBuilder();
				mDeleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both tests use <>, which SQL treats as unknown against NULL, so rows whose EnabledFlag or
	 * IsAlpha is NULL are dropped along with disabled and alpha rows; newest CreateDate first.
	 */
	public List<T_ZM_ZMailServerInfo> selectAllData()
	{
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N");
				where.and().ne("IsAlpha", "1");
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Keeps alpha and non-alpha rows alike, dropping only disabled ones, sorted by MSArea
	 * ascending.
	 */
	public List<T_ZM_ZMailServerInfo> selectAllDataSortByMSArea() {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N");
				qb.orderBy("MSArea", true);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * For false, ORMLite groups the OR before the AND, giving (IsAlpha = '0' OR IsAlpha IS NULL)
	 * AND EnabledFlag <> 'N', so unmarked rows count as non-alpha here, unlike the <> '1' test in
	 * selectAllData. A row with IsAlpha '2', for example, appears in neither branch.
	 */
	public List<T_ZM_ZMailServerInfo> selectAllDataSortByMSArea(boolean isAlpha) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				if (isAlpha) {
					where.eq("IsAlpha", "1");
				} else {
					where.eq("IsAlpha", "0").or().isNull("IsAlpha");
				}
				where.and().ne("EnabledFlag", "N");
				qb.orderBy("MSArea", true);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Filters on net type only, with no IsAlpha test, so alpha and normal rows of that net type
	 * come back mixed.
	 */
	public List<T_ZM_ZMailServerInfo> selectFromTypeDataSortByMSArea(String net) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N");
				where.and().eq("MSNetType", net);
				qb.orderBy("MSArea", true);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}
	
	/**
	 * Same alpha split as the boolean overload of selectAllDataSortByMSArea, with MSNetType = net
	 * added to the AND chain; still sorted by MSArea, not by net type.
	 */
	public List<T_ZM_ZMailServerInfo> selectFromTypeDataSortByMSNetType(String net, boolean isAlpha) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				if (isAlpha) {
					where.eq("IsAlpha", "1");
				} else {
					where.eq("IsAlpha", "0").or().isNull("IsAlpha");
				}
				where.and().ne("EnabledFlag", "N");
				where.and().eq("MSNetType", net);
				qb.orderBy("MSArea", true);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Deletes only rows that are enabled, not alpha and of the given MailServerID; since IsAlpha
	 * <> '1' is unknown for NULL, rows with NULL IsAlpha stay. Returns the count removed, or 0 on
	 * failure or a missing DAO, the same value as when nothing matched.
	 */
	public int deleteByMailServerID(String mailServerID) {
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				DeleteBuilder<T_ZM_ZMailServerInfo, String> mDeleteBuilder = dao.deleteBuilder();
				// 构造where语句
				mDeleteBuilder.where().ne("EnabledFlag", "N").and()
						.ne("IsAlpha", "1").and()
						.eq("MailServerID", mailServerID);
				return mDeleteBuilder.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Uses the same filter as deleteByMailServerID, so it lists exactly the rows that call would
	 * remove; newest first.
	 */
	public List<T_ZM_ZMailServerInfo> selectByMailServerID(String mailServerID) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N").and()
						.ne("IsAlpha", "1").and()
						.eq("MailServerID", mailServerID);
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	//获得相同的账号 第一个
	public T_ZM_ZMailServerInfo selectFirstByMailServerID(String mailServerID) {
		// Newest matching enabled non-alpha row by CreateDate, or null when none matches or the
		// query fails.
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N").and()
						.ne("IsAlpha", "1").and()
						.eq("MailServerID", mailServerID);
				qb.orderBy("CreateDate", false);
				return qb.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Uses a fixed MailServerID literal and IsAlpha '1' and takes no arguments, unlike the
	 * two-argument overload that accepts any id.
	 */
	public List<T_ZM_ZMailServerInfo> selectByMailServerIDAlpha() {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("IsAlpha", "1").and().eq("MailServerID", "ZMail_ZTE")
						.and().ne("EnabledFlag", "N");
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * IsAlpha is compared to the given string as-is, so rows with NULL IsAlpha never match. A null
	 * or empty netTypeStr adds no MSNetType filter; for example (id, "", "1") returns every
	 * enabled row of id whose IsAlpha is '1'.
	 */
	public List<T_ZM_ZMailServerInfo>selectByMailServerID(String mailServerID, String netTypeStr, String isAlpha) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("IsAlpha", isAlpha).and().eq("MailServerID", mailServerID).and().ne("EnabledFlag", "N");
				if(!TextUtils.isEmpty(netTypeStr)){
					where.and().eq("MSNetType", netTypeStr);
				}
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Non-alpha counterpart: IsAlpha <> '1' instead of an equality, with the same optional
	 * net-type filter and newest-first order.
	 */
	public List<T_ZM_ZMailServerInfo>selectByMailServerID(String mailServerID, String netTypeStr) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.ne("IsAlpha", "1").and().eq("MailServerID", mailServerID).and().ne("EnabledFlag", "N");
				if(!TextUtils.isEmpty(netTypeStr)){
					where.and().eq("MSNetType", netTypeStr);
				}
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * Alpha counterpart of the two-argument selectByMailServerID, requiring IsAlpha = '1'.
	 */
	public List<T_ZM_ZMailServerInfo>selectByMailServerIDAlpha(String mailServerID, String netTypeStr) {
		List<T_ZM_ZMailServerInfo> mList = new ArrayList<T_ZM_ZMailServerInfo>();
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("IsAlpha", "1").and().eq("MailServerID", mailServerID).and().ne("EnabledFlag", "N");
				if(!TextUtils.isEmpty(netTypeStr)){
					where.and().eq("MSNetType", netTypeStr);
				}
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return mList;
	}
	/**
	 * Unlike the alpha table's selectByID, a disabled row is not returned, since EnabledFlag <>
	 * 'N' is also required.
	 */
	public T_ZM_ZMailServerInfo selectByID(String mSIdStr) {

		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("ID", mSIdStr).and().ne("EnabledFlag", "N");
				return qb.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Takes the net type first and the area second; no ORDER BY is set, so among several enabled
	 * rows for the pair the database decides which comes first.
	 */
	public T_ZM_ZMailServerInfo selectByAreaAndNetType(String mNetTypeStr, String mMSAtrreStr) {
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("MSNetType", mNetTypeStr).and()
						.eq("MSArea", mMSAtrreStr).and()
						.ne("EnabledFlag", "N");

				return qb.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	// 查詢表中的數據數量
	public long selectCount() {
		// Counts every row, disabled and alpha ones included; 0 also stands for a failed query.
		long mResult = 0;
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				mResult = qb.countOf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	/**
	 * Returns null, not an empty list, when the DAO is missing or the query fails, so callers need
	 * a null check; an area with no rows gives an empty list.
	 */
	public List<T_ZM_ZMailServerInfo> selectByArea(String mMSAtrreStr) {
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("MSArea", mMSAtrreStr).and().
						ne("EnabledFlag", "N");

				return qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Conditions are ANDed in turn: area and enabled, then the net type only if non-empty, then
	 * IsAlpha = '1' or <> '1'. The <> branch drops NULL IsAlpha rows, unlike
	 * selectAllDataSortByMSArea(false). Null on failure, as in the one-argument form.
	 */
	public List<T_ZM_ZMailServerInfo> selectByArea(String mMSAtrreStr,
												   boolean isAlpha, String netTypeStr) {
		try {
			Dao<T_ZM_ZMailServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailServerInfo, String> where = qb.where();
				where.eq("MSArea", mMSAtrreStr).and().
						ne("EnabledFlag", "N");
				if(!(TextUtils.isEmpty(netTypeStr))){
					where.and().eq("MSNetType", netTypeStr);
				}
				if (isAlpha) {
					where.and().eq("IsAlpha", "1");
				} else {
					where.and().ne("IsAlpha", "1");
				}
				return qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
