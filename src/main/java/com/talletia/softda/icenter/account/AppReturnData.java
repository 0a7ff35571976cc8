/*
 * Base for server reply bodies: it holds a ResponseCode with a code and message, plus a
 * transaction id, and reports success when the code equals AccountConstant.REQUEST_SUCCESS.
 */
package com.talletia.softda.icenter.account;

public class AppReturnData {
    /**
     * 错误信息
     */
    private ResponseCode code;

    private String transId;

    /**
     * Creates a fresh ResponseCode. setCode and setMessage write into the existing one, so either
     * this or deserialization must supply it first.
     */
    public void mock(String code, String msg) {
        this.code = new ResponseCode();
        this.code.setCode(code);
        this.code.setMsg(msg);
    }

    public AppReturnData setCode(String code) {
        this.code.setCode(code);
        return this;
    }

    /**
     * @return the code：错误码（错误时不为0）
     */
    public String getCode() {
        // A missing code reads as an empty string, so isSuccess returns false.
        if (null == code) {
            return "";
        }
        return code.getCode();
    }

    /**
     * @usage 获取错误描述
     */
    public String getMessage() {
        return code.getMsg();
    }

    public void setMessage(String message) {
        code.setMsg(message);
    }

    public boolean isSuccess() {
        return AccountConstant.REQUEST_SUCCESS.equals(getCode());
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

}
