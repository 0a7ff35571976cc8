/*
 * Declares the contact operations offered to the company-contact module: a user detail lookup, a
 * group search and a paged contact search. None of them returns a value; each reports through the
 * IContactCallBack it is given.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

/**
 * <pre>
 *     desc    : 供 企业联系人模块 使用的接口
 * </pre>
 */

public interface ICompanyContactManager extends IModuleAccountManager
{
	void getUserInfoDetail(Context context, String strUserId, boolean refreshCache , IContactCallBack callBack);

	void searchMyGroup(String searchKeyword, IContactCallBack callBack);

	void searchContact(Context context, String searchKeyword, boolean clear , IContactCallBack callBack, PageInput pageInput);
}
