package cn.com.talletia.framework.data.extension

/**
 * 选择结构扩展
 */
sealed class BooleanExt<out T>
