/*
 * Maps each search result category to the string used for it in JSON, and serves as its own Gson
 * serializer and deserializer through the JsonAdapter annotation on the enum. Writing emits the
 * stored string, and reading goes through parse, which matches exact strings and falls back to
 * OTHER.
 */
package cn.com.talletia.app.ztesearch.track.bean

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

@JsonAdapter(value = ItemType::class)
enum class  ItemType(type:String)  : JsonSerializer<ItemType>, JsonDeserializer<ItemType>{
    SPACE("space"),
    SERVICE("service"),
    CONTACT("contact"),
    GROUP("group"),
    CHAT("chat"),
    ENTITY("entity"),
    OFFICAL("offical"),
    WEBPAGE("webpage"),
    DOCUMENT("document"),

    //--=================eshare类型拆成 eshare 和 eshare_more
    /**
     * 结果列表中的eshare
     */
    ESHARE("eshare"),
    /**
     * 点击更多后进入的eshare列表中的eshare item
     */
    ESHARE_MORE("eshare"),

    SUPPORT("knowbase"),
    NEWS("news"),
    KL("kl"),
    CONTENT("content"),
    KNOWLEDGE("knowledge"),
    OTHER("other");

    private var mType: String = ""

    init {
        this.mType = type
    }


    fun getType(): String {
        return mType ?: ""
    }

    fun parse(type: String): ItemType {
        // Matching is case-sensitive, except that both "webPage" and "webpage" give WEBPAGE, and
        // any unmatched string, "other" included, lands in OTHER. "eshare" always yields ESHARE,
        // so ESHARE_MORE, which serializes to the same "eshare", reads back as ESHARE.
        return when (type) {
            "contact" -> CONTACT
            "group" -> GROUP
            "offical" -> OFFICAL
            "entity" -> ENTITY
            "document" -> DOCUMENT
            "eshare" -> ESHARE
            "knowbase" -> SUPPORT
            "kl" -> KL
            "content" -> CONTENT
            "chat" -> CHAT
            "space" -> SPACE
            "webPage" -> WEBPAGE
            "webpage" -> WEBPAGE
            "service" -> SERVICE
            "news" -> NEWS
            "knowledge" -> KNOWLEDGE

            else -> OTHER
        }
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ItemType {
        return parse(json!!.asString)
    }

    override fun serialize(
        src: ItemType?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null src is written as an empty string, which parse then reads back as OTHER.
        return JsonPrimitive(src?.mType ?: "")
    }
}
