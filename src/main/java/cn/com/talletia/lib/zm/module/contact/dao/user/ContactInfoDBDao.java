/*
 * Reads and writes T_ZM_ContactInfo rows in the account-scoped database through ORMLite.
 * getInstance hands out one lazily created shared DAO with no account set on it, while getNewIns
 * builds a fresh DAO bound to the given account. Rows can be stored directly or from ContactInfo
 * network objects converted by ContactOperationUtil. Most methods print and swallow exceptions,
 * and reads fall back to an empty list, null or zero.
 */
package cn.com.talletia.lib.zm.module.contact.dao.user;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppUserScopeBaseDAO;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供T_ZM_ContactInfo表操作的方法
 */

public class ContactInfoDBDao extends AppUserScopeBaseDAO<T_ZM_ContactInfo> {
    private ContactInfoDBDao() {
        super(T_ZM_ContactInfo.class);
    }

    /**
     * Shared by every getInstance caller; no account is ever set on it in this class.
     */
    private static ContactInfoDBDao instance;

    public static ContactInfoDBDao getInstance() {
        if (instance == null) {
            instance = new ContactInfoDBDao();
        }

        return instance;
    }

    /**
     * Every call makes a new DAO, so two calls for the same account give two separate objects.
     */
    public static ContactInfoDBDao getNewIns(EMailAccountInfo mailAccountInfo) {
        ContactInfoDBDao contactInfoDBDao = new ContactInfoDBDao();
        contactInfoDBDao.setEMailAccountInfo(mailAccountInfo);

        return contactInfoDBDao;
    }

    /**
     * 插入或更新单条T_ZM_ContactInfo数据
     */
    public void insertOrUpdatData(T_ZM_ContactInfo contactInfo) {
        if (contactInfo != null) {
            try {
                super.insertOrUpdate(contactInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入或者更新批量数据
     */
    public void batchInsertOrUpdatData(List<T_ZM_ContactInfo> contactInfos) {
        // A null or empty list skips the database call.
        if (contactInfos != null && contactInfos.size() > 0) {
            try {
                 super.batchInsertOrUpdate(contactInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入或更新单条联系人记录
     */
    public void insertOrUpdatMailInfo(ContactInfo contactInfo) {
        if (contactInfo != null) {
            try {
                // The conversion sits inside the try, so a conversion failure is swallowed just
                // like a write failure and nothing is stored.
                T_ZM_ContactInfo dbContactInfo = ContactOperationUtil.contactInfoConversionTZMContactInfo(contactInfo);
                super.insertOrUpdate(dbContactInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量插入或更新联系人记录
     */
    public void batchInsertOrUpdatMailInfos(List<ContactInfo> contactInfos) {
        // The whole list is converted before one batch write, so if converting any item throws,
        // say the second of three, no row from the batch is written.
        try {
            if (contactInfos != null && contactInfos.size() > 0) {
                List<T_ZM_ContactInfo> dbContactInfos = new ArrayList<T_ZM_ContactInfo>();
                for (int i = 0; i < contactInfos.size(); i++) {
                    ContactInfo contactInfo = contactInfos.get(i);
                    T_ZM_ContactInfo dbContactInfo = ContactOperationUtil.contactInfoConversionTZMContactInfo(contactInfo);
                    dbContactInfos.add(dbContactInfo);
                }
                super.batchInsertOrUpdate(dbContactInfos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除单条联系人记录
     */
    public void deleteData(T_ZM_ContactInfo contactInfo) {
        try {
            super.delete(contactInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除联系人记录
     */
    public void batchDeleteData(List<T_ZM_ContactInfo> contactInfos) {
        try {
            super.batchDelete(contactInfos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表内所有的记录
     */
    public void deleteAllData() {
        try {
            super.getDbHelper().clearTableData(T_ZM_ContactInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的联系人记录
     */
    public List<T_ZM_ContactInfo> selectAllData() {
        List<T_ZM_ContactInfo> contactInfos = new ArrayList<>();
        try {
            Dao<T_ZM_ContactInfo, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                QueryBuilder<T_ZM_ContactInfo, Long> queryBuilder = contactInfoDao.queryBuilder();
                contactInfos = queryBuilder.query();
                // After each successful query the generated SQL is logged at error level under
                // this tag.
                LogTools.e("xzgContact","selectAllData "+queryBuilder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return contactInfos;
    }

    /**
     * 查询UserID不为空的联系人记录
     */
    public List<T_ZM_ContactInfo> selectAllContactsWithUserIdNotEmpty() {
        List<T_ZM_ContactInfo> contactInfos = new ArrayList<>();
        try {
            Dao<T_ZM_ContactInfo, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                QueryBuilder<T_ZM_ContactInfo, Long> queryBuilder = contactInfoDao.queryBuilder();
                // Keeps rows whose UserID is not the empty string; rows with a NULL UserID also
                // drop out, because an SQL comparison with NULL is never true.
                queryBuilder.where().ne("UserID","");
                contactInfos = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactInfos;
    }

    /**
     * 查询表中第一条数据
     */
    public T_ZM_ContactInfo selectData() {
        try {
            Dao<T_ZM_ContactInfo, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                QueryBuilder<T_ZM_ContactInfo, Long> queryBuilder = contactInfoDao.queryBuilder();
                return queryBuilder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * With several rows for one account the newest by CreateDate wins; it returns null when no row
     * matches or the query fails.
     */
    public T_ZM_ContactInfo selectDataByEMailAccountId(String eMailAccountId) {
        try {
            Dao<T_ZM_ContactInfo, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                QueryBuilder<T_ZM_ContactInfo, Long> queryBuilder = contactInfoDao.queryBuilder();
                queryBuilder.where().eq("EMailAccountID", eMailAccountId);
                // 按创建时间倒序，取最新的一条
                queryBuilder.orderBy("CreateDate",false);
                return queryBuilder.queryForFirst();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public int dataCount() {
        try {
            // countOf returns a long that is cast to int, and a failure returns 0, the same value
            // as an empty table.
            return (int) super.countOf();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
