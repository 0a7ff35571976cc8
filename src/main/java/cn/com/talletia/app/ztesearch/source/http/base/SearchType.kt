/*
 * Lists the search categories, each tied to the string that appears in JSON. The annotation routes
 * Gson conversion through GsonEnumTypeAdapter. serialize writes mType, and deserialize turns the
 * string back into a constant through parse.
 */
package cn.com.talletia.app.ztesearch.source.http.base

import cn.com.talletia.app.ztesearch.utils.GsonEnumTypeAdapter
import cn.com.talletia.app.ztesearch.utils.exception.UnkownTypeException

import com.google.gson.annotations.JsonAdapter

@JsonAdapter(GsonEnumTypeAdapter::class)
enum class SearchType(var mType: String) : GsonEnum<SearchType> {
    CONTACT("contact"),
    DOCUMENT("document"),
    SERVICE("service"),
    CONTENT("webPage"),
    SPACE("space"),
    SUPPORT("support"),
    /**
     * ENTITY is written as "entity2", so parse("entity") throws.
     */
    ENTITY("entity2"),
    /**
     * SHARE is also written as "webPage", so a SHARE that is serialized and read back becomes
     * CONTENT.
     */
    SHARE("webPage");

    companion object {
        /**
         * Matching is exact and case-sensitive, so a string like "Contact" throws
         * UnkownTypeException.
         */
        fun parse(searchType: String): SearchType {
            return when (searchType) {
                "support" -> SUPPORT
                "entity2" -> ENTITY
                "space" -> SPACE
                "document" -> DOCUMENT
                "contact" -> CONTACT
                // "webPage" is shared by CONTENT and SHARE; CONTENT wins
                "webPage" -> CONTENT
                "service" -> SERVICE
                else -> throw UnkownTypeException()
            }
        }
    }

    /**
     * Ignores the constant it is called on and relies only on parse.
     */
    override fun deserialize(jsonEnum: String): SearchType = parse(jsonEnum)

    override fun serialize(): String = mType
}
