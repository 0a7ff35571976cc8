/*
 * Declares the contact-module business service: a paged user search, a single-user lookup and a
 * group search. All are void and answer through IContactCallBack, with the clear and refreshCache
 * flags passed in by the caller.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs;

import android.content.Context;

import cn.com.talletia.lib.zm.base.module.server.IModuleAccountServer;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;

/**
 * <pre>
 *     desc    : 处理联系人模块的业务类
 * </pre>
 */

public interface IContactSrv extends IModuleAccountServer
{
	void getSearchUser(Context context, String searchKeyword, boolean clear, IContactCallBack callBack, PageInput pageInput);

	void getUserInfo(Context context, String strUserId, boolean refreshCache, IContactCallBack callBack);

    void getSearchMyGroup(String searchKeyword, IContactCallBack callBack);
}
