/*
 * Gson helpers for event data. Each call builds a fresh Gson with a fixed date pattern and
 * exclusion strategies that honor Expose and LoggerExpose flags. It also registers
 * IEventTypeAdapter, so values declared as IEvent are written and read as their concrete types.
 * Conversion failures are reported through Exceptor and the logger instead of being thrown;
 * fromJson then returns null and toJson returns a fallback string.
 */
package cn.com.talletia.zmail.lib.calendar.module.calcache;

import cn.com.talletia.app.base.exception.BaseException;
import cn.com.talletia.app.base.exception.Exceptor;
import cn.com.talletia.lib.log.annotation.LoggerExpose;
import cn.com.talletia.lib.log.core.Logger;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;

/**
 * 描述 ：IEvent的简单Json工具类
 */
public class IEventSimpleJsonUtil {

    /**
     * Used both for writing and for reading, so dates written by toJson parse back in fromJson.
     */
    final static String datePattern = "yyyy-MM-dd HH:mm:ss";

    /**
     * Json串转换为Java对象(支持泛型)
     *
     * @param json 待转json串
     * @param type 构造好框架的类型对象(例如,typeOf<List<User>>())
     * @return 对应的Java对象
     */
    public static <T> T fromJson(String json, Type type) {
        T result = null;
        // A null input returns null without building a Gson.
        if (json != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat(datePattern);
            addExclusionStrategy(gsonBuilder);
            //使用自定义的IEvent序列化和反序列化
            gsonBuilder.registerTypeAdapter(IEvent.class,
                    new IEventTypeAdapter(gsonBuilder.create()));

            Gson gsonObj = gsonBuilder.create();
            try {
                // Any parse failure is caught and result stays null.
                result = gsonObj.fromJson(json, type);
            } catch (Exception e) {
                Exceptor.exception(new BaseException(" JSON convert failed!", e));
                Logger.tag("JsonUtil").e(e, " JSON convert failed!");
            }
        }
        return result;
    }

    /**
     * 将指定对象转换为格式化的json串（基于Gson）
     *
     * @param target      待转对象
     * @param isFormatter 是否格式化
     * @return 转换后的json串，如果传入对象为Null，则返回的是“{}”字符串
     */
    public static String toJson(Object target, boolean isFormatter) {
        String result = "{}";
        // A null target yields "{}".
        if (target == null) return result;

        GsonBuilder gsonBuilder = new GsonBuilder();
        if (isFormatter) {
            gsonBuilder.setPrettyPrinting();
        }
        gsonBuilder.setDateFormat(datePattern);
        addExclusionStrategy(gsonBuilder);
        //使用自定义的IEvent序列化和反序列化
        gsonBuilder.registerTypeAdapter(IEvent.class,
                new IEventTypeAdapter(gsonBuilder.create()));
        Gson gsonObj = gsonBuilder.create();
        try {
            result = gsonObj.toJson(target);
        } catch (Exception e) {
            final String message = "Convert to '" + target.getClass().getName() + "' failed!";
            Exceptor.exception(new BaseException(message, e));
            Logger.tag("JsonUtil").e(e, message);
            // For collection, iterator, enumeration or array targets the fallback becomes "[]", so
            // the result still parses as a JSON array; other targets keep "{}".
            if (target instanceof Collection || target instanceof Iterator || target instanceof Enumeration || target.getClass().isArray()) {
                result = "[]";
            }
        }
        return result;
    }


    /**
     * A field is excluded only when it carries an Expose or LoggerExpose annotation with the
     * matching flag set to false. Fields without these annotations are always included, and no
     * whole class is ever skipped.
     */
    private static void addExclusionStrategy(GsonBuilder gsonBuilder) {
        // set序列化策略
        gsonBuilder.addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                final Expose annotation = fieldAttributes.getAnnotation(Expose.class);
                return annotation != null && !annotation.serialize();
            }

            @Override
            public boolean shouldSkipClass(Class<?> aClass) {
                return false;
            }
        })
                .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        final Expose annotation = fieldAttributes.getAnnotation(Expose.class);
                        return annotation != null && !annotation.deserialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                })
                .addSerializationExclusionStrategy(new ExclusionStrategy() {
                    @Override
                    public boolean shouldSkipField(FieldAttributes fieldAttributes) {
                        final LoggerExpose annotation = fieldAttributes.getAnnotation(LoggerExpose.class);
                        return annotation != null && !annotation.serialize();
                    }

                    @Override
                    public boolean shouldSkipClass(Class<?> aClass) {
                        return false;
                    }
                });
    }

}
