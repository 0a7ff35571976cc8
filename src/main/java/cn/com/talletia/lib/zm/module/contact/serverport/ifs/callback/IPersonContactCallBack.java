/*
 * Callback for a personal contact operation, receiving only its ResponseInfo.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * <pre>
 *     desc    : 个人联系人操作接口
 * </pre>
 */

public interface IPersonContactCallBack
{
	void callback(ResponseInfo responseInfo);
}
