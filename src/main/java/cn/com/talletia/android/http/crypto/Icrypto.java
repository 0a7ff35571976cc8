/*
 * Implementations transform the request JSON before it is sent and the response text after a 2xx
 * reply. They receive the per-request crypto flag, which is false for form posts.
 */
package cn.com.talletia.android.http.crypto;

/**
 * 请求体加密与响应体解密
 */
public interface Icrypto {

    String encodeJson(String url, String requestTag, String jsonData, boolean isNeedCrypto);

    String decodeJson(String requestTag, String url, String jsonData, boolean isNeedCrypto);
}
