package cn.com.talletia.app.space.ui.viewmodel

/**
 * 页面状态事件
 * @param actionEvent 页面状态
 */
open class StateActionEvent(val actionEvent: String)
