package cn.com.talletia.app.ztesearch.source.http.response;

import java.util.List;

import cn.com.talletia.app.ztesearch.bean.SpacePageCountInfo;
import cn.com.talletia.app.ztesearch.source.http.base.ResponseCode;

/**
 * The space server's answer with the page counts of the asked spaces; code "0000" is success.
 */
public class SpacePageCountResponse {
    public ResponseCode code;
    public List<SpacePageCountInfo> bo;

    public boolean isSuccess() {
        return code != null && "0000".equals(code.getCode());
    }
}
