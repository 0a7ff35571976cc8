/*
 * Declares the contact-module entry points, adding group search and paged contact search to
 * account and module management. Results come back only through the supplied IContactCallBack,
 * since every method is void.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.IModuleAccountManager;
import cn.com.talletia.lib.zm.base.module.IModuleManager;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

/**
 * <pre>
 *     desc    : 供 联系人模块 使用的接口
 * </pre>
 */

public interface IContactManager extends IModuleAccountManager, IModuleManager
{
	void searchMyGroup(String searchKeyword, IContactCallBack callBack);

	void searchContact(Context context, String searchKeyword, IContactCallBack callBack, PageInput pageInput);
}
