/*
 * Contact entry point for an account: search, group search and user detail calls are forwarded to
 * the ICompanyContactManager registered in ModuleManager under the stored account. Once that
 * account is cleared with setContactAccountInfoNull, the same calls instead answer at once through
 * the callback with a FAILURE ResponseInfo. Searches without a page get a default first page of
 * 20.
 */
package cn.com.talletia.lib.zm.module.contact.contact;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.manager.AppEMailAccountManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.ICompanyContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

public class ContactManager extends AppEMailAccountManager implements IContactManager {
    public ContactManager(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
        // The field initializer below runs right after super() and before this assignment, so the
        // account set here is what the field keeps.
        contactAccountInfo = eMailAccountInfo;
    }

    private EMailAccountInfo contactAccountInfo = null;

    /**
     * After this call every forwarding method stops reaching the company manager and reports
     * FAILURE to its callback.
     */
    public void setContactAccountInfoNull() {
        contactAccountInfo = null;
    }

    public void searchContact(Context context, String keyWord,boolean isSearchUserPhoto, IContactCallBack callBack,PageInput pageInput) {
        if (contactAccountInfo != null) {
            // A null page becomes page number "1" with page size "20"; a supplied page is
            // forwarded untouched.
            if (pageInput == null) {
                pageInput = new PageInput();
                pageInput.setPNO("1");
                pageInput.setPSIZE("20");
            }
            ModuleManager.get(contactAccountInfo, ICompanyContactManager.class).searchContact(context, keyWord,isSearchUserPhoto, callBack,pageInput);
        } else {
            // The failure response carries keyWord so the caller can match it to its search; the
            // second callback argument is null.
            callBack.callback(new ResponseInfo<>(ResponseInfo.enumResponseCode.FAILURE, null, null, keyWord), null);
        }
    }
    @Override
    public void searchContact(Context context, String keyWord, IContactCallBack callBack,PageInput pageInput) {
        // This overload never requests user photos.
        searchContact(context, keyWord, false,callBack, pageInput);
    }

    @Override
    public void searchMyGroup(String searchKey, IContactCallBack callback) {
        if (contactAccountInfo != null) {
            ModuleManager.get(contactAccountInfo, ICompanyContactManager.class).searchMyGroup(searchKey, callback);
        } else {
            // Unlike the search and detail paths, this failure response carries no search key.
            callback.callback(new ResponseInfo<>(ResponseInfo.enumResponseCode.FAILURE), null);
        }
    }

    public void getUserInfoDetail(Context context, String userId, boolean requestPhoto, IContactCallBack callback) {
        if (contactAccountInfo != null) {
            ModuleManager.get(contactAccountInfo, ICompanyContactManager.class).getUserInfoDetail(context, userId, requestPhoto, callback);
        } else {
            callback.callback(new ResponseInfo<>(ResponseInfo.enumResponseCode.FAILURE, null, null, userId), null);
        }
    }

    public void getNearContact(Context context, PageInput pageInput, IContactCallBack callback) {

    }
}
