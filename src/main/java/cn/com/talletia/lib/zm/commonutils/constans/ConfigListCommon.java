package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * 抽公共工程·常量配置列表
 */

public class ConfigListCommon {

    /**
     * 用户配置共通
     */
    public static final String LOCAL_TEXT_SIZE_SELECTED = "textsize_selected";

    /**
     * 语言共通KEY
     */
    public static final String LOCAL_LANGUAGE_SELECTED = "language_selected";

    /**
     *  应用包名
     */
    public static String PACKAGE_NAME = "cn.com.talletia.mobilemail";

    /**
     * 公司用户域名
     */
    public static String COMPANY_DOMAIN = "@corp.example";

}
