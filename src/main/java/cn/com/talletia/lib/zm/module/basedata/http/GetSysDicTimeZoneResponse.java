package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;

import java.util.List;

/**
 * The time zones of the system dictionary (GetSysDicTimeZoneRequest).
 */
public class GetSysDicTimeZoneResponse extends AppReturnData<List<T_ZM_TimeZone>> {
}
