package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * <p>描述：网络类型</p>
 */

public class NetType {

    /**
     *  互联网
     */
    public static final String EXTRANET = "0";

    /**
     * 内联网
     */
    public static final String INTRANET = "1";
}
