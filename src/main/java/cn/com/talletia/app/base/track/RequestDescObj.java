package cn.com.talletia.app.base.track;

/**
 * 网络请求描述
 */

public class RequestDescObj {

    /** 请求地址 */
    public String url;

    /** 请求参数 */
    public Object bodyJson;
}
