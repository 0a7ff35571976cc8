/*
 * Serves calendar user configuration for one email account. A query goes to CalUserConfigProvider
 * with the account and its role account number, and the provider's response is passed on to the
 * caller's callback. Requesting and editing configuration do nothing here.
 */
package cn.com.talletia.zmail.lib.calendar.business.calendar;

import android.content.Context;

import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigQueryCallBack;
import cn.com.talletia.lib.zm.module.account.serverproxy.BaseUserConfigSrv;
import cn.com.talletia.zmail.lib.calendar.module.calconfig.CalUserConfigProvider;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;

import java.util.List;

public class CalUserConfigSrv extends BaseUserConfigSrv {

	public CalUserConfigSrv(EMailAccountInfo accountInfo) {
		super(accountInfo);
	}

	@Override
	public void queryUserConfig(IUserConfigQueryCallBack callBack) {
		LogTools.i("CalUserConfigSrv", "queryUserConfig()");

		// The callback gets the provider's response as its first argument and always null as its
		// second.
		CalUserConfigProvider.syncFetchUserConfig(geteMailAccountInfo(), CalUtils.getRoleAccountNo(geteMailAccountInfo()), response -> callBack.callback(response, null));
	}

	@Override
	public void requesrUserConfig(Context ct) {

	}

	/**
	 * Empty body: the list is ignored and callBack is never called, so a caller waiting on it gets
	 * no answer.
	 */
	@Override
	public void editUserConfig(List<FilterInfo> list, IUserConfigQueryCallBack callBack) {

	}
}
