/*
 * Holds the single process-wide Icrypto that HttpManager passes request bodies and response bodies
 * through. With none set, or after null is set, both directions return the JSON unchanged.
 */
package cn.com.talletia.android.http;

import cn.com.talletia.android.http.crypto.Icrypto;

/**
 * 网络层加解密: 未配置 Icrypto 时数据原样收发
 */
public class HttpCryptoManager {

    /**
     * 是否生产环境
     */
    public static boolean IS_PRODUCTION = true;

    private static Icrypto crypto;

    static void setCrypto(Icrypto icrypto) {
        crypto = icrypto;
    }

    static String encode(String url, String requestTag, String jsonData, boolean isNeedCrypto) {
        return crypto == null ? jsonData : crypto.encodeJson(url, requestTag, jsonData, isNeedCrypto);
    }

    /**
     * The argument order differs from encode: the tag comes first, then the url.
     */
    static String decode(String requestTag, String url, String jsonData, boolean isNeedCrypto) {
        return crypto == null ? jsonData : crypto.decodeJson(requestTag, url, jsonData, isNeedCrypto);
    }
}
