package cn.com.talletia.app.space.ui.viewmodel

/**
 * 相关操作的状态
 */
object LoadingState:StateActionEvent()
