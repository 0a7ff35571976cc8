/*
 * Resolves the common-mail, filter-rule, system-rule and server-IP service URLs against the
 * mail-server address and stores each under its own key in the ZMailServerInfo. The four static
 * getters only read those keys back for an account, so they yield server URLs once handle has run
 * for that account's server info.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * <pre>
 *     desc     : 邮件之外的服务请求配置域名的获取
 * </pre>
 */
public class MailBasicServerInfoProvider extends BaseAppServerInfo {

    private String filterRuleInterfaceUrl="filterRule/services.jssm";
    private String systemRuleInterfaceUrl="sysrule/services.jssm";
    private String commonMailInterfaceUrl ="commonMail/services.jssm";
    /**
     * The initial value differs from the path handle resolves (pcbasedata/services.jssm), so the
     * field holds the mail-server URL only after handle.
     */
    private String getServerIp="zmailserver/pcbasedata/services.jssm";

    /**
     * Each relative path is resolved first and then registered; in this order putUrlPair receives
     * the resolved URLs and not the relative defaults.
     */
    @Override
    public void handle(ZMailServerInfo sinfo) {
        // 初始化请求CommonMailService请求地址
        commonMailInterfaceUrl = sinfo.getUrlFromMailServerAddress("commonMail/services.jssm");
        // 初始化请求FilterRuleService请求地址
        filterRuleInterfaceUrl = sinfo.getUrlFromMailServerAddress("filterRule/services.jssm");
        // 初始化请求SystemRuleService请求地址
        systemRuleInterfaceUrl = sinfo.getUrlFromMailServerAddress("sysrule/services.jssm");
        // 初始化获取服务器IP请求地址
        getServerIp = sinfo.getUrlFromMailServerAddress("pcbasedata/services.jssm");
        sinfo.putUrlPair(KEY_COMMON_EMAIL,commonMailInterfaceUrl);
        sinfo.putUrlPair(KEY_RULE, filterRuleInterfaceUrl);
        sinfo.putUrlPair(KEY_SYSTEM_RULE, systemRuleInterfaceUrl);
        sinfo.putUrlPair(KEY_GET_SERVER_IP,getServerIp);
    }

    ///////////////////////////////   获取可用引用接口    ///////////////////////////////
    /**
     * @return 取出邮箱服务器Ip Url
     */
    public static String urlServerIp(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_GET_SERVER_IP);
    }

    /**
     * @return 常用邮件服务 Url
     */
    public static String urlCommonEMail(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_COMMON_EMAIL);
    }

    /**
     * @return 系统规则 URl
     */
    public static String urlSystemRule(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_SYSTEM_RULE);
    }


    /**
     * @return 用户邮件过滤规则地址URl
     */
    public static String urlMailRule(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_RULE);
    }

    /////////////////////////////// KEY 相关 ///////////////////////////////
    static final String KEY_COMMON_EMAIL = "mail_commonEmail";
    static final String KEY_SYSTEM_RULE = "mail_rule_system";
    static final String KEY_GET_SERVER_IP = "mail_getServerIp";
    static final String KEY_RULE = "mail_rule";


}
