/*
 * Caches objects under string keys in two in-memory LRU maps, with Gson JSON files backing the
 * larger one. Each update serializes the value and compares MD5 hashes of old and new JSON. It
 * rewrites the key's .fsc file only when the key was absent from memory or the content changed.
 * Reads try memory first and fall back to parsing the file. Tiny objects live only in memory,
 * keyed by prefix plus id.
 */
package cn.com.talletia.app.base.data.cache

import android.content.Context
import android.text.TextUtils
import android.util.LruCache
import cn.com.talletia.commons.bytesToHexString
import cn.com.talletia.framework.data.logger.ZLogger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.internal.closeQuietly
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.security.MessageDigest

class MemFsObjectCache(private val context: Context) : ObjectCache {

    /**
     * Holds values passed to update. The default sizeOf counts each entry as one, so at most 10
     * keys stay, and evicted keys are then read from file.
     */
    private val memLruCache: LruCache<String, Any> = LruCache(10)

    /**
     * Memory-only store for Cacheable items, up to 100 entries, never written to disk.
     */
    private val memTinyObjLruCache :LruCache<String,Any> = LruCache(100);

    private var folder: File? = null

    companion object{
        private const val TAG = "MemFsObjectCache";
        private const val CACHE_FOLDER = "json_cache";

        private const val BUF_SIZE = 2048

        /**
         * Hashes the UTF-8 bytes of str and returns the digest through bytesToHexString; null
         * input or a digest failure gives null.
         */
        fun md5Hex(str: String?): String? {
            if (str != null) {
                try {
                    val md5 = MessageDigest.getInstance("MD5")
                    md5.update(str.toByteArray())
                    val encrytedBytes = md5.digest()
                    return bytesToHexString(encrytedBytes)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }
    }

    /**
     * Returns the json_cache directory under the app's files dir, creating it on first use;
     * returns null when mkdirs fails.
     */
    private fun getCacheStoreFolder():File?{
        if (folder != null){
            return folder;
        }
        synchronized(this){
            val filesDir = context.filesDir;
            folder = File(filesDir,CACHE_FOLDER);
            val folder = folder?:return null;
            if (!folder.exists()){
                val mkdirs = folder.mkdirs();
                if (!mkdirs){
                    ZLogger.e(TAG,"ZLogger folder not created ${folder.absolutePath}",Exception("folder not useful"));
                    return null;
                }
            }
            ZLogger.i(TAG,"dir=${folder.absolutePath}")
            return folder;
        }
    }

    /**
     * Serializes the list once, and that same JSON is both hashed and written, so the file holds
     * exactly what was compared.
     */
    override fun <T> update(key: String, objects: List<T>) {
        val type = object : TypeToken<Collection<T>>() {}.type
        val collectionJson = Gson().toJson(objects, type)
        val newJsonMd5 = md5Hex(collectionJson);
        val objectTo = memLruCache.get(key)
        // A key missing from memory, whether never cached or evicted, always counts as changed, so
        // the file is rewritten even if its content matches.
        val updateCache = if (objectTo == null){
            memLruCache.put(key,objects)
            ZLogger.d(TAG,"cache key=$key")
            true
        }else{
            // Re-serializes the previous in-memory value with the same type, so both hashes come
            // from identical Gson output; equal hashes skip the write.
            val oldMd5 = md5Hex(Gson().toJson(objectTo, type))
            val b = TextUtils.equals(oldMd5, newJsonMd5).not()
            ZLogger.d(TAG,"update   newMd5 =$newJsonMd5,oldMd5=$oldMd5,updateCache=$b")
            b
        }
        if (updateCache){
            // The memory put and the file write run together under the instance lock, so two
            // updates can't interleave their writes.
            synchronized(this){
                memLruCache.put(key,objects)
                ZLogger.d(TAG,"save cache to file newMd5=$newJsonMd5,key=$key");
                this.updateFileCache(key,collectionJson);
            }
        }
    }

    /**
     * Follows the same change-detection flow as the list overload. A null obj is ignored and
     * leaves any existing entry in place.
     */
    override fun <T> update(key: String, obj: T?) {
        if(obj==null) return;
        val objectJson = Gson().toJson(obj);
        val newJsonMd5 = md5Hex(objectJson);
        val objectRaw = memLruCache.get(key)
        val updateCache = if (objectRaw == null){
            memLruCache.put(key,obj)
            ZLogger.d(TAG,"cache key=$key")
            true
        }else TextUtils.equals(md5Hex(Gson().toJson(objectRaw)), newJsonMd5).not();
        if (updateCache){
            synchronized(this){
                memLruCache.put(key,obj);
                ZLogger.d(TAG,"save cache to file, key=$key,json=$objectJson");
                this.updateFileCache(key,objectJson);
            }
        }
    }

    /**
     * Stores each item under keyPrefix plus getCacheId(); a repeated id replaces the older entry.
     */
    override fun updateTinyObjectsCache(keyPrefix: String, cacheables: List<Cacheable>) {
        for (cacheable in cacheables){
            memTinyObjLruCache.put(getCacheKey(keyPrefix,cacheable.getCacheId()),cacheable);
        }
    }

    /**
     * Checks the main cache first, then the tiny-object cache; never reads disk.
     */
    override fun <T> getObjectFromMem(key: String): T? {
        val bizObj = memLruCache.get(key)
        return if(bizObj == null) memTinyObjLruCache.get(key) as T? else bizObj as T
    }

    /**
     * Looks up each id in input order. Ids with no entry are skipped, so the result can be shorter
     * than id.
     */
    override fun <T> getTinyObjectsFromMem(clazz: Class<T>, id: List<String>, keyPrefix: String): List<T> {
        val list = mutableListOf<T>();
        if (id.isEmpty()){
            return list;
        }
        for (key in id){
            val cacheKey = getCacheKey(keyPrefix, key);
            val bizObj = memTinyObjLruCache[cacheKey] ;
            if (bizObj!=null) list.add(bizObj as T);
        }
        return list;
    }

    /**
     * Writes json to <filename>.fsc in the cache folder; IO errors are logged, not thrown.
     */
    private fun updateFileCache(filename:String,json:String){
        val folder = getCacheStoreFolder();
        if (folder == null){
            ZLogger.e(TAG,"updateFileCache folder is null",Exception("folder == null"));
            return;
        }
        val file = File(folder, "${filename}.fsc");
        var writer: BufferedWriter? = null
        try{
            val cacheFile = file ;
            // A failed delete is only logged, since FileWriter opens without append and truncates
            // the file anyway.
            if (cacheFile.exists() && !cacheFile.delete()) {
                ZLogger.e(TAG,"cacheFile is not created", Exception("!cacheFile.delete()"));
            }
            val writeResource =  BufferedWriter(FileWriter(file), BUF_SIZE);
            writer = writeResource;
            writeResource.write(json);
            writeResource.flush();
        }catch (e:IOException){
            ZLogger.e(TAG,"updateFileCache write json error",e);
        }finally {
            if (writer!=null) writer.closeQuietly();
        }
    }

    /**
     * For example, name login and uid 7 give api_login_7.
     */
    override fun getCacheApiKey(uniqueHttpApiName: String, uid: String): String {
        return "api_${uniqueHttpApiName}_$uid";
    }

    /**
     * Plain concatenation with no separator: prefix u with id 12 and prefix u1 with id 2 both give
     * u12.
     */
    override fun getCacheKey(keyPrefix: String, id: String): String {
        return "$keyPrefix$id"
    }

    /**
     * Returns the file's text, or null when the folder or file is missing or reading fails.
     */
    private fun getCachedJsonFromFile(key: String):String?{
        val folder = getCacheStoreFolder();
        if (folder == null){
            ZLogger.e(TAG,"getCacheStoreFolder is null",Exception("folder == null"));
            return null;
        }
        val file = File(folder, "${key}.fsc")
        if (!file.exists()) {
            ZLogger.i(TAG, "getCachedJsonFromFile no cache for key =${key}");
            return null;
        }
        val sb = StringBuilder();
        var reader:BufferedReader? = null
        try {
            val readerResource =  BufferedReader(FileReader(file), BUF_SIZE)
            reader = readerResource;
            var line = readerResource.readLine();
            // Lines are joined without separators, dropping any newlines; Gson's compact output
            // contains none.
            while (line !=null){
                sb.append(line);
                line = readerResource.readLine();
            }
            return sb.toString();
        }catch (e:IOException){
            ZLogger.e(TAG,"read file ${file.absolutePath},error",e)
        }finally {
            if (reader!=null) reader.closeQuietly();
        }
        return null;
    }

    /**
     * A memory hit returns the stored list as is. Otherwise the file is parsed and not put back
     * into memory, so every miss re-reads disk; an empty file or parse error yields null.
     */
    override fun <T> getCollection(key: String, klass: Class<T>): List<T>? {
        val objectByMem = memLruCache.get(key)
        if (objectByMem!=null){
            return objectByMem as List<T>;
        }
        val strByFile = getCachedJsonFromFile(key);
        if (TextUtils.isEmpty(strByFile)) {
            ZLogger.d(TAG, "getCollection no file cache key=$key");
            return null;
        }
        try{
            ZLogger.d(TAG, "getCollection from file key=$key,content=$strByFile");
            return parseJsonList(strByFile, klass)
        }catch (e:Exception){
            ZLogger.e(TAG, "getCollection key=$key", e);
        }
        return null;
    }

    /**
     * Uses the same memory-then-file order as getCollection; a missing, empty or unparsable file
     * gives null.
     */
    override fun <T> get(key: String): T? {
        val objectByMem = memLruCache.get(key)
        if (objectByMem!=null){
            return objectByMem as T;
        }
        val json = getCachedJsonFromFile(key)
        if (TextUtils.isEmpty(json)) return null;
        return try{
            val type = object : TypeToken<T>() {}.type
            Gson().fromJson<T?>(json, type)
        }catch (e: Exception){
            null;
        }
    }

    /**
     * Reads disk only and maps a missing cache to an empty string.
     */
    override fun getJsonString(key:String):String{
        return getCachedJsonFromFile(key)?:"";
    }

    /**
     * Builds the runtime type List<clazz> so Gson creates clazz elements rather than generic maps.
     */
    fun <T> parseJsonList(jsonArray: String?, clazz: Class<T>): List<T>? {
        val type = TypeToken.getParameterized(List::class.java, clazz).getType()
        return Gson().fromJson<List<T>>(jsonArray, type)
    }

}
