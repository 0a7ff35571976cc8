package cn.com.talletia.framework.data.extension

import com.google.gson.Gson

/**
 * Gson扩展
 */
/**
 * 将JSON字符串解析成对象
 *
 * @param json 字符串
 */
inline fun <reified T> Gson.objectFromJson(json:String):T?{
    // Uses the erased class, so generic type arguments of T are lost.
    return this.fromJson(json,T::class.java)
}
