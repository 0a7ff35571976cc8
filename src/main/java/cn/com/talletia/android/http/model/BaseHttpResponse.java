/*
 * Base for response bodies whose subclasses supply the codes that getSuccessful compares.
 */
package cn.com.talletia.android.http.model;

import java.io.Serializable;

/**
 * 响应体的基类: 结果码、结果描述与成功判定
 */
public abstract class BaseHttpResponse implements Serializable {

    public abstract String getResultCode();

    public abstract String getResultDesc();

    /**
     * 成功时的结果码
     */
    public abstract String getDefaultSucessCode();

    public boolean getSuccessful() {
        // A null success code gives false. Success code "0" with result "0" gives true.
        return getDefaultSucessCode() != null && getDefaultSucessCode().equals(getResultCode());
    }
}
