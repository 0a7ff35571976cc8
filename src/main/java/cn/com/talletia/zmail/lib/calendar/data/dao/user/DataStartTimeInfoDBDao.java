/*
 * Per-account ORM storage of named sync timestamps, one T_ZM_DataStartTimeInfo row per pair of Key
 * and MailType. Key holds either an enumKeyType ordinal as a string or a folder ID, and MailType
 * holds the enumMailType ordinal as a string. Writers first look up the existing row ID for the
 * pair, fall back to a new GUID from ValueHelp, then call the base insertOrUpdate, so repeated
 * writes update one row instead of adding duplicates. Readers query the same pair and return the
 * first match. Database errors are caught and printed, leaving null, empty or unchanged results.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppUserScopeBaseDAO;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_DataStartTimeInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.sql.SQLException;

public class DataStartTimeInfoDBDao extends AppUserScopeBaseDAO<T_ZM_DataStartTimeInfo> {
    public DataStartTimeInfoDBDao() {
        super(T_ZM_DataStartTimeInfo.class);
    }

    /**
     * Returns the DAO cached in DBManagerFactory for the account, or builds one and registers it
     * with that account's UserDaoFactory.
     */
    public static DataStartTimeInfoDBDao getInstance(EMailAccountInfo mailAccount) {
        DataStartTimeInfoDBDao dao = DBManagerFactory.getDao(mailAccount, DataStartTimeInfoDBDao.class);
        if (dao == null) {
            dao = new DataStartTimeInfoDBDao();
            UserDaoFactory.getIns(mailAccount).putDao(dao);
        }
        return dao;
    }

    /**
     * Returns the cached instance, not a new one.
     */
    public static DataStartTimeInfoDBDao getNewIns(EMailAccountInfo mailAccount) {
        return getInstance(mailAccount);
    }


    /**
     * Ordinals are what is written to Key, so the order is part of the stored format: e.g.
     * MY_FOLDER_LASTUPDATE_TIME is written as "7" and MESSAGE_CENTER as "10". Reordering constants
     * would make existing rows answer for different keys.
     */
    public static enum enumKeyType {
        NEW_MAIL_RECEIVE_DATETIME,// 最新收到
        LAST_UPDATETIME,
        DRAFT,//草稿箱
        OUTBOX,//发件箱
        WASTEBASKET,//废件箱
        JUNKMAIL,// 垃圾邮件
        /*邮件夹*/
        MY_RECEIVE_MAIL,// 我的工作夹，“最新收到”
        MY_FOLDER_LASTUPDATE_TIME,// 我的工作夹，“最后更新”
        MAIL_SYNC_S_TIME,
        MAIL_SYNC_X_TIME,

        MESSAGE_CENTER// 消息中心

    }

    /**
     * The ordinal goes to MailType as a string, so NORMAL is "0" and CLASS is "1".
     */
    public static enum enumMailType {
        NORMAL,// 邮件
        CLASS// 班级
    }

    // 采用AppUserScope表的EMailAccount区别帐户
    public void insertOrUpdateStartTime(String mailBox, String startTime, enumKeyType key, enumMailType mailType) {
        // An empty startTime writes nothing, so any stored time for this key is left as it was.
        if (BaseOperationUtil.objectValueIsNotEmpty(startTime)) {
            T_ZM_DataStartTimeInfo info = new T_ZM_DataStartTimeInfo(startTime, "" + key.ordinal(), mailBox);
            // Reuses the ID of the row already stored for this key and mail type, so the upsert
            // replaces that row.
            info.setID(getDBID(key, mailType));
            info.setEMailAccountID(this.geteMailAccountInfo().getEMail());
            info.setKey("" + key.ordinal());
            info.setMailType(String.valueOf(mailType.ordinal()));
            insertOrUpdatData(info);
        }
    }

    /**
     * 插入/更新邮件起始时间
     */
    public void insertOrUpdateStartTime(String mailBox, String startTime, String folderId, enumMailType mailmailType) {
        // Folder form: Key is the folder ID itself rather than an enum ordinal.
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                if (BaseOperationUtil.objectValueIsNotEmpty(startTime)) {
                    T_ZM_DataStartTimeInfo info = new T_ZM_DataStartTimeInfo(startTime, folderId, mailBox);

                    String id = "";
                    // Selects only ID for the folder and mail type; an empty result leads to a new
                    // GUID below, so the first write for a folder inserts and later writes update.
                    QueryBuilder<T_ZM_DataStartTimeInfo, Object> mailBuilder = table_T_ZMDao.queryBuilder().selectRaw("ID");
                    Where where = mailBuilder.where();
                    where.eq("Key", folderId)
                            .and().eq("MailType", mailmailType.ordinal() + "");
                    id = parseSingleStringResult(mailBuilder.queryRawFirst());
                    info.setID(TextUtils.isEmpty(id) ? ValueHelp.Get32GUID() : id);
                    info.setEMailAccountID(this.geteMailAccountInfo().getEMail());
                    info.setKey(folderId);
                    info.setMailType(mailmailType.ordinal() + "");
                    insertOrUpdatData(info);
                    LogTools.d("SQL", "update start time :: (id=" + mailBox + ",time=" + startTime + ",folderId=" + folderId + ",mailtype=" + mailmailType.ordinal());
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same write as insertOrUpdateStartTime with an enum key, but without the empty check, so an
     * empty or null startTime is stored as is.
     */
    public void insertSyncTime(String mailBox, String startTime, enumKeyType key, enumMailType mailType) {
        T_ZM_DataStartTimeInfo info = new T_ZM_DataStartTimeInfo(startTime, "" + key.ordinal(), mailBox);
        info.setID(getDBID(key, mailType));
        info.setEMailAccountID(this.geteMailAccountInfo().getEMail());
        info.setKey("" + key.ordinal());
        info.setMailType(String.valueOf(mailType.ordinal()));
        insertOrUpdatData(info);
    }


    /**
     * Returns the existing row ID for the pair, or a fresh GUID from ValueHelp when the lookup
     * gives null or empty, including after a SQL error.
     */
    private String getDBID(enumKeyType key, enumMailType mailType) {
        String id = getMailStartTimeId(key, mailType);
        return !TextUtils.isEmpty(id) ? id : ValueHelp.Get32GUID();
    }

    /**
     * Loads the whole row and returns its Value, or an empty string when no row matches.
     */
    public String getStartTime(enumKeyType key, enumMailType mailType) {
        T_ZM_DataStartTimeInfo startTimeInfo = getMailStartTimeInfo(key, mailType);
        return startTimeInfo != null ? startTimeInfo.getValue() : "";
    }

    /**
     * Reads only the Value column and turns null or empty into an empty string, so callers never
     * get null.
     */
    public String dataStartTimeInfoDBDao(enumKeyType key, enumMailType mailType) {
        String starTime = getMailStartTimeInfoValue(key, mailType);
        return StringUtil.isEmpty(starTime) ? "" : starTime;
    }


    /**
     * Returns null when the DAO is missing or the query fails; otherwise returns whatever
     * parseSingleStringResult makes of the first raw row's ID.
     */
    public String getMailStartTimeId(enumKeyType key, enumMailType mailType) {
        String id = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> mailBuilder = table_T_ZMDao.queryBuilder().selectRaw("ID");
                Where where = mailBuilder.where();
                where.eq("Key", key.ordinal())
                        .and().eq("MailType", mailType.ordinal() + "");
                id = parseSingleStringResult(mailBuilder.queryRawFirst());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }


    /**
     * SelectArg binds the key and mail type as statement parameters; returns the first match or
     * null.
     */
    public T_ZM_DataStartTimeInfo getMailStartTimeInfo(enumKeyType key, enumMailType mailType) {
        T_ZM_DataStartTimeInfo info = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> dateStartTimeDao = getEntityDao();
            if (dateStartTimeDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> builder = dateStartTimeDao.queryBuilder();
                builder.where().eq("Key", new SelectArg(key.ordinal())).and().eq("MailType", new SelectArg(mailType.ordinal() + ""));
                info = builder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * String-key form for folder IDs; same query as the enum form.
     */
    public T_ZM_DataStartTimeInfo getMailStartTimeInfo(String key, enumMailType mailType) {
        T_ZM_DataStartTimeInfo info = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> dateStartTimeDao = getEntityDao();
            if (dateStartTimeDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> builder = dateStartTimeDao.queryBuilder();
                builder.where().eq("Key", new SelectArg(key)).and().eq("MailType", new SelectArg(mailType.ordinal() + ""));
                info = builder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * Runs exactly the same query as getMailStartTimeInfo(String, enumMailType).
     */
    public T_ZM_DataStartTimeInfo getFolderMailStartTimeInfo(String key, enumMailType mailType) {
        T_ZM_DataStartTimeInfo info = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> dateStartTimeDao = getEntityDao();
            if (dateStartTimeDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> builder = dateStartTimeDao.queryBuilder();
                builder.where().eq("Key", new SelectArg(key)).and().eq("MailType", new SelectArg(mailType.ordinal() + ""));
                info = builder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }


    /**
     * Same lookup as getMailStartTimeId, but selecting Value.
     */
    public String getMailStartTimeInfoValue(enumKeyType key, enumMailType mailType) {
        String value = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> mailBuilder = table_T_ZMDao.queryBuilder().selectRaw("Value");
                Where where = mailBuilder.where();
                where.eq("Key", key.ordinal())
                        .and().eq("MailType", mailType.ordinal() + "");
                value = parseSingleStringResult(mailBuilder.queryRawFirst());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 删除时间值小于给定时间的记录
     */
    public void checkInvalidDataTime(String midTime) {
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                DeleteBuilder<T_ZM_DataStartTimeInfo, Object> deleteBuilder = table_T_ZMDao.deleteBuilder();
                // Removes rows of every key and mail type whose Value is below midTime, with the
                // comparison made by the database; the deleted count goes to the CleanCache log.
                Where where = deleteBuilder.where();
                where.lt("Value", midTime);
                int deleteNumber = deleteBuilder.delete();
                LogTools.d("CleanCache", "检查修改本地最新记录的时间:" + deleteNumber + " 条 ," + deleteBuilder.prepareStatementString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取文件夹最后更新时间
     */
    public T_ZM_DataStartTimeInfo getFolderLastUpdateTime() {
        T_ZM_DataStartTimeInfo info = null;
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                QueryBuilder<T_ZM_DataStartTimeInfo, Object> queryBuilder = table_T_ZMDao.queryBuilder();
                // Filters on Key alone, so when rows exist for both mail types, the first one
                // found is returned.
                queryBuilder.where().eq("Key", enumKeyType.MY_FOLDER_LASTUPDATE_TIME.ordinal());
                info = queryBuilder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return info;
    }

    public void insertOrUpdatData(T_ZM_DataStartTimeInfo info) {
        try {
            insertOrUpdate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No where clause, so every start-time row this DAO reaches is deleted.
     */
    public void deleteAllData() {
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                DeleteBuilder<T_ZM_DataStartTimeInfo, Object> deleteBuilder = table_T_ZMDao.deleteBuilder();
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes InterruptedS on rows matching the mail type and folder key, leaving Value alone. When
     * no such row exists nothing is written, so the row must be created first, e.g. by
     * insertOrUpdateStartTime.
     */
    public void updateSTime(String s_value, String inBoxId, enumMailType type) {
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                UpdateBuilder<T_ZM_DataStartTimeInfo, Object> builder = table_T_ZMDao.updateBuilder();
                Where where = builder.where();
                where.eq("MailType", type.ordinal() + "").and().eq("Key", inBoxId);
                builder.updateColumnValue("InterruptedS", s_value);
                int success = builder.update();
                LogTools.i("SQL", "更新开始时间  updateSTime：" + success + " , " + builder.prepareStatementString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as updateSTime, but for the InterruptedX column.
     */
    public void updateXTime(String s_value, String inBoxId, enumMailType type) {
        try {
            Dao<T_ZM_DataStartTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                UpdateBuilder<T_ZM_DataStartTimeInfo, Object> builder = table_T_ZMDao.updateBuilder();
                Where where = builder.where();
                where.eq("MailType", type.ordinal() + "").and().eq("Key", inBoxId);

                builder.updateColumnValue("InterruptedX", s_value);
                int success = builder.update();
                LogTools.i("SQL", "更新开始时间  updateXTime：" + success + " , " + builder.prepareStatementString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
