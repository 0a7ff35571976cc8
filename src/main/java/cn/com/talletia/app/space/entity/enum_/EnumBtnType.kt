package cn.com.talletia.app.space.entity.enum_

/** 按钮类型（图标/文字）：与网页容器的按钮同一套取值 */
typealias EnumBtnType = cn.com.talletia.html.type.EnumBtType
