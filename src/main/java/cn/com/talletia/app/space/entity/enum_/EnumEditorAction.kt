package cn.com.talletia.app.space.entity.enum_

/**
 * 编辑器的动作：新建、编辑已有内容、由模板新建
 */
enum class EnumEditorAction {
    NEW,
    EDIT,
    TEMPLATE
}
