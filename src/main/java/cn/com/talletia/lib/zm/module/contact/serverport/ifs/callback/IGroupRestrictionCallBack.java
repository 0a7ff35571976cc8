/*
 * Callback for a group restriction request, delivering the ResponseInfo together with the
 * GroupRestrictionInfo.
 */
package cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.GroupRestrictionInfo;

public interface IGroupRestrictionCallBack {

    void callback(ResponseInfo result, GroupRestrictionInfo groupRestrictionInfo);
}
