/*
 * Describes one tappable action attached to a business-trip message. actionType takes one of the
 * four ACTION_TYPE constants, the Zh and En descriptions supply the label picked by locale, and
 * the app fields plus paramJson carry the target page data. BusinessTripTxtItemReceive renders
 * each action and posts it in a BusinessActionClickEvent when tapped.
 */
package com.talletia.softda.ai.bean.message;

/**
 * 出差相关动作
 *
 */
public class BusinessTripAction {
    // 以下是动作类别取值
    // 跳转URL
    public static final int ACTION_TYPE_OPEN_URL = 1;
    // 打开RN页面
    public static final int ACTION_TYPE_OPEN_RN_PAGE = 2;
    // 打开APP页面
    public static final int ACTION_TYPE_OPEN_APP_PAGE = 3;
    // 打开电话拨打页面
    public static final int ACTION_TYPE_PHONE_CALL = 4;

    // 动作类别，详见如上定义
    public int actionType;

    // 动作描述（中文），用于客户端显示
    public String actionDescZh;

    // 动作描述（英文），用于客户端显示
    public String actionDescEn;

    // APP ID
    public String appId;

    // 页面名称
    public String appName;

    // 页面包名
    public String appPackage;

    // 页面图标
    public String appIcon;

    // 页面参数，字符串格式为JSON
    public String paramJson;

    @Override
    public String toString() {
        // Lists every instance field; a null string prints as null between the quotes.
        return "BusinessTripAction{" +
                "actionType=" + actionType +
                ", actionDescZh='" + actionDescZh + '\'' +
                ", actionDescEn='" + actionDescEn + '\'' +
                ", appId='" + appId + '\'' +
                ", appName='" + appName + '\'' +
                ", appPackage='" + appPackage + '\'' +
                ", appIcon='" + appIcon + '\'' +
                ", paramJson='" + paramJson + '\'' +
                '}';
    }
}
