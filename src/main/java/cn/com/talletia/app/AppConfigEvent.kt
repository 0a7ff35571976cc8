package cn.com.talletia.app

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * @program: ZTETools
 *
 * @description: AppConfigEvent
 */
open class AppConfigEvent(val appConfigStatus: AppConfigStatus) : LiveEvent
