/*
 * Presents a service detail web page: it prepares images chosen by camera or album for the page,
 * and it forwards the page as a message card to chosen contacts and groups. Image work runs inside
 * a Single that rewrites the path of each item and then reports the list to the view. Forwarding
 * splits the chosen entries into private ids and group ids, builds one request per kind through
 * forwardParam2ForwardReqInfo, and sends each request through a lazily built UrlHtmlApi. Only the
 * last request sent tells the view to hide loading and report success or failure.
 */
package cn.com.talletia.html.presenter

import android.text.TextUtils

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.ElectionResultParcelable
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.html.R
import cn.com.talletia.business.messagecard.MessageServiceId
import cn.com.talletia.commonutils.imagepicker.bean.CompressFileParam
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.util.FileUtil
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.html.api.UrlHtmlApi
import cn.com.talletia.html.bean.ForwardInfo
import cn.com.talletia.html.bean.H5CommForwardReqInfo
import cn.com.talletia.html.bean.H5ForwardParam
import cn.com.talletia.html.bean.SingleChatParam
import cn.com.talletia.html.repository.BASE_URL
import cn.com.talletia.html.type.EnumShareMsgType
import cn.com.talletia.html.utils.ServiceUtils
import cn.com.talletia.html.utils.WebSettingsUtils
import cn.com.talletia.router.html.H5WorkbenchParams

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

/**
 * Each view callback below checks mView for null first, so a result that arrives with no view is
 * dropped.
 */
class ServiceDetailPresenterImpl(mView: IServiceDetailView?) : BasePresenter<IServiceDetailView>(mView), IServiceDetailPresenter {

    private val TAG = "microservice"
    /**
     * Collects the subscription of every forward request sent by the private h5CommForward.
     */
    private val disposable = CompositeDisposable()
    /**
     * Stays null until the first forward request, which builds it; later requests reuse it.
     */
    private var urlHtmlApi: UrlHtmlApi? = null

    override fun singleChat(singleChatParam: SingleChatParam) {
        TODO("Not yet implemented")
    }

    /**
     * 处理拍照或者相册获取到的图片列表
     */
    override fun handleChooseImage(images: ArrayList<ImageItem>, localResUrl: String) {
        // The list is rewritten in place: each slot gets the compressed copy, or the same item
        // with localResUrl put before its path. The same list object is then emitted. An item
        // whose path already lies in the temp pictures folder counts as compressed, so it only
        // gets the prefix.
        val subscribe = Single.create<ArrayList<ImageItem>> {
            if (images.isNotEmpty()) {
                val size = images.size
                for (i in 0 until size) {
                    try {
                        val imageItem = images[i]
                        val oldPath: String? = imageItem.path
                        // Compressed output keeps the item's name but goes into the temp pictures
                        // folder. That folder is also the marker checked below to skip items that
                        // were compressed before.
                        val dstPath = "sdcard/iCenter/h5/temp/pictures/" + imageItem.name
                        if (!oldPath.isNullOrEmpty()) {
                            // 压缩之后的图片重新设置到ImageItem中
                            // 压缩之后的图片生成在 /iCenter/h5/temp/pictures/ 目录下
                            if (!oldPath.contains("/iCenter/h5/temp/pictures/")) {
                                // With no mimeType, compression is skipped and compressFileParam
                                // is null.
                                val compressFileParam: CompressFileParam? =
                                    imageItem.mimeType?.let { mimeType -> FileUtil.compressToImgFile(mimeType, oldPath, dstPath) }
                                val newImageItem: ImageItem? = ServiceUtils.CompressFileParam2ImageItem(compressFileParam)
                                // When no compressed item comes back, the slot keeps the original
                                // item, and its path stays without the localResUrl prefix.
                                if (newImageItem != null) {
                                    // 压缩成功: 设置imageItem为压缩后的图片路径以及对应大小
                                    newImageItem.path = localResUrl + newImageItem.path
                                    images[i] = newImageItem
                                }
                            } else {
                                // 因为没有压缩，还是设置会ImageItem中，否则所有未被压缩的图片被丢弃了
                                imageItem.path = localResUrl + imageItem.path
                                images[i] = imageItem
                            }
                        } else {  // 因为没有压缩，还是设置会ImageItem中，否则所有未被压缩的图片被丢弃了
                            // A null or empty path is not compressed, but the item still gets the
                            // prefix.
                            imageItem.path = localResUrl + imageItem.path
                            images[i] = imageItem
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        // An item that throws keeps its original path; the loop goes on with the
                        // later items, and the list is still delivered through onSuccess.
                        continue
                    }
                }
            }

            // 回调处理后的imageItemList
            it.onSuccess(images)
        }

        // The view gets chooseImageSuccess with the rewritten list, or chooseImageError if the
        // Single fails. Errors from single items were already caught above and never reach here.
        perform(subscribe, object : DisposableSingleObserver<ArrayList<ImageItem>>() {

            override fun onSuccess(t: ArrayList<ImageItem>) {
                if (mView != null) {
                    mView?.chooseImageSuccess(t)
                }
            }

            override fun onError(error: Throwable) {
                if (mView != null) {
                    mView?.chooseImageError()
                }
            }
        })
    }

    override fun clearCacheImage(clear: Boolean) {
        TODO("Not yet implemented")
    }

    override fun h5CommForward(mH5Param: H5WorkbenchParams?, forwardInfo: ForwardInfo?,
                               titleWeb: String, webViewUrl: String,
                               result: ArrayList<ElectionResultParcelable>) {
        // mH5Param must not be null; the !! throws before any request is built.
        val h5Param = mH5Param!!
        val sysCode = h5Param.sysCode
        val forwardParam = H5ForwardParam()
        if (!TextUtils.isEmpty(sysCode)) {
            forwardParam.syscode = sysCode
        }

        forwardParam.barTitle = h5Param.title
        forwardParam.barTitleEn = h5Param.titleEn
        // toMutableList makes a copy, so adding "sysCode" here leaves the list from
        // getFilterParams unchanged while handleUrlParams rewrites webViewUrl.
        val filterParams = WebSettingsUtils.getFilterParams().toMutableList()
        filterParams.add("sysCode")
        val handleUrl = WebSettingsUtils.handleUrlParams(webViewUrl, filterParams, null, true)
        ZLogger.d(TAG, "handleUrl::$handleUrl")
        // With forwardInfo, each of summary, summaryEn, title and titleEn falls back on its own to
        // that language's default string when it is empty.
        if (forwardInfo != null) {
            forwardParam.url = handleUrl
            forwardParam.originData = forwardInfo.originData
            var summary = forwardInfo.summary
            var summaryEn = forwardInfo.summaryEn
            var title = forwardInfo.title
            var titleEn = forwardInfo.titleEn
            if (TextUtils.isEmpty(summary)) {
                summary = BaseApp.instance.getString(R.string.h5_card_summary_default_ch)
            }

            if (TextUtils.isEmpty(summaryEn)) {
                summaryEn = BaseApp.instance.getString(R.string.h5_card_summary_default_en)
            }

            if (TextUtils.isEmpty(title)) {
                title = BaseApp.instance.getString(R.string.h5_card_title_default_ch)
            }

            if (TextUtils.isEmpty(titleEn)) {
                titleEn = BaseApp.instance.getString(R.string.h5_card_title_default_en)
            }

            forwardParam.summary = summary
            forwardParam.summaryEn = summaryEn
            forwardParam.title = title
            forwardParam.titleEn = titleEn
        } else {
            forwardParam.url = handleUrl

            // Without forwardInfo, the page title fills both languages and the summaries are
            // always the defaults.
            if (!TextUtils.isEmpty(titleWeb)) {
                forwardParam.title = titleWeb
                forwardParam.titleEn = titleWeb
            } else {
                forwardParam.title = BaseApp.instance.getString(R.string.h5_card_title_default_ch)
                forwardParam.titleEn = BaseApp.instance.getString(R.string.h5_card_title_default_en)
            }
            forwardParam.summary = BaseApp.instance.getString(R.string.h5_card_summary_default_ch)
            forwardParam.summaryEn = BaseApp.instance.getString(R.string.h5_card_summary_default_en)
        }
        //获取选人信息
        val contactArray: List<String> = getContactArray(result)
        // A type 16 id lands in exactly one of the two lists, chosen by whether it contains "@gm".
        // Type values other than 1, 4, 8 and 16 go to neither list.
        val groupArray: List<String> = getGroupArray(result)
        forwardParam.toSingle = contactArray
        forwardParam.toGroup = groupArray
        val currAccount = AccountApiUtils.getCurrAccount()
        forwardParam.from = currAccount?.userName
        // 所有会话消息
        val toSingle: List<String>? = forwardParam.toSingle
        // 所有群组消息
        val toGroup: List<String>? = forwardParam.toGroup
        val isContactAvailable = toSingle != null && !toSingle.isEmpty()
        val isGroupAvailable = toGroup != null && !toGroup.isEmpty()
        // When both lists are filled, the group request goes first with isSingleShare true, so
        // only the private request calls the view back. The two run independently, and the view
        // learns only the second outcome. With both lists empty, nothing is sent and the view is
        // never called.
        if (isContactAvailable && isGroupAvailable) {
            //同时存在私聊与群聊
            //1、群聊
            h5CommForward(forwardParam2ForwardReqInfo(forwardParam, false), true)
            //2、私聊
            h5CommForward(forwardParam2ForwardReqInfo(forwardParam, true), false)
        } else if (isContactAvailable) {
            //只存在私聊
            h5CommForward(forwardParam2ForwardReqInfo(forwardParam, true), false)
        } else if (isGroupAvailable) {
            //只存在群聊
            h5CommForward(forwardParam2ForwardReqInfo(forwardParam, false), false)
        }
    }

    /**
     * 获取选人中的私聊成员
     */
    fun getContactArray(result: ArrayList<ElectionResultParcelable>): List<String> {
        // Example: entries (1, "a"), (16, "b@gm") and (16, "c") give ["a", "c"].
        val mutableList = mutableListOf<String>()
        for (mResult in result) {
            if (mResult.type == 1) {
                mutableList.add(mResult.id)
            } else if (mResult.type == 16
                && !mResult.id.contains("@gm")) {
                mutableList.add(mResult.id)
            }
        }

        return mutableList
    }

    /**
     * 获取选人中的群组
     */
    fun getGroupArray(result: ArrayList<ElectionResultParcelable>): List<String> {
        // Example: entries (8, "g"), (4, "h"), (16, "b@gm") and (16, "c") give ["g", "h", "b@gm"].
        val mutableList = mutableListOf<String>()
        for (mResult in result) {
            if (mResult.type == 8) {
                mutableList.add(mResult.id)
            } else if (mResult.type == 4) {
                mutableList.add(mResult.id)
            } else if (mResult.type == 16
                && mResult.id.contains("@gm")) {
                mutableList.add(mResult.id)
            }
        }

        return mutableList
    }

    /**
     * h5通用转发
     * isSingleShare 为 true 时不回调界面（之后还有一次转发）
     */
    private fun h5CommForward(param: H5CommForwardReqInfo, isSingleShare: Boolean) {
        // Returning here drops the request with no callback, so a caller waiting on loading gets
        // no answer.
        if (null == mView) {
            return
        }

        if (null == urlHtmlApi) {
            // the frame console that the system property "config.server" names, else BASE_URL
            val baseUrl = System.getProperty("config.server")?.plus("frame-console/") ?: BASE_URL
            val converterFactory: Converter.Factory = GsonConverterFactory.create()
            val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
            val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value
            // The Retrofit instance is taken from RetrofitCache by base URL. The builder lambda
            // gives it the Gson converter, the RxJava2 call adapter and the shared OkHttp client.
            urlHtmlApi = RetrofitCache.getRetrofit(baseUrl) {
                val builder = Retrofit.Builder()
                builder.baseUrl(baseUrl)
                builder.addConverterFactory(converterFactory)
                builder.addCallAdapterFactory(callAdapterFactory)
                builder.client(httpClient)
                builder.build()
            }.create(UrlHtmlApi::class.java)
        }

        // The request is subscribed on the io scheduler, and its result is handled on the Android
        // main thread, where the view is touched.
        val subscribe = urlHtmlApi!!
            .h5CommForward(param)
            .compose {
                it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribe(Consumer {
                if (null != mView && !isSingleShare) {
                    mView!!.hideLoading()
                    mView!!.commForwardSuccess()
                }
            }, Consumer {
                if (null != mView && !isSingleShare) {
                    mView!!.hideLoading()
                    mView!!.commForwardFail()
                }
            })

        // The subscription is added to the composite together with those of earlier forward
        // requests.
        disposable.add(subscribe)
    }

    /**
     * Turns one H5ForwardParam into a request for a single audience. When isSingle is true it uses
     * toSingle with toType 1; otherwise it uses toGroup with toType 2. The chosen list must be
     * non-null for the !! below, and the caller only passes a side whose list is non-empty.
     */
    private fun forwardParam2ForwardReqInfo(param: H5ForwardParam, isSingle: Boolean): H5CommForwardReqInfo {
        val forwardReqInfo = H5CommForwardReqInfo()
        val from = param.from
        val originData = param.originData
        val summary = param.summary
        val summaryEn = param.summaryEn
        val title = param.title
        val titleEn = param.titleEn
        val url = param.url
        val syscode = param.syscode
        val toGroup: List<String>? = param.toGroup
        val toSingle: List<String>? = param.toSingle
        //设置发送者
        forwardReqInfo.from = from

        val subject = H5CommForwardReqInfo.H5CommSubject()
        subject.en = titleEn
        subject.zh = title

        forwardReqInfo.setSubject(subject)
        if (!TextUtils.isEmpty(syscode)) {
            forwardReqInfo.sysCode = syscode
        }

        // The summary block is set only when the Chinese summary is non-empty, so an English
        // summary on its own is not sent.
        if (!TextUtils.isEmpty(summary)) {
            val commSummary = H5CommForwardReqInfo.H5CommSummary()
            commSummary.zh = summary
            // Each language field carries its own summary from param.
            commSummary.en = summaryEn
            forwardReqInfo.setSummary(commSummary)
        }

        forwardReqInfo.toType = if (isSingle) 1 else 2
        val to = mutableListOf<String>()
        if (isSingle) {
            to.addAll(toSingle!!)
        } else {
            to.addAll(toGroup!!)
        }
        forwardReqInfo.setTo(to)
        val view = H5CommForwardReqInfo.H5CommView()
        view.url = url
        view.customMsgType = EnumShareMsgType.WEB.value
        // originData and sysCode are set only when non-empty; otherwise those fields keep whatever
        // default the request objects give them.
        if (!TextUtils.isEmpty(originData)) {
            view.originData = originData
        }
        val appData = H5CommForwardReqInfo.H5CommAppData()
        if (!TextUtils.isEmpty(syscode)) {
            appData.sysCode = syscode
        }
        // The navigation titles come from the H5 params' bar titles, not from the card title
        // chosen above.
        appData.navTitleEn = param.barTitleEn
        appData.navTitle = param.barTitle
        view.appData = appData
        forwardReqInfo.serviceId = MessageServiceId.ZTE_H5_INTERNAL_SHARE.value
        forwardReqInfo.setView(view)
        return forwardReqInfo
    }
}
