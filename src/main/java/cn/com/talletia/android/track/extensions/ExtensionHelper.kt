/*
 * Defines String.isNotEmpty as the negation of isEmpty.
 */
package cn.com.talletia.android.track.extensions

fun String.isNotEmpty(): Boolean {
    return !isEmpty()
}
