/*
 * Holds the fixed columns of one tracking log line and renders them as a single tab-separated
 * record. init fills each column with a default, mostly "-", plus fixed platform, app and status
 * values and the current app time. The setters then replace columns, mapping null or empty input
 * to "-", so after init no column is empty. connectField writes the columns in a fixed order that
 * defines the record layout, and subclasses append extra columns after the last one. Fields are
 * null until init runs, so a record must be initialized before it is rendered.
 */
package cn.com.talletia.app.base.track;

import android.text.TextUtils;

import cn.com.talletia.app.base.commonutils.TimeZoneUtil;

/**
 * <p>跟踪日志字段列表 {@link AppTrackEntity }</p>
 * <p>字段默认不给空，空值以"-"代替</p>
 * <p>记录日志时，按字段顺序以分隔符拼接生成跟踪日志
 * @see AppTracker
 * @see {@link AppCommonTracker}
 * @see {@link CustomTrackJsonData}
 * @see {@link CustomTrackEventInfo}
 */


public class AppTrackEntity{
    /**
     * Placeholder written wherever a value is null or empty, so a column is never blank and
     * tab-split positions stay fixed.
     */
    private final static String DEFAULT_STR = "-";
    /**
     * Column separator; a value containing a tab would add a column and shift every later field.
     */
    public final static String DELIMITER = "\t";// 分隔符

    private String syslogtag;  //syslog tag
    /**
     * Log_ID 非空
     * 可用此字段将同一个事件的多条日志关联起来
     */
    private String Log_ID;
    private String PLAT_NAME;  //非空
    private String SYS_NAME;  //非空
    private String SUBSYS_NAME;  //非空
    private String APP_NAME; //非空
    private String EMP_NO;        //{@link AppTracker#mainUserNo}
    private String computer_no;   //设备id
    /**
     * 事件ID，记录当前事件
     */
    private String EVT_LOG_ID;
    /**
     * STATUS:SUCCESS 本次操作成功、FAIL:本次操作失败
     */
    private String STATUS;  //SUCCESS
    private String SERVERITY; //INFO
    private String LOG_TYPE;  //BUSINESS_LOG
    private String LOG_SRC;  //Android
    private String CTIME;  //操作时间
    /**
     * 开始时间
     */
    private String STIME;
    /**
     * BaseAppHttpTracker stores its JSON request or response description here.
     */
    private String DESC;  //非空
    private String MAC_ADDRESS; //本机手机MAC地址
    private String C_IP_BEFORE;
    /**
     * 标识当前跟踪点的本机手机IP地址
     */
    private String C_IP_AFTER;
    private String NET_PORT_SITE;
    private String S_IP;
    /**
     * Defaults to the LOG_TYPE value; AppCommonTracker.buildTrack also uses it as the event ID
     * when that ID is empty.
     */
    private String OPERATE_DESC;  //非空
    /**
     * 事件消耗毫秒数
     */
    private String RESP_TIME;
    private String errtype1;    // 错误分类1
    private String errtype2;    // 错误分类2

    /**
     * Leaves every field null; callers are expected to call init before use.
     */
    public AppTrackEntity() {

    }

    /**
     * Resets every column, so calling it again on a used record discards values set earlier
     * through the setters.
     */
    public void init(String empNo){
        // 系统默认
        syslogtag="calclient_mnt";
        Log_ID = AppTrackEntity.DEFAULT_STR;
        PLAT_NAME = "Android";
        SYS_NAME = AppTrackEntity.DEFAULT_STR;
        SUBSYS_NAME = AppTrackEntity.DEFAULT_STR;
        APP_NAME = "CALENDAR";
        EMP_NO = AppTrackEntity.DEFAULT_STR;
        // TextUtils.isEmpty treats null as empty, so both null and "" keep the "-" placeholder.
        if(!TextUtils.isEmpty(empNo)) EMP_NO = empNo;
        computer_no = AppTrackEntity.DEFAULT_STR;
        EVT_LOG_ID = AppTrackEntity.DEFAULT_STR;
        STATUS = "SUCCESS";
        SERVERITY = "INFO";
        LOG_TYPE = "BUSINESS_LOG";
        LOG_SRC = "Android";
        // CTIME is fixed when init runs, not when the record is rendered, so a record rendered
        // several times keeps this one timestamp.
        CTIME = TimeZoneUtil.getCurrentAppTime();
        STIME = AppTrackEntity.DEFAULT_STR;
        DESC = AppTrackEntity.DEFAULT_STR;
        MAC_ADDRESS = AppTrackEntity.DEFAULT_STR;
        C_IP_BEFORE = AppTrackEntity.DEFAULT_STR;
        C_IP_AFTER = AppTrackEntity.DEFAULT_STR;
        NET_PORT_SITE = AppTrackEntity.DEFAULT_STR;
        S_IP = AppTrackEntity.DEFAULT_STR;
        // Reads the LOG_TYPE value set just above, so OPERATE_DESC defaults to "BUSINESS_LOG";
        // moving this line before the LOG_TYPE line would make it null.
        OPERATE_DESC = LOG_TYPE;
        RESP_TIME = DEFAULT_STR;

        errtype1 = DEFAULT_STR;
        errtype2 = DEFAULT_STR;
    }

    public String getSyslogtag() {
        return syslogtag;
    }

    public void setSyslogtag(String syslogtag) {
        // Every setter below follows the same rule: null or "" stores "-", and any other value is
        // kept as given.
        if(TextUtils.isEmpty(syslogtag)) this.syslogtag = DEFAULT_STR;
        else this.syslogtag = syslogtag;
    }

    public String getLog_ID() { return Log_ID; }

    /**
     * This is the only setter that returns the record, so it can be chained; the others return
     * void.
     */
    public AppTrackEntity setLog_ID(String log_ID) {
        if(TextUtils.isEmpty(log_ID)) Log_ID = AppTrackEntity.DEFAULT_STR;
        else Log_ID = log_ID;
        return this;
    }

    public String getPLAT_NAME() {
        return PLAT_NAME;
    }

    public void setPLAT_NAME(String PLAT_NAME) {
        if(TextUtils.isEmpty(PLAT_NAME)) this.PLAT_NAME = DEFAULT_STR;
        else this.PLAT_NAME = PLAT_NAME;
    }

    public String getSYS_NAME() {
        return SYS_NAME;
    }

    public void setSYS_NAME(String SYS_NAME) {
        if(TextUtils.isEmpty(SYS_NAME)) this.SYS_NAME = DEFAULT_STR;
        else this.SYS_NAME = SYS_NAME;
    }

    public String getSUBSYS_NAME() {
        return SUBSYS_NAME;
    }

    public void setSUBSYS_NAME(String SUBSYS_NAME) {
        if(TextUtils.isEmpty(SUBSYS_NAME)) this.SUBSYS_NAME = DEFAULT_STR;
        else this.SUBSYS_NAME = SUBSYS_NAME;
    }

    public String getAPP_NAME() {
        return APP_NAME;
    }

    public void setAPP_NAME(String APP_NAME) {
        if(TextUtils.isEmpty(APP_NAME)) this.APP_NAME = DEFAULT_STR;
        else this.APP_NAME = APP_NAME;
    }

    public String getEMP_NO() {
        return EMP_NO;
    }

    public void setEMP_NO(String EMP_NO) {
        if(TextUtils.isEmpty(EMP_NO)) this.EMP_NO = DEFAULT_STR;
        else this.EMP_NO = EMP_NO;
    }

    public String getComputer_no() {
        return computer_no;
    }

    public void setComputer_no(String computer_no) {
        if(TextUtils.isEmpty(computer_no)) this.computer_no = DEFAULT_STR;
        else this.computer_no = computer_no;
    }

    public String getEVT_LOG_ID() {
        return EVT_LOG_ID;
    }

    public void setEVT_LOG_ID(String EVT_LOG_ID) {
        if(TextUtils.isEmpty(EVT_LOG_ID)) this.EVT_LOG_ID = DEFAULT_STR;
        else this.EVT_LOG_ID = EVT_LOG_ID;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String STATUS) {
        if(TextUtils.isEmpty(STATUS)) this.STATUS = DEFAULT_STR;
        else this.STATUS = STATUS;
    }

    public String getSERVERITY() {
        return SERVERITY;
    }

    public void setSERVERITY(String SERVERITY) {
        if(TextUtils.isEmpty(SERVERITY)) this.SERVERITY = DEFAULT_STR;
        else this.SERVERITY = SERVERITY;
    }

    public String getLOG_TYPE() {
        return LOG_TYPE;
    }

    public void setLOG_TYPE(String LOG_TYPE) {
        if(TextUtils.isEmpty(LOG_TYPE)) this.LOG_TYPE = DEFAULT_STR;
        else this.LOG_TYPE = LOG_TYPE;
    }

    public String getLOG_SRC() {
        return LOG_SRC;
    }

    public void setLOG_SRC(String LOG_SRC) {
        if(TextUtils.isEmpty(LOG_SRC)) this.LOG_SRC = DEFAULT_STR;
        else this.LOG_SRC = LOG_SRC;
    }

    public String getCTIME() {
        return CTIME;
    }

    public void setCTIME(String CTIME) {
        if(TextUtils.isEmpty(CTIME)) this.CTIME = DEFAULT_STR;
        else this.CTIME = CTIME;
    }

    public String getSTIME() {
        return STIME;
    }

    public void setSTIME(String STIME) {
        if(TextUtils.isEmpty(STIME)) this.STIME = DEFAULT_STR;
        else this.STIME = STIME;
    }

    public String getDESC() {
        return DESC;
    }

    public void setDESC(String DESC) {
        if(TextUtils.isEmpty(DESC)) this.DESC = DEFAULT_STR;
        else this.DESC = DESC;
    }

    public String getMAC_ADDRESS() {
        return MAC_ADDRESS;
    }

    public void setMAC_ADDRESS(String MAC_ADDRESS) {
        if(TextUtils.isEmpty(MAC_ADDRESS)) this.MAC_ADDRESS = AppTrackEntity.DEFAULT_STR;
        else this.MAC_ADDRESS = MAC_ADDRESS;
    }

    public String getC_IP_BEFORE() {
        return C_IP_BEFORE;
    }

    public void setC_IP_BEFORE(String c_IP_BEFORE) {
        if(TextUtils.isEmpty(c_IP_BEFORE)) C_IP_BEFORE = AppTrackEntity.DEFAULT_STR;
        else C_IP_BEFORE = c_IP_BEFORE;
    }

    public String getC_IP_AFTER() {
        return C_IP_AFTER;
    }

    public void setC_IP_AFTER(String c_IP_AFTER) {
        if(TextUtils.isEmpty(c_IP_AFTER)) C_IP_AFTER = AppTrackEntity.DEFAULT_STR;
        else C_IP_AFTER = c_IP_AFTER;
    }

    public String getNET_PORT_SITE() {
        return NET_PORT_SITE;
    }

    public void setNET_PORT_SITE(String NET_PORT_SITE) {
        if(TextUtils.isEmpty(NET_PORT_SITE)) this.NET_PORT_SITE = DEFAULT_STR;
        else this.NET_PORT_SITE = NET_PORT_SITE;
    }

    public String getS_IP() {
        return S_IP;
    }

    public void setS_IP(String s_IP) {
        if(TextUtils.isEmpty(s_IP)) S_IP = AppTrackEntity.DEFAULT_STR;
        else S_IP = s_IP;
    }

    public String getOPERATE_DESC() { return OPERATE_DESC; }

    public void setOPERATE_DESC(String OPERATE_DESC) {
        if(TextUtils.isEmpty(OPERATE_DESC)) this.OPERATE_DESC = DEFAULT_STR;
        else this.OPERATE_DESC = OPERATE_DESC;
    }

    public String getRESP_TIME() {
        return RESP_TIME;
    }

    public void setRESP_TIME(String RESP_TIME) {
        if(TextUtils.isEmpty(RESP_TIME)) this.RESP_TIME = DEFAULT_STR;
        else this.RESP_TIME = RESP_TIME;
    }

    public String getErrtype1() {
        return errtype1;
    }

    public void setErrtype1(String errtype1) {
        if(TextUtils.isEmpty(errtype1)) this.errtype1 = AppTrackEntity.DEFAULT_STR;
        else this.errtype1 = errtype1;
    }

    public String getErrtype2() {
        return errtype2;
    }

    public void setErrtype2(String errtype2) {
        if(TextUtils.isEmpty(errtype2)) this.errtype2 = DEFAULT_STR;
        else this.errtype2 = errtype2;
    }

    /**
     * Writes the delimiter before the value, so the record has no leading tab and each call adds
     * exactly one column. For example, with sb "a" and arg null, sb becomes "a\t-".
     */
    public StringBuffer appendField(StringBuffer sb, String arg){
        sb.append(AppTrackEntity.DELIMITER);
        if(TextUtils.isEmpty(arg))
            sb.append(AppTrackEntity.DEFAULT_STR);
        else
            sb.append(arg);

        return sb;
    }

    /**
     * 日志拼接格式
     * @return
     */
    public StringBuffer connectField(){
        StringBuffer sb = new StringBuffer();
        // The first column is appended directly rather than through appendField, so it gets no "-"
        // substitution; before init it renders as "null".
        sb.append(syslogtag);// 字段1
        // The column order below is the record format: 25 columns joined by 24 tabs, with
        // OPERATE_DESC in 22nd place. Reordering or inserting a line shifts every later column in
        // the output.
        this.appendField(sb, Log_ID);
        this.appendField(sb, PLAT_NAME);
        this.appendField(sb, SYS_NAME);
        this.appendField(sb, SUBSYS_NAME);
        this.appendField(sb, APP_NAME);
        this.appendField(sb, EMP_NO);
        this.appendField(sb, computer_no);
        this.appendField(sb, EVT_LOG_ID);
        this.appendField(sb, STATUS);
        this.appendField(sb, SERVERITY);
        this.appendField(sb, LOG_TYPE);
        this.appendField(sb, LOG_SRC);
        this.appendField(sb, CTIME);
        this.appendField(sb, STIME);
        this.appendField(sb, DESC);
        this.appendField(sb, MAC_ADDRESS);
        this.appendField(sb, C_IP_BEFORE);
        this.appendField(sb, C_IP_AFTER);
        this.appendField(sb, NET_PORT_SITE);
        this.appendField(sb, S_IP);
        this.appendField(sb, OPERATE_DESC);
        this.appendField(sb, RESP_TIME);
        this.appendField(sb, errtype1);
        this.appendField(sb, errtype2);
        // Each call returns a fresh buffer, so an override can append more columns before the
        // buffer is used.
        return sb;
    }
}
