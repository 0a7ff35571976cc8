package com.talletia.itp.ssb.framework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The table column that an entity field maps to: name, type, length, scale and whether it is the key.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JssbColumn {
	String columName();

	String columType();

	int dataLen();

	String dataScale();

	boolean pk();
}
