/*
 * Gathers build-time settings for the mail app: boolean switches for features such as calendar,
 * address book, VIP, time zones, mail recall and receipts; ids and package names used for app
 * updates; server settings for an outer project; and two lists of mail domains and system sender
 * addresses. Each list is one string in which every entry ends with a semicolon and all but the
 * last are followed by a newline, and CONFIG_SYS_EMAIL_ARRAY also begins with a semicolon.
 * Splitting the domain list on ";" gives "corp.example", then "\naffiliate1.example" and so on, so
 * every entry after the first keeps a leading newline unless it is trimmed. String.split drops the
 * empty piece after the final semicolon, but the system list's leading semicolon yields an empty
 * first piece.
 */
package cn.com.talletia.lib.zm.commonutils.userconfig;

/**
 * Holds only static final fields. Each boolean and String here is a compile-time constant, so
 * javac copies its value into every class that reads it, and an edit here reaches another class
 * only after that class is recompiled. A test such as if (CONFIG_IS_SYS_USED) on a false flag also
 * lets the compiler leave the guarded code out.
 */
public class ConfigConst {
    /**
     * 是否激活INTRODUCTION_USED
     */
    public static final boolean INTRODUCTION_IS_USED = true;

    /**
     * 是否激活FINGER_USED
     */
    public static final boolean CONFIG_FINGER_USED = true;

    /**
     * 程描述：激活app升级的蒲园id
     */
    public static final String CONFIG_APP_UPDATE_ID = "YOUR_APP_ID";     // 蒲园升级
    /**
     * The package name that goes with CONFIG_APP_UPDATE_ID above. The MOA entries below follow the
     * same id-then-package pattern.
     */
    public static final String CONFIG_APP_PACKAGE_NAME = "cn.com.talletia.mobilemail";  //app包名
    /**
     * The update id for the MOA app, read together with CONFIG_MOA_PACKAGE_NAME on the next line.
     */
    public static final String CONFIG_MOA_ID = "YOUR_APP_ID";            // moa蒲园升级
    /**
     * Android package names are case-sensitive, so any comparison against this value must match
     * its exact spelling.
     */
    public static final String CONFIG_MOA_PACKAGE_NAME = "com.talletia.softda";   //moa包名

    /**
     * 是否激活READ_TYPE_SELECT_USED
     * 程描述：新增激活读取附件处理方式
     */
    public static final boolean READ_TYPE_SELECT_USED = true;

    /**
     * 是否激活时区
     */
    public static final boolean TIME_ZONE_IS_USED = true;


    /**
     * 是否激活VIP
     */
    public static final boolean VIP_IS_USED = true;

    /**
     * 程描述：外部项目
     */
    public static final boolean CONFIG_OUTER_PROJECT = false;

    /**
     * Entrance, host and port for the outer project that CONFIG_OUTER_PROJECT switches on.
     */
    public static final String CONFIG_OUTER_PROJECT_ENTRANCE = "";
    public static final String CONFIG_OUTER_PROJECT_IP = "";
    /**
     * The port is stored as a String, so it must be parsed before use, and Integer.parseInt throws
     * NumberFormatException for any text that is not a valid integer.
     */
    public static final String CONFIG_OUTER_PROJECT_PORT = "";

    /**
     * 是否激活日历
     */
    public static final boolean CONFIG_CALENDAR_USED = true;

    /**
     * 是否激活地址簿
     */
    public static final boolean CONFIG_ADDRESS_LIST_IS_USED =true;


    //**************************************参数配置区********************************************//

    /**
     * 邮箱域名地址，若有新增域名则需要在后面追加;
     */
    public static final String CONFIG_DOMAIN_ARRAY = "corp.example;\n" +
            "affiliate1.example;\n" +
            "affiliate2.example;\n" +
            "affiliate3.example;\n" +
            "affiliate4.example;\n" +
            "affiliate5.example;\n" +
            "affiliate6.example;\n" +
            "affiliate7.example;\n" +
            "affiliate8.example;\n" +
            "affiliate9.example;\n" +
            "affiliate10.example;\n" +
            "mail.corp.example;";
    /**
     * 是否激活系统邮箱
     */
    public static final boolean CONFIG_IS_SYS_USED = false;


    /**
     * 是否使用UDM
     */
    public static final boolean CONFIG_IS_UDM_USED = true;
    /**
     * 系统邮箱地址
     */
    public static final String CONFIG_SYS_EMAIL_ARRAY = ";wiki@corp.example;\n" +
            "scp@corp.example;\n" +
            "scpm@corp.example;\n" +
            "srm@corp.example;\n" +
            "b2b@corp.example;\n" +
            "ebs@corp.example;\n" +
            "sms@corp.example;\n" +
            "wms@corp.example;\n" +
            "mes@corp.example;\n" +
            "spm@corp.example;\n" +
            "etrip@corp.example;\n" +
            "fol@corp.example;\n" +
            "cms@corp.example;\n" +
            "gcr@corp.example;\n" +
            "oerp@corp.example;\n" +
            "eam@corp.example;\n" +
            "dss@corp.example;\n" +
            "qms@corp.example;\n" +
            "mts@corp.example;\n" +
            "dmm@corp.example;\n" +
            "pdm@corp.example;\n" +
            "eda@corp.example;\n" +
            "pdp@corp.example;\n" +
            "rcs@corp.example;\n" +
            "ec@corp.example;\n" +
            "onetest@corp.example;\n" +
            "pms@corp.example;\n" +
            "csc@corp.example;\n" +
            "emis@corp.example;\n" +
            "support@corp.example;\n" +
            "asmm@corp.example;\n" +
            "psi@corp.example;\n" +
            "prm@corp.example;\n" +
            "mici@corp.example;\n" +
            "epm@corp.example;\n" +
            "pme@corp.example;\n" +
            "asm@corp.example;\n" +
            "msmc@corp.example;\n" +
            "msm@corp.example;\n" +
            "ccg@corp.example;\n" +
            "scrm@corp.example;\n" +
            "pmc@corp.example;\n" +
            "mms@corp.example;\n" +
            "hol@corp.example;\n" +
            "tms@corp.example;\n" +
            "has@corp.example;\n" +
            "ejob@corp.example;\n" +
            "eguard@corp.example;\n" +
            "elearning@corp.example;\n" +
            "uc@corp.example;\n" +
            "ts@corp.example;\n" +
            "bpm@corp.example;\n" +
            "www@corp.example;\n" +
            "moa@corp.example;\n" +
            "notes@corp.example;\n" +
            "tsm@corp.example;\n" +
            "ams@corp.example;\n" +
            "udm@corp.example;\n" +
            "smartbid@corp.example;\n" +
            "ecorp@corp.example;\n" +
            "share@corp.example;\n" +
            "ehome@corp.example;\n" +
            "meeting@corp.example;\n" +
            "visa@corp.example;\n" +
            "itsm@corp.example;\n" +
            "itsm@corp.example;\n" +
            "itam@corp.example;\n" +
            "apm@corp.example;\n" +
            "soc@corp.example;\n" +
            "uds@corp.example;\n" +
            "ldap@corp.example;\n" +
            "dme@corp.example;\n" +
            "spo@corp.example;\n" +
            "eai@corp.example;\n" +
            "ccp@corp.example;\n" +
            "itp@corp.example;\n" +
            "itc@corp.example;\n" +
            "oms@corp.example;\n" +
            "amp@corp.example;\n" +
            "mdm@corp.example;\n" +
            "bps@corp.example;\n" +
            "edw@corp.example;\n" +
            "emp@corp.example;\n" +
            "800@corp.example;\n" +
            "aps@corp.example;\n" +
            "aps@corp.example;\n" +
            "aps@corp.example;\n" +
            "aps-cpfr@corp.example;\n" +
            "bsm-apm@corp.example;\n" +
            "bsm-itsm@corp.example;\n" +
            "bstreport@corp.example;\n" +
            "cloudfile@corp.example;\n" +
            "crm-epm@corp.example;\n" +
            "dmol@corp.example;\n" +
            "ecc@corp.example;\n" +
            "ecc@corp.example;\n" +
            "ecc@corp.example;\n" +
            "ecc@corp.example;\n" +
            "ecc_csc_rsdiscuss@corp.example;\n" +
            "ecc_msm@corp.example;\n" +
            "ecc_msms@corp.example;\n" +
            "ecc_pm@corp.example;\n" +
            "ecc-csc@corp.example;\n" +
            "ecc-epms@corp.example;\n" +
            "ecc-pmt@corp.example;\n" +
            "emeeting@corp.example;\n" +
            "erp@corp.example;\n" +
            "erp-cms@corp.example;\n" +
            "finance@corp.example;\n" +
            "gcr@corp.example;\n" +
            "gsc@corp.example;\n" +
            "gts@corp.example;\n" +
            "hr@corp.example;\n" +
            "hrm-tms@corp.example;\n" +
            "hsbc@corp.example;\n" +
            "ictreport@corp.example;\n" +
            "im@corp.example;\n" +
            "info.sec@corp.example;\n" +
            "ioa-visa@corp.example;\n" +
            "ipr@corp.example;\n" +
            "itp-dmol@corp.example;\n" +
            "itp-eai@corp.example;\n" +
            "itp-wis@corp.example;\n" +
            "km-moa@corp.example;\n" +
            "mte@corp.example;\n" +
            "mts@corp.example;\n" +
            "n6system@corp.example;\n" +
            "pal@corp.example;\n" +
            "plm-onetest@corp.example;\n" +
            "qmsadmin@corp.example;\n" +
            "jane.doe@affiliate10.example;\n" +
            "scm@corp.example;\n" +
            "scm@corp.example;\n" +
            "scm-lms@corp.example;\n" +
            "scm-lms@corp.example;\n" +
            "scm-lms@corp.example;\n" +
            "scm-saam@corp.example;\n" +
            "scm-srm@corp.example;\n" +
            "scm-wms@corp.example;\n" +
            "service@corp.example;\n" +
            "siebelcrm@corp.example;\n" +
            "siebel@corp.example;\n" +
            "siebelcrm@corp.example;\n" +
            "sjqms@corp.example;\n" +
            "sop@corp.example;\n" +
            "supportdata@corp.example;\n" +
            "teamshare@corp.example;\n" +
            "uts-qassreport@corp.example;\n" +
            "utsreport@corp.example;\n" +
            "corp@corp.example;\n" +
            "corpb2bsupport@corp.example;\n" +
            "corpebs@corp.example;\n" +
            "corpgscm@corp.example;\n" +
            "corpjob@corp.example;\n" +
            "corpscc@corp.example;\n" +
            "corpscmsms@corp.example;\n" +
            "corpscp@corp.example;\n" +
            "corpsms@corp.example;\n" +
            "corpsrm@corp.example;\n" +
            "zMail@corp.example;\n" +
            "corpstep@corp.example;\n" +
            "corpwms@corp.example;\n" +
            "corpscm@corp.example;\n" +
            "sysadmin@mse01.corp.example;\n" +
            "it.ci.robot@corp.example;\n" +
            "imp@corp.example;\n" +
            "div2@corp.example;\n" +
            "corptm@corp.example;\n" +
            "hrcloud@corp.example;\n" +
            "compliancecommittee@corp.example;\n" +
            "corphome@corp.example;\n" +
            "sec.committee@corp.example;\n" +
            "culture@corp.example;\n" +
            "OAP@corp.example;";

    /**
     * 禁止删除等操作
     */
    public static final boolean HIGHT_DEL_IS_USED = true;


    /**
     * A compile-time switch like the others. Flipping it changes only classes built after the
     * edit.
     */
    public static final boolean CONFIG_REPORTBUG_USED = true;       // 包含bug反馈
    /**
     * 手势解锁开关配置
     */
    public static final boolean CONFIG_UNLICKGESTURE_USED = true;


    /* 公司名称及域名配置*/
    public static final boolean CONFIG_COMPANY_IS_ZTE = true;                     //公司性质
    public static final String CONFIG_COMPANY_DOMAIN = "@corp.example";              //公司邮箱域名

    /* 公共参数配置*/
    public static final String CONFIG_SECURITY_KEY = "CHANGEME";

    /*功能开关配置*/
    public static final boolean CONFIG_MARK_MAIL_USED = true;                       //是否使用标记邮件
    /**
     * Set separately from CONFIG_MARK_MAIL_USED above, since nothing in this class makes either
     * flag depend on the other.
     */
    public static final boolean CONFIG_MARK_MAIL_STAR_USED = true;                  //标记邮件类型:标星及任务
    public static final boolean CONFIG_MAIL_PRIORITY_USED = true;                   //邮件优先级
    public static final boolean CONFIG_FOLDER_USERD = true;                              //展开折叠
    /*********Check WPS是否加密*********/
    public static final boolean CONFIG_WPS_ENCRYPT_IS_USED = true;                  //是否对WPS加密

    /**
     * 确认发送
     */
    public static final boolean CONFIRM_AUTO_RESEND = false;
    /**
     * USER_CFG_IS_USED and MAILBOX_CAPABILITY_IS_USED are set opposite ways, and each is read on
     * its own.
     */
    public static final boolean USER_CFG_IS_USED = true;
    public static final boolean MAILBOX_CAPABILITY_IS_USED = false;
    /**
     * 是否使用邮件待办
     */
    public static final boolean MAIL_ATTENTION_IS_USED = true;
    /**
     * 是否审批
     */
    public static final boolean MAIL_APPROVAL_IS_USED = false;

    /**
     * 是否召回
     */
    public static final boolean MAIL_RECALL_IS_USED = true;

    /**
     * 是否回执
     */
    public static final boolean MAIL_RECEIPT_IS_USED = true;

    /**
     * 是否限制大小
     */
    public static final boolean MAIL_LIMITE_IS_USED = true;
}
