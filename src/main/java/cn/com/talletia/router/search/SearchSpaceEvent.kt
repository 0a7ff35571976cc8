/*
 * LiveEventBus event pairing a search event type with a payload map, empty by default.
 */
package cn.com.talletia.router.search

import com.jeremyliao.liveeventbus.core.LiveEvent

class SearchSpaceEvent(
    var type: SearchEnumEventType,
    var data: Map<String, Any> = emptyMap()
) : LiveEvent
