/*
 * Immutable name and value pair for one custom request header. Both fields are set once in the
 * constructor and may be null.
 */
package cn.com.talletia.android.http.model;

/**
 * 一个 HTTP 请求头
 */
public class BaseHeader {

    private final String name;
    private final String value;

    public BaseHeader(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
