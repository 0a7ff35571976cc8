package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserDicInfo;

import java.util.List;

/**
 * The user's dictionary entries changed on the server, page by page (GetUserDICUpdateRequest).
 */
public class GetUserDICUpdateResponse extends AppReturnData<List<SysUserDicInfo>> {
}
