/*
 * Stores encrypted strings in files under the external storage root, with the path built from a
 * directory name and a file name. Writing encrypts the string, and reading decrypts the whole
 * file.
 */
package cn.com.talletia.android.filestorage

import android.content.Context
import android.os.Environment
import cn.com.talletia.android.util.decrypt
import cn.com.talletia.android.util.encrypt
import java.io.File
import java.io.FileNotFoundException

/**
 * 在 SD 卡根目录下按 目录/文件名 加密存取字符串
 */
class FileStorageManager(private val context: Context) {

    /**
     * Example: directoryName "app/cache" with fileName "a.txt" resolves to app/cache/a.txt under
     * the external storage root.
     */
    private fun file(directoryName: String, fileName: String) =
        File(Environment.getExternalStorageDirectory().absolutePath + "/" + directoryName, fileName)

    /** 加密后写入文件，成功时为 true */
    fun encryptStringToFile(directoryName: String, fileName: String, content: String): Boolean {
        val file = file(directoryName, fileName)
        val dir = file.parentFile
        // Returns false only when the directory is missing and cannot be created. Errors from
        // writeText are thrown, not turned into false.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false
        }
        // Overwrites any earlier content of the file.
        file.writeText(encrypt(encryptString = content))
        return true
    }

    @Throws(FileNotFoundException::class)
    fun decryptStringFromFile(directoryName: String, fileName: String): String {
        val file = file(directoryName, fileName)
        // A missing file throws FileNotFoundException carrying the full path, rather than giving
        // an empty string.
        if (!file.exists()) {
            throw FileNotFoundException(file.absolutePath)
        }
        return decrypt(file.readText())
    }
}
