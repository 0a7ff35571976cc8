/*
 * Has the same callback(ResponseInfo, List of UserConfigInfo) signature as
 * IUserConfigQueryCallBack, but is a distinct type, so the two are not interchangeable.
 */
package cn.com.talletia.lib.zm.module.account.ifs;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;

import java.util.List;

public interface IUserConfigQruryCallBack {
    void callback(ResponseInfo responseInfo, List<UserConfigInfo> list);
}
