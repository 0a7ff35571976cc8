/*
 * Callback for a group detail request, delivering the ResponseInfo, the GroupDetailInfo and a
 * T_ZM_ContactInfo in a single call.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.GroupDetailInfo;

public interface IGroupDetailCallBack {

    void callback(ResponseInfo result, GroupDetailInfo groupDetailInfo, T_ZM_ContactInfo contactInfo);
}
