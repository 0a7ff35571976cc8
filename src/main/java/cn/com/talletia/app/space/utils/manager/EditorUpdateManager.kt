/*
 * Downloads a zipped editor bundle, saves it under the app's external "editor" folder, unzips it
 * into internal storage, deletes the previous version's directory and records the new version in
 * MMKV, then sends a tracking event. updateEditor builds the request and returns at once; all file
 * work runs later in the OkHttp callback on a worker thread. Failures are only logged. The stored
 * version changes only when the download succeeds and the steps before the MMKV write finish
 * without throwing.
 */
package cn.com.talletia.app.space.utils.manager

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.netentity.EditorConfigResponse
import cn.com.talletia.app.space.utils.FileUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import com.google.gson.JsonObject
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

object EditorUpdateManager {

    private const val TAG = "EditorUpdateManager"


    fun updateEditor(configResponse: EditorConfigResponse, oldVersion: String){
        SpaceLogger.d(TAG,"start download zip editor!")
        // substring(1) drops the first character of zipPath, so "/a/b.zip" is appended as
        // "a/b.zip" right after "meditor".
        val downloadUrl = DataConstant.SPACE_BASE_URL + "zte-km-icenter-mobileeditor/meditor" + configResponse.zipPath?.substring(1)
        SpaceLogger.d(TAG,"downloadUrl:$downloadUrl")
        // Taken before the request is sent, so totalTime covers the network wait as well as the
        // write and the unzip.
        val startTime = System.currentTimeMillis()
        // A new client is built on every call. The 180 second read and write limits leave room for
        // a large zip, while connecting must succeed within 10 seconds.
        val okHttpClient: OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(180, TimeUnit.SECONDS)
            .readTimeout(180, TimeUnit.SECONDS)
            .build()

        // If there is no current user number or SSO token, the header is still sent, with an empty
        // value.
        val request: Request = Request.Builder().url(downloadUrl)
            .addHeader("X-Emp-No", AccountApiUtils.getCurrUserNo() ?: "")
            .addHeader("X-Lang-Id", Languages.getLocaleLanguage().language)
            .addHeader("X-Auth-Value",
                    AccountApiUtils.getSSOToken(BaseApp.instance)?:"")
            .addHeader("Client", "android")
            .build()

        okHttpClient.newCall(request)
                .enqueue(object : Callback {
                    // Covers connection failures and timeouts. Nothing is written and the stored
                    // version is left as it was.
                    override fun onFailure(call: Call, e: IOException) {
                        //下载失败
                        e.printStackTrace()
                        SpaceLogger.e(TAG,"$e")

                    }

                    // Each exit path goes through finally, so the sink and the response are closed
                    // whether the download succeeds, fails or throws.
                    override fun onResponse(call: Call, response: Response) {
                        var sink: BufferedSink? = null
                        try {
                            val end: String = FileUtil.getFileNameFromUrl(downloadUrl) ?: ""
                            val zipFolder = File(BaseApp.instance.getExternalFilesDir(null), "editor/").absolutePath
                            //如果文件夹不存在就新建
                            FileUtil.isFileExist(zipFolder).no {
                                FileUtil.createSDDir(zipFolder)
                                SpaceLogger.d(TAG, "create zipFolder success!")
                            }
                            val zipFile = File(BaseApp.instance.getExternalFilesDir(null), "editor/$end").absolutePath
                            //如果文件不存在就新建
                            FileUtil.isFileExist(zipFile).no {
                                FileUtil.createSDFile(zipFile)
                                SpaceLogger.d(TAG, "create zipFile success!")
                            }
                            //写入文件
                            sink = File(zipFile).sink().buffer()
                            // An unsuccessful status or a missing body skips writing, unzipping
                            // and version saving entirely. The zip file may already have been
                            // created and opened for writing by then.
                            if (response.isSuccessful && response.body != null) {
                                sink.writeAll(response.body!!.source())
                                // Closing here flushes the buffered bytes, so the zip on disk is
                                // complete before unZipFile reads it.
                                sink.close()
                                SpaceLogger.d(TAG, "download success!")

                                //解压缩
                                SpaceLogger.d(TAG, "start unzip editor!")
                                // The bundle is unpacked into the app's internal files directory,
                                // where older bundles live as "dist" followed by their version.
                                val destFile: String = BaseApp.instance.getFilesDir().absolutePath

                                SpaceLogger.d(TAG,"zipFilePath:$zipFile")
                                SpaceLogger.d(TAG,"destFilePath:$destFile")
                                FileUtil.unZipFile(zipFile, destFile,true)
                                SpaceLogger.d(TAG, "unzip success!")
                                //删除旧版本
                                val oldEditor = "dist$oldVersion"
                                SpaceLogger.d(TAG, "delete old file:$oldEditor")
                                // Runs only after unZipFile returns, so an exception during unzip
                                // keeps the old directory. For oldVersion "1.2", files/dist1.2 is
                                // removed. The next step stores updateDate, or "" when it is null,
                                // as editor_version in space.mmkv.
                                FileUtil.deleteDirectory(destFile + "/" + oldEditor)

                                //保存新版本号
                                MmkvUtils.put("editor_version", configResponse.updateDate?:"", "space.mmkv")

                                val endTime = System.currentTimeMillis()
                                SpaceLogger.d(TAG, "totalTime=${endTime - startTime}")
                                //埋点
                                TrackAgentManager.getInstance()?.run {
                                    val msg = BaseApp.instance.getString(R.string.track_wiki_editor_update)
                                    val bodyJson = JsonObject()
                                    bodyJson.addProperty("oldVersion",oldVersion)
                                    bodyJson.addProperty("newVersion",configResponse.updateDate)
                                    addWithCustomDataTrackAgent("EVENT_CONTENT_EDITOR_UPDATE", msg, "/iCenter/Wiki/", bodyJson)
                                }

                                SpaceLogger.d(TAG, "===========================")

                                //打印存在的file
                                val files = BaseApp.instance.fileList()
                                // Lists the names in the internal files directory for logging
                                // only. Nothing else depends on it.
                                SpaceLogger.d(TAG,"file length:${files.size}")
                                files.indices.forEach {
                                    SpaceLogger.d(TAG,"file is [${files[it]}]")
                                }

                            }
                        } catch (e: Exception) {
                            // Any exception from folder or file creation, writing or unzipping
                            // ends up here and is only logged. If it is thrown before the MMKV
                            // write, the old version stays recorded.
                            e.printStackTrace()
                            SpaceLogger.d(TAG, "$e")
                        } finally {
                            sink?.close()
                            response.close()
                        }
                    }
                })

    }



}
