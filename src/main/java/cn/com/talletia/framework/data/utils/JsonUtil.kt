package cn.com.talletia.framework.data.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.io.Reader
import java.lang.reflect.Type

class JsonUtil private constructor() {
    companion object {
        /**
         * Both instances are built once and shared. Gson instances keep no per-call state, so they
         * can be reused across threads.
         */
        private val GSON = createGson(true)
        private val GSON_NO_NULLS = createGson(false)
        val gson: Gson
            get() = getGson(true)
        fun getGson(serializeNulls: Boolean): Gson {
            return if (serializeNulls) GSON else GSON_NO_NULLS
        }
        /**
         * 将实体对象转换为json字符串
         * @param obj 待转换的实体对象
         * @param includeNulls 转换后的json字符串中是否包含值为null字段
         * @return json字符串
         */
        @JvmOverloads
        fun toJson(obj: Any, includeNulls: Boolean = true): String {
            // With includeNulls false, fields holding null are left out of the output; with true
            // they are written as "name": null.
            return if (includeNulls) GSON.toJson(obj) else GSON_NO_NULLS.toJson(obj)
        }

        /**
         * 将实体对象转换为json字符串
         * @param src 待转换的实体对象
         * @param typeOfSrc 待转换的实体对象的类型
         * @param includeNulls 转换后的json字符串中是否包含值为null字段
         * @return String
         */
        @JvmOverloads
        fun toJson(src: Any, typeOfSrc: Type, includeNulls: Boolean = true): String {
            // Pass typeOfSrc for generic values such as List<Foo>, whose element type cannot be
            // recovered from the object's runtime class.
            return if (includeNulls) GSON.toJson(src, typeOfSrc) else GSON_NO_NULLS.toJson(src, typeOfSrc)
        }

        /**
         * 将json字符串转换为实体对象
         * @param json json字符串
         * @param type 字符创即将转换的实体类class
         * @return  T
         */
        fun <T> fromJson(json: String, type: Class<T>): T = GSON.fromJson(json, type)

        /**
         * 将json字符串转换为实体对象
         * @param json json字符串
         * @param type 字符创即将转换的实体类类型
         * @param T
         * @return T
         */
        fun <T> fromJson(json: String, type: Type): T = GSON.fromJson(json, type)

        /**
         * 将json字符串转换为Reader转换为实体对象
         * @param reader Reader
         * @param type  reader 即将转换的实体类class
         * @param T
         * @return T
         */
        fun <T> fromJson(reader: Reader, type: Class<T>): T {
            // Reading always uses GSON. serializeNulls only affects writing, so both instances
            // would parse the same way.
            return GSON.fromJson(reader, type)
        }

        /**
         * 将json字符串转换为Reader转换为实体对象
         * @param reader Reader
         * @param type  reader 即将转换的实体类类型
         * @param T
         * @return T
         */
        fun <T> fromJson(reader: Reader, type: Type): T {
            return GSON.fromJson(reader, type)
        }

        /**
         * 获取List泛型类型
         * @param type 泛型实体类class
         * @return Type
         */
        fun getListType(type: Type): Type {
            // For example, getListType(Foo::class.java) gives java.util.List<Foo>, because
            // MutableList maps to java.util.List.
            return TypeToken.getParameterized(MutableList::class.java, type).type
        }

        /**
         * 获取Set泛型类型
         * @param type 泛型实体类class
         * @return Type
         */
        fun getSetType(type: Type): Type {
            return TypeToken.getParameterized(MutableSet::class.java, type).type
        }

        /**
         * 获取Map泛型类型
         * @param keyType 键值类型
         * @param valueType 值类型
         * @return Type
         */
        fun getMapType(keyType: Type, valueType: Type): Type {
            return TypeToken.getParameterized(MutableMap::class.java, keyType, valueType).type
        }

        /**
         * 获取数组泛型类型
         * @param type 具体类型
         * @return Type
         */
        fun getArrayType(type: Type): Type {
            // For example, getArrayType(String::class.java) gives the type of String[].
            return TypeToken.getArray(type).type
        }


        /**
         * @param rawType Type 类型
         * @param typeArguments Types 类型
         * @return 实际类型
         */
        fun getType(rawType: Type, vararg typeArguments: Type): Type {
            return TypeToken.getParameterized(rawType, *typeArguments).type
        }

        /**
         * Without serializeNulls, Gson leaves null fields out by default.
         */
        private fun createGson(serializeNulls: Boolean): Gson {
            val builder = GsonBuilder()
            if (serializeNulls) {
                builder.serializeNulls()
            }
            return builder.create()
        }
    }

    init {
        // Blocks any instance, even one made through reflection. Only the companion members are
        // meant to be used.
        throw UnsupportedOperationException("u can't instantiate me...")
    }
}
