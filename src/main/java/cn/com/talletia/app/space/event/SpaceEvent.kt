package cn.com.talletia.app.space.event

import cn.com.talletia.app.space.entity.enum_.EnumEventType

import com.jeremyliao.liveeventbus.core.LiveEvent

/**
 * 空间事件实体类
 */
class SpaceEvent(

    /**
     * 操作类型
     */
    var type: EnumEventType,

    /**
     * 事件携带的数据
     */
    var data:Map<String,Any> = mapOf()

): LiveEvent
