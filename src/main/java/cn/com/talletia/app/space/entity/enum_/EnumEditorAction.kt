/*
 * Lists three editor modes, each with a lowercase string form of its constant name.
 */
package cn.com.talletia.app.space.entity.enum_

/**
 * 编辑器的动作：新建、编辑已有内容、由模板新建；value 为编辑器页面的 actionType
 */
enum class EnumEditorAction(val value: String) {
    NEW("new"),
    EDIT("edit"),
    TEMPLATE("template")
}
