package cn.com.talletia.framework.base.response;

import cn.com.talletia.router.projects.data.BasePagedBo;

import com.google.gson.annotations.SerializedName;

/**
 * A response whose bo is one page of a list (current, total, rows). Code "0000" is success.
 */
public class BasePagedListResponse<T> {
    @SerializedName("code")
    private BaseResponse.Code code;
    @SerializedName("bo")
    private BasePagedBo<T> bo;

    public BaseResponse.Code getCode() {
        return code;
    }

    public void setCode(BaseResponse.Code code) {
        this.code = code;
    }

    public BasePagedBo<T> getBo() {
        return bo;
    }

    public void setBo(BasePagedBo<T> bo) {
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
