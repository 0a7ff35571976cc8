/*
 * File helpers for closing without errors, MD5 digests of file contents, whole-file writes and
 * recursive deletes. md5OfFile and File.md5 both stream the file through md5Hash, which always
 * releases its stream via closeSilently. writeFile replaces any existing file by deleting and
 * recreating it before writing.
 */
package cn.com.talletia.commons

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import kotlin.io.NoSuchFileException

/**
 * 与Closeable相关的扩展方法，关闭并忽略异常
 */
fun Closeable?.closeSilently() {
    // A null receiver does nothing; runtime exceptions from close are printed, and all other
    // throwables are swallowed.
    this?.let {
        try {
            it.close()
        } catch (e: RuntimeException) {
            e.printStackTrace()
            // ignore
        } catch (ignored: Throwable) {
            // ignore
        }
    }
}

/**
 * 与md5编码相关的方法，对文件指定路径进行md5编码
 */
fun md5OfFile(filename: String): String {
    val file = File(filename)
    // A missing file fails here with NoSuchFileException, before FileInputStream is opened.
    if (!file.exists()) throw NoSuchFileException(file)
    return md5Hash(File(filename))
}

/**
 * 与md5编码相关的扩展方法，对文件进行md5编码
 */
fun File.md5() = md5Hash(this)

fun md5Hash(file: File): String {
    var fis: FileInputStream? = null
    try {
        val md = MessageDigest.getInstance("MD5")
        fis = FileInputStream(file)
        val buffer = ByteArray(2048)
        // Reads in 2048-byte chunks until read returns -1, so a file of any size is hashed without
        // loading it whole; an empty file yields the digest of no input.
        var length = fis.read(buffer)
        while (length != -1) {
            md.update(buffer, 0, length)
            length = fis.read(buffer)
        }
        return bytesToHexString(md.digest())
    } finally {
        fis.closeSilently()
    }
}

/**
 * 写入文件的工具方法
 */
fun CharSequence.write2File(path: String) {
    File(path).writeText(toString())
}

fun CharSequence.write2File(file: File) {
    file.writeText(toString())
}

/**
 * 写入文件的工具方法
 */
fun writeBytesToFile(inputStream: InputStream, file: File) {
    // The input stream is not closed here; the caller owns it. Read or write errors are printed,
    // then thrown.
    var os: FileOutputStream? = null
    try {
        val data = ByteArray(1024)
        var length: Int
        os = FileOutputStream(file)
        while (true) {
            length = inputStream.read(data)
            if (length > -1) {
                os.write(data, 0, length)
            } else {
                break
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    } finally {
        // The output is closed even when copying fails, and the rethrown error still reaches the
        // caller.
        os?.close()
    }
}

@Throws(IOException::class)
fun writeFile(filePath: String, content: String) {
    writeFile(File(filePath), content)
}

@Throws(IOException::class)
fun writeFile(file: File, content: String) {
    // An existing file is deleted first so the write starts from empty; parent directories are
    // created only when the file is absent.
    if (file.exists()) {
        // 已经存在，删除
        if (!file.delete()) {
            throw IOException("文件删除失败 path: ${file.absolutePath}")
        }
    } else {
        // 如果父目录不存在，那么直接创建
        val parent = file.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw IOException("目录创建失败 path: ${parent.absolutePath}")
        }
    }

    if (!file.createNewFile()) {
        throw IOException("文件创建失败 path: ${file.absolutePath}")
    }

    var fos: FileOutputStream? = null
    try {
        fos = FileOutputStream(file)
        // Kotlin's toByteArray encodes as UTF-8.
        val byte = content.toByteArray()
        fos.write(byte)
        fos.flush()
    } finally {
        fos.closeSilently()
    }
}

fun File?.deleteWhatever() {
    if (this == null) return
    if (!exists()) return
    // Null or missing files return silently; a directory is removed together with all its
    // contents.
    if (isDirectory) {
        deleteRecursively()
    } else {
        delete()
    }
}

fun delDir(dirPath: String) {
    val dir = File(dirPath)
    dir.delete()
    deleteDir(dir)
}

fun deleteDir(dir: File?) {
    dir?.deleteRecursively()
}
