/*
 * Callback for contact lookups and searches, receiving the ResponseInfo together with the list of
 * ContactInfo entries found.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;

import java.util.List;

/**
 * <pre>
 *     desc    : 联系人列表的回调接口
 * </pre>
 */

public interface IContactCallBack
{
	void callback(ResponseInfo responseInfo, final List<ContactInfo> datas);
}
