package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.response;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * DelTaskup response: delTakeup does not read the payload.
 */
public class DelTaskupResponse extends AppReturnData<Object> {
}
