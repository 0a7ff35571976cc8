/*
 * Runs company directory lookups for one mail account, each forwarding to the IContactSrv found
 * through ModuleServer for getZmailAccount(). getInstance builds a new manager on every call.
 * getIns keeps one manager in static fields and replaces it only when the account passed differs
 * from the one it was built for. Search, user detail and group search each hand their arguments
 * through unchanged.
 */
package cn.com.talletia.lib.zm.module.contact.companycontact;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.server.ModuleServer;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.ICompanyContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactSrv;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

/**
 * 企业通讯录管理
 */
public class CompanyContactManager extends AppEMailAccountManager implements ICompanyContactManager {

    /**
     * Caches the manager built by the latest getIns call; it is rebuilt when a different
     * account is passed.
     */
    private static CompanyContactManager ins = null;

    /**
     * The account the cached ins was built with, so getIns can tell whether a later call asks for
     * a different account.
     */
    private static EMailAccountInfo insAccount = null;

    public CompanyContactManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    public static CompanyContactManager getInstance(EMailAccountInfo eMailAccountInfo) {
        return new CompanyContactManager(eMailAccountInfo);
    }

    public static CompanyContactManager getIns(EMailAccountInfo eMailAccountInfo){
        // The manager is rebuilt when none is cached, or when the account is a different object
        // and is either null or not equal to insAccount; an equal but distinct account object
        // reuses the cached manager, while passing null after account A builds a new manager for
        // null.
        if (ins == null || (insAccount != eMailAccountInfo
                && (eMailAccountInfo == null || !eMailAccountInfo.equals(insAccount)))) {
            ins = getInstance(eMailAccountInfo);
            insAccount = eMailAccountInfo;
        }

        return ins;
    }


    /**
     * 搜索联系人
     *
     * @param keyWord：要搜索的关键字
     * @param callBack:搜索
     */
    @Override
    public void searchContact(Context context, String keyWord, boolean isSearchUserPhoto, IContactCallBack callBack,PageInput pageInput) {
        // pageInput is passed on as given; ContactManager fills in a default page before calling
        // here, direct callers get no default.
        ModuleServer.get(getZmailAccount(), IContactSrv.class).getSearchUser(context, keyWord,isSearchUserPhoto, callBack,pageInput);
    }

    @Override
    public void getUserInfoDetail(Context context, String userId, boolean requestPhoto, IContactCallBack callback) {
        ModuleServer.get(getZmailAccount(), IContactSrv.class).getUserInfo(context, userId, requestPhoto, callback);
    }

    @Override
    public void searchMyGroup(String searchKey, IContactCallBack callback) {
        ModuleServer.get(getZmailAccount(), IContactSrv.class).getSearchMyGroup(searchKey, callback);
    }

}
