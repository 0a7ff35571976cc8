package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysDicInfo;

import java.util.List;

/**
 * The system dictionary entries changed on the server, page by page (GetSysDICUpdateRequest).
 */
public class GetSysDICUpdateResponse extends AppReturnData<List<SysDicInfo>> {
}
