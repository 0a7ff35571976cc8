/*
 * Reads and writes user-info rows through the ORMLite DAO that the AppSharedBaseDAO parent
 * supplies via getEntityDao(). Each lookup filters on one column, sorts by CreateDate descending
 * and keeps the first row, so among duplicates the newest wins. selectDefaultUserInfo also reads
 * the e-mail account table through that DAO's getInstance(). Errors are printed and turned into
 * null or a no-op rather than thrown.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import android.annotation.SuppressLint;

import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_UserInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;

@SuppressLint("DefaultLocale")
public class UserInfoDBDao extends AppSharedBaseDAO<T_ZM_UserInfo>
{

	public UserInfoDBDao()
	{
		super(T_ZM_UserInfo.class);
	}

	/**
	 * Returns the instance DBManagerFactory already holds; only when that is null is a new one
	 * built and handed to SharedDaoFactory.
	 */
	public static UserInfoDBDao getInstance() {
        UserInfoDBDao mDBDAO = DBManagerFactory.getDao(UserInfoDBDao.class);
        if (mDBDAO == null) {
            mDBDAO = new UserInfoDBDao();
            SharedDaoFactory.getIns().putDao(mDBDAO);
        }
        return mDBDAO;
    }

	/**
	 * Null input is ignored; the base insertOrUpdate does the write, and any exception it throws
	 * is printed, not passed on.
	 */
	public void insertOrUpdateTZMUserInfo(T_ZM_UserInfo paramTMailComInfo)
	{
		if (paramTMailComInfo != null) {
			try {
				insertOrUpdate(paramTMailComInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void deleteData(T_ZM_UserInfo paramTZMUserInfo) {
		if (paramTZMUserInfo != null) {
			try {
				delete(paramTZMUserInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches id against EMailAccountID rather than a row key; with two user rows for one account
	 * the newest is returned, and null covers no match, a missing DAO or a failed query.
	 */
	public T_ZM_UserInfo selectDataById(String id) {
		try {
			Dao<T_ZM_UserInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_UserInfo,String> mQueryBuilder = dao.queryBuilder();
				// 构造where语句
				mQueryBuilder.where().eq("EMailAccountID", id);
				mQueryBuilder.orderBy("CreateDate", false);
				return mQueryBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Runs one query with a subquery: the inner part picks the ID of the newest account whose
	 * isDefault and IsUseMail are both '1' (limit 1), the outer part returns the newest user row
	 * whose EMailAccountID is in that set. If no account qualifies the set is empty and the result
	 * is null.
	 */
	public T_ZM_UserInfo selectDefaultUserInfo() {
		try {
			Dao<T_ZM_UserInfo, String> daoUser = getEntityDao();
			Dao daoAccount = EmailAccountInfoDBDao.getInstance().getEntityDao();
			if(null != daoUser && null != daoAccount){

				QueryBuilder<T_ZM_UserInfo, String> userBuilder = daoUser.queryBuilder();
				Where mUserWhere = userBuilder.where();
				// 子查询：默认且启用邮件的账号ID
				QueryBuilder accBuilder = daoAccount.queryBuilder();
				accBuilder.selectColumns("ID");
				accBuilder.where().eq("isDefault", "1").and().eq("IsUseMail","1");
				accBuilder.limit(1L);
				accBuilder.orderBy("CreateDate", false);
				mUserWhere.in("EMailAccountID", accBuilder);
				userBuilder.orderBy("CreateDate", false);
				return userBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The argument is lowercased with the device default locale before comparing, so only rows
	 * whose UID equals that lowercased form match; a null UID throws inside the try and yields
	 * null.
	 */
	public T_ZM_UserInfo selectDataByUID(String UID) {
		try {
			Dao<T_ZM_UserInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_UserInfo,String> mQueryBuilder = dao.queryBuilder();
				// 构造where语句
				mQueryBuilder.where().eq("UID", UID.toLowerCase());
				mQueryBuilder.orderBy("CreateDate", false);
				return mQueryBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public T_ZM_UserInfo selectDataByEMail(String eMail) {
		try {
			Dao<T_ZM_UserInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_UserInfo,String> mQueryBuilder = dao.queryBuilder();
				// 构造where语句
				mQueryBuilder.where().eq("EMail", eMail);
				mQueryBuilder.orderBy("CreateDate", false);
				return mQueryBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressLint("DefaultLocale")
	public T_ZM_UserInfo selectDataByUNO(String uNO) {
		try {
			Dao<T_ZM_UserInfo, String> dao = getEntityDao();
			if (dao != null) {
				QueryBuilder<T_ZM_UserInfo,String> mQueryBuilder = dao.queryBuilder();
				// 构造where语句
				mQueryBuilder.where().eq("UserNO", uNO);
				mQueryBuilder.orderBy("CreateDate", false);
				return mQueryBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Clears every row with an unconditioned DeleteBuilder; only SQLException is caught, so other
	 * runtime exceptions reach the caller.
	 */
	public void deleteAllData() {
		try {
			Dao<T_ZM_UserInfo, String> dao = getEntityDao();
			if (dao != null) {
				DeleteBuilder<T_ZM_UserInfo, String> mDeleteBuilder = dao.deleteBuilder();
				mDeleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
