package cn.com.talletia.lib.zm.module.account.serverproxy;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

/**
 * The answer to GetEditUserConfigRequest (its result code and message).
 */
public class GetEditUserConfigResponse extends AppReturnData<Object> {
}
