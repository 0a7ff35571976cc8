/*
 * Per-account manager for group permissions: it fetches the rules from the server, stores them in
 * the account's database, and keeps the first stored record in a shared cached field. The default
 * callback saves each successful result and then reloads the cache, while getGroupRestriction
 * loads it lazily on first use. The public checks and conversions hand that cached record to
 * GroupRestrictionUtil, so their answers depend on the last record read from the database.
 */
package cn.com.talletia.lib.zm.module.contact.group;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.commonutils.BaseOperationUtil;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.lib.zm.module.contact.dao.user.ContactGroupRestrictionDBDao;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.GroupRestrictionInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IGroupRestrictionSrv;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupDetailCallBack;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupRestrictionCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GroupRestrictionManeger extends AppEMailAccountManager implements IGroupRestrictionManeger {
    /**
     * Null until first read from the database; reassigned after each response handled by the
     * default callback. It is volatile so a write made on the callback's thread is seen by readers
     * on other threads.
     */
    private volatile T_ZM_ContactGroupRestriction groupRestriction = null;

    public GroupRestrictionManeger(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * 获取群组权限信息
     */
    public void getGroupRestrictionData(IGroupRestrictionCallBack callBack){

        // With no callback from the caller, the default one saves the result and reloads the
        // cache; a caller-supplied callback is passed straight to the service, so this call does
        // not refresh the cache.
        if (null == callBack) {
            callBack = getGroupRestrictionCallBack();
        }
        ModuleServer.get(IGroupRestrictionSrv.class).getGroupRestrictionData(callBack);
    }

    /**
     * 获取群组详情（不使用服务端校验，当前不做任何处理）
     */
    public void getGroupMasterInfo(T_ZM_ContactInfo tzmContactInfo, IGroupDetailCallBack callBack) {
        if(!BaseOperationUtil.objectValueIsNotEmpty(tzmContactInfo.getGroupID())){
            return;
        }
    }

    /**
     * 获取群组权限CallBack
     *
     * @return
     */
    private IGroupRestrictionCallBack getGroupRestrictionCallBack() {

        return new IGroupRestrictionCallBack() {
            @Override
            public void callback(ResponseInfo responseInfo, GroupRestrictionInfo data) {

                // Only a successful response whose data converts to a non-null record is written
                // to the database; a failure is only logged.
                if (responseInfo.isSuccess()) {
                    T_ZM_ContactGroupRestriction groupRestriction = GroupRestrictionUtil.groupRestrictionInfo2GroupRestriction(data);
                    if (groupRestriction != null) {

                        LogTools.jsonI(GroupRestrictionUtil.TAG, "群组权限数据:", groupRestriction);
                        ContactGroupRestrictionDBDao.getInstance(geteMailAccountInfo()).insertOrUpdatData(groupRestriction);
                    }

                } else {
                    LogTools.e(GroupRestrictionUtil.TAG, "获取群组权限失败");
                }

                // Runs on both success and failure, so the cache holds whatever the database now
                // has, which can be a record saved by an earlier fetch.
                initGroupData();

            }
        };
    }




    /**
     * 群组权限实体转换
     *
     * @param contactInfos
     * @param otherContactInfos
     * @return
     */
    public List<GroupRestrictionContactInfo> tZMContactInfos2GroupRestrictionContactInfos(
            List<T_ZM_ContactInfo> contactInfos, List<T_ZM_ContactInfo> otherContactInfos) {

        // Non-empty To and CC lists become LOGO_TO and LOGO_CC entries, in that order; a null or
        // empty list adds no entry.
        return GroupRestrictionUtil.tZMContactInfos2GroupRestrictionContactInfos(getGroupRestriction(), contactInfos, otherContactInfos);
    }

    /**
     * 从提供的数据中获取到没有群组权限的联系人信息
     *
     * @param allContactInfos
     * @return
     */
    public List<T_ZM_ContactInfo> getNoGroupPermissionContactInfos(List<T_ZM_ContactInfo> allContactInfos) {

        // With no stored record, every group contact that has a group or department id counts as
        // lacking permission and is returned.
        return GroupRestrictionUtil.getNoGroupPermissionContactInfos(getGroupRestriction(), allContactInfos);
    }



    /**
     * 判断当前传递过来的联系人是否具有群组权限
     *
     * @param contactInfo
     * @return
     */
    @Override
    public boolean isHasGroupPermissionContactInfo(T_ZM_ContactInfo contactInfo) {

        // Contacts that are not group contacts always pass; a null contact fails.
        return GroupRestrictionUtil.isHasGroupPermissionContactInfo(getGroupRestriction(), contactInfo);
    }

    /**
     * 群组信息进行处理，提取到群组ID和群组的部门ID
     * 1：群组信息中，GID(本地是groupID)代表的是群组的ID
     * 2：群组信息中，GTNO(本地是depID)代表的是群组的部门ID
     *
     * @param allContactInfos
     */
    public List<T_ZM_ContactInfo> handleMailInfoContancts(List<T_ZM_ContactInfo> allContactInfos) {
        List<T_ZM_ContactInfo> resultContactInfos = new CopyOnWriteArrayList<>();
        if (allContactInfos == null || allContactInfos.isEmpty()) {
            return resultContactInfos;
        }
        // Only the list is copied; the contacts in it are the same objects, and their group and
        // department ids are set in place.
        return GroupRestrictionUtil.handleMailInfoContancts(new ArrayList<>(allContactInfos));
    }


    /**
     * 去除第一个集合中和第二个集合中相同的数据
     *
     * @param contactInfos
     * @param otherContactInfos
     * @return
     */
    public List<T_ZM_ContactInfo> removeContactInfos(List<T_ZM_ContactInfo> contactInfos, List<T_ZM_ContactInfo> otherContactInfos) {
        // Matching contacts are removed from the caller's own list, which is also the list
        // returned.
        return GroupRestrictionUtil.removeContactInfos(contactInfos, otherContactInfos);
    }

    /**
     * 初始化数据 - 群组权限数据
     */
    private void initGroupData() {
        // Holds null when the database has no record, so the next getGroupRestriction call reads
        // the database again.
        groupRestriction = ContactGroupRestrictionDBDao.getInstance(geteMailAccountInfo()).selectFirstData();
    }

    /**
     * 获取群组权限数据，在中途如果实体为null，进行初始化一次
     */
    private synchronized T_ZM_ContactGroupRestriction getGroupRestriction() {

        // synchronized keeps two callers from loading at the same time; while no record exists,
        // every call repeats the database read.
        if (groupRestriction == null) {
            if (groupRestriction == null) {

                initGroupData();
            }
        }

        return groupRestriction;
    }


}
