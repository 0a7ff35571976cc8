/*
 * Bridges any GsonEnum type to Gson. Values are written as the string from their own serialize
 * call, and JSON strings are turned back into values by the GsonEnum passed to the constructor.
 */
package cn.com.talletia.app.ztesearch.utils

import cn.com.talletia.app.ztesearch.source.http.base.GsonEnum
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class GsonEnumTypeAdapter<E>(private val gsonEnum: GsonEnum<E>) : JsonSerializer<E>, JsonDeserializer<E> {

    /**
     * Returns null when src is null or is not a GsonEnum.
     */
    override fun serialize(src: E?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {

        return if (src != null && src is GsonEnum<*>) {

            JsonPrimitive(src.serialize())
        } else null
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): E? {

        // A null element gives null without calling the converter.
        return if (json != null) {
            this.gsonEnum.deserialize(json.asString)
        } else null

    }
}
