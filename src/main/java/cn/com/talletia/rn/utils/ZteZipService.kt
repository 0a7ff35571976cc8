/*
 * Turns an archive into a folder. The archive is first copied to a sibling file named test, with
 * every byte shifted down by one when its first 16 bytes carry the marker ZTESPT Document. That
 * copy is then extracted with zip4j into a directory named after did beside the archive. goUnzip
 * starts the work on a new thread, unZip runs the decode and the extraction, and the original
 * archive is deleted once decoding ends.
 */
package cn.com.talletia.rn.utils

import android.util.Log
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.charset.Charset
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.io.inputstream.ZipInputStream
import net.lingala.zip4j.util.UnzipUtil

object ZteZipService {

    /**
     * Log tag for every message in this object; it is a var, so callers can change it.
     */
    var TAG = "UnzipUtil"

    /**
     * Returns at once because the work runs on a new thread. Any failure, including a ZipException
     * for an invalid archive, is logged and dropped.
     */
    @Synchronized
    fun goUnzip(filePath: String?, did: String) {
        Log.i(TAG, "goUnzip")
        val zipFile = File(filePath)
        Thread {
            // For an archive at /data/a.zip and did 42, the target is /data/42.
            val unzipFilePath = zipFile.parentFile.absolutePath + File.separator + did
            Log.d(TAG, "unzipFilePath:$unzipFilePath")
            try {
                unZip(zipFile, unzipFilePath, true)
            } catch (e: Exception) {
                Log.e(TAG, "解压失败，跳过解压")

            }
        }.start()
    }

    /**
     * Reads the first 16 bytes as a header. Without the marker, the header is written back and the
     * rest is copied unchanged. With the marker, the header is dropped and each later byte is
     * written one lower. Errors are logged, not thrown.
     */
    private fun decodeFile(sourceFile: File, decodeFile: File, deleteSourceFile: Boolean) {
        //判断解码文件是否存在
        if (decodeFile.exists() && decodeFile.length() > 0) {
            decodeFile.delete()
        }
        val docHead = ByteArray(16)
        val buffer = ByteArray(1024)
        var bufferedInputStream: BufferedInputStream? = null
        var bos: BufferedOutputStream? = null
        try {
            bufferedInputStream = BufferedInputStream(sourceFile.inputStream())
            bos = BufferedOutputStream(decodeFile.outputStream())
            bufferedInputStream.read(docHead)
            val strDocHead = String(docHead)
            // Trimming removes padding and control characters at or below space before the marker
            // check.
            val head = strDocHead.trim { it <= ' ' }
            if (!head.contains("ZTESPT Document")) {
                Log.d(TAG, "未加密文件")
                bos.write(docHead, 0, docHead.size)
                //write a part of head
                while (true) {
                    val len = bufferedInputStream.read(buffer)
                    if (len == -1) {
                        break
                    }
                    bos.write(buffer, 0, len)
                }
            } else {
                Log.d(TAG, "加密文件")
                while (true) {
                    val len = bufferedInputStream.read(buffer)
                    if (len == -1) {
                        break
                    }
                    for (i in 0 until len) {
                        // The arithmetic wraps, so 0x00 becomes 0xFF after toByte.
                        val decoded = (buffer[i] - 1).toByte()
                        bos.write(decoded.toInt())
                    }
                }
            }
            bos.flush()
        } catch (e: Exception) {
            Log.e(TAG, "解密失败")
            e.printStackTrace()
        }finally {
            try {
                bufferedInputStream!!.close()
                bos!!.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Runs even after a failed decode, so the original is gone before extraction starts.
            if (deleteSourceFile){
                sourceFile.delete()
            }
        }

    }

    @Synchronized
    @Throws(ZipException::class)
    internal fun unZip (zipFile: File, filePath: String, isEncryption: Boolean) {

        //获取解压文件父文件夹，并在父文件夹中创建一个解码后的文件
        val decodeFile = File(zipFile.parentFile, "test")
        try {
            //解码 ：通过读写流实现错位复制
            this.decodeFile(zipFile, decodeFile, true);
            Log.d(TAG, "解密完成")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d(TAG, "开始解压")
        val zFile = ZipFile(decodeFile)
        // Entry names are read as GBK.
        zFile.setCharset(Charset.forName("GBK"))
        if (!zFile.isValidZipFile) {
            throw ZipException("exception!")
        } else {
            val destDir = File(filePath)
            // Extraction happens only when the target directory does not exist yet. If it already
            // exists, nothing is written.
            if (!destDir.exists()) {
                destDir.mkdirs()
                var zipIn: ZipInputStream? = null
                var readLen: Int
                var buf: ByteArray?
                var fileOut: FileOutputStream? = null
                try {
                    val fileHeaderList = zFile.fileHeaders
                    readLen = 0
                    for (fileHeader in fileHeaderList!!) {
                        if (fileHeader == null) {
                            System.err.println("fileheader is null. Shouldn't be here")
                        } else {
                            val outFilePath = (filePath
                                    + System.getProperty("file.separator")
                                    + fileHeader.fileName)
                            val of = File(outFilePath)
                            // skip entries that would land outside the target directory
                            if (!of.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                                continue
                            }
                            if (fileHeader.isDirectory) {
                                of.mkdirs()
                            } else {
                                val parent = of.parentFile
                                if (!parent.exists()) {
                                    parent.mkdirs()
                                }
                                zipIn = zFile.getInputStream(fileHeader)
                                fileOut = FileOutputStream(of)
                                buf = ByteArray(4096)
                                readLen = zipIn.read(buf)
                                while (readLen != -1) {
                                    fileOut.write(buf, 0, readLen)
                                    readLen = zipIn.read(buf)
                                }
                                // Streams are closed after each entry. The finally block closes
                                // them again in case the loop stops partway.
                                closeFileHandlers(zipIn, fileOut)
                                UnzipUtil.applyFileAttributes(fileHeader, of)
                                println("Done extracting: " + fileHeader.fileName)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // A failure removes the whole target directory, so a later call finds no
                    // directory and extracts again.
                    destDir.deleteRecursively()
                } finally {
                    try {
                        closeFileHandlers(zipIn, fileOut)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun closeFileHandlers(`is`: ZipInputStream?, os: OutputStream?) {
        if (os != null) {
            os.close()
        }
        if (`is` != null) {
            `is`.close()
        }
    }

}
