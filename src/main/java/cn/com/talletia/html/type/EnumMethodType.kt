/*
 * Tags a method kind as JS or NATIVE with string codes.
 */
package cn.com.talletia.html.type

/**
 * 方法类型的枚举类
 */
enum class EnumMethodType(val value:String) {
    JS("0"),
    NATIVE("1")
}
