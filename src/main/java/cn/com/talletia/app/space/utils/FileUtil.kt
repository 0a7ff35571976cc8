/*
 * Provides file helpers for the space module, built on java.io and java.util.zip. The only shared
 * state is the extension-to-icon map, which is filled once when the object is first used and only
 * read afterwards. Most methods report problems through SpaceLogger or printStackTrace instead of
 * throwing. createSDFile and unZipFile declare IOException and let it propagate to the caller. The
 * delete helpers build on each other: deleteDirectory recurses and calls deleteFile for plain
 * files.
 */
package cn.com.talletia.app.space.utils

import cn.com.talletia.app.space.R
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.text.DecimalFormat
import java.util.Enumeration
import java.util.LinkedHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

/**
 * 功能描述：获取资源相关的工具类
 *
 * */
object FileUtil {

    private var TAG = "FileUtil"

    /**
     * Keys are lowercase extensions without the leading dot, each mapped to a drawable id.
     */
    private val map: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Runs once, the first time any FileUtil member is accessed.
     */
    init {
         TAG = "FileUtil"

        //音频
        map["mp3"] = R.drawable.space_icon_img_audio
        map["amr"] = R.drawable.space_icon_img_audio
        map["midi"] = R.drawable.space_icon_img_audio
        map["wma"] = R.drawable.space_icon_img_audio
        map["wav"] = R.drawable.space_icon_img_audio
        map["flac"] = R.drawable.space_icon_img_audio
        map["aac"] = R.drawable.space_icon_img_audio
        map["ape"] = R.drawable.space_icon_img_audio
        map["m4a"] = R.drawable.space_icon_img_audio
        //install
        map["apk"] = R.drawable.space_icon_img_installer
        map["exe"] = R.drawable.space_icon_img_installer
        map["msi"] = R.drawable.space_icon_img_installer
        //excel
        map["wps"] = R.drawable.space_icon_img_excel
        map["csv"] = R.drawable.space_icon_img_excel
        map["xls"] = R.drawable.space_icon_img_excel
        map["xlt"] = R.drawable.space_icon_img_excel
        map["xlsx"] = R.drawable.space_icon_img_excel
        map["xlsm"] = R.drawable.space_icon_img_excel
        //pdf
        map["pdf"] = R.drawable.space_icon_img_pdf
        //image
        map["jpg"] = R.drawable.space_icon_img_image
        map["png"] = R.drawable.space_icon_img_image
        map["gif"] = R.drawable.space_icon_img_image
        map["jpeg"] = R.drawable.space_icon_img_image
        map["bmp"] = R.drawable.space_icon_img_image
        map["psd"] = R.drawable.space_icon_img_image
        //ppt
        map["ppt"] = R.drawable.space_icon_img_ppt
        map["pot"] = R.drawable.space_icon_img_ppt
        map["pps"] = R.drawable.space_icon_img_ppt
        map["pptx"] = R.drawable.space_icon_img_ppt
        map["pptm"] = R.drawable.space_icon_img_ppt
        map["potx"] = R.drawable.space_icon_img_ppt
        map["potm"] = R.drawable.space_icon_img_ppt
        map["ppsx"] = R.drawable.space_icon_img_ppt
        map["ppsm"] = R.drawable.space_icon_img_ppt
        //txt
        map["txt"] = R.drawable.space_icon_img_text
        //word
        map["doc"] = R.drawable.space_icon_img_word
        map["docx"] = R.drawable.space_icon_img_word
        map["doct"] = R.drawable.space_icon_img_word
        map["dot"] = R.drawable.space_icon_img_word
        map["dotx"] = R.drawable.space_icon_img_word
        map["dotm"] = R.drawable.space_icon_img_word
        //rar
        map["zip"] = R.drawable.space_icon_img_rar
        map["rar"] = R.drawable.space_icon_img_rar
        map["7z"] = R.drawable.space_icon_img_rar
        map["gzip"] = R.drawable.space_icon_img_rar
        map["tar"] = R.drawable.space_icon_img_rar
        //video
        map["mp4"] = R.drawable.space_icon_img_video
        map["mkv"] = R.drawable.space_icon_img_video
        map["3gp"] = R.drawable.space_icon_img_video
        map["avi"] = R.drawable.space_icon_img_video
        map["rmvb"] = R.drawable.space_icon_img_video
        map["rm"] = R.drawable.space_icon_img_video
        map["m4v"] = R.drawable.space_icon_img_video
        map["wmv"] = R.drawable.space_icon_img_video
        map["mpg"] = R.drawable.space_icon_img_video
        map["mov"] = R.drawable.space_icon_img_video
        map["flv"] = R.drawable.space_icon_img_video
        map["asf"] = R.drawable.space_icon_img_video
        map["vob"] = R.drawable.space_icon_img_video
        map["divx"] = R.drawable.space_icon_img_video
        map["m2t"] = R.drawable.space_icon_img_video
        map["m2ts"] = R.drawable.space_icon_img_video
        map["ts"] = R.drawable.space_icon_img_video
        map["3g2"] = R.drawable.space_icon_img_video
        map["mpeg"] = R.drawable.space_icon_img_video
        map["webm"] = R.drawable.space_icon_img_video
    }

    fun getIconResourceId(fileExtension: String?): Int {
        // Lowercasing makes "PDF" and "pdf" resolve alike. A null value or an unlisted one such as
        // "xyz" falls back to the unknown icon. A value with its dot, such as ".pdf", also misses.
        val extension = fileExtension?.lowercase() ?: ""
        return if (map.containsKey(extension)) {
            map[extension]!!
        } else R.drawable.space_icon_img_unknow;
    }

    /**
     * 格式化单位
     *
     * @param fileS
     * @return
     */
    fun formatFileSize(fileS: Long): String {
        // "#.00" always prints two decimals, for example 512 gives "512.00B" and 1536 gives
        // 1536/1024 = "1.50KB".
        val format = DecimalFormat("#.00")
        var fileSizeString = ""
        val wrongSize = "0B"
        // Zero returns "0B" directly, and negative sizes take the bytes branch.
        if (fileS == 0L) {
            return wrongSize
        }
        fileSizeString = if (fileS < 1024) {
            format.format(fileS.toDouble()) + "B"
        } else if (fileS < 1048576) {
            format.format(fileS.toDouble() / 1024) + "KB"
        } else if (fileS < 1073741824) {
            format.format(fileS.toDouble() / 1048576) + "MB"
        } else {
            format.format(fileS.toDouble() / 1073741824) + "GB"
        }
        return fileSizeString
    }

    /**
     * 判断文件是否存在
     * @param filePath 文件路径
     * @return Boolean 文件是否存在
     */
    fun isFileExist(filePath: String?): Boolean {
        // A directory at the path also counts as existing.
        return File(filePath).exists()
    }


    /**
     * 删除文件
     * @param filePath 文件路径
     */
    fun deleteFile(filePath: String) {
        val file = File(filePath)
        // Missing paths and directories are skipped silently. Only a plain file is removed, and a
        // failed delete is logged, not thrown.
        if (!file.exists() || file.isDirectory) {
            return
        }
        val isDelete = file.delete()
        if (!isDelete) {
            SpaceLogger.e(TAG, "delete file failed.")
        }
    }

    /**
     * 删除文件
     * @param file
     */
    fun deleteFile(file: File?) {
        // Same rules as the String overload, and it also accepts null.
        if (file == null) {
            return
        }
        if (!file.exists() || file.isDirectory) {
            return
        }
        val isDelete = file.delete()
        if (!isDelete) {
            SpaceLogger.e(TAG, "delete file failed.")
        }
    }


    /**
     * 删除文件夹下所有的文件
     * @param dirPath 文件夹路径
     */
    fun deleteFilesInDirectory(dirPath: String) {
        val dirFile = File(dirPath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return
        }
        val fileList = dirFile.listFiles()
        // listFiles returns null on an I/O error, which is logged and ends the call.
        if (fileList == null) {
            SpaceLogger.e(TAG, "deleteFilesInDirectory fileList == null")
            return
        }
        for (file in fileList) {
            // Only files directly inside the folder are removed; subfolders and their contents are
            // left alone.
            if (file.isDirectory) {
                continue
            }
            deleteFile(file)
        }
    }

    /**
     * 删除文件夹以及这个文件夹下面的所有内容
     * @param dirPath 文件路径
     */
    fun deleteDirectory(dirPath: String) {
        val dirFile = File(dirPath)
        if (!dirFile.exists() || !dirFile.isDirectory) {
            return
        }
        val fileList = dirFile.listFiles()
        if (fileList == null) {
            SpaceLogger.e(TAG, "deleteDirectory fileList == null")
            return
        }
        for (file in fileList) {
            if (file.isDirectory) {
                // Depth-first: each subtree is emptied before its folder is deleted, because
                // File.delete fails on a non-empty directory.
                deleteDirectory(file.absolutePath)
            } else {
                deleteFile(file)
            }
        }
        val isSuccessDelete = dirFile.delete()
        if (!isSuccessDelete) {
            SpaceLogger.e(TAG, "delete dirFile failed.")
        }
    }


    /**
     * 创建文件夹
     * @param dirName 文件路径
     * @return
     */
    fun createSDDir(dirName: String): File? {
        val result = File(dirName)
        // mkdir creates only the last path segment, so it returns false when a parent is missing
        // or when the folder already exists. The File is returned either way, so a non-null result
        // does not mean the folder was created.
        val isMakeDir = result.mkdir()
        if (!isMakeDir) {
            SpaceLogger.w(TAG, "createSDDir mkdir error")
        }
        return result
    }

    /**
     * 创建文件
     * @param filePath 文件路径
     * @return
     */
    @Throws(IOException::class)
    fun createSDFile(filePath: String): File? {
        val result = File(filePath)
        // createNewFile returns false if the file already exists, and that existing File is
        // returned. A missing parent folder throws IOException to the caller.
        val isCreate = result.createNewFile()
        if (!isCreate) {
            SpaceLogger.w(TAG, "createSDFile createNewFile error")
        }
        return result
    }

    /**
     * 读取文本文件内容
     * @param txtFileName 文件路径
     * @return
     */
    fun getTextFromFile(txtFileName: String): String? { // 读文件
        val buffer = StringBuilder()
        var fileReader: FileReader? = null
        var fBufferedReader: BufferedReader? = null
        try {
            fileReader = FileReader(txtFileName) // 打开文件
            fBufferedReader = BufferedReader(fileReader)
            var line = fBufferedReader.readLine()
            while (line != null) { // 逐行读取直到文件结束
                // Lines are joined without separators, so "a", "", "b" becomes "ab". On an error
                // the text read so far is returned.
                if (line.isNotEmpty()) buffer.append(line) // 只拼接非空行
                line = fBufferedReader.readLine()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                // Each close sits in its own try, so a failure closing one reader still lets the
                // other close.
                fileReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                fBufferedReader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return buffer.toString()
    }

    fun saveTextToFile(strFilename: String?, strBuffer: String?) {
        var fwriter: FileWriter? = null
        try {
            val f = File(strFilename)
            // FileWriter truncates any existing file. The close in finally covers the case where
            // write throws before the close on the line after it.
            fwriter = FileWriter(f)
            fwriter.write(strBuffer)
            fwriter.close()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                fwriter?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    fun getFileNameFromUrl(url: String?): String? {

        SpaceLogger.d(TAG, "getFileNameFromUrl url[$url]")

        var fileName: String? = null
        if (url != null) {
            // With no slash, lastIndexOf gives -1 and the whole string is returned. For example,
            // "a/b/c.pdf" gives "c.pdf", and any query text after the name is kept.
            fileName = url.substring(url.lastIndexOf("/") + 1)
        }

        SpaceLogger.d(TAG, "getFileNameFromUrl fileName[$fileName]")

        return fileName
    }


    /**
     * 解压文件
     */
    @Throws(IOException::class)
    fun unZipFile(archive: String?, decompressDir: String, isDeleteZip: Boolean) {
        var bi: BufferedInputStream
        var ze: ZipEntry
        val zip = ZipFile(archive)
        try {
            val zis: Enumeration<*> = zip.entries()
            // The trailing separator keeps a sibling such as "/out2" from passing as a child of
            // "/out".
            val targetDirPath = File(decompressDir).canonicalPath + File.separator
            while (zis.hasMoreElements()) {
                ze = zis.nextElement() as ZipEntry
                SpaceLogger.d(TAG, "entryName:" + ze.name)
                val path = decompressDir + "/" + ze.name
                SpaceLogger.d(TAG, "path:$path")
                // 跳过解压后会落在目标目录之外的条目
                if (!File(path).canonicalPath.startsWith(targetDirPath)) {
                    continue
                }
                if (ze.isDirectory) {
                    val decompressDirFile = File(path)
                    if (!decompressDirFile.exists()) {
                        decompressDirFile.mkdirs()
                    }
                } else {
                    // The entry's parent folder must already exist, for example from an earlier
                    // directory entry. Otherwise FileOutputStream throws and the IOException ends
                    // the whole extraction.
                    val bos = BufferedOutputStream(FileOutputStream(path))
                    try {
                        bi = BufferedInputStream(zip.getInputStream(ze))
                        try {
                            // Copies in 1024-byte chunks until read returns -1.
                            val readContent = ByteArray(1024)
                            var readCount = bi.read(readContent)
                            while (readCount != -1) {
                                bos.write(readContent, 0, readCount)
                                readCount = bi.read(readContent)
                            }
                        } finally {
                            // The nested finally blocks close input, then output, then (below) the
                            // zip, even when copying fails.
                            bi.close()
                        }
                    } finally {
                        bos.close()
                    }
                }
            }
        } finally {
            zip.close()
        }

        // This step runs only if extraction finished without an exception. It deletes the archive
        // only when the name ends with lowercase ".zip", so "a.ZIP" is kept.
        if (isDeleteZip) {
            val file = File(archive)
            if (file.exists()) {
                val fileName = file.name
                val suffix = ".zip"
                if (fileName.endsWith(suffix)) {
                    file.delete()
                }
            }
        }
    }
}
