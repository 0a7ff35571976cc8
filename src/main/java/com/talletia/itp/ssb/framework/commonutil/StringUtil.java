package com.talletia.itp.ssb.framework.commonutil;

import java.util.UUID;

public class StringUtil {
	/**
	 * A random UUID of 36 characters, with dashes.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	/**
	 * A random UUID of 32 characters, without dashes.
	 */
	public static String getNoLineUUID() {
		return getUUID().replace("-", "");
	}
}
