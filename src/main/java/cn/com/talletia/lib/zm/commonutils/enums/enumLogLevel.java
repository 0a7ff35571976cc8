/*
 * Pairs each level with a display label and the matching android.util.Log priority. toString gives
 * the label, such as "Debug", and getValue gives the constant name, such as "DEBUG".
 */
package cn.com.talletia.lib.zm.commonutils.enums;

import android.util.Log;

public enum enumLogLevel {
	
	DEBUG("Debug", Log.DEBUG), INFO("Info",
			Log.INFO), WARN("Warn", Log.WARN), ERROR("Error", Log.ERROR);
	
	private String value;
	
	private int priority;

	enumLogLevel(String value, int _priority) {
		this.value = value;
		priority = _priority;
	}
	
	public int priority() {
		return priority;
	}

	public String toString() {
		return this.value;
	}

	public String getValue() {
		return super.toString();
	}
}
