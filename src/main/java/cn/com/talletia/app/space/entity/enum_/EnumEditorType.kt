package cn.com.talletia.app.space.entity.enum_

/**
 * 编辑器编辑的对象：内容页或评论
 */
enum class EnumEditorType {
    CONTENT,
    COMMENT
}
