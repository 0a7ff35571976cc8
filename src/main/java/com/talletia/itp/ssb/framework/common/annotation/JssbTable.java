package com.talletia.itp.ssb.framework.common.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * How a table makes its primary keys: by a sequence (seqTable) or as a UUID.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JssbTable {
	PKType pkType();

	String seqTable();
}
