/*
 * Describes one phone number card: its number, call station, inline or outline kind, remark,
 * country and location. It also supplies the ids that UI event handling uses to tell cards and
 * content views apart.
 */
package cn.com.talletia.app.settings.old.personinfo.adapter;

public interface IPhoneCard {
     /**
     * 获取手机号内容
     */
    String getPhoneInfo();
    /**
     * Takes the number without its country part, which is reported separately by getCountryInfo.
     */
    void setPhoneInfo(String numberWithoutCountry);

    /**
     * 更新对应手机号的呼叫站
     * @param callStation
     */
    void updatePhoneStation(String callStation);

    /**
     * 获取呼叫站信息
     */
    String getCallStationInfo();

    /**
     * 是否是内线号码
     */
    boolean  isInLine();

    /**
     * 是否是外线号码
     */
    boolean  isOutLine();

    /**
     * 更新备注信息
     */
    void updateRemark(String remarkNumberInfo);

    /**
     * 获取备注信息
     */
    String getRemarkInfoInfo();

    /**
     * 设置标题
     */
    void setTitle(String title);

    /**
     * 是否是拖尾功能
     */
    boolean isFootType();


    /**
     * 是否是大陆号码
     */
    boolean isChina();

    /**
     * 获取大陆或国家信息
     */
    String getCountryInfo();

    /**
     * 获取位置信息
     */
    String getLocationInfo();

    /**
     * 获取对应手机号的标识，用于UI事件处理
     */
    int getUUID();

    /**
     * 获取对应内容的控件id，用于UI事件处理
     */
    int contentCode();

    /**
     * 是否存在城市信息
     */
    boolean hasCity();

    /**
     * 是否是移动号码
     */
    boolean isMobile();


    /**
     * The value read here is the one stored through updatePhoneType.
     */
    int phoneType();

    /**
     * 更新对应手机号的号码类型
     * @param phoneType
     */
    void updatePhoneType(int phoneType);

    /**
     * 更新对应手机号信息
     * @param nationCityNumberMms
     */
    void updatePhone(String nationCityNumberMms);
}
