/*
 * Pairs two constants with string codes "0" and "1"; value is reassignable.
 */
package cn.com.talletia.html.type

enum class EnumDefault(var value:String) {
    DEFAULT("0"),
    Other("1")
}
