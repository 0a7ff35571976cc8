/*
 * Lists result states: SUCCESS plus four non-success causes, carrying no values.
 */
package cn.com.talletia.html.type

enum class EnumTokenRespons {
    SUCCESS,
    HttpError,//http网络错误
    Failure,//失败
    MOANotInstalled,
    OtherCause
}
