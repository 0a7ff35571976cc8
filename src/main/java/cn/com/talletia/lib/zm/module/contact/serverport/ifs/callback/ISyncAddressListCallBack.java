/*
 * Callback fired when an address-list sync finishes, with its ResponseInfo and whether the full
 * sync was executed.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * <pre>
 *     desc    : 同步通讯录 操作接口
 * </pre>
 */

public interface ISyncAddressListCallBack
{
	void syncAddressListFinish(ResponseInfo responseInfo, boolean isExecuteSyncAll);
}
