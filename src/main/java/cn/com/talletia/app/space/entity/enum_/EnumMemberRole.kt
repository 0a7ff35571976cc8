/*
 * Gives role levels as Int values 0 to 3, which match each constant's ordinal.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 空间内的用户身份：0-非成员，1-成员，2-管理员，3-超级管理员
 */
enum class EnumMemberRole(val value: Int) {
    NOT_MEMBER(0),
    MEMBER(1),
    ADMIN_MEMBER(2),
    ADMIN_SUPER_MEMBER(3)
}
