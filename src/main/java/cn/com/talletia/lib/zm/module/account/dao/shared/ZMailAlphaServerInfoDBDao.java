/*
 * Stores per-user alpha server entries and serves lookups over them through the ORMLite DAO from
 * the parent class. getInstance() reuses the instance DBManagerFactory returns, or creates one and
 * registers it with SharedDaoFactory. Most reads skip rows whose EnabledFlag is 'N'; selectByID
 * and selectCount do not. List reads give an empty list and single reads null when the DAO is
 * missing or a query fails, while the update and delete-by-user methods report -1.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ZMailAlphaServerInfoDBDao extends AppSharedBaseDAO<T_ZM_ZMailAlphaServerInfo>
{
	private final String TAG = this.getClass().getSimpleName();

	public ZMailAlphaServerInfoDBDao()
	{
		super(T_ZM_ZMailAlphaServerInfo.class);
	}

	public static ZMailAlphaServerInfoDBDao getInstance() {
        ZMailAlphaServerInfoDBDao mDBDAO = DBManagerFactory.getDao(ZMailAlphaServerInfoDBDao.class);
        if (mDBDAO == null) {
            mDBDAO = new ZMailAlphaServerInfoDBDao();
			SharedDaoFactory.getIns().putDao(mDBDAO);
        }
        return mDBDAO;
    }

	public void insertOrUpdateTZMZMailAlphaServerInfo(T_ZM_ZMailAlphaServerInfo paramTZMZMailAlphaServerInfo)
	{
		if (paramTZMZMailAlphaServerInfo != null) {
			try {
				insertOrUpdate(paramTZMZMailAlphaServerInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Unlike the insert method there is no null check here; any exception from the base delete is
	 * only printed.
	 */
	public void deleteData(T_ZM_ZMailAlphaServerInfo paramTZMZMailAlphaServerInfo)
	{
		try {
			delete(paramTZMZMailAlphaServerInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void deleteAllData()
	{
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				DeleteBuilder<T_ZM_ZMailAlphaServerInfo, String> mDeleteBuilder = dao.deleteBuilder();
				mDeleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * EnabledFlag <> 'N' is unknown in SQL when the column is NULL, so rows with no flag are left
	 * out as well as disabled ones; newest CreateDate first.
	 */
	public List<T_ZM_ZMailAlphaServerInfo> selectAllData()
	{
		List<T_ZM_ZMailAlphaServerInfo> mList = new ArrayList<T_ZM_ZMailAlphaServerInfo>();
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailAlphaServerInfo, String> where = qb.where();
				where.ne("EnabledFlag", "N");
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	public List<T_ZM_ZMailAlphaServerInfo> selectByUserID(String userID) {
		List<T_ZM_ZMailAlphaServerInfo> mList = new ArrayList<T_ZM_ZMailAlphaServerInfo>();
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailAlphaServerInfo, String> where = qb.where();
				where.eq("UserID", userID);
				where.and().ne("EnabledFlag", "N");
				qb.orderBy("CreateDate", false);
				mList = qb.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mList;
	}

	/**
	 * Looks up by ID with no EnabledFlag filter, so a disabled row is still returned; null when
	 * absent or on error.
	 */
	public T_ZM_ZMailAlphaServerInfo selectByID(String MSIDStr) {
		T_ZM_ZMailAlphaServerInfo mDataEntry = null;
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailAlphaServerInfo, String> where = qb.where();

				where.eq("ID", MSIDStr);
				mDataEntry = qb.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDataEntry;
	}

	/**
	 * No ORDER BY is set, so when a user has several enabled rows for one MSNetType the database
	 * decides which one comes first.
	 */
	public T_ZM_ZMailAlphaServerInfo selectByUserIDAndNetType(String paramUserID, String netType) {
		T_ZM_ZMailAlphaServerInfo mDataEntry = null;
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.queryBuilder();
				Where<T_ZM_ZMailAlphaServerInfo, String> where = qb.where();

				where.eq("MSNetType", netType);
				where.and().eq("UserID", paramUserID);
				where.and().ne("EnabledFlag", "N");
				mDataEntry = qb.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mDataEntry;
	}

	//修改用户账号下的区域
	public long updateAreaFromUserID(String userID, String MSAreaStr) {
		// Sets MSArea on every row of the user, enabled or not; the result is the count ORMLite
		// reports as updated, or -1 if the DAO is missing or the update throws.
		long mResult = -1;
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				UpdateBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.updateBuilder();
				qb.updateColumnValue("MSArea", MSAreaStr);
				qb.where().eq("UserID", userID);
				mResult = qb.update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	// 查詢表中的數據數量
	public long selectCount() {
		// Counts all rows, disabled ones included. Errors are only printed, so a failure
		// also reads as 0.
		long mResult = 0;
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.queryBuilder();
				mResult = qb.countOf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResult;
	}

	/**
	 * Returns -1 for a null userID, a missing DAO or any exception, which is dropped without
	 * printing; otherwise the number of rows deleted, 0 when the user had none.
	 */
	public long deleteByUserID(String userID) {
		long mResult = -1;
		try {
			Dao<T_ZM_ZMailAlphaServerInfo, String> dao = getEntityDao();
			if (dao != null) {
				if (userID != null) {
					DeleteBuilder<T_ZM_ZMailAlphaServerInfo, String> qb = dao.deleteBuilder();
					qb.where().eq("UserID", userID);

					mResult = qb.delete();
				}
			}
		} catch (Exception e) {
		}
		return mResult;
	}

}
