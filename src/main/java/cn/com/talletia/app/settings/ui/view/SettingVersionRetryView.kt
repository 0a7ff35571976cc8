package cn.com.talletia.app.settings.ui.view

import cn.com.talletia.app.settings.enterprise.EnterpriseRetryView

/**
 * 版本记录加载失败的重试视图，与企业列表的重试视图相同
 */
typealias SettingVersionRetryView = EnterpriseRetryView
