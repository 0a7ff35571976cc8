/*
 * Lists the kinds of space event; SpaceCreateActivity posts SPACE_CREATE on the event bus once a
 * space has been created.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 空间事件（SpaceEvent）的类型
 */
enum class EnumEventType {
    SPACE_CREATE,
    SPACE_UPDATE,
    SPACE_DISSOLVE,
    SPACE_EXIT,
    SPACE_FOLLOW,
    SPACE_SORT,
    SPACE_MEMBER_UPDATE,
    CONTENT_CREATE,
    CONTENT_UPDATE,
    CONTENT_DELETE,
    PARENT_NODE_UPDATE
}
