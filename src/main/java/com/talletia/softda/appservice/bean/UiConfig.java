/*
 * Switches for which bottom items and page entries the UI shows, one boolean per item; every flag
 * starts false until a caller sets it. KotlinServiceUtils keeps one shared instance through
 * setUiConfig, getUiConfig and clearUiConfig, so whoever sets it decides what later readers see.
 */
package com.talletia.softda.appservice.bean;

public class UiConfig
{
    public boolean isShowMsgSession = false;//消息
    public boolean isShowContactSession = false;//联系人
    public boolean isShowMsgStartChat = false; // 消息页面 创建会话
    public boolean isShowMsgScan = false; // 消息页面 扫描
    public boolean isShowMsgFeedBack = false; // 消息页面 反馈
    public boolean isShowMsgSearch = false; // 消息页面 搜索
    public boolean isShowAddContact = false; // 联系人页面 添加联系人
    public boolean isShowGroupChat = false; // 联系人页面 群联系人
    public boolean isShowPubAcc = false; // 联系人页面 公众号
    public boolean isShowContact = false;
    public boolean isShowContactSearch = false; // 联系人页面 搜索
    public boolean isShowTeam = false; // 工作页面 团队
    @Override
    public String toString()
    {
        // Lists all twelve flags by name, for logging the config that was applied.
        return "UiConfig{" +
                "isShowMsgSession=" + isShowMsgSession +
                ", isShowContactSession=" + isShowContactSession +
                ", isShowMsgStartChat=" + isShowMsgStartChat +
                ", isShowMsgScan=" + isShowMsgScan +
                ", isShowMsgFeedBack=" + isShowMsgFeedBack +
                ", isShowMsgSearch=" + isShowMsgSearch +
                ", isShowAddContact=" + isShowAddContact +
                ", isShowGroupChat=" + isShowGroupChat +
                ", isShowPubAcc=" + isShowPubAcc +
                ", isShowContact=" + isShowContact +
                ", isShowContactSearch=" + isShowContactSearch +
                ", isShowTeam=" + isShowTeam +
                '}';
    }

}
