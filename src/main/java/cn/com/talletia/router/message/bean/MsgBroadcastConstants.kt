package cn.com.talletia.router.message.bean

/**
 * @Description 消息广播中使用到的常量值
 */
object MsgBroadcastConstants{
    // 广播消息
    /**消息通知**/
    const val ACTION_MSG_APPLICATION_NOTIFY = "zte.broadcast.action.msg_application_notify"
    /**
     * 附加类型
     */
    const val EXTRA_TYPE = "zte.msg.type.update_todo_count"
    /**
     * 业务类型
     */
    const val TYPE_BIZ = "bizType"
    /**
     * 业务参数信息，JSON格式
     */
    const val BIZ_PARAM = "bizParam"

    /**
     * 业务类型： type :1
     */
    const val TYPE_MSG_UPDATE_TODO_COUNT = 1
}
