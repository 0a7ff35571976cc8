package cn.com.talletia.app.space.entity.enum_

/** 按钮是否可用：与网页容器的按钮同一套取值 */
typealias EnumIsUsable = cn.com.talletia.html.type.EnumIsUsable
