package cn.com.talletia.lib.log.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that the log's JSON output leaves out (serialize = false) or doesn't read back.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface LoggerExpose {
    boolean serialize() default true;

    boolean deserialize() default true;
}
