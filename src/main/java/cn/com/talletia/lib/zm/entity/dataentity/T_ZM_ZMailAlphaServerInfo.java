/*
 * Maps one row of the T_ZM_ZMailAlphaServerInfo table through ORMLite annotations, with each
 * private String field bound to its column and ID as the primary key that ORMLite lookups and
 * updates use. A row holds a user ID, ABType, group code, server type, address, area code, net
 * type and model, plus Chinese and English area and network names. The class has no logic of its
 * own. Callers fill it through the setters, and ORMLite fills it by reflection on query, using the
 * implicit no-argument constructor because none is declared.
 */
package cn.com.talletia.lib.zm.entity.dataentity;

import cn.com.talletia.lib.zm.base.vo.DefaultAppVO;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 邮件Alpha服务器信息
 */
@DatabaseTable(tableName = "T_ZM_ZMailAlphaServerInfo")
public class T_ZM_ZMailAlphaServerInfo extends DefaultAppVO {
    /**
     * Gson already skips static fields by default, and the Expose flags also keep this constant
     * out of both directions when a Gson instance filters on Expose. It has no DatabaseField
     * annotation, so ORMLite does not map it to a column.
     */
    @Expose(deserialize = false, serialize = false)
    private static final long serialVersionUID = 8618642602580757567L;
    /**
     * 主键
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    /**
     * 用户ID
     */
    @DatabaseField(columnName = "UserID")
    private String UserID;

    /**
     * 地址类型
     */
    @DatabaseField(columnName = "ABType")
    private String ABType;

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
     * 服务器地址
     */
    @DatabaseField(columnName = "MSAddress")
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


    public String getUserID() {
        return UserID;
    }

    /**
     * The parameter differs from the field only in case, so the bare name UserID already means the
     * field. Setters whose parameter has exactly the field's name, such as setMSType, need this.,
     * or the assignment would only overwrite the parameter.
     */
    public void setUserID(String userID) {
        UserID = userID;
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

    public void setMSType(String MSType) {
        this.MSType = MSType;
    }

    /**
     * MSAddress here has no persister class, so ORMLite stores and returns the string as given,
     * whereas the address column of T_ZM_ZMailServerInfo goes through StringFieldCryptoPersister.
     */
    public String getMSAddress() {
        return MSAddress;
    }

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

    public String getABType() {
        return ABType;
    }

    public void setABType(String ABType) {
        this.ABType = ABType;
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

}
