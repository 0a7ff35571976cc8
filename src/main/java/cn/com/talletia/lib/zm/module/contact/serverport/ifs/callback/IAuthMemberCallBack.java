/*
 * Callback for a member review operation, receiving only the ResponseInfo of the request.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;

/**
 * <pre>
 *     desc    : 审核成员的回调接口
 * </pre>
 */

public interface IAuthMemberCallBack
{
	void callback(ResponseInfo responseInfo);
}
