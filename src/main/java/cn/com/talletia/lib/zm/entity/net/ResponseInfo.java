package cn.com.talletia.lib.zm.entity.net;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * @Description 通用响应数据结构
 */
public class ResponseInfo<T> extends AppJsonEntity implements Serializable {
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 4858040375178015936L;

    public enum enumResponseCode {
        /**
         * 成功
         */
        SUCCESS,
        /**
         * 错误
         */
        FAILURE,
        /**
         * 弹提示框
         */
        PopUpHttpError
    }

    /**
     * Starts as FAILURE, so an instance made by the no-arg constructor reports failure until it is
     * set otherwise.
     */
    public enumResponseCode responseCode = enumResponseCode.FAILURE;
    /**
     * 错误码
     */
    public String code;
    /**
     * 响应信息
     */
    public String errMsg;
    /**
     * 服务器端返回的消息
     */
    public String M;

    /**
     * 业务编码
     */
    public String C;
    /**
     * 数据
     */
    public T object;
    /**
     * 统计数目
     */
    private int count;

    public ResponseInfo() {
    }

    public ResponseInfo(enumResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseInfo(enumResponseCode responseCode, String code) {
        this.responseCode = responseCode;
        this.code = code;
    }

    public ResponseInfo(enumResponseCode responseCode, String code, String errMsg) {
        this.responseCode = responseCode;
        this.code = code;
        this.errMsg = errMsg;
    }

    public ResponseInfo(enumResponseCode responseCode, String code, String errMsg, T object) {
        this.responseCode = responseCode;
        this.code = code;
        this.errMsg = errMsg;
        this.object = object;
    }

    public static <T> ResponseInfo<T> success(T object) {
        // code and errMsg become empty strings, not null.
        return new ResponseInfo<>(enumResponseCode.SUCCESS, "", "", object);
    }

    public static <T> ResponseInfo<T> failure() {
        return new ResponseInfo<T>(enumResponseCode.FAILURE, "", "");
    }

    public static <T> ResponseInfo<T> httpError() {
        return new ResponseInfo<T>(enumResponseCode.PopUpHttpError, "", "");
    }

    /**
     * The argument is stored in code, not errMsg, and errMsg is set to "". Callers reading errMsg
     * get an empty string.
     */
    public static <T> ResponseInfo<T> httpError(String errMsg) {
        return new ResponseInfo<T>(enumResponseCode.PopUpHttpError, errMsg, "");
    }

    public void setResponseCode(enumResponseCode responseCode) {
        this.responseCode = responseCode;
    }

    public enumResponseCode getResponseCode() {
        return responseCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() { return code; }

    public String getBusinessCode() { return C; }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setM(String ms) {
        this.M = ms;
    }

    public void setC(String code) {
        this.C = code;
    }

    /**
     * Changes only responseCode. code, errMsg, M, C and object keep their earlier values.
     */
    public ResponseInfo setSuccess() {
        responseCode = enumResponseCode.SUCCESS;
        return this;
    }

    public ResponseInfo setFailure() {
        responseCode = enumResponseCode.FAILURE;
        return this;
    }

    public ResponseInfo setPopUpHttpError() {
        responseCode = enumResponseCode.PopUpHttpError;
        return this;
    }

    /**
     * Overwrites code and errMsg but leaves object, M and C as they were.
     */
    public ResponseInfo setFailure(String code, String errMsg) {
        this.responseCode = enumResponseCode.FAILURE;
        this.code = code;
        this.errMsg = errMsg;
        return this;
    }

    public boolean isSuccess() {
        return responseCode == enumResponseCode.SUCCESS;
    }

    public boolean isFailure() {
        return responseCode == enumResponseCode.FAILURE;
    }

    public boolean isPopUpHttpError() {
        return responseCode == enumResponseCode.PopUpHttpError;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public int getCount() {
        return count;
    }

    /**
     * No constructor sets count, so it stays 0 unless set here.
     */
    public ResponseInfo setCount(int count) {
        this.count = count;
        return this;
    }

    /**
     * object is left out, so a large payload is not rendered when the response is logged.
     */
    @Override
    public String toString() {
        return "ResponseInfo{" +
                "responseCode=" + responseCode +
                ", code='" + code + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", M='" + M + '\'' +
                ", C='" + C + '\'' +
                ", count=" + count +
                '}';
    }
}
