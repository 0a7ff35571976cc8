package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysServerDataInfo;

import java.util.List;

/**
 * The mail servers, page by page (GetServerListRequest).
 */
public class GetServerListResponse extends AppReturnData<List<SysServerDataInfo>> {
}
