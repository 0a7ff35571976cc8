package com.talletia.itp.ssb.framework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names (class names) of the entities that an insert of the annotated entity fills.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JssbEntity {
	String[] relativeEntity();
}
