/*
 * Stores watermark data as encrypted files, one per combination of user, language, watermark type
 * and config version, plus one version file per language and type. Every write goes through
 * WatermarkAESUtil.encryptByte and every read through decryptByte. cacheExist, getCache and
 * removeCache find files under getCacheFolder, while saveCache, saveOrUpdateVersion and getVersion
 * take a folder argument, so callers must pass getCacheFolder's path for writes and reads to meet.
 * Errors are logged and turned into false, null or an empty string.
 */
package cn.com.talletia.watermark.cache

import android.content.Context
import android.text.TextUtils

import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.router.watermark.WatermarkType
import cn.com.talletia.watermark.log.WatermarkLog

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * @ClassName:      WatermarkFileCache
 * @Description:    水印文件缓存
 */
@Suppress("BlockingMethodInNonBlockingContext")
class WatermarkFileCache private constructor(): WatermarkCache {

    /**
     * 判断缓存是否存在
     *
     * @param context 上下文
     * @param userNo 账户ID
     * @param userName 用户名称
     * @param language 水印语言
     * @param watermarkType 水印类型
     * @param version 水印配置版本
     *
     * @return 缓存文件是否存在
     */
    override fun cacheExist(context: Context, userNo: String,
                            userName: String, language: WatermarkLanguage,
                            watermarkType: WatermarkType, version: String): Boolean{
        // Uses the same folder and name derivation as getCache and removeCache; getCacheFolder
        // also creates the folder if it is missing.
        val file = File(getCacheFolder(context), getFileName(userNo, userName, language, watermarkType, version))
        return file.exists()
    }

    /**
     * 保存文件缓存
     *
     * @param folder 缓存文件夹
     * @param userNo 账户ID
     * @param userName 用户名称
     * @param content 内容
     * @param language 水印语言
     * @param watermarkType 水印类型
     * @param version 水印配置版本
     *
     * @return 是否保存成功
     */
    override fun saveCache(folder: File, userNo: String,
                           userName: String, content: ByteArray,
                           language: WatermarkLanguage,
                           watermarkType: WatermarkType, version: String): Boolean {
        val file = File(folder, getFileName(userNo, userName, language, watermarkType, version))
        // An existing file is deleted only for non-empty content, but FileOutputStream truncates
        // the file anyway, so the old bytes are replaced in both cases.
        if (file.exists() && content.isNotEmpty()) {
            file.delete()
        }
        try {
            // The whole content is encrypted in one doFinal and written at once; use closes the
            // streams even when the write throws.
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bos.write(WatermarkAESUtil.instance.encryptByte(content))
                bos.flush()
            }
            return true
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
            WatermarkLog.e(fileNotFoundException.message)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            WatermarkLog.e(ioException.message)
        } catch (exception: Exception) {
            exception.printStackTrace()
            WatermarkLog.e(exception.message)
        }
        return false
    }

    /**
     * 获取文件缓存
     *
     * @param context 上下文
     * @param userNo 账户ID
     * @param userName 用户名称
     * @param language 水印语言
     * @param watermarkType 水印类型
     * @param version 水印配置版本
     *
     * @return 缓存文件数据
     */
    override fun getCache(context: Context, userNo: String,
                          userName: String, language: WatermarkLanguage,
                          watermarkType: WatermarkType, version: String): ByteArray? {
        val file = File(getCacheFolder(context), getFileName(userNo, userName, language, watermarkType, version))
        if (file.exists()) {
            // The buffer holds the whole file because the cipher needs all ciphertext bytes in a
            // single doFinal call.
            val buffer = ByteArray(file.length().toInt())
            try {
                BufferedInputStream(FileInputStream(file)).use { bis ->
                    bis.read(buffer, 0, buffer.size)
                }
                // A decryption failure lands in the generic Exception branch, so an unreadable
                // file yields null just as a missing one does.
                return WatermarkAESUtil.instance.decryptByte(buffer)
            } catch (fileNotFoundException: FileNotFoundException) {
                fileNotFoundException.printStackTrace()
                WatermarkLog.e(fileNotFoundException.message)
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                WatermarkLog.e(ioException.message)
            } catch (exception: Exception) {
                exception.printStackTrace()
                WatermarkLog.e(exception.message)
            }
        }
        return null
    }

    /**
     * 清除缓存
     *
     * @param context 上下文
     * @param userNo 账户ID
     * @param userName 用户名称
     * @param language 水印语言
     * @param watermarkType 水印类型
     * @param version 水印配置版本
     *
     * @return 清除缓存是否成功
     */
    override fun removeCache(context: Context, userNo: String,
                             userName: String, language: WatermarkLanguage,
                             watermarkType: WatermarkType, version: String): Boolean{
        val file = File(getCacheFolder(context), getFileName(userNo, userName, language, watermarkType, version))
        // Returns false both when no file exists and when deletion fails.
        return if (file.exists()) file.delete() else false
    }

    /**
     * 保存版本
     *
     * @param folder 缓存文件夹
     * @param version 水印配置版本
     * @param language 水印语言
     * @param watermarkType 水印类型
     *
     * @return 是否保存成功
     */
    override fun saveOrUpdateVersion(folder: File, version: String,
                                     language: WatermarkLanguage,
                                     watermarkType: WatermarkType):Boolean{
        WatermarkLog.d("[saveOrUpdateVersion] getImageFinish version=$version")
        // The version file name has no user fields, so all users share one stored version per
        // language and type.
        val file = File(folder, getVersionFileName(language, watermarkType))
        if (file.exists() && !TextUtils.isEmpty(version)) {
            file.delete()
        }
        try {
            BufferedOutputStream(FileOutputStream(file)).use { bos ->
                bos.write(WatermarkAESUtil.instance.encryptByte(version.toByteArray()))
                bos.flush()
            }
            return true
        } catch (fileNotFoundException: FileNotFoundException) {
            fileNotFoundException.printStackTrace()
            WatermarkLog.e(fileNotFoundException.message)
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            WatermarkLog.e(ioException.message)
        } catch (exception: Exception) {
            exception.printStackTrace()
            WatermarkLog.e(exception.message)
        }
        return false
    }

    /**
     * 获取水印配置版本
     *
     * @param folder 缓存文件夹
     * @param language 水印语言
     * @param watermarkType 水印类型
     *
     * @return 水印配置版本
     */
    override fun getVersion(folder: File, language: WatermarkLanguage,
                            watermarkType: WatermarkType):String {
        val file = File(folder, getVersionFileName(language, watermarkType))
        if (file.exists()) {
            val buffer = ByteArray(file.length().toInt())
            return try {
                BufferedInputStream(FileInputStream(file)).use { bis ->
                    bis.read(buffer, 0, buffer.size)
                }
                // Returns the decrypted text; every failure branch and a missing file give an
                // empty string, which callers see the same as no stored version.
                String(WatermarkAESUtil.instance.decryptByte(buffer), Charset.forName("utf-8"))
            } catch (fileNotFoundException: FileNotFoundException) {
                fileNotFoundException.printStackTrace()
                WatermarkLog.e(fileNotFoundException.message)
                ""
            } catch (ioException: IOException) {
                ioException.printStackTrace()
                WatermarkLog.e(ioException.message)
                ""
            } catch (exception: Exception) {
                exception.printStackTrace()
                WatermarkLog.e(exception.message)
                ""
            }
        }
        return ""
    }

    /**
     * 获取缓存文件夹
     *
     * @param context 上下文
     *
     * @return 文件夹路径
     */
    fun getCacheFolder(context: Context): String? {
        var folder = context.filesDir
        var success = false
        // Prefers zte_watermark under the external files dir; if that dir is null or mkdir fails,
        // falls back to zte_watermark under filesDir. For example, with no external storage the
        // result is filesDir/zte_watermark.
        context.getExternalFilesDir(null)?.let {
            folder = File(it, "zte_watermark")
            success = ensureFolderExist(folder)
        }
        if (!success) {
            folder = File(context.filesDir, "zte_watermark")
            ensureFolderExist(folder)
        }
        val folderPath = folder.absolutePath
        WatermarkLog.d("[getCacheFolder] cacheDirPath = $folderPath")
        return folderPath
    }

    /**
     * 确保缓存文件夹存在
     *
     * @param cacheDir 缓存文件夹
     *
     * @return 是否存在文件夹
     */
    private fun ensureFolderExist(cacheDir: File): Boolean {
        // mkdir creates only the last path level, so the parent directory must already exist.
        return if(!cacheDir.exists()) cacheDir.mkdir(); else true
    }

    /**
     * 获取文本的MD5摘要
     *
     * @param text 文本信息
     *
     * @return 十六进制摘要,无MD5时为hashCode的绝对值
     */
    fun getHash(text: String):String{
        return try {
            val digest = MessageDigest.getInstance("md5")
            digest.reset()
            val hashByte = digest.digest(text.toByteArray())
            val resultString = StringBuilder()
            hashByte.forEach {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes ff, and
                // single digits get a leading zero, so 10 becomes 0a. Each byte therefore gives
                // exactly two hex characters, and an MD5 digest gives 32.
                val byteHex = Integer.toHexString(0xFF and it.toInt())
                if (byteHex.length == 1) {
                    resultString.append("0").append(byteHex)
                }else{
                    resultString.append(byteHex)
                }
            }
            resultString.toString()
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            // This fallback runs only if the platform has no MD5: it returns the absolute hashCode
            // as a decimal string.
            Math.abs(text.hashCode()).toString()
        }
    }

    /**
     * 获取文件名称
     *
     * @param userNo 账户ID
     * @param userName 用户名称
     * @param language 水印语言
     * @param watermarkType 水印类型
     * @param version 水印配置版本
     *
     * @return 缓存文件名称
     */
    private fun getFileName(userNo: String, userName: String,
                            language: WatermarkLanguage,
                            watermarkType: WatermarkType, version: String): String{
        // Joins version, user number, user name and the two enum ordinals with underscores before
        // hashing; for example, version 3, user 100, name a and ordinals 0 and 1 hash the string
        // 3_100_a_0_1. Reordering either enum's constants changes the ordinals and therefore the
        // names, so earlier files are no longer found. A new version also maps to a new name and
        // never overwrites the old file.
        val fileName = "wm_file_${getHash("${version}_${userNo}_${userName}_${language.ordinal}" +
                "_${watermarkType.ordinal}")}"
        WatermarkLog.d("[getFileName] watermark filename=$fileName")
        return fileName
    }

    /**
     * 获取版本文件名称
     *
     * @param language 水印语言
     * @param watermarkType 水印类型
     *
     * @return 版本文件名称
     */
    private fun getVersionFileName(language: WatermarkLanguage,
                                   watermarkType: WatermarkType): String = "version_${language.ordinal}_${watermarkType.ordinal}"

    /**
     * Initialized on the first read of instance; the private constructor makes this the single
     * object.
     */
    private object Holder {
        val instance = WatermarkFileCache()
    }

    companion object {

        val instance = Holder.instance
    }

}
