package cn.com.talletia.watermark.cache

import android.content.Context

import cn.com.talletia.router.watermark.WatermarkLanguage
import cn.com.talletia.router.watermark.WatermarkType

import java.io.File

/**
 * @ClassName:      WatermarkCache
 * @Description:    水印缓存
 */

interface WatermarkCache {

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
    fun cacheExist(context: Context, userNo: String,
                   userName: String, language: WatermarkLanguage,
                   watermarkType: WatermarkType, version: String):Boolean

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
    fun saveCache(folder: File, userNo: String,
                  userName: String, content: ByteArray,
                  language: WatermarkLanguage, watermarkType: WatermarkType, version: String):Boolean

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
    fun getCache(context: Context, userNo: String,
                 userName: String, language: WatermarkLanguage,
                 watermarkType: WatermarkType, version: String): ByteArray?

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
    fun removeCache(context: Context, userNo: String,
                    userName: String, language: WatermarkLanguage,
                    watermarkType: WatermarkType, version: String):Boolean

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
    fun saveOrUpdateVersion(folder: File, version: String, language: WatermarkLanguage, watermarkType: WatermarkType):Boolean

    /**
     * 获取水印配置版本
     *
     * @param folder 缓存文件夹
     * @param language 水印语言
     * @param watermarkType 水印类型
     *
     * @return 水印配置版本
     */
    fun getVersion(folder: File, language: WatermarkLanguage, watermarkType: WatermarkType):String

}
