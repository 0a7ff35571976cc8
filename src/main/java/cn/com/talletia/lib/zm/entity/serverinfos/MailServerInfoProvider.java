/*
 * Resolves the mail, recall, receipt, bounce-report and dustbin service URLs from a
 * ZMailServerInfo and registers six of them under mail_-prefixed keys. handle must run on an
 * account's server info before the static getters are used, because they only read those keys back
 * through getServerInfo(account).getUrl.
 */
package cn.com.talletia.lib.zm.entity.serverinfos;

import cn.com.talletia.lib.zm.entity.BaseAppServerInfo;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;

/**
 * <pre>
 *     desc     : 邮件相关的接口请求的URL封装类
 * </pre>
 */
public class MailServerInfoProvider  extends BaseAppServerInfo {
    /**
     * 邮件服务接口请求地址
     */
    private String mailInterfaceUrl = "mail/services.jssm";
    /**
     * mailReceipt : 阅读回执地址
     * mailRecall : 邮件撤回url地址
     * sendMailRpt : 邮件退信报告
     * recallmailInterfaceUrl : 邮件撤回相关接口
     */
    private String mailReceipt = "mailtrack/service.jssm";
    private String mailRecall = "recall/service.jssm";
    private String sendMailRpt = "mailtrack/service.jssm";
    private String recallmailInterfaceUrl = "recall/service.jssm";
    /**
     * 邮件垃圾箱服务接口请求地址
     */
    private String dustbinInterfaceUrl = "dustbin/services.jssm";
    private String setJunkMailUrl = "/";


    ///////////////////////////////   数据提供者   ///////////////////////////////

    static final String KEY_RECALL ="mail_recall";
    static final String KEY_RECEIPT ="mail_receipt";
    static final String KEY_MAIL_DUSTBIN = "mail_dustbin";
    static final String KEY_MAIL ="mail_mail";
    static final String KEY_SEND_RPT ="mail_sendRpt";
    static final String KEY_RECALL_MAIL = "mail_recallmail";

    @Override
    public void handle(ZMailServerInfo sinfo) {
        // 初始化请求邮件撤回接口地址
        mailRecall = sinfo.getUrlFromMailServerAddress("recall/service.jssm");
        // Same relative path as mailRecall, resolved through the main-server JSON builder and
        // stored under KEY_RECALL_MAIL.
        recallmailInterfaceUrl = sinfo.getUrlFromMainServerAddressWithJsonRequestPath("recall/service.jssm");

        // 初始化请求邮件回执接口地址
        mailReceipt = sinfo.getUrlFromMailServerAddress("mailtrack/service.jssm");
        // Receipt and bounce report resolve the same mailtrack path with the same builder, so
        // KEY_RECEIPT and KEY_SEND_RPT hold equal strings.
        sendMailRpt = sinfo.getUrlFromMailServerAddress("mailtrack/service.jssm");

        // 初始化邮件api接口
        mailInterfaceUrl = sinfo.getUrlFromMailServerAddress("mail/services.jssm");
        // 初始化邮件垃圾箱邮件接口
        dustbinInterfaceUrl = sinfo.getUrlFromMailServerAddress("dustbin/services.jssm");
        
        // The instance fields also keep these URLs, but the static getters read only the
        // registered copies in the server info.
        sinfo.putUrlPair(KEY_RECALL,mailRecall);
        sinfo.putUrlPair(KEY_RECEIPT,mailReceipt);
        sinfo.putUrlPair(KEY_SEND_RPT,sendMailRpt);
        sinfo.putUrlPair(KEY_RECALL_MAIL,recallmailInterfaceUrl);
        sinfo.putUrlPair(KEY_MAIL,mailInterfaceUrl);
        sinfo.putUrlPair(KEY_MAIL_DUSTBIN,dustbinInterfaceUrl);

    }

    ///////////////////////////////   获取可用引用接口    ///////////////////////////////
    /**
     * @return mail
     */
    public static String urlMail(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_MAIL);
    }

    /**
     * @return 邮件回执Url
     */
    public static String urlMailReceipt(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_RECEIPT);
    }

    /**
     * @return 邮件召回或者撤销的URl
     */
    public static String urlMailRecall(EMailAccountInfo account){
        // Returns the mail-server recall URL, which is not the JSON-path one that urlMailRecallTag
        // returns.
        return getServerInfo(account).getUrl(KEY_RECALL);
    }

    /**
     * @return 邮件退信报告 URl
     */
    public static String urlMailSendRpt(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_SEND_RPT);
    }

    /**
     * @return 邮件垃圾箱的URl
     */
    public static String urlMailDustbin(EMailAccountInfo account){
        return getServerInfo(account).getUrl(KEY_MAIL_DUSTBIN);
    }

    /**
     * @return 邮件撤销相关的接口URl
     */
    public static String urlMailRecallTag(EMailAccountInfo account){
        // Returns the JSON-path recall URL stored under KEY_RECALL_MAIL.
        return getServerInfo(account).getUrl(KEY_RECALL_MAIL);
    }

}
