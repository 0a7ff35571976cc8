/*
 * Reads and writes T_AL_AddressListInfo contact rows through ORMLite in the shared database.
 * getInstance returns the DAO already registered with the factory, or creates one and registers
 * it. Writes go through the AppSharedBaseDAO helpers, and queries build ORMLite statements on
 * getEntityDao(); most of them keep only rows whose EnabledFlag is Y. The IsSubmit, EnabledFlag
 * and BID columns divide unsubmitted rows into added, edited and deleted sets. The data methods
 * catch and print exceptions (some catch only SQLException) rather than throw them, so on failure
 * a caller gets an empty list, null, or no effect.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_AL_AddressListInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class AddressListDBDao  extends AppSharedBaseDAO<T_AL_AddressListInfo> {

    /**
     * Binds the base DAO to the T_AL_AddressListInfo class, so getEntityDao() and the inherited
     * helpers work on that table.
     */
    public AddressListDBDao() {
        super(T_AL_AddressListInfo.class);
    }

    /**
     * The DAO found in DBManagerFactory is reused. Otherwise a new one is built and stored in
     * SharedDaoFactory, so later calls find the same instance.
     */
    public static AddressListDBDao getInstance() {
        AddressListDBDao dbDao = DBManagerFactory.getDao(AddressListDBDao.class);
        if (dbDao == null) {
            dbDao = new AddressListDBDao();
            SharedDaoFactory.getIns().putDao(dbDao);
        }
        return dbDao;
    }

    /**
     * A null argument is ignored. Whether the row is inserted or updated is decided by the
     * inherited insertOrUpdate.
     */
    public void insertOrUpdatData(T_AL_AddressListInfo addressListInfo){
        if (addressListInfo!=null){
            try {
                insertOrUpdate(addressListInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * A null or empty list is skipped without touching the database.
     */
    public void batchInsertOrUpdatData(List<T_AL_AddressListInfo> addressListInfo){
        if (addressListInfo!=null&&addressListInfo.size()>0){
            try {
                batchInsertOrUpdate(addressListInfo);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * There is no null check here, unlike the insert methods. A failure only prints its stack
     * trace.
     */
    public void deleteData(T_AL_AddressListInfo addressListInfo){
        try {
            delete(addressListInfo);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null or empty lists are skipped, and any exception from the batch delete is printed and
     * dropped.
     */
    public void batchDeleteData(List<T_AL_AddressListInfo> addressListInfo){
        try {
            if (addressListInfo!=null&&addressListInfo.size()>0){

                batchDelete(addressListInfo);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes every row of the table, enabled and disabled alike, through the database helper.
     */
    public void deleteAllData(){
        try {
            getDbHelper().clearTableData(T_AL_AddressListInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Deletes all rows whose ID column equals id. Only SQLException is caught, so other exceptions
     * reach the caller.
     */
    public void deleteDataByID(String id){
        try{
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                DeleteBuilder<T_AL_AddressListInfo, Object> deleteBuilder = pDao.deleteBuilder();
                deleteBuilder.where().eq("ID",id);
                deleteBuilder.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns only rows with EnabledFlag Y. It returns an empty list, never null, when the DAO is
     * missing or the query fails.
     */
    public List<T_AL_AddressListInfo> selectAllData(){
        List<T_AL_AddressListInfo> emailAccountList = new ArrayList<>();

        try {

            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                Where<T_AL_AddressListInfo, Object> where = queryBuilder.where();
                where.eq("EnabledFlag","Y");
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailAccountList;
    }
    /**
     * Uses the same EnabledFlag = Y filter as selectAllData, so both return the same rows.
     */
    public List<T_AL_AddressListInfo> selectAllEnableData(){
        List<T_AL_AddressListInfo> emailAccountList = new ArrayList<>();

        try {

            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                Where<T_AL_AddressListInfo, Object> where = queryBuilder.where();
                where.eq("EnabledFlag","Y");
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailAccountList;
    }
    /**
     * Filters like selectAllData but loads only the eight listed columns. Other fields of the
     * returned objects keep their defaults.
     */
    public List<T_AL_AddressListInfo> selectAllBriefData(){
        List<T_AL_AddressListInfo> emailAccountList = new ArrayList<>();

        try {

            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                Where<T_AL_AddressListInfo, Object> where = queryBuilder.where();
                 where.eq("EnabledFlag","Y");
                queryBuilder.selectColumns("ID","BID","Email","CnName","EnName","EnNameC","CnC","EnabledFlag");
                emailAccountList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return emailAccountList;
    }
    /**
     * Returns the first row with this BID, or null if there is none or the query fails. No
     * EnabledFlag filter is applied, so a disabled row can be returned.
     */
    public T_AL_AddressListInfo selectForBIDData(String bid){
        try {

            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                Where<T_AL_AddressListInfo, Object> where = queryBuilder.where();
                where.eq("BID",bid);
                return queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Uses LIKE with the value exactly as given and adds no wildcards. Only % or _ that the caller
     * puts in email widen the match. Only enabled rows are considered.
     */
    public T_AL_AddressListInfo selectDataFromEmail(String email){
        try {

            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao!=null){
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                Where<T_AL_AddressListInfo, Object> where = queryBuilder.where();
                where.like("Email",email).and().eq("EnabledFlag","Y");
                return queryBuilder.queryForFirst();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Unsubmitted, enabled rows that have no BID yet.
     */
    public List<T_AL_AddressListInfo> getAddContacts() {
        List<T_AL_AddressListInfo> contactsList = new ArrayList<>();
        try {
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                queryBuilder.where().eq("IsSubmit","0").and().eq("EnabledFlag", "Y").and().isNull("BID");
                contactsList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsList;
    }
    /**
     * Unsubmitted rows that are disabled but already carry a BID. An unsubmitted disabled row
     * without a BID appears in none of the three change lists.
     */
    public List<T_AL_AddressListInfo> getDeleteContacts() {
        List<T_AL_AddressListInfo> contactsList = new ArrayList<>();
        try {
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                queryBuilder.where().eq("IsSubmit","0").and().eq("EnabledFlag", "N").and().isNotNull("BID");
                contactsList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsList;
    }
    /**
     * Unsubmitted, enabled rows that already carry a BID.
     */
    public List<T_AL_AddressListInfo> getEditContacts() {
        List<T_AL_AddressListInfo> contactsList = new ArrayList<>();
        try {
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                queryBuilder.where().eq("IsSubmit","0").and().eq("EnabledFlag", "Y").and().isNotNull("BID");
                contactsList = queryBuilder.query();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsList;
    }

    /**
     * 搜索联系人
     * @param key		用户输入关键字（like）
     * @param number	返回前这么多数据
     */
    public List<T_AL_AddressListInfo> getSearchContacts(String key, int number) {
        // An empty list is returned if the DAO is missing or the query fails.
        List<T_AL_AddressListInfo> contactsList = new ArrayList<>();
        // The key is wrapped for a substring match: "li" becomes "%li%", which matches any Email,
        // CnName or EnName containing "li". A null key turns into "%null%".
        key = "%"+key+"%";			//模糊查找
        try {
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao != null) {
                QueryBuilder<T_AL_AddressListInfo, Object> queryBuilder = pDao.queryBuilder();
                // The chain groups as ((Email OR CnName) OR EnName) AND EnabledFlag = Y. The
                // enabled filter therefore applies to all three name matches.
                queryBuilder.where().like("Email", key)
                        .or().like("CnName", key)
                        .or().like("EnName", key)
                        .and().eq("EnabledFlag", "Y");// ormlite按从左到右的顺序组合and和or条件
                // Together with the order below, this returns the number most recently updated
                // matches, newest LastUpdateDate first.
                queryBuilder.limit((long)number);// 只要前number条记录
                queryBuilder.orderBy("LastUpdateDate", false);// 最近更新时间排序
                contactsList = queryBuilder.query();
                // The SQL is logged only after the query has run, so a query that throws is not
                // logged.
                LogTools.i("SQL", queryBuilder.prepareStatementString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contactsList;
    }
    /**
     * 更新上次使用时间by id
     */
    public void updateLastUseDataByID(String id, String lastusedata) {
        try {
            Dao<T_AL_AddressListInfo, Object> pDao = getEntityDao();
            if (pDao != null) {
                // Sets the lastUseDate column on every row whose ID equals id, and logs how many
                // rows changed. Zero means no row matched.
                UpdateBuilder<T_AL_AddressListInfo, Object> updateBuilder = pDao.updateBuilder();
                updateBuilder.where().eq("ID", id);
                updateBuilder.updateColumnValue("lastUseDate", lastusedata);
                int update = updateBuilder.update();
                LogTools.d("SQL","updateLastUseDataByID 方法更新了 "+ update+"条数据");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
