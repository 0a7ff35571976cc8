package cn.com.talletia.app.base.data.eventbus

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 语言切换事件
 *
 * @property language String
 */
class LanguageEvent(val language: String) : LiveEvent
