/*
 * Plain mutable bean carrying a status code and message for the sign result. The code stays 0
 * until it is set.
 */
package cn.com.talletia.android.sign.entity;

/**
 * 签署结果回调给应用的数据，以 JSON 传出：code 为 SignConstant 中的状态码
 */
public class CallBackEntity {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
