/*
 * Checks whether external storage is mounted and gives its root path; both methods read the
 * current mount state on every call, so nothing is cached.
 */
package cn.com.talletia.android.util

import android.os.Environment
import java.io.File

/**
 *
 *@ClassName  SdcardUtils
 *@Description 存储卡相关工具类
 *@see  Environment
 */
object SdcardUtils {

    /**
     * 判断SD卡是否可用
     */
    fun isSDCardEnable(): Boolean {
        return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
    }

    /**
     * 获取SD卡路径
     */
    fun getSdcardPath(): String {
        var sdDir: File? = null
        var sdCardExist = Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
        if (sdCardExist) {
            //获取根目录
            sdDir = Environment.getExternalStorageDirectory()
        }
        // Unmounted storage yields an empty string, never null.
        return sdDir?.absolutePath ?: ""
    }
}
