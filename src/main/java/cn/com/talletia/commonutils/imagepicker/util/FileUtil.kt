/*
 * Copies, compresses and deletes files for the image picker, and turns a Uri into a filesystem
 * path. copyFileToFile streams bytes in 1 KB chunks. compressToImgFile decodes a downsampled
 * bitmap, writes it as JPEG and returns a CompressFileParam describing the written file.
 * getRealFilePath first tries the Uri's own path or the media DATA column, then falls back to
 * getFPUriToPath, which asks the matching FileProvider through reflection. The delete methods walk
 * directory trees recursively, with deleteDirectoryAllClear handing work to deleteDirectory and
 * deleteFile; the object holds only constants, so no call order is needed.
 */
package cn.com.talletia.commonutils.imagepicker.util

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore

import androidx.core.content.FileProvider

import cn.com.talletia.commonutils.imagepicker.bean.CompressFileParam
import cn.com.talletia.framework.data.logger.ZLogger

import id.zelory.compressor.decodeSampledBitmapFromFile

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.InvocationTargetException

object FileUtil {
    private const val TAG = "FileUtil"
    // 最大宽度
    private const val maxWidth: Int = 612
    // 最大高度
    private const val maxHeight: Int = 816
    /**
     * JPEG quality on the 0-100 scale used by compressToImgFile; 60 gives a smaller file at the
     * cost of detail.
     */
    private const val quality: Int = 60

    /**
     * 复制文件到指定文件
     * @param srcPath 源文件路径
     * @param destPath 目标文件路径
     */
    fun copyFileToFile(srcPath: File, destPath: String): Boolean {
        ZLogger.d(TAG,"copyFileToFile srcPath:$srcPath destPath:$destPath")
        // Directories and missing paths return false before any stream is opened, so no
        // destination file is created in that case.
        if (!srcPath.isFile) {
            return false
        }
        val destFile = File(destPath)
        var bufferedInputStream: BufferedInputStream? = null
        var bufferedOutputStream : BufferedOutputStream? = null
        var result = false
        try {
            bufferedInputStream = BufferedInputStream(FileInputStream(srcPath))
            // Opening this stream creates or truncates destPath, so the destination already exists
            // even when the empty-source check below returns false.
            bufferedOutputStream = BufferedOutputStream(FileOutputStream(destFile))
            // An empty source counts as a failure; the return still runs the finally block, which
            // closes both streams.
            if (bufferedInputStream.available() < 1) {
                return false
            }

            // Copies in 1024-byte chunks: a 2500-byte file takes reads of 1024, 1024 and 452
            // bytes, and a fourth read returns -1 to end the loop.
            val byteArr = ByteArray(1024)
            var byteLength: Int

            do{
                byteLength = bufferedInputStream.read(byteArr)
                if(byteLength == -1) {
                    break
                }
                bufferedOutputStream.write(byteArr, 0, byteLength)
            }while (true)

            // Reached only after every chunk was written; an IOException while opening, reading or
            // writing leaves result false.
            result = true
        } catch (e1: IOException) {
            result = false
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output close; closing the buffered output flushes its last bytes, so a close failure
            // turns a finished copy into false.
            try {
                bufferedInputStream?.close()
            } catch (e: IOException) {
                result = false
            }

            try {
                bufferedOutputStream?.close()
            } catch (e: IOException) {
                result = false
            }
        }
        return result
    }

    //图片压缩工具方法，压缩到固定目录
    fun compressToImgFile(mimeType: String, resPath: String, destinationPath: String): CompressFileParam? {
        val originalFile = File(resPath)
        // A missing source returns null before any destination directory is made.
        if (!originalFile.exists()) {
            return null
        }

        val originalSize = originalFile.length()
        var outputStream: FileOutputStream? = null

        val destFile = File(destinationPath)
        val destFileParentPath = destFile.parentFile

        // The mkdirs result is not checked; if the directory cannot be made, opening the stream
        // throws an IOException and the method returns null.
        if (!destFileParentPath.exists()) {
            destFileParentPath.mkdirs()
        }

        val param = CompressFileParam()

        try {
            // Opening the stream creates the destination file before decoding starts.
            outputStream = FileOutputStream(destinationPath)
            //图片分辨率会改变，会出现大小控制得不准确
            val bitmap = decodeSampledBitmapFromFile(originalFile, maxWidth, maxHeight)


            // Width and height come from the decoded, downsampled bitmap, so they describe the
            // written JPEG, not the source image.
            param.height = bitmap.height
            param.width = bitmap.width


            // The output is always JPEG at quality 60; mimeType is only copied into the result at
            // the end.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        } finally {
            // Flush and close run on success and failure alike; their errors are only printed, so
            // the method can still return a result.
            try {
                outputStream?.flush()
                outputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        //压缩完文件获取新文件的大小
        val newFile = File(destinationPath)

        // The file is checked again after writing, and the reported size is the compressed file's
        // length on disk.
        if (!newFile.exists()) {
            return null
        }

        param.name = newFile.name
        param.path = destinationPath

        param.size = newFile.length()
        param.mimeType = mimeType
        return param
    }



    /**
     * A null Uri gives an empty string, a Uri with no scheme or the file scheme gives its path,
     * and a content Uri is looked up through the DATA column of the media images table. Whenever
     * that leaves no path, including for any other scheme, the FileProvider fallback decides, and
     * it also returns an empty string when nothing matches.
     */
    fun getRealFilePath(context: Context, uri: Uri?): String {
        if (null == uri) return ""
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null)
            data = uri.path
        else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            // Only the first row is read; a null cursor, no rows or a missing DATA column (index
            // -1) all leave data null.
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data ?: getFPUriToPath(context, uri)
    }

    /**
     * Finds an installed provider whose authority equals the Uri's authority and whose class name
     * equals FileProvider's, ignoring case. It then maps the Uri to a File through FileProvider's
     * non-public getPathStrategy and PathStrategy.getFileForUri, reached by reflection. Subclasses
     * of FileProvider have other class names and are not resolved. No match or any failure gives
     * an empty string.
     */
    private fun getFPUriToPath(context: Context, uri: Uri): String {
        try {
            // GET_PROVIDERS makes the package manager fill pack.providers; without it those arrays
            // would be null.
            val packs = context.packageManager.getInstalledPackages(PackageManager.GET_PROVIDERS)
            if (packs != null) {
                val providerClassName = FileProvider::class.java.name
                for (pack in packs) {
                    val providers = pack.providers
                    if (providers != null) {
                        for (provider in providers) {
                            if (uri.authority == provider.authority) {
                                if (provider.name.equals(providerClassName, ignoreCase = true)) {
                                    try {
                                        val fpUtilsMethod =
                                            FileProvider::class.java.getDeclaredMethod(
                                                "getPathStrategy",
                                                Context::class.java,
                                                String::class.java
                                            )
                                        // setAccessible is needed because these members are not
                                        // public; invoke gets a null receiver, which reflection
                                        // accepts only for a static method.
                                        fpUtilsMethod.setAccessible(true)
                                        val pathStrategy =
                                            fpUtilsMethod.invoke(null, context, uri.authority)
                                        if (pathStrategy != null) {
                                            // PathStrategy is nested in FileProvider, so its
                                            // binary name joins the outer class name and the
                                            // nested name with $.
                                            val c = Class.forName(providerClassName + "\$PathStrategy")
                                            val m = c.getDeclaredMethod(
                                                "getFileForUri",
                                                Uri::class.java
                                            )
                                            m.setAccessible(true)
                                            val f = m.invoke(pathStrategy, uri)

                                            // Only a File result is returned; a null or other
                                            // result falls through to the break.
                                            if (f is File) {
                                                return f.absolutePath
                                            }
                                        }
                                    } catch (e: NoSuchMethodException) {
                                        e.printStackTrace()
                                    } catch (e: InvocationTargetException) {
                                        e.printStackTrace()
                                    } catch (e: IllegalAccessException) {
                                        e.printStackTrace()
                                    } catch (e: ClassNotFoundException) {
                                        e.printStackTrace()
                                    }

                                }
                                // Leaves this package's provider loop once the authority matched,
                                // whether or not a path was found; later packages are still
                                // scanned.
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 删除指定路径下所有的文件和文件夹
     * @param dirPath 要删除的文件目录，传入的是文件夹的路径。
     * @param deleteSelf 目录为空时是否删除目录本身
     * @return false 表示出现异常或删除目录失败
     */
    fun deleteDirectoryAllClear(dirPath: String?, deleteSelf: Boolean = true): Boolean {
        // A null dirPath makes the File constructor throw, and the catch below turns that into
        // false.
        try {
            ZLogger.w(TAG, "deleteDirectoryAllClear_dirPath == $dirPath")
            val tDirectory = File(dirPath)
            // A missing path or a plain file counts as success and nothing is deleted.
            if (!tDirectory.exists() || !tDirectory.isDirectory) {
                ZLogger.w(
                    TAG,
                    "deleteDirectoryAllClear_exists == " + !tDirectory.exists() + " ,isDirectory = " + !tDirectory.isDirectory
                )
                return true
            }

            //获得传入路径下的所有文件
            val tFileList = tDirectory.listFiles()
            // An empty or unlistable directory (listFiles returns null) is deleted only when
            // deleteSelf is true, and the result of that delete is returned.
            if (null == tFileList || tFileList.isEmpty()) {
                return if (deleteSelf) {
                    tDirectory.delete()
                } else {
                    ZLogger.w(TAG, "deleteDirectoryAllClear_fileList == null")
                    true
                }
            }

            //循环遍历所有的文件
            for (tFile in tFileList) {
                if (tFile.isDirectory) {
                    // In deleteDirectory, deleteSelf only affects a subdirectory that is already
                    // empty; a non-empty one is deleted once its contents are gone.
                    deleteDirectory(tFile.absolutePath, deleteSelf)
                } else {
                    deleteFile(tFile)
                }
                continue
            }
        } catch (e: Exception) {
            ZLogger.w(TAG, "deleteDirectoryAllClear is wrong ,error message = $e")
            return false
        }
        return true
    }

    /**
     * Deletes an existing regular file; null, missing paths and directories are ignored, and a
     * failed delete is not reported.
     */
    fun deleteFile(file: File?) {
        if (null == file) return
        //如果是文件，删除
        if (file.exists() && !file.isDirectory) {
            file.delete()
        }
    }

    /**
     * 删除目录及其下的文件
     */
    fun deleteDirectory(dirPath: String?, deleteSelf: Boolean = true) {
        // There is no catch here, so a null dirPath makes the File constructor throw to the
        // caller.
        val dir = File(dirPath)
        //判断dir存在且是目录
        if (dir.exists() && dir.isDirectory) {
            val dirFiles = dir.listFiles()
            // An empty directory is removed only when deleteSelf is true.
            if (null == dirFiles || dirFiles.isEmpty()) {
                //删除自己
                if (deleteSelf) {
                    dir.delete()
                }
                ZLogger.w(TAG, "deleteDirectory_fileList == null")
                return
            } else {

                //遍历删除子目录下的文件
                for (dirFile in dirFiles) {
                    if (dirFile.isDirectory) {
                        // Nested directories recurse with the default deleteSelf of true.
                        deleteDirectory(dirFile.absolutePath)
                    } else {
                        deleteFile(dirFile)
                    }
                    continue
                }
                //删除自己
                dir.delete()
            }
        }

    }
}
