/*
 * Maps one row of T_ZM_ZMailServerInfo through ORMLite, with ID as the primary key and every
 * column held as a String, including the IsAlpha, IsDNS and IsHttps flags. The MSAddress column is
 * read and written through StringFieldCryptoPersister, so the field holds whatever that persister
 * yields on load and is passed through it again on save. Besides plain accessors, copy turns a
 * loaded row into a ZMailServerInfo from the current field values.
 */
package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.dao.StringFieldCryptoPersister;
import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;
import cn.com.talletia.lib.zm.entity.ZMailServerInfo;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 邮件服务器信息
 */
@DatabaseTable(tableName = "T_ZM_ZMailServerInfo")
public class T_ZM_ZMailServerInfo extends DefaultAppVO {
    /**
     * Handled like the constant in the alpha server entity: Gson does not serialize it, and
     * ORMLite maps no column to it.
     */
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 8618642602580757567L;
    /**
     * 主键
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * 所属邮箱服务器的标识
     */
    @DatabaseField(columnName = "MailServerID")
    private String MailServerID;

    /**
     * 分组编码
     */
    @DatabaseField(columnName = "GroupCode")
    private String GroupCode;

    /**
     * 服务器类型
     */
    @DatabaseField(columnName = "MSType")
    private String MSType;


    /**
     * 是否为Alpha线路
     */
    @DatabaseField(columnName = "IsAlpha")
    private String IsAlpha;


    /**
     * 服务器地址，加密存储
     */
    @DatabaseField(columnName = "MSAddress", persisterClass = StringFieldCryptoPersister.class)
    private String MSAddress;

    /**
     * 运营商代码
     */
    @DatabaseField(columnName = "MSArea")
    private String MSArea;

    /**
     * 网络类型
     */
    @DatabaseField(columnName = "MSNetType")
    private String MSNetType;

    /**
     * 组成模式
     */
    @DatabaseField(columnName = "MSModel")
    private String MSModel;

    /**
     * 中文运营商名称
     */
    @DatabaseField(columnName = "MSArea_zh")
    private String MSArea_zh;

    /**
     * 英文运营商名称
     */
    @DatabaseField(columnName = "MSArea_en")
    private String MSArea_en;

    /**
     * 中文运营商网络信息
     */
    @DatabaseField(columnName = "TelecomNetName_zh")
    private String TelecomNetName_zh;

    /**
     * 英文运营商网络信息
     */
    @DatabaseField(columnName = "TelecomNetName_en")
    private String TelecomNetName_en;


    /**
     * IsDNS and IsHttps are mapped columns without a persister; copy passes both on to
     * ZMailServerInfo, while IsAlpha is stored here but not passed to it.
     */
    @DatabaseField(columnName = "IsDNS")
    private String IsDNS;

    @DatabaseField(columnName = "IsHttps")
    private String IsHttps;


    public String getMailServerID() {
        return MailServerID;
    }

    public void setMailServerID(String mailServerID) {
        MailServerID = mailServerID;
    }


    public String getGroupCode() {
        return GroupCode;
    }

    public void setGroupCode(String groupCode) {
        GroupCode = groupCode;
    }

    public String getMSType() {
        return MSType;
    }

    /**
     * The parameter shadows the field, so this. is required; without it the call would leave the
     * field unchanged.
     */
    public void setMSType(String MSType) {
        this.MSType = MSType;
    }

    public String getMSAddress() {
        return MSAddress;
    }

    /**
     * Only assigns the field; the value reaches StringFieldCryptoPersister when ORMLite saves the
     * row, and the field itself keeps the value as set.
     */
    public void setMSAddress(String MSAddress) {
        this.MSAddress = MSAddress;
    }

    public String getMSArea() {
        return MSArea;
    }

    public void setMSArea(String MSArea) {
        this.MSArea = MSArea;
    }

    public String getMSNetType() {
        return MSNetType;
    }

    public void setMSNetType(String MSNetType) {
        this.MSNetType = MSNetType;
    }

    public String getMSModel() {
        return MSModel;
    }

    public void setMSModel(String MSModel) {
        this.MSModel = MSModel;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }


    public String getMSArea_zh() {
        return MSArea_zh;
    }

    public void setMSArea_zh(String MSArea_zh) {
        this.MSArea_zh = MSArea_zh;
    }

    public String getMSArea_en() {
        return MSArea_en;
    }

    public void setMSArea_en(String MSArea_en) {
        this.MSArea_en = MSArea_en;
    }

    public String getTelecomNetName_zh() {
        return TelecomNetName_zh;
    }

    public void setTelecomNetName_zh(String telecomNetName_zh) {
        TelecomNetName_zh = telecomNetName_zh;
    }

    public String getTelecomNetName_en() {
        return TelecomNetName_en;
    }

    public void setTelecomNetName_en(String telecomNetName_en) {
        TelecomNetName_en = telecomNetName_en;
    }


    public String getIsAlpha() {
        return IsAlpha;
    }

    public void setIsAlpha(String isAlpha) {
        IsAlpha = isAlpha;
    }

    public String getIsDNS() {
        return IsDNS;
    }

    public void setIsDNS(String isDNS) {
        IsDNS = isDNS;
    }

    public String getIsHttps() {
        return IsHttps;
    }

    public void setIsHttps(String isHttps) {
        IsHttps = isHttps;
    }

    /**
     * Reads every value through the getters, so the address passed is the in-memory value and not
     * the form the persister writes. The arguments go in this order: ID, area, group code, the
     * address for the next five parameters, net type, DNS flag and HTTPS flag.
     */
    public ZMailServerInfo copy() {
        return new ZMailServerInfo(getID(),getMSArea(),getGroupCode(),getMSAddress(),getMSAddress(),getMSAddress(),
                getMSAddress(),getMSAddress(),getMSNetType(),getIsDNS(),getIsHttps());
    }

}
