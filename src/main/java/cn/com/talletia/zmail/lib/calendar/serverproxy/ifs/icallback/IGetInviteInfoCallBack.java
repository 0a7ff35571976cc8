/*
 * Single-method callback receiving a ResponseInfo typed to a list of InviteInfo entries, so
 * implementations need no casting.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;

import java.util.List;

public interface IGetInviteInfoCallBack {
    void callback(ResponseInfo<List<InviteInfo>> responseInfo);
}
