package cn.com.talletia.framework.data.extension

/**
 * Boolean扩展，实现选择结构
 */
object OtherWise : BooleanExt<Nothing>()
