/*
 * Receives the untyped response together with a separate list of UserConfigInfo, passed as a
 * second argument rather than inside the response.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserConfigInfo;

import java.util.List;

public interface IUserConfigQruryCallBack {

    void callback(ResponseInfo responseInfo, List<UserConfigInfo> userConfigInfos);


}
