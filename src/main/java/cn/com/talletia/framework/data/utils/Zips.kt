/*
 * zip4j helpers for archives. unZipFile extracts a whole archive into a directory and throws when
 * the archive is invalid. zipFile compresses a list of files into one archive with DEFLATE at
 * normal level and reports the outcome as a Boolean.
 */
package cn.com.talletia.framework.data.utils

import java.io.File

import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod

@Throws(ZipException::class)
fun File?.unZipFile(destDir: File?) {
    // A missing source or a null destination returns quietly, without extracting or throwing.
    if (this == null || !exists()) return
    if (destDir == null) {
        return
    }
    if (!destDir.exists()) {
        destDir.mkdirs()
    }
    val zipFile = ZipFile(this)
    if(!zipFile.isValidZipFile){
        throw  ZipException("压缩文件不合法,可能被损坏.")
    }

    zipFile.extractAll(destDir.absolutePath)
}

/**
 * 功    能：压缩文件
 * 参    数：destFile zip文件
 * @param sourceFiles 需要压缩的文件
 * return boolean 是否压缩成功
 */
fun zipFile(
    destFile: File,
    sourceFiles: List<File>
): Boolean {
    val result: Boolean
    if (sourceFiles.isEmpty()) {
        return false
    }
    val zipFile = ZipFile(destFile)
    // Only ZipException is turned into false. Other exceptions from adding files reach the caller.
    result = try {
        val parameters = ZipParameters()
        parameters.compressionMethod = CompressionMethod.DEFLATE
        parameters.compressionLevel = CompressionLevel.NORMAL
        zipFile.addFiles(sourceFiles, parameters)
        true
    } catch (e: ZipException) {
        false
    }
    return result
}
