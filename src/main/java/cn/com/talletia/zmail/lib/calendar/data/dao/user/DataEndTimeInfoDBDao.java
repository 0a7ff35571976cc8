/*
 * Per-account ORM access to T_ZM_DataEndTimeInfo rows. getInstance returns the DAO cached for a
 * mail account, creating and registering one on first use. The instance methods wrap the base
 * DAO's insert-or-update, delete and query calls. Each wrapper catches its own exception and
 * prints it, so callers see no failure; the time query returns an empty list in that case.
 */
package cn.com.talletia.zmail.lib.calendar.data.dao.user;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppUserScopeBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_DataEndTimeInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class DataEndTimeInfoDBDao extends AppUserScopeBaseDAO<T_ZM_DataEndTimeInfo> {
    public DataEndTimeInfoDBDao() {
        super(T_ZM_DataEndTimeInfo.class);
    }

    /**
     * Looks up the cached DAO for this account in DBManagerFactory; on a miss it builds one and
     * registers it with the account's UserDaoFactory, so later calls get the same object.
     */
    public static DataEndTimeInfoDBDao getInstance(EMailAccountInfo mailAccount) {
        DataEndTimeInfoDBDao dao = DBManagerFactory.getDao(mailAccount, DataEndTimeInfoDBDao.class);
        if (dao == null) {
            dao = new DataEndTimeInfoDBDao();
            UserDaoFactory.getIns(mailAccount).putDao(dao);
        }
        return dao;
    }

    /**
     * Despite the name, returns the same cached instance as getInstance.
     */
    public static DataEndTimeInfoDBDao getNewIns(EMailAccountInfo mailAccount) {
        return getInstance(mailAccount);
    }


    /**
     * Positions matter because fromOrdinal maps integers back to constants: NULL and NULL_5 hold
     * ordinals 0 and 6, and adding or reordering constants would shift what each integer means.
     */
    public static enum enumKeyType {
        NULL,
        INBOX,//收件箱
        DRAFT,//草稿箱
        OUTBOX,//发件箱
        WASTEBASKET,//废件箱
        JUNKMAIL,// 垃圾邮件
        NULL_5,
        MSGCENTER,                // 消息中心
        INBOXMARK,
        INBOXPL,

        ;

        /**
         * Returns null for any ordinal of 10 or more instead of throwing; e.g. 7 gives MSGCENTER
         * and 10 gives null.
         */
        public static enumKeyType fromOrdinal(int ordinal) {
            enumKeyType[] types = values();
            return types.length <= ordinal ? null : types[ordinal];
        }
    }

    public static enum enumMailType {
        NORMAL,// 邮件
        CLASS// 班级
    }

    public void insertOrUpdatData(T_ZM_DataEndTimeInfo info) {
        try {
            insertOrUpdate(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void batchInsertOrUpdatData(List<T_ZM_DataEndTimeInfo> infoList) {
        try {
            // A null or empty list is skipped without touching the database.
            if(infoList != null && infoList.size() > 0){
                batchInsertOrUpdate(infoList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询小于给定时间的信息
     */
    public List<T_ZM_DataEndTimeInfo> selectAllInvalidData(String midTime) {
        // Starts as an empty list, so a missing entity DAO or a failed query returns an empty list
        // rather than null.
        List<T_ZM_DataEndTimeInfo> table_T_ZMs = new ArrayList<T_ZM_DataEndTimeInfo>();
        try {
            Dao<T_ZM_DataEndTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                QueryBuilder<T_ZM_DataEndTimeInfo, Object> queryBuilder = table_T_ZMDao.queryBuilder();
                Where where = queryBuilder.where();
                where.lt("Value", midTime);
                table_T_ZMs = queryBuilder.query();
                LogTools.d("CleanCache", queryBuilder.prepareStatementString());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return table_T_ZMs;
    }

    public void deleteData(T_ZM_DataEndTimeInfo info) {
        try {
            delete(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void batchDeleteData(List<T_ZM_DataEndTimeInfo> infoList) {
        try {
            batchDelete(infoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteAllData() {
        try {
            Dao<T_ZM_DataEndTimeInfo, Object> table_T_ZMDao = getEntityDao();
            if (table_T_ZMDao != null) {
                // No where clause is set, so the delete covers every row this entity DAO reaches.
                DeleteBuilder<T_ZM_DataEndTimeInfo, Object> deleteBuilder = table_T_ZMDao.deleteBuilder();
                deleteBuilder.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
