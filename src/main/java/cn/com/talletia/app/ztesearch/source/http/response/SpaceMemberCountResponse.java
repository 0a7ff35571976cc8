package cn.com.talletia.app.ztesearch.source.http.response;

import java.util.List;

import cn.com.talletia.app.ztesearch.bean.SpaceMemberCountInfo;
import cn.com.talletia.app.ztesearch.source.http.base.ResponseCode;

/**
 * The space server's answer with the member counts of the asked spaces; code "0000" is success.
 */
public class SpaceMemberCountResponse {
    public ResponseCode code;
    public List<SpaceMemberCountInfo> bo;

    public boolean isSuccess() {
        return code != null && "0000".equals(code.getCode());
    }
}
