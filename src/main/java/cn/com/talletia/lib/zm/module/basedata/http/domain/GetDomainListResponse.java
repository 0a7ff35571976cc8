package cn.com.talletia.lib.zm.module.basedata.http.domain;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import java.util.List;

/**
 * The mail domains of the company (GetDomainListRequest).
 */
public class GetDomainListResponse extends AppReturnData<List<CorpDomainInfo>> {
}
