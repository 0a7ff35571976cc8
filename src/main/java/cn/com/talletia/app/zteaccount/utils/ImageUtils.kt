/*
 * Downloads an image URL on a new thread and writes it to a local path as PNG. Nothing happens
 * when offline, when either argument is empty, or when the file already exists. saveImageByHttp
 * returns before the download finishes and failures are only printed, so callers learn the result
 * by checking for the file.
 */
package cn.com.talletia.app.zteaccount.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils

import cn.com.talletia.android.track.util.CommonUtil

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * 下载保存图片
 */
object ImageUtils {
    fun saveImageByHttp(mContext: Context?, imageUrl: String?, path: String?) {
        if (CommonUtil.isNetworkAvailable(mContext) && !TextUtils.isEmpty(imageUrl) && !TextUtils.isEmpty(
                path
            )
        ) {
            val file = File(path)
            // An existing file is treated as already downloaded and is never fetched again.
            if (file.exists()) {
                return
            }
            // Parent folders are created on the calling thread before the download starts.
            file.parentFile.mkdirs()
            val downThread = Thread {
                var connection: HttpURLConnection? = null
                try {
                    val url = URL(imageUrl)
                    connection = url.openConnection() as HttpURLConnection
                    connection.connectTimeout = 5000
                    connection.requestMethod = "GET"
                    val code = connection.responseCode
                    // Only HTTP 200 is decoded. Any other status writes nothing.
                    if (code == 200) {
                        val inputStream = connection.inputStream
                        val bitmap = BitmapFactory.decodeStream(inputStream)
                        // A body that can't be decoded as an image gives a null bitmap, and no
                        // file is written.
                        if (bitmap != null) {
                            saveImageToSD(path, bitmap, 100)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    connection?.disconnect()
                }
            }
            downThread.start()
        }
    }

    @Throws(IOException::class)
    fun saveImageToSD(filePath: String?, bitmap: Bitmap?, quality: Int) {
        if (bitmap != null) {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(filePath)
                val bos = ByteArrayOutputStream()
                // The whole PNG is buffered in memory before it is written. PNG is lossless, so
                // the quality value is ignored.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, bos)
                fos.write(bos.toByteArray())
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the partial file is deleted so a later existence check won't treat it
                // as downloaded.
                filePath?.let { File(it).delete() }
            } finally {
                try {
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
