package cn.com.talletia.app.space.ui.activity

import com.google.gson.Gson

/**
 * JSON text of an object, through Gson.
 */
object Jsons {
    fun toJSONString(obj: Any?): String = Gson().toJson(obj)
}
