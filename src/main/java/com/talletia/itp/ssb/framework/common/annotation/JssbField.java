package com.talletia.itp.ssb.framework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Copies the annotated field into the field fieldName (of type fieldType) of the related entity classType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JssbField {
	String fieldName();

	Class fieldType();

	Class classType();
}
