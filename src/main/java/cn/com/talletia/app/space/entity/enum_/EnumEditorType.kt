/*
 * Lists two editor targets, each with a lowercase string in value.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 编辑器编辑的对象：内容页或评论；value 为编辑器页面的 businessType
 */
enum class EnumEditorType(val value: String) {
    CONTENT("content"),
    COMMENT("comment")
}
