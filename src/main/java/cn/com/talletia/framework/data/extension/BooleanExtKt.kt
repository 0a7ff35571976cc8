package cn.com.talletia.framework.data.extension

/**
 * Boolean扩展，实现选择结构
 */
/**
 * 类型选择结构中的Yes
 */
inline fun <T> Boolean.yes(block: () -> T): BooleanExt<T> {
    // On false this returns OtherWise so a following otherwise() runs its block instead.
    return if (this) {
        Success(block())
    } else OtherWise
}

/**
 * 类型选择结构中的No
 */
inline fun <T> Boolean.no(block: () -> T): BooleanExt<T> {
    return if (this) {
        OtherWise
    } else {
        Success(block())
    }
}

/**
 * 类型选择结构中的Otherwise
 */
inline fun <T> BooleanExt<T>.otherwise(block: () -> T): T {
    // Exhaustive because BooleanExt is sealed; only OtherWise falls through to block.
    return when (this) {
        is Success<T> -> data
        OtherWise -> block()
    }
}

/** The same as otherwise, under the name that the space and search modules call. */
inline fun <T> BooleanExt<T>.otherWise(block: () -> T): T = otherwise(block)
