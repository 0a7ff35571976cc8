package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysBaseDataInfo;

import java.util.List;

/**
 * The base data changed on the server, page by page (GetBaseDataUpdateRequest).
 */
public class GetBaseDataUpdateResponse extends AppReturnData<List<SysBaseDataInfo>> {
}
