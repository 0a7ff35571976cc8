package cn.com.talletia.lib.zm.module.basedata.entity.shared;

import cn.com.talletia.lib.zm.base.vo.AppVO;

import com.google.gson.annotations.Expose;

/**
 * <ul>
 * <li>description: 服务端中系统数据实体类</li>
 * <li></li>
 * </ul>
 */
public class SysServerDataInfo extends AppVO {

    /**
     * serialVersionUID : ServerDataInfo
     */
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = -7652110733272092919L;

    /**
     * 服务器组织Code
     */
    private String GC;

    /**
     * ID
     */
    private String ID;

    /**
     * SID
     */
    private String SID;

    /**
     * ip
     */
    private String IP;

    /**
     * 地区
     */
    private String A;

    /**
     * 备注
     */
    private String M;

    /**
     * 网络类型
     */
    private String NT;

    /**
     * 时区
     */
    private String T;

    /**
     * 是否有效标志
     */
    private String EF;

    /**
     * 最后更新人
     */
    private String LUB;

    /**
     * 最后更新时间
     */
    private String LUD;

    /**
     * 创建人
     */
    private String CB;

    /**
     * 创建时间
     */
    private String CD;

    /**
     * 国际化字段，地区英文名称
     */
    private String AEN;

    /**
     * 国际化字段，地区中文名称
     */
    private String AZH;

    /**
     * 国际化字段，时区英文名称
     */
    private String TEN;

    /**
     * 国际化字段，时区中文名称
     */
    private String TZH;

    /**
     *服务商
     */
    private String ISP;

    /**
     * All fields, including dates and time zone, are plain strings. Nothing here parses or checks
     * them.
     */
    public String getGC() {
        return GC;
    }

    /**
     *
     * Description: 设置GroupCode
     *
     * @param groupCode
     * @return
     */
    public SysServerDataInfo setGC(String groupCode) {
        // Setters return this so several fields can be set in one chained expression.
        GC = groupCode;
        return this;
    }

    /**
     *
     * Description: 获取ID
     *
     * @return
     */
    public String getID() {
        return ID;
    }

    /**
     *
     * Description: 设置ID
     *
     * @param iD
     * @return
     */
    public SysServerDataInfo setID(String iD) {
        // ID and SID are separate fields; setting one never changes the other.
        ID = iD;
        return this;
    }

    /**
     *
     * Description: 获取IPAddress
     *
     * @return
     */
    public String getIP() {
        return IP;
    }

    /**
     *
     * Description: 设置IpAddress
     *
     * @param ipAddress
     * @return
     */
    public SysServerDataInfo setIP(String ipAddress) {
        IP = ipAddress;
        return this;
    }

    /**
     *
     * Description: 获取Area
     *
     * @return
     */
    public String getA() {
        return A;
    }

    /**
     * 设置Area
     *
     * @param area
     * @return
     */
    public SysServerDataInfo setA(String area) {
        // The area has three forms: A, plus its English and Chinese names in AEN and AZH. They are
        // set independently, so nothing here keeps them consistent.
        A = area;
        return this;
    }

    /**
     *
     * Description: 获取Memo
     *
     * @return
     */
    public String getM() {
        return M;
    }

    /**
     *
     * Description: 设置Memo
     *
     * @param memo
     * @return
     */
    public SysServerDataInfo setM(String memo) {
        M = memo;
        return this;
    }

    /**
     *
     * Description: 获取NetworkType
     *
     * @return
     */
    public String getNT() {
        return NT;
    }

    /**
     *
     * Description: 设置NetworkType
     *
     * @param networkType
     * @return
     */
    public SysServerDataInfo setNT(String networkType) {
        // Stored as given; no check against a fixed set of network types.
        NT = networkType;
        return this;
    }

    /**
     *
     * Description: 获取TimeZone
     *
     * @return
     */
    public String getT() {
        return T;
    }

    /**
     *
     * Description: 设置TimeZone
     *
     * @param timeZone
     * @return
     */
    public SysServerDataInfo setT(String timeZone) {
        // The time zone has three forms: T, plus its English and Chinese names in TEN and TZH.
        // Each is set on its own.
        T = timeZone;
        return this;
    }

    /**
     *
     * Description: 获取ServerId
     *
     * @return
     */
    public String getSID() {
        return SID;
    }

    /**
     *
     * Description: 设置ServerId
     *
     * @param serverId
     * @return
     */
    public SysServerDataInfo setSID(String serverId) {
        SID = serverId;
        return this;
    }

    /**
     *
     * Description: 获取EnabledFlag
     *
     * @return
     */
    public String getEF() {
        return EF;
    }

    /**
     *
     * Description: 设置EnabledFlag
     *
     * @param enabledFlag
     * @return
     */
    public SysServerDataInfo setEF(String enabledFlag) {
        EF = enabledFlag;
        return this;
    }

    /**
     *
     * Description: 获取LastUpdateBy
     *
     * @return
     */
    public String getlUB() {
        // The accessor names use a lower-case l: getlUB and setlUB.
        return LUB;
    }

    /**
     *
     * Description: 设置LastUpdateBy
     *
     * @param lastUpdateBy
     * @return
     */
    public SysServerDataInfo setlUB(String lastUpdateBy) {
        LUB = lastUpdateBy;
        return this;
    }

    /**
     *
     * Description: 获取LastUpdateDate
     *
     * @return
     */
    public String getLUD() {
        return LUD;
    }

    /**
     *
     * Description: 设置LastUpdateDate
     *
     * @param lastUpdateDate
     * @return
     */
    public SysServerDataInfo setLUD(String lastUpdateDate) {
        // Kept as the raw string; no date format is enforced.
        LUD = lastUpdateDate;
        return this;
    }

    /**
     *
     * Description: 获取CreateBy
     *
     * @return
     */
    public String getCB() {
        return CB;
    }

    /**
     *
     * Description: 设置CreateBy
     *
     * @param createBy
     * @return
     */
    public SysServerDataInfo setCB(String createBy) {
        CB = createBy;
        return this;
    }

    /**
     *
     * Description: 获取CreateDate
     *
     * @return
     */
    public String getCD() {
        return CD;
    }

    /**
     *
     * Description: 设置CreateDate
     *
     * @param createDate
     * @return
     */
    public SysServerDataInfo setCD(String createDate) {
        CD = createDate;
        return this;
    }

    /**
     *
     * Description: 获取areaEnglishName
     *
     * @return
     */
    public String getAEN() {
        return AEN;
    }

    /**
     *
     * Description: 设置AreaEnglishName
     *
     * @param areaEnglishName
     * @return
     */
    public SysServerDataInfo setAEN(String areaEnglishName) {
        // Set independently of A and AZH.
        AEN = areaEnglishName;
        return this;
    }

    /**
     *
     * Description: 获取AreaChineseName
     *
     * @return
     */
    public String getAZH() {
        return AZH;
    }

    /**
     *
     * Description: 设置AreaChineseName
     *
     * @param areaChineseName
     * @return
     */
    public SysServerDataInfo setAZH(String areaChineseName) {
        AZH = areaChineseName;
        return this;
    }

    /**
     *
     * Description: 获取TimeZoneEnglishName
     *
     * @return
     */
    public String getTEN() {
        return TEN;
    }

    /**
     *
     * Description: 设置TimeZoneEnglishName
     *
     * @param timeZoneEnglishName
     * @return
     */
    public SysServerDataInfo setTEN(String timeZoneEnglishName) {
        // Set independently of T and TZH.
        TEN = timeZoneEnglishName;
        return this;
    }

    /**
     *
     * Description: 获取TimeZoneChineseName
     *
     * @return
     */
    public String getTZH() {
        return TZH;
    }

    /**
     *
     * Description: 设置TimeZoneChineseName
     *
     * @param timeZoneChineseName
     * @return
     */
    public SysServerDataInfo setTZH(String timeZoneChineseName) {
        TZH = timeZoneChineseName;
        return this;
    }

    /**
     * return InternetServiceProvider
     */
    public String getISP() {
        return this.ISP;
    }

    /** 
     * setting InternetServiceProvider
     * @param internetServiceProvider
     */
    public void setISP(String internetServiceProvider) {
        // Unlike the other setters, this one returns void, so it cannot be chained.
        this.ISP = internetServiceProvider;
    }
}
