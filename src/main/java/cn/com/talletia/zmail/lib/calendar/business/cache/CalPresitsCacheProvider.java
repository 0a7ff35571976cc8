/*
 * Stores objects as JSON text in a per-group ACache, encrypted with DesUtils on write and
 * decrypted on read. A provider is built from a group key, which becomes the user folder in
 * CalPersistCache, and can be given a lifetime in seconds before writes. putPOJO2String serialises
 * through the TypeToken and hands the text to decryptAndCache; getAsString2POJO reads it back
 * through getCacheAndEncrypt and parses it with the same kind of TypeToken. Every exception is
 * printed and swallowed, so a failed read gives null or empty text and a failed write leaves the
 * cache unchanged.
 */
package cn.com.talletia.zmail.lib.calendar.business.cache;

import android.text.TextUtils;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.lib.zm.commonutils.AESOperator;
import cn.com.talletia.lib.zm.commonutils.DesUtils;
import cn.com.talletia.lib.zm.module.cache.ACache;

import com.google.gson.reflect.TypeToken;

public class CalPresitsCacheProvider {

  final String TAG = "CalPresitsCacheProvider";
  /**
   *  持久化cacheGroupKey
   */
  String cacheGroupKey ;

  /**
   * Stays 0 unless persistCacheSeconds() is called, and is passed to ACache.put on each write, so
   * it must be set before decryptAndCache runs.
   */
  int persistCacheSeconds; //持久化秒数
  public CalPresitsCacheProvider(String cacheGroupKey){
    this.cacheGroupKey = cacheGroupKey;
  }

  public CalPresitsCacheProvider persistCacheSeconds(int persistCacheSeconds){
    this.persistCacheSeconds = persistCacheSeconds;
    return this;
  }

  ACache getCache(String cacheFileName){
    return CalPersistCache.get(cacheFileName, cacheGroupKey);
  }
  public static CalPresitsCacheProvider get(String cacheGroupKey){
    return new CalPresitsCacheProvider(cacheGroupKey);
  }

	/** 将string转为Pojo**/
	public <T> T getAsString2POJO(String cacheFileName, String cacheKey, TypeToken<T> typeToken) {
		try {
			String tmpValue = getCacheAndEncrypt(cacheFileName, cacheKey);
			// getCacheAndEncrypt returns empty text for both a miss and a failure, so both cases
			// give null here instead of reaching the JSON parser.
			if (!TextUtils.isEmpty(tmpValue)) {
				T tmp = JsonUtil.fromJson(tmpValue, typeToken);
				return tmp;
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

  /** pojo存为String **/
  public <T> CalPresitsCacheProvider putPOJO2String(String cacheFileName, String cacheKey, TypeToken<T> typeToken, T object) {
    try {
    	// The TypeToken's Type drives serialisation, so generic collections keep their element
    	// type when read back with the same token.
    	String jsonStr = JsonUtil.toJson(object, typeToken.getType());
			decryptAndCache(cacheFileName, cacheKey, jsonStr);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this;
  }

  /**
   * Decrypts the stored value with DesUtils; returns "" rather than null on a miss or any
   * exception.
   */
  public String getCacheAndEncrypt(String cacheFileName, String cacheKey){
		String cacheJson = null;
		try {
			cacheJson = getCache(cacheFileName).getAsString(cacheKey);
			if (StringUtil.isNotEmpty(cacheJson)) {
				cacheJson = DesUtils.getInstance().decrypt(cacheJson);
				return cacheJson;
			} else {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

    /**
     * Encrypts jsonStr with DesUtils and stores the result under cacheKey with the current
     * persistCacheSeconds; on any exception nothing is stored and this is still returned for
     * chaining.
     */
    public CalPresitsCacheProvider decryptAndCache(String cacheFileName, String cacheKey, String jsonStr) {
        try {
			String encryptJsonStr = DesUtils.getInstance().encrypt(jsonStr);
			getCache(cacheFileName).put(cacheKey, encryptJsonStr, persistCacheSeconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

}
