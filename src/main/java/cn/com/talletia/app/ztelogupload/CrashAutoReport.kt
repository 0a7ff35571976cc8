/*
 * Sends the saved crash log to a host read from MMKV as one crash event, and clears the saved path
 * once the server answers "ok". crashEventReport reads the user, device model, OS version, current
 * time and stored host, then reads the whole log file into a CrashRequest. It signs the base
 * parameters and sends the request only when the capability list allows it. The call runs on the
 * io scheduler and its result is handled on the main thread by parseData. The MMKV keys
 * "crashLogFilePath", "appNorthUrl" and "capabilityList" are shared with the code that stores
 * them, and "crashLogFilePath" is both read and cleared here.
 */
package cn.com.talletia.app.ztelogupload

import cn.com.talletia.android.track.util.DeviceInfoUtil
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.R
import cn.com.talletia.app.ztelogupload.api.CrashApi
import cn.com.talletia.app.ztelogupload.http.BaseParameter
import cn.com.talletia.app.ztelogupload.http.CrashRequest
import cn.com.talletia.app.ztelogupload.http.CrashResponse
import cn.com.talletia.app.ztelogupload.manager.resettableLazy
import cn.com.talletia.app.ztelogupload.manager.resettableManager
import cn.com.talletia.commons.getCurrentTime
import cn.com.talletia.framework.base.getString
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.UUID

/**
 * 描述: 程序崩溃自动上报
 */
class CrashAutoReport {
    /**
     * Holds the upload subscription that crashEventReport adds.
     */
    private val disposable: CompositeDisposable = CompositeDisposable()
    /**
     * Assigned in crashEventReport before any read. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var   fileErrorLog:File
    /**
     * Set once per sent report, just before the request is built and passed to the API.
     */
    private lateinit var  mReportParams: CrashRequest


    /**
     * A flavor of exactly "fttr" selects the zlife app name, and any other value selects the elife
     * name.
     */
    fun crashEventReport(
        flavor: String,
    ) {
        val username = MmkvUtils.getString("userName", "")  //用户名
        val appusertype = MmkvUtils.getString("appUserType", "") //用户类型

        val tagid = UUID.randomUUID().toString()  //日志ID
        val appidName =
            if (flavor == "fttr") getString(R.string.app_name_zlife) else getString(R.string.app_name_elife) //子应用名字
        // The !! throws NullPointerException if DeviceInfoUtil returns null for either value.
        val apptypeVersion = DeviceInfoUtil.getSystemVersion()!! //操作系统版本
        val appidVersion = DeviceInfoUtil.getSystemModel()!! //手机型号
        // The pattern gives local time to the second, with no zone and no fraction.
        val appRunTime = getCurrentTime("yyyy-MM-dd'T'HH:mm:ss") //日志生成时间


        //子应用日志访问域名
        val appNorthUrl = MmkvUtils.getString("appNorthUrl", "")

        // With no stored host nothing is sent and the saved path is left in place for a later
        // call.
        if (appNorthUrl != "") {
            val crashApi by resettableLazy(resettableManager()) {
                createApi<CrashApi>(appNorthUrl)
            }

            val crashLogFilePath = MmkvUtils.getString("crashLogFilePath", "")//获取日志路径
            // An empty path means there is no pending crash log.
            if (crashLogFilePath != "") {
                fileErrorLog = File(crashLogFilePath)
                // The stored path is cleared for a missing file, so the next call does not try the
                // same file again.
                if (!fileErrorLog.exists()) {
                    MmkvUtils.put("crashLogFilePath", "")
                    return
                }
                // The whole file goes into the request as one string. A stored path that no
                // longer exists is cleared before this point.
                val contentText: String = fileErrorLog!!.readText()
                val reportContent = CrashRequest.CrashParam.ReportContent(contentText)
                val crashParam = CrashRequest.CrashParam(
                    username,
                    appusertype,
                    appName = appidName,
                    systemType = "Android",
                    systemVersion = apptypeVersion,
                    deviceModel = appidVersion,
                    eventReportTime = appRunTime,
                    eventReportContent = reportContent
                )

                // The tag is a fresh random UUID on each call, so sending the same file twice
                // gives two different ids.
                mReportParams =
                    CrashRequest(tagid, "", "eventReporting.crashEventReport", crashParam)
                //构造基础参数
                BaseParameter.packageBaseParams()
                // packageBaseParams runs first because the signature and the baseParams values
                // read below come from it.
                val sign = BaseParameter.encryptParams()

                //查询子应用是否有权限（能力码）
                val capabilityList = MmkvUtils.getString("capabilityList")
                // This is a substring test, so a list holding "crashEventReportV2" also passes.
                // Without the capability the path is cleared, so the log is dropped and not
                // retried.
                if (capabilityList.contains("crashEventReport")) {
                    disposable.add(
                        crashApi!!.crashEventReport(
                            BaseParameter.baseParams["clientid"],
                            BaseParameter.baseParams["localtz"],
                            BaseParameter.baseParams["osname"],
                            BaseParameter.baseParams["apptype"],
                            BaseParameter.baseParams["locale"],
                            BaseParameter.baseParams["_ts"],
                            BaseParameter.baseParams["udev"],
                            BaseParameter.baseParams["_ak"],
                            sign,
                            "",
                            sign,
                            "",
                            mReportParams
                        )
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { response, throwable ->
                                    if (response != null) {
                                        // On an error nothing is cleared, so a later call sends
                                        // the same file again.
                                        parseData(response)
                                    }
                                })
                    )
                } else {
                    //不上报
                    MmkvUtils.put("crashLogFilePath", "")
                }


            }
        }
    }


    //解析数据
    private fun parseData(response: CrashResponse) {
         // Any status other than "ok" keeps the path, and the file is reported again on the next
         // crashEventReport.
         if (response.status =="ok") {
             //成功后 清除日志路径
             MmkvUtils.put("crashLogFilePath", "")
         }
    }

    // 按给定地址构造 Retrofit 接口
    private inline fun <reified T> createApi(baseUrl: String): T {
        // Each call builds a new Retrofit with a client copied from the shared default client.
        // Gson maps the bodies, and the RxJava2 adapter lets the API return Rx types.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().build())
            .build()
            .create(T::class.java)
    }


}
