package cn.com.talletia.app.base.track;

/**
 * 网络请求返回
 */
public class ResponseDescObj {

    /**
     * 状态描述
     */
    public String strTitle;

    /**
     * 描述对应状态值
     */
    public String strCode;

    /**
     * 描述详细信息
     */
    public String strMsg;

    // 请求返回值
    public Object bodyJson;
}
