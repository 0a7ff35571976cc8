/*
 * Stores and queries T_ZM_EMailAccount rows through ORMLite; getInstance reuses a DAO registered
 * with the factory, or creates one and registers it. Lookups by ID, e-mail or token sort by
 * CreateDate descending and return the newest match. Group, full and public-account lists come
 * oldest first. Lookups and updates by user number go through an IN subquery on the user-info
 * table's EMailAccountID column. The default-account methods write the isDefault flag, and
 * selectDefaultData falls back to the first account whose IsUseMail is 1. Data methods print and
 * swallow exceptions, returning null, an empty list, 0 or -1.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.commonutils.enums.enumIsPublicMail;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_EMailAccount;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class EmailAccountInfoDBDao  extends AppSharedBaseDAO<T_ZM_EMailAccount> {

    /**
     * Column name of the primary key. It is used in the ID filters and as the left side of the IN
     * subqueries.
     */
    public static final String ID = "ID";
    /**
     * Log tag taken from the runtime class name, used by the token and session updates.
     */
    private final String TAG=getClass().getSimpleName();
    public EmailAccountInfoDBDao() {
        super(T_ZM_EMailAccount.class);
    }

    public static EmailAccountInfoDBDao getInstance() {
        EmailAccountInfoDBDao emailAccountInfoDBDao = DBManagerFactory.getDao(EmailAccountInfoDBDao.class);
        if (emailAccountInfoDBDao == null) {
            emailAccountInfoDBDao = new EmailAccountInfoDBDao();
            SharedDaoFactory.getIns().putDao(emailAccountInfoDBDao);
        }
        return emailAccountInfoDBDao;
    }

    public void insertOrUpdateTZMEMailAccount(T_ZM_EMailAccount emailAccount){
        if (emailAccount!=null){
            try {
                insertOrUpdate(emailAccount);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Only null is skipped. An empty list is still passed to batchInsertOrUpdate.
     */
    public void batchInsertOrUpdateTZMEMailAccount(List<T_ZM_EMailAccount> emailAccounts){
        if (emailAccounts!=null){
            try {
                batchInsertOrUpdate(emailAccounts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    public void deleteData(T_ZM_EMailAccount emailAccount){
        try {
            delete(emailAccount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A delete builder with no where clause removes every account row.
     */
    public void deleteAllData(){
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                DeleteBuilder<T_ZM_EMailAccount, Object> deleteBuilder = pDao.deleteBuilder();
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    /**
     * Accounts of one group, oldest CreateDate first. Returns an empty list on failure.
     */
    public List<T_ZM_EMailAccount> selectDataByGroupId(String groupID){
      List<T_ZM_EMailAccount> emailAccountList = new ArrayList<>();

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
                where.eq("GroupID",groupID);
                queryBuilder.orderBy("CreateDate",true);
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailAccountList;
    }
    /**
     * If several rows share the ID, the newest CreateDate wins. Returns null when nothing matches
     * or the query fails.
     */
    public T_ZM_EMailAccount selectDataById(String Id) {

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
                where.eq(ID,Id);
                queryBuilder.orderBy("CreateDate",false);
               return  queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Exact equality on the EMail column, newest account first. Returns null if none matches.
     */
    @SuppressLint("DefaultLocale")
    public T_ZM_EMailAccount selectDataByEMail(String email) {

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
                where.eq("EMail",email);
                queryBuilder.orderBy("CreateDate",false);
                return  queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Finds the account whose Pas column equals token. If several match, the one with the newest
     * CreateDate is returned.
     */
    @SuppressLint("DefaultLocale")
    public T_ZM_EMailAccount selectDataByToken(String token) {

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
                where.eq("Pas",token);
                queryBuilder.orderBy("CreateDate",false);
                return  queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Joins through the user table. It takes every EMailAccountID recorded for userno, keeps
     * accounts whose ID is in that set, and returns the newest one. Returns null if either DAO is
     * missing.
     */
    @SuppressLint("DefaultLocale")
    public T_ZM_EMailAccount selectByUserNo(String userno) {

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            Dao userDao = UserInfoDBDao.getInstance().getEntityDao();
            if (pDao != null && userDao != null) {
                // Passed as a subquery rather than run on its own, so the whole lookup is a single
                // SQL statement.
                QueryBuilder queryBuilder_user = getUserInfoQueryBuilder(userDao, userno);
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
				Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
				where.in(ID, queryBuilder_user);
                queryBuilder.orderBy("CreateDate", false);
                return queryBuilder.queryForFirst();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds, but does not run, a query on the user table for the EMailAccountID values of userno.
     * It is shared by selectByUserNo and updateTokenByUserNo.
     */
    @NonNull
    private QueryBuilder getUserInfoQueryBuilder(Dao userDao, String userno) throws SQLException {
        QueryBuilder queryBuilder_user = userDao.queryBuilder();
        // ORMLite accepts an IN subquery only when exactly one column is selected, so this column
        // choice is required.
        queryBuilder_user.selectColumns("EMailAccountID");
        queryBuilder_user.where().eq("UserNO", userno);
        queryBuilder_user.orderBy("CreateDate", false);
        return queryBuilder_user;
    }

    /**
     * Prefers an account that is both the default and in use, taking the newest. Example: A is the
     * oldest, in use, not default; B is default but not in use. The first query finds nothing, and
     * the loop returns A. Returns null if no account has IsUseMail 1.
     */
    public T_ZM_EMailAccount selectDefaultData() {
        List<T_ZM_EMailAccount> emailAccountList = null;
        T_ZM_EMailAccount emailAccount = null;
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
				queryBuilder.where().eq("isDefault", "1").and().eq("IsUseMail", "1");
                queryBuilder.orderBy("CreateDate", false);
                emailAccount = queryBuilder.queryForFirst();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fallback also runs when the first query threw, because emailAccount is still null.
        if (emailAccount == null) {
            emailAccountList = selectAllData();
            if (emailAccountList != null && emailAccountList.size() > 0) {
                for (T_ZM_EMailAccount item : emailAccountList) {
                    if ("1".equals(item.getIsUseMail())) {
                        emailAccount = item;
                        break;
                    }
                }
            }
        }
        return emailAccount;
    }

    /**
     * Every account, oldest CreateDate first. The fallback in selectDefaultData relies on this
     * order.
     */
    public List<T_ZM_EMailAccount> selectAllData() {
      List<T_ZM_EMailAccount> emailAccountList = new ArrayList<>();

        try {

            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                queryBuilder.orderBy("CreateDate",true);
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailAccountList;
    }

    /**
     * Writes token into Pas on every account linked to userno, and returns the number of rows
     * updated (0 if none are linked).
     */
    @SuppressLint("DefaultLocale")
    public int updateTokenByUserNo(String userno,String token){
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            Dao userDao = UserInfoDBDao.getInstance().getEntityDao();
            if (pDao != null && userDao != null) {
                UpdateBuilder<T_ZM_EMailAccount, Object> updateBuilder = pDao.updateBuilder();
                QueryBuilder queryBuilder_user = getUserInfoQueryBuilder(userDao, userno);
                updateBuilder.updateColumnValue("Pas", token).where().in(ID, queryBuilder_user);
				LogTools.e(TAG, "updateTokenByUserNo");
                return updateBuilder.update();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 marks a missing DAO or an exception, as distinct from 0 rows updated.
        return -1;
    }
    /**
     * Writes session into column T. Unlike the token update, the subquery is limited to the user
     * row with the newest CreateDate, so only that row's account changes.
     */
    @SuppressLint("DefaultLocale")
    public int updateSessionByUserNo(String userno,String session){
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            Dao userDao = UserInfoDBDao.getInstance().getEntityDao();
            if (pDao != null && userDao != null) {
                UpdateBuilder<T_ZM_EMailAccount, Object> updateBuilder = pDao.updateBuilder();
                QueryBuilder queryBuilder_user = userDao.queryBuilder();
                queryBuilder_user.selectColumns("EMailAccountID");
                queryBuilder_user.where().eq("UserNO", userno);
                queryBuilder_user.limit(1L);
                queryBuilder_user.orderBy("CreateDate", false);
                updateBuilder.updateColumnValue("T", session).where().in(ID, queryBuilder_user);
				LogTools.e(TAG, "updateSessionByUserNo");
                return updateBuilder.update();
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Returns 0 both for an empty table and when counting fails; the exception is printed.
     */
    public long selectCount(){
        long count = 0;
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            // A missing DAO also leaves the count at 0.
            if (pDao!=null){
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                count = queryBuilder.countOf();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }
    /**
     * @param emailAccountId 默认帐户
     */
    public void setDefaultAccount(String emailAccountId) {
        // Two statements run in order: first the given ID gets isDefault 1, then every other row
        // gets 0. If the first update throws, the second never runs.
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao != null) {
                UpdateBuilder<T_ZM_EMailAccount, Object> updateBuilder = pDao.updateBuilder();

                updateBuilder.updateColumnValue("isDefault", "1").where().eq(ID, emailAccountId);
                updateBuilder.update();

                updateBuilder.updateColumnValue("isDefault", "0").where().ne(ID, emailAccountId);
                updateBuilder.update();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * First resets isDefault to 0 on all rows, because the builder has no where clause yet. Then
     * it targets every row whose isPubMail differs from PUBLICMAIL.
     */
    public void setDefaultPersonAccount() {
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao != null) {
                UpdateBuilder<T_ZM_EMailAccount, Object> updateBuilder = pDao.updateBuilder();

                updateBuilder.updateColumnValue("isDefault", "0");
                updateBuilder.update();

                // This can mark several non-public accounts at once. Under SQL, rows whose
                // isPubMail is NULL do not satisfy the inequality.
                updateBuilder.updateColumnValue("isDefault", "1").where().ne("isPubMail", enumIsPublicMail.PUBLICMAIL.toString());
                updateBuilder.update();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有公共邮箱账户
     */
    public List<T_ZM_EMailAccount> selectAllPublicAccountData() {
        // Only accounts whose isPubMail equals PUBLICMAIL, oldest first. Returns an empty list on
        // failure.
        List<T_ZM_EMailAccount> emailAccountList = new ArrayList<>();
        try {
            Dao<T_ZM_EMailAccount, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_ZM_EMailAccount, Object> queryBuilder = pDao.queryBuilder();
                Where<T_ZM_EMailAccount, Object> where = queryBuilder.where();
                where.eq("isPubMail", enumIsPublicMail.PUBLICMAIL.toString());
                queryBuilder.orderBy("CreateDate", true);
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return emailAccountList;
    }

}
