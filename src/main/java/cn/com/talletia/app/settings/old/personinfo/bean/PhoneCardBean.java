/*
 * Models one contact number that is a mobile, a domestic landline or a foreign landline, chosen by
 * the infoType string, with location codes and names in Chinese and English. Adapters read it
 * through IPhoneCard: display getters pick Chinese or English names via Languages.INSTANCE at call
 * time, and the update methods write back into the same fields. Fields prefixed local hold UI
 * state rather than number data, and only some of them appear in toString, which in turn drives
 * contentCode.
 */
package cn.com.talletia.app.settings.old.personinfo.bean;

import android.text.TextUtils;

import cn.com.talletia.app.settings.old.personinfo.adapter.IPhoneCard;
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil;
import cn.com.talletia.framework.data.utils.Languages;

import java.io.Serializable;

public class PhoneCardBean implements IPhoneCard, Serializable {

    private String userId;

    private String infoType;//信息类型 '2'手机、'3'国内座机 '4'国外座机',

    private String countryCode;//countryCode 国际区号AreaNumAlias', '区号如果为中国，则取值 86'

    private String provinceCode;// '省份编码 AreaNum',

    private String cityCode;//'城市或县编码 AreaNum',

    private String mainNumber;//'主电话号码',

    private String extNumber;//'分机号码 只用于单位电话',

    private String remark;//'号码备注',

    private String dialPrefix;//国际呼叫前缀

    private String countryName;//国家简体名称

    private String countryNameEn;//国家英文名称

    private String provinceName;//省份简体名称

    private String provinceNameEn;//省份英文名称

    private String cityName;//城市简体名称

    private String cityNameEn;//城市英文名称

    private String countryMdmCode;//国家主数据ID

    private String provinceMdmCode;//省主数据ID

    private String cityMdmCode;//城市主数据ID

    /**
     * Returned by isFootType and included in toString, so toggling it changes contentCode.
     */
    private boolean isFooter = false;// 是否是footer布局

    /**
     * Kept separate from infoType: phoneType() and updatePhoneType read and write only this field,
     * so changing it does not alter isPhone, isCallInline or isCallOutline.
     */
    private int localPhoneType = 0;//手机类型

    /**
     * Returned by getCountryInfo and one of the three values isChina checks; it is left out of
     * toString, so it does not affect contentCode.
     */
    private String countryCodeAlias;

    /**
     * Source of getUUID's hash, so two cards with the same localID share an identifier; it is not
     * part of toString.
     */
    private String localID;//cardID

    private String localTitle = "";//自定义标题

    /**
     * One of the three conditions in hasCity; it defaults to true, so a landline with a province
     * code shows city details unless this flag is cleared.
     */
    private boolean localHasCity = true;//是否需要地址信息


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getMainNumber() {
        return mainNumber;
    }

    public void setMainNumber(String mainNumber) {
        this.mainNumber = mainNumber;
    }

    public String getExtNumber() {
        return extNumber;
    }

    public void setExtNumber(String extNumber) {
        this.extNumber = extNumber;
    }

    /**
     * For a domestic landline this combines location and remark into one line. Both present gives
     * "location | remark"; only a remark gives the remark; only a location gives the location;
     * neither gives an empty string. Any other card type returns the raw remark, which may be
     * null.
     */
    public String getRemarkLineInfo() {
        if(isInLine()) {
            String locationInfo = getLocationInfo();
            String remarkInfo = getRemark();

            if(!TextUtils.isEmpty(locationInfo) && !TextUtils.isEmpty(remarkInfo)) {
                StringBuffer stringBuffer = new StringBuffer("");
                stringBuffer.append(locationInfo);
                stringBuffer.append(" | ");
                stringBuffer.append(remarkInfo);
                locationInfo = stringBuffer.toString();
            } else if(TextUtils.isEmpty(locationInfo)) {
                locationInfo = TextUtils.isEmpty(remarkInfo) ? "" : remarkInfo;
            }

            return locationInfo;
        } else {
            return getRemark();
        }
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDialPrefix() {
        return dialPrefix;
    }

    public void setDialPrefix(String dialPrefix) {
        this.dialPrefix = dialPrefix;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCountryNameEn() {
        return countryNameEn;
    }

    public void setCountryNameEn(String countryNameEn) {
        this.countryNameEn = countryNameEn;
    }

    /**
     * The province and city name getters turn null or empty into an empty string, so
     * getLocationInfo can concatenate them without producing the text null.
     */
    public String getProvinceName() {
        return TextUtils.isEmpty(provinceName) ? "" : provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceNameEn() {
        return TextUtils.isEmpty(provinceNameEn) ? "" : provinceNameEn;
    }

    public void setProvinceNameEn(String provinceNameEn) {
        this.provinceNameEn = provinceNameEn;
    }

    public String getCityName() {
        return TextUtils.isEmpty(cityName) ? "" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityNameEn() {
        return TextUtils.isEmpty(cityNameEn) ? "" : cityNameEn;
    }

    public void setCityNameEn(String cityNameEn) {
        this.cityNameEn = cityNameEn;
    }

    public String getCountryMdmCode() {
        return countryMdmCode;
    }

    public void setCountryMdmCode(String countryMdmCode) {
        this.countryMdmCode = countryMdmCode;
    }

    public String getProvinceMdmCode() {
        return provinceMdmCode;
    }

    public void setProvinceMdmCode(String provinceMdmCode) {
        this.provinceMdmCode = provinceMdmCode;
    }

    public String getCityMdmCode() {
        return cityMdmCode;
    }

    public void setCityMdmCode(String cityMdmCode) {
        this.cityMdmCode = cityMdmCode;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public String getLocalID() {
        return localID;
    }

    public void setLocalID(String localID) {
        this.localID = localID;
    }

    public int getLocalPhoneType() {
        return localPhoneType;
    }

    public void setLocalPhoneType(int localPhoneType) {
        this.localPhoneType = localPhoneType;
    }

    public String getCountryCodeAlias() {
        return countryCodeAlias;
    }

    public void setCountryCodeAlias(String countryCodeAlias) {
        this.countryCodeAlias = countryCodeAlias;
    }

    public String getLocalTitle() {
        return localTitle;
    }

    public void setLocalTitle(String localTitle) {
        this.localTitle = localTitle;
    }

    public boolean isLocalHasCity() {
        return localHasCity;
    }

    public void setLocalHasCity(boolean localHasCity) {
        this.localHasCity = localHasCity;
    }

    /**
     * Returns the province name in the current language for a domestic landline (infoType 3);
     * every other type gets an empty string.
     */
    public String getInlineName() {
        if (isCallInline()) {
            return Languages.INSTANCE.isChinese() ? getProvinceName() : getProvinceNameEn();
        } else {
            return "";
        }
    }


    /**
     * Builds the dialable text. A mobile returns just mainNumber. A landline picks the first
     * non-empty of cityCode, provinceCode and countryCode, but only a foreign landline shows it in
     * parentheses. The number follows, then a dash plus extNumber when present. For example, a
     * foreign landline with empty cityCode, provinceCode "12", mainNumber "3456" and extNumber "7"
     * gives "(12)3456-7"; the same values on a domestic landline give "3456-7". Any other infoType
     * returns an empty string.
     */
    public String getNumberInfo() {
        StringBuffer number = new StringBuffer("");
        if (isPhone()) {
            number.append(getMainNumber());
        } else if(isCallInline() || isCallOutline()) {
            String locationInfoCode = getCityCode();
            if(TextUtils.isEmpty(locationInfoCode)) {
                locationInfoCode =  getProvinceCode();
                if(TextUtils.isEmpty(locationInfoCode)) {
                    locationInfoCode = getCountryCode();
                }
            }

            if(isCallOutline() && !TextUtils.isEmpty(locationInfoCode)) {
                number.append("(");
                number.append(locationInfoCode);
                number.append(")");
            }
            number.append(getMainNumber());
            if(!TextUtils.isEmpty(getExtNumber())) {
                number.append("-");
                number.append(getExtNumber());
            }
        }

        return number.toString();
    }

    @Override
    public boolean isFootType() {
        return isFooter;
    }


    /**
     * Identity comes from localID alone, while contentCode reflects the data; a null localID makes
     * this throw, so localID must be assigned before the card is used.
     */
    @Override
    public int getUUID() {
        return localID.hashCode();
    }

    @Override
    public String getCountryInfo() {
        return countryCodeAlias;
    }

    /**
     * A domestic landline shows only the province name. Any other type concatenates province and
     * city names with no separator, so province "A" and city "B" give "AB". The language decides
     * which name set is used.
     */
    @Override
    public String getLocationInfo() {
        String locationInfo;
        if (Languages.INSTANCE.isChinese()) {
            locationInfo = isCallInline() ? getProvinceName() : getProvinceName() + getCityName();
        } else {
            locationInfo = isCallInline() ? getProvinceNameEn() : getProvinceNameEn() + getCityNameEn();
        }
        return TextUtils.isEmpty(locationInfo) ? "" : locationInfo;
    }

    @Override
    public String getPhoneInfo() {
        return TextUtils.isEmpty(mainNumber) ? "" : mainNumber;
    }

    /**
     * Both setPhoneInfo and updatePhone write mainNumber, so either route edits the same number.
     */
    @Override
    public void setPhoneInfo(String info) {
        setMainNumber(info);
    }

    @Override
    public int phoneType() {
        return localPhoneType;
    }

    @Override
    public String getCallStationInfo() {
        String callStationInfo = getExtNumber();
        return TextUtils.isEmpty(callStationInfo) ? "" : callStationInfo;
    }

    @Override
    public String getRemarkInfoInfo() {
        String remarkInfo = getRemark();
        return TextUtils.isEmpty(remarkInfo) ? "" : remarkInfo;
    }

    @Override
    public void updatePhone(String phone) {
        setMainNumber(phone);
    }

    @Override
    public void updatePhoneType(int type) {
        setLocalPhoneType(type);
    }

    @Override
    public void updatePhoneStation(String station) {
        setExtNumber(station);
    }

    @Override
    public void updateRemark(String remarkInfo) {
        setRemark(remarkInfo);
    }

    /**
     * Hashes the toString text, which lists the number fields plus isFooter and localPhoneType but
     * not countryCodeAlias, localID, localTitle or localHasCity. Changes to those four leave this
     * code unchanged, and any field added to toString will change it.
     */
    @Override
    public int contentCode() {
        return toString().hashCode();
    }

    /**
     * True when any one of the country master-data ID, the country code or the country alias
     * matches its constant in LocationUtil, so a card with only one of them filled still counts as
     * China.
     */
    @Override
    public boolean isChina() {
        return LocationUtil.CHINA_ID.equals(countryMdmCode) ||
                LocationUtil.CHINA_AREANUM.equals(countryCode) ||
                LocationUtil.CHINA_AREANUMALIAS.equals(countryCodeAlias);
    }

    /**
     * The three type checks compare infoType exactly against "2", "3" and "4"; a null or any other
     * value makes all three false.
     */
    public boolean isPhone() {
        return !TextUtils.isEmpty(infoType) && "2".equals(infoType);
    }

    public boolean isCallInline() {
        return !TextUtils.isEmpty(infoType) && "3".equals(infoType);
    }

    /**
     * Switches between domestic ("3") and foreign ("4") landline; it can never set the mobile type
     * "2".
     */
    public void setInline(boolean isInline) {
        setInfoType(isInline ? "3" : "4");
    }

    public boolean isCallOutline() {
        return !TextUtils.isEmpty(infoType) && "4".equals(infoType);
    }


    @Override
    public void setTitle(String title) {
        setLocalTitle(title);
    }

    /**
     * Requires a non-mobile card, the localHasCity flag and a non-empty provinceMdmCode.
     */
    @Override
    public  boolean hasCity() {
        return !isPhone() && isLocalHasCity() && !TextUtils.isEmpty(provinceMdmCode);
    }

    @Override
    public boolean isInLine() {
      return isCallInline();
    }

    @Override
    public boolean isOutLine() {
        return isCallOutline();
    }

    @Override
    public boolean isMobile() {
        return isPhone();
    }


    @Override
    public String toString(){
        return "PhoneCardBean{" +
                " isFooter=" + isFooter +
                ", localPhoneType=" + localPhoneType +
                ", userId='" + userId + '\'' +
                ", infoType='" + infoType + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", provinceCode='" + provinceCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", mainNumber='" + mainNumber + '\'' +
                ", extNumber='" + extNumber + '\'' +
                ", remark='" + remark + '\'' +
                ", dialPrefix='" + dialPrefix + '\'' +
                ", countryName='" + countryName + '\'' +
                ", countryNameEn='" + countryNameEn + '\'' +
                ", provinceName='" + provinceName + '\'' +
                ", provinceNameEn='" + provinceNameEn + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityNameEn='" + cityNameEn + '\'' +
                ", countryMdmCode='" + countryMdmCode + '\'' +
                ", provinceMdmCode='" + provinceMdmCode + '\'' +
                ", cityMdmCode='" + cityMdmCode + '\'' +
                '}';
    }
}
