/*
 * Holds the result code object and the request id parsed from a server reply. Success is decided
 * by comparing the code string with REQUEST_SUCCESS.
 */
package cn.com.talletia.ztechrist.serverproxy;

import cn.com.talletia.router.urltransit.data.ResponseCode;

/**
 * 网络接口返回的返回码和返回码描述。
 */
public class AppReturnData {

	/*
	 * CODE 返回码___MSG 返回码描述
	 */
    public static final String REQUEST_FAILED = "0001";
    public static final String REQUEST_SUCCESS = "0000";

    private ResponseCode code;
    // 返回的请求id
    private String trans_id;

    /**
     * 模拟返回码
     */
    public void mock(String code, String msg) {
        // Creates a new ResponseCode. setCode, getMessage and setMessage work on the existing
        // object, so code must first be set, either by parsing or by mock.
        this.code = new ResponseCode();
        this.code.setCode(code);
        this.code.setMsg(msg);
    }

    public AppReturnData setCode(String code) {
        this.code.setCode(code);
        return this;
    }

    /**
     * 
     * @return String 返回码
     */
    public String getCode() {
        if (null == code) {
            // A missing code gives "", which makes isSuccess false.
            return "";
        }
        return code.getCode();
    }

    /**
     * 
     * @return String 返回码描述
     */
    public String getMessage() {
        return code.getMsg();
    }

    /**
     * 
     * @param message
     *            返回码描述
     */
    public void setMessage(String message) {
        code.setMsg(message);
    }

    /**
     * @return boolean 请求是否成功
     */
    public boolean isSuccess() {
        // Only the exact string "0000" counts as success; any other code, including the "" from a
        // null code, is failure.
        return REQUEST_SUCCESS.equals(getCode());
    }

    public String getTrans_id() {
        return trans_id;
    }

    public void setTrans_id(String trans_id) {
        this.trans_id = trans_id;
    }

}
