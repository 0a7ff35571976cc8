package cn.com.talletia.app.base.data.eventbus

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 主题切换消息
 *
 * @property value String
 */
class ThemeEvent(val value: String) : LiveEvent
