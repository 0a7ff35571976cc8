package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.takeup;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * ManagerTaskup response: the takeup as the server stored it.
 */
public class ManagerTaskupResponse extends AppReturnData<TakeupResult> {
}
