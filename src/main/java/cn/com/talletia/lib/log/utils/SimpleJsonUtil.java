package cn.com.talletia.lib.log.utils;

import cn.com.talletia.lib.log.annotation.LoggerExpose;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * JSON text of objects for the log; fields marked @LoggerExpose(serialize = false) or
 * @Expose(serialize = false) are left out.
 */
public class SimpleJsonUtil {

    public static String toJson(Object obj, boolean pretty) {
        GsonBuilder builder = new GsonBuilder().serializeNulls().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                LoggerExpose expose = f.getAnnotation(LoggerExpose.class);
                Expose appExpose = f.getAnnotation(Expose.class);
                return expose != null && !expose.serialize() || appExpose != null && !appExpose.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        if (pretty) {
            builder.setPrettyPrinting();
        }
        try {
            return builder.create().toJson(obj);
        } catch (RuntimeException e) {
            return String.valueOf(obj);
        }
    }
}
