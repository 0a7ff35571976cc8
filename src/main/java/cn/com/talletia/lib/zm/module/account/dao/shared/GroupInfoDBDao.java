/*
 * Manages T_ZM_GroupInfo rows through ORMLite; getInstance reuses a DAO registered with the
 * factory, or creates one and registers it. selectDefaultData looks for an isDefault group, then
 * falls back to any group, and otherwise creates and saves a new group from getNewTZMGroupInfo.
 * initData runs that lookup once for its side effect. Data methods print and swallow exceptions.
 */
package cn.com.talletia.lib.zm.module.account.dao.shared;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.zm.base.dao.AppSharedBaseDAO;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.database.SharedDaoFactory;
import cn.com.talletia.lib.zm.module.account.entity.data.T_ZM_GroupInfo;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GroupInfoDBDao extends AppSharedBaseDAO<T_ZM_GroupInfo> {
	private final String TAG=getClass().getSimpleName();

	public GroupInfoDBDao() {
		super(T_ZM_GroupInfo.class);
	}

	public static GroupInfoDBDao getInstance() {
		GroupInfoDBDao dao = DBManagerFactory.getDao(GroupInfoDBDao.class);
		if (dao == null) {
			dao = new GroupInfoDBDao();
			SharedDaoFactory.getIns().putDao(dao);
		}
		return dao;
	}

	/**
	 * A null argument is ignored.
	 */
	public void insertOrUpdateTZMGroupInfo(T_ZM_GroupInfo tMGroupInfo) {
		if (tMGroupInfo != null) {
			try {
				insertOrUpdate(tMGroupInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Only null is skipped. An empty list still reaches batchInsertOrUpdate.
	 */
	public void insertOrUpdateTZMGroupInfos(List<T_ZM_GroupInfo> tMGroupInfos) {
        if (tMGroupInfos != null) {
            try {
                batchInsertOrUpdate(tMGroupInfos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	public void deleteData(T_ZM_GroupInfo tZMGroupInfo){
        try {
            delete(tZMGroupInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * A delete builder without a where clause removes every group row.
	 */
	public void deleteAllData() {
		try {
			Dao<T_ZM_GroupInfo, Object> pDao = getEntityDao();
			if (pDao != null) {
				DeleteBuilder<T_ZM_GroupInfo, Object> deleteBuilder = pDao
						.deleteBuilder();
				deleteBuilder.delete();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All groups, newest CreateDate first. selectDefaultData's fallback takes element 0, which is
	 * therefore the newest group.
	 */
	public List<T_ZM_GroupInfo> selectAllData() {
		List<T_ZM_GroupInfo> groupInfoList = new ArrayList<>();

		try {
			Dao<T_ZM_GroupInfo, Object> pDao = getEntityDao();
			if (pDao != null) {
				QueryBuilder<T_ZM_GroupInfo, Object> queryBuilder = pDao
						.queryBuilder();
				queryBuilder.orderBy("CreateDate", false);
				groupInfoList = queryBuilder.query();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return groupInfoList;
	}

	/**
	 * Returns the newest group with this ID, or null.
	 */
	public T_ZM_GroupInfo selectByID(String id) {

		try {

			Dao<T_ZM_GroupInfo, Object> pDao = getEntityDao();
			if (pDao != null) {
				QueryBuilder<T_ZM_GroupInfo, Object> queryBuilder = pDao
						.queryBuilder();
				Where<T_ZM_GroupInfo, Object> where = queryBuilder.where();
				where.eq("ID", id);
				queryBuilder.orderBy("CreateDate", false);
				return queryBuilder.queryForFirst();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Never returns null. Example: with an empty table, both queries return nothing, and a new
	 * "newGroup" flagged isDefault 1 is created, saved and returned.
	 */
	public T_ZM_GroupInfo selectDefaultData() {
		List<T_ZM_GroupInfo> groupInfoList = null;
		try {
			Dao<T_ZM_GroupInfo, Object> pDao = getEntityDao();
			if (pDao != null) {
				QueryBuilder<T_ZM_GroupInfo, Object> queryBuilder = pDao.queryBuilder();
				Where<T_ZM_GroupInfo, Object> where = queryBuilder.where();
				where.eq("isDefault", "1");
				queryBuilder.orderBy("CreateDate", false);
				groupInfoList = queryBuilder.query();

                // Falls back to all groups only on an empty result. If the DAO is missing or the
                // query throws, the list stays null and a new group is created even if groups
                // already exist.
                if (groupInfoList!=null&&groupInfoList.size()==0)
                    groupInfoList=selectAllData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        T_ZM_GroupInfo tzmGroupInfo;
        if (groupInfoList != null && groupInfoList.size() > 0) {
            tzmGroupInfo = groupInfoList.get(0);
        } else {
            // The new group is returned even if saving it fails, because
            // insertOrUpdateTZMGroupInfo only prints the error.
            tzmGroupInfo = getNewTZMGroupInfo();
            insertOrUpdateTZMGroupInfo(tzmGroupInfo);
        }
		return tzmGroupInfo;
	}

	/**
	 * Builds a default group in memory with a new GUID and the current server time. It does not
	 * save it, so callers must persist it themselves.
	 */
	public T_ZM_GroupInfo getNewTZMGroupInfo() {
		T_ZM_GroupInfo tzmGroupInfo = new T_ZM_GroupInfo();
		tzmGroupInfo.setID(ValueHelp.Get32GUID());
		tzmGroupInfo.setCreateBy("Sys");
		tzmGroupInfo.setCreateDate(TimeZoneUtil.getCurrentServerTime());
		tzmGroupInfo.setDBName("newUserDB");
		tzmGroupInfo.setEnabledFlag("Y");
		tzmGroupInfo.setGroupName("newGroup");
		tzmGroupInfo.setIsDefault("1");
		tzmGroupInfo.setPas("");
		return tzmGroupInfo;
	}
	/**
	 * Returns 0 for an empty table, a missing DAO, or a failed count.
	 */
	public long selectCount(){
		long count = 0;
		try {
			Dao<T_ZM_GroupInfo, Object> pDao = getEntityDao();
			if (pDao!=null){
				QueryBuilder<T_ZM_GroupInfo, Object> queryBuilder = pDao.queryBuilder();
				count = queryBuilder.countOf();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * Calls selectDefaultData only for its side effect: afterwards at least one group exists,
	 * unless saving the new group fails.
	 */
	public void initData() {
        selectDefaultData();
    }


}
