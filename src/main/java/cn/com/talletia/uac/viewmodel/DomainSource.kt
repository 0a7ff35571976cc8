/*
 * Supplies the list of enterprise login domains together with live reachability checks for each
 * one. Reading domainInfoList starts a background coroutine and hands back a shared LiveData that
 * the coroutine fills by posting. It first shows the MMKV cache, probes each cached domain, then
 * fetches the server list through a Retrofit service, probes those domains and saves them back to
 * the cache. Each probe sets the HTTP response time, the DNS result with a masked server IP, and
 * the device's client IP. Errors go to msgLiveData only while no cached list has been shown.
 */
package cn.com.talletia.uac.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.uac.R
import cn.com.talletia.uac.api.DomainApi
import cn.com.talletia.uac.manager.ResettableLazyManager
import cn.com.talletia.uac.manager.resettableLazy
import cn.com.talletia.uac.manager.resettableManager
import cn.com.talletia.uac.model.DomainInfo
import cn.com.talletia.uac.util.MobileInfoUtil

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.MalformedURLException
import java.net.URL

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * @Description: 企业域名数据源
 **/
class DomainSource constructor(
    private val ioDispatcher: CoroutineDispatcher
) : IDomainSource {

    /**
     * MMKV file name and the keys inside it for the selected domain and the cached JSON list.
     */
    companion object {
        public const val DOMAIN_FILE = "domain_file"
        public const val SELECTED_KEY = "selected_key"
        public const val DOMAINS = "domains"
    }

    /**
     * Starts as an empty string and is posted to only from the domain-loading coroutine.
     */
    override val msgLiveData: MutableLiveData<String> = MutableLiveData("")
    override val lazyManager: ResettableLazyManager = resettableManager()

    private val domainApi: DomainApi by resettableLazy(lazyManager) {
        val selectKey = MmkvUtils.getString(SELECTED_KEY, "", DOMAIN_FILE)
        val baseUrl = if (selectKey.isNotEmpty()) "https://$selectKey/" else System.getProperty("uac.server") ?: "https://login.example/"
        createApi(baseUrl)
    }

    /**
     * Backing LiveData shared by every read of domainInfoList; each read posts into this same
     * instance.
     */
    private val domainLiveData = MutableLiveData<ArrayList<DomainInfo>>()

    /**
     * Each access launches a new coroutine and returns at once. Observers get up to two lists from
     * the cache and up to two from the network, depending on the flag below.
     */
    override val domainInfoList: MutableLiveData<ArrayList<DomainInfo>> get() {
        GlobalScope.launch {
            //本地缓存未展示到UI时为true，此时由网络结果更新UI
            var isMutableLiveData = true
            try {
                //得到本地化语言
                val app = BaseApp.instance
                val checking = app.getString(R.string.checking)
                val failed = app.getString(R.string.failed)
                val success = app.getString(R.string.success)

                val localDomainInfoList = MmkvUtils.getString(DOMAINS, "", DOMAIN_FILE)
                val selectKey = MmkvUtils.getString(SELECTED_KEY, "", DOMAIN_FILE)

                //本地有缓存
                if (localDomainInfoList.isNotEmpty()) {
                    // Parses the cached JSON saved by the put at the end of the network branch, so
                    // it has that list's fields.
                    val json: ArrayList<DomainInfo> = Gson().fromJson<ArrayList<DomainInfo>>(
                        localDomainInfoList,
                        object : TypeToken<ArrayList<DomainInfo>>() {}.type
                    )
                    for (domainInfo in json) {

                        domainInfo.domainSelected = selectKey == domainInfo.domainName

                        //按语言环境判断展示区域名称
                        domainInfo.areaName =
                            if (Languages.isChinese()) domainInfo.areaCnName else domainInfo.areaEnName
                        // Cached probe results are overwritten with the placeholder, so stale
                        // times and IPs are not shown before the new probe.
                        domainInfo.domainAnalysisStatus = checking
                        domainInfo.domainServerIp = checking
                        domainInfo.domainCheckTime = checking
                        domainInfo.domainClientIp = checking
                    }
                    // First post shows the cached list with placeholders; the loop below mutates
                    // the same objects before the second post.
                    domainLiveData.postValue(json)

                    for (domainInfo in json) {
                        //查看Domain的HTTP响应时间
                        domainInfo.domainCheckTime = isConnByHttp(domainInfo.domainName)

                        //查看Domain的状态（失败、成功）
                        val serverIP = getIpByDomain(domainInfo.domainName)
                        if (serverIP.isEmpty()) {
                            domainInfo.domainAnalysisStatus = failed
                            domainInfo.domainServerIp = failed
                        } else {
                            domainInfo.domainAnalysisStatus = success
                            domainInfo.domainServerIp = dealServerIP(serverIP)
                        }

                        //查看本机Client IP
                        val clientIP = MobileInfoUtil.getMobileIpAddress()
                        if (clientIP.isEmpty()) {
                            domainInfo.domainClientIp = failed
                        } else {
                            domainInfo.domainClientIp = clientIP
                        }
                    }
                    domainLiveData.postValue(json)
                    // From here on, the network list is only saved and never posted, and failures
                    // stay silent, because the cached view is already on screen.
                    isMutableLiveData = false
                }


                // Gives up after 10 000 ms; the timeout exception lands in the catch below.
                val domainInfoResult =
                    withTimeout(10000) {
                        domainApi.getDomains()
                    }

                val domainInfoList = ArrayList<DomainInfo>()
                if (domainInfoResult.isSuccessfulOfCode()) {
                    // A missing payload throws here and is handled by the catch like any other
                    // failure.
                    val domainList = domainInfoResult.other?.globalDeployList!!
                    for (domain in domainList) {
                        val domainInfo = DomainInfo()

                        //按语言环境判断展示区域名称
                        domainInfo.areaName =
                            if (Languages.isChinese()) domain.areaCnName else domain.areaEnName
                        domainInfo.areaCnName = domain.areaCnName
                        domainInfo.areaEnName = domain.areaEnName

                        domainInfo.domainName = domain.address
                        //上一次选中的域名,默认选中
                        domainInfo.domainSelected = selectKey == domainInfo.domainName
                        domainInfo.domainAnalysisStatus = checking
                        domainInfo.domainServerIp = checking
                        domainInfo.domainCheckTime = checking
                        domainInfo.domainClientIp = checking

                        domainInfoList.add(domainInfo)
                    }
                    //本地没缓存时需要更新UI
                    if (isMutableLiveData) {
                        // Placeholder list is posted only when no cache was shown, so the UI isn't
                        // replaced with "checking" rows.
                        domainLiveData.postValue(domainInfoList)
                    }

                    // domainInfoList was built from domainList in the same order, so i pairs each
                    // server entry with its DomainInfo.
                    var i = 0
                    for (domainName in domainList) {
                        val domainInfoItem = domainInfoList[i++]

                        //获取Domain网址
                        val domainUrl = domainName.address!!

                        //查看Domain的HTTP响应时间
                        domainInfoItem.domainCheckTime = isConnByHttp(domainUrl)

                        //查看Domain的状态（失败、成功）
                        val serverIP = getIpByDomain(domainUrl)
                        if (serverIP.isEmpty()) {
                            domainInfoItem.domainAnalysisStatus = failed
                            domainInfoItem.domainServerIp = failed
                        } else {
                            domainInfoItem.domainAnalysisStatus = success
                            domainInfoItem.domainServerIp = dealServerIP(serverIP)
                        }

                        //查看本机Client IP
                        val clientIP = MobileInfoUtil.getMobileIpAddress()
                        if (clientIP.isEmpty()) {
                            domainInfoItem.domainClientIp = failed
                        } else {
                            domainInfoItem.domainClientIp = clientIP
                        }
                    }

                    //保存域名信息到本地
                    MmkvUtils.put(DOMAINS, JsonUtil.toJson(domainInfoList), DOMAIN_FILE)

                    if (isMutableLiveData) {
                        domainLiveData.postValue(domainInfoList)
                    }

                } else if (isMutableLiveData) {
                    // Server-side failure message is posted only if the user sees no cached list.
                    msgLiveData.postValue(domainInfoResult.code?.msg)
                }
            } catch (e: Exception) {
                Log.d("DomainSource", "Exception:$e")
                if (isMutableLiveData) {
                    msgLiveData.postValue(e.message)
                }
            }
        }
        return domainLiveData
    }

    /**
     * 处理服务方IP（隐藏第二段）
     */
    private fun dealServerIP(serverIP: String): String {

        val separator = if (serverIP.contains(".")) "." else ":"
        val start = serverIP.indexOf(separator) + 1
        val end = serverIP.indexOf(separator, start)

        return serverIP.substring(0, start) + "***" + serverIP.substring(end, serverIP.length)
    }

    /**
     * httpPing检测domain
     */
    private fun isConnByHttp(domain: String): String {
        // Defaults to the localized timeout text; it is replaced only when the check returns HTTP
        // 200.
        var connectTime: String = BaseApp.instance.getString(R.string.timeout)
        val startTime = System.currentTimeMillis()
        var con: HttpURLConnection? = null
        try {
            // POSTs to a fixed monitoring path on the domain; only the status code is read.
            val url = URL("https://$domain/commonmng/monitoring/webcheck.serv")
            con = url.openConnection() as HttpURLConnection
            con.requestMethod = "POST"
            // The connect and read phases are each limited to 2 s.
            con.connectTimeout = 2000
            con.readTimeout = con.connectTimeout
            // Reading responseCode opens the connection and waits for the response, so the elapsed
            // time covers connect and reply.
            val state = con.responseCode
            if (state == 200) {
                // Example: a 200 reply arriving 150 ms after startTime gives "150ms".
                connectTime = "${System.currentTimeMillis() - startTime}ms"
            }
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // Releases the connection after the status is read or an I/O error is caught.
            con!!.disconnect()
        }
        return connectTime

    }

    /**
     * 根据域名获取IP
     */
    private fun getIpByDomain(domainName: String): String {
        var serverIP = ""
        try {
            // Blocking DNS lookup; any failure leaves "", which callers turn into the failed
            // status.
            val address = InetAddress.getByName(domainName)
            serverIP = address.hostAddress
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return serverIP
    }

    /**
     * Reified T lets callers pick the Retrofit interface by type alone. The client is a newBuilder
     * copy of the shared OkHttp client, so it keeps that client's settings.
     */
    private inline fun <reified T> createApi(baseUrl: String): T {
        val converterFactory = GsonConverterFactory.create()
        val adapterFactory = RxJava2CallAdapterFactory.create()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(adapterFactory)
            .client(DefaultOkHttpClient.httpClient.value.newBuilder().build())
            .build().create(T::class.java)
    }
}
