/*
 * Converts objects to and from JSON through a lazily built Gson that writes nulls, uses one date
 * pattern, and asks an optional callback which fields or classes to skip. The static convert
 * methods without a callback share one default instance and its cached Gson. The methods with a
 * callback build a new instance, and so a new Gson, on every call. The cached Gson lives until
 * setDateFormat clears it, so a pattern change applies from the next conversion.
 */
package com.talletia.itp.ssb.framework.commonutil;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * JSONUtil 是一个JSON转化工具，采用单例模式<br>
 * 不建议用户调用此方法，<br>
 * 对于直接的类到JSON的转换可直接使用以下方法。<br>
 * 具体的方法使用请调用类似于convert***的方法
 * 如：
 * {@link #convertObjectToString}
 * {@link #convertStringToObject}
 * 
 */
public class JSONUtil {

	private Gson gson = null;

	private String dateFormat = "yyyy-MM-dd HH:mm:ss";

	private JSONUtilCallBack callback = null;

	private static JSONUtil defaultJSONUtil = null;

	/**
	 * The shared instance starts with no callback, so it uses the default pattern and skips
	 * nothing.
	 */
	public static JSONUtil getJSONUtil() {
		if (defaultJSONUtil == null) {
			defaultJSONUtil = new JSONUtil();
		}
		return defaultJSONUtil;
	}

	public static JSONUtil getNewJSONUtil(JSONUtilCallBack _callback) {
		JSONUtil jsonUtil = new JSONUtil();
		jsonUtil.setCallback(_callback);
		return jsonUtil;
	}

	private JSONUtil() {

	}

	public void setDateFormat(String _df) {
		this.dateFormat = _df;
		// The pattern is fixed into the builder, so clearing the cache forces getGson to rebuild
		// with it.
		this.gson = null;
	}

	public void setCallback(JSONUtilCallBack _callback) {
		// This leaves the cached Gson in place. Exclusions read the callback field at conversion
		// time and follow the new callback at once, but its date pattern applies only after the
		// next rebuild.
		this.callback = _callback;
	}
	
	/**
	 * 获取Gson实例，如果没有则创建
	 */
	public Gson getGson() {
		if (gson == null) {
			gson = this.getNewGson();
		}

		return gson;
	}
	/**
	 * 创建一个新的Gson实例
	 */
	private Gson getNewGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		if (callback != null) {
			String df = callback.getDateFormat();
			// A null or empty pattern, as JSONUtilCallBack returns, keeps the current one. The
			// gson reset inside setDateFormat is harmless, since getGson assigns the result right
			// after.
			if (df != null && !df.equals("")) {
				this.setDateFormat(df);
			}
		}
		gsonBuilder.setDateFormat(this.dateFormat);
		// Null fields are written as JSON null instead of being left out.
		gsonBuilder.serializeNulls();
		gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {

			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				if (callback != null) {
					return callback.shouldSkipField(f);
				}
				return false;
			}

			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				if (callback != null) {
					return callback.shouldSkipClass(clazz);
				}
				return false;
			}

		});

		gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				// Parsing reads the dateFormat field on each call, and writing uses the pattern
				// fixed at build time. They agree because setDateFormat forces a rebuild.
				SimpleDateFormat formater = new SimpleDateFormat(dateFormat);
				String dateString = json.getAsString();
				// An empty string yields null. Text that fails to parse also yields null, after
				// its stack trace is printed.
				if (dateString.equals("")) {
					return null;
				}
				try {
					return formater.parse(dateString);
				} catch (ParseException e) {
					e.printStackTrace();
					return null;
				}
				
			}
		});
		return gsonBuilder.create();
	}

	public void setGson(Gson _gson) {
		// The given Gson stays until setDateFormat or another setGson, so the pattern, exclusions
		// and date parsing built above do not apply to it.
		this.gson = _gson;
	}

	// Object To String
	public <T> String convertObjToString(T t) {
		return getGson().toJson(t);
	}
	// String To Object
	public <T> T convertStringToObj(Type type, String str) {
		return getGson().<T> fromJson(str, type);
	}

	// Object To String
	public static <T> String convertObjectToString(T t) {
		return getJSONUtil().convertObjToString(t);
	}

	// String To Object
	public static <T> T convertStringToObject(Type type, String str) {
		return getJSONUtil().<T> convertStringToObj(type, str);
	}

	// Object To String
	public static <T> String convertObjectToString(T t, JSONUtilCallBack _callback) {
		// The throwaway instance means the callback never changes the shared instance.
		return getNewJSONUtil(_callback).convertObjToString(t);
	}

	// String To Object
	public static <T> T convertStringToObject(Type type, String str, JSONUtilCallBack _callback) {
		return getNewJSONUtil(_callback).<T> convertStringToObj(type, str);
	}

	@SuppressWarnings("unused")
	public static void main(String[] args) {
		/**
		 * 以下为test demo
		 */
		JSONUtil.convertObjectToString("aaa", new JSONUtilCallBack() {
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				// A field is skipped only when its declaring class name ends with one of the two
				// suffixes and its name is one of the six listed.
				String dclzName = f.getDeclaringClass().getName();
				if (dclzName.endsWith("T_BD_SysLastUpdatetimeInfo") 
						||dclzName.endsWith("T_BD_SysUserLastUpdatetimeInfo")) {
					String fieldName = f.getName();
					if (fieldName.equals("ID") 
							|| fieldName.equals("EF")
							|| fieldName.equals("LUB")
							|| fieldName.equals("LUD")
							|| fieldName.equals("CB")
							|| fieldName.equals("CD")) {
						return true;
					}
				}
				return false;
			}
		});

	}

}
