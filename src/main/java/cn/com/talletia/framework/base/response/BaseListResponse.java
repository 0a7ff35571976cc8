package cn.com.talletia.framework.base.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A response whose bo is a list: {"code": {"code": "0000", "msgId": "...", "msg": "..."}, "bo": [...]}.
 * Code "0000" is success.
 */
public class BaseListResponse<T> {
    @SerializedName("code")
    private BaseResponse.Code code;
    @SerializedName("bo")
    private List<T> bo;

    public BaseResponse.Code getCode() {
        return code;
    }

    public void setCode(BaseResponse.Code code) {
        this.code = code;
    }

    public List<T> getBo() {
        return bo;
    }

    public void setBo(List<T> bo) {
        this.bo = bo;
    }

    public boolean isSuccess() {
        return "0000".equals(getSvcCode());
    }

    /** The business code, "" when absent. */
    public String getSvcCode() {
        return code == null || code.getCode() == null ? "" : code.getCode();
    }

    public String getCode_2() {
        return getSvcCode();
    }

    /** The message of the code object, "" when absent. */
    public String getMessage() {
        return code == null || code.getMsg() == null ? "" : code.getMsg();
    }
}
