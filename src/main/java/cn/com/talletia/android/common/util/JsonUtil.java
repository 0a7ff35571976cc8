/*
 * Converts objects to and from JSON through one Gson instance, built once at class load and shared
 * by every call. Its two exclusion strategies read @Expose separately for each direction. Fields
 * without @Expose are still written and read, because the builder does not require the annotation.
 */
package cn.com.talletia.android.common.util;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * 对象与 JSON 字符串之间的转换（Gson）
 */
public class JsonUtil {

    /**
     * 标注 @Expose(serialize = false) / @Expose(deserialize = false) 的字段不写出 / 不读入
     */
    private static final Gson GSON = new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            // Example: a field marked @Expose(serialize = false) is left out of toJson output but
            // is still filled by fromJson.
            return expose != null && !expose.serialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No class is excluded as a whole, in either direction.
            return false;
        }
    }).addDeserializationExclusionStrategy(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            Expose expose = f.getAnnotation(Expose.class);
            return expose != null && !expose.deserialize();
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }
    }).create();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }

    /**
     * A null or empty json string gives null rather than an exception, while malformed JSON throws
     * JsonSyntaxException.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * Uses the token's full type, so a generic target such as a list of a response type keeps its
     * element type.
     */
    public static <T> T fromJson(String json, TypeToken typeToken) {
        return GSON.fromJson(json, typeToken.getType());
    }
}
