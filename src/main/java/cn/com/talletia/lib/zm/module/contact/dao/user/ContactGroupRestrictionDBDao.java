/*
 * Reads and writes T_ZM_ContactGroupRestriction rows in the account-scoped database through
 * ORMLite. getInstance first asks DBManagerFactory for a DAO already held for the account and, if
 * none, builds one and gives it to that account's UserDaoFactory. Every write method prints and
 * swallows any exception, so callers never learn of a failed write. Reads return an empty list or
 * null when the DAO is missing or the query fails.
 */
package cn.com.talletia.lib.zm.module.contact.dao.user;

import cn.com.talletia.lib.zm.base.dao.AppUserScopeBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.UserDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供T_ZM_ContactGroupRestriction表操作的方法
 */

public class ContactGroupRestrictionDBDao extends AppUserScopeBaseDAO<T_ZM_ContactGroupRestriction> {
    private ContactGroupRestrictionDBDao() {
        super(T_ZM_ContactGroupRestriction.class);
    }

    /**
     * Only this method and getNewIns can create the DAO, since the constructor is private.
     */
    public static ContactGroupRestrictionDBDao getInstance(EMailAccountInfo mailAccountInfo) {
        ContactGroupRestrictionDBDao ins = DBManagerFactory.getDao(mailAccountInfo, ContactGroupRestrictionDBDao.class);
        if (ins == null) {
            // Built only when DBManagerFactory holds none for this account; it is then handed to
            // that account's UserDaoFactory.
            ins = new ContactGroupRestrictionDBDao();
            UserDaoFactory.getIns(mailAccountInfo).putDao(ins);
        }
        return ins;
    }

    /**
     * Returns exactly what getInstance returns; it never builds a separate object when one is
     * already held.
     */
    public static ContactGroupRestrictionDBDao getNewIns(EMailAccountInfo mailAccountInfo) {
        ContactGroupRestrictionDBDao ins = getInstance(mailAccountInfo);
        return ins;
    }

    /**
     * 插入或更新单条T_ZM_ContactGroupRestriction数据
     */
    public void insertOrUpdatData(T_ZM_ContactGroupRestriction t_zm_contactGroupRestriction) {
        // A null row is ignored without any error.
        if (t_zm_contactGroupRestriction != null) {
            try {
                super.insertOrUpdate(t_zm_contactGroupRestriction);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 批量插入或更新数据
     */
    public void batchInsertOrUpdatData(List<T_ZM_ContactGroupRestriction> t_zm_contactGroupRestrictions) {
        // A null or empty list skips the database call entirely.
        if (t_zm_contactGroupRestrictions != null && !t_zm_contactGroupRestrictions.isEmpty()) {
            try {
                super.batchInsertOrUpdate(t_zm_contactGroupRestrictions);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除单条数据
     */
    public void deleteData(T_ZM_ContactGroupRestriction t_zm_contactGroupRestriction) {
        // No null check here; whatever the base delete throws is printed and swallowed.
        try {
            super.delete(t_zm_contactGroupRestriction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量删除数据
     */
    public void batchDeleteData(List<T_ZM_ContactGroupRestriction> t_zm_contactGroupRestrictions) {
        try {
            super.batchDelete(t_zm_contactGroupRestrictions);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除表内所有的记录
     */
    public void deleteAllData() {
        try {
            // Empties the whole table through the database helper rather than deleting row by row.
            super.getDbHelper().clearTableData(T_ZM_ContactGroupRestriction.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询所有的数据
     */
    public List<T_ZM_ContactGroupRestriction> selectAllData() {
        // Starts as an empty list so the caller gets an empty list, not null, when the DAO is
        // missing or the query throws.
        List<T_ZM_ContactGroupRestriction> t_zm_contactGroupRestrictions = new ArrayList<>();
        try {
            Dao<T_ZM_ContactGroupRestriction, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                t_zm_contactGroupRestrictions = contactInfoDao.queryBuilder().query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t_zm_contactGroupRestrictions;
    }

    /**
     * 查询表中第一条数据
     */
    public T_ZM_ContactGroupRestriction selectFirstData() {
        // Returns null for an empty table, a missing DAO or a failed query, since queryForFirst
        // yields null when no row exists.
        try {
            Dao<T_ZM_ContactGroupRestriction, Long> contactInfoDao = super.getEntityDao();
            if (contactInfoDao != null) {
                QueryBuilder<T_ZM_ContactGroupRestriction, Long> queryBuilder = contactInfoDao.queryBuilder();
                return queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
