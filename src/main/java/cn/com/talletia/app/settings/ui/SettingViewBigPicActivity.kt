/*
 * Shows a user's head picture full size and closes when the picture is tapped. `onCreate` runs
 * `initView` and then `initData`, in that order. `initView` sets up the user API from a Retrofit
 * obtained through `RetrofitCache` for `USER_BASE_URL`. `initData` asks that API for the big icon
 * of the employee id passed in the Intent. The returned URL is loaded with `GlideUtils`, and the
 * Intent's `headUrl` is used instead when the response is empty or the request fails. The
 * request's subscription is kept in a `CompositeDisposable` that `onDestroy` disposes.
 */
package cn.com.talletia.app.settings.ui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.ImageView

import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.USER_BASE_URL
import cn.com.talletia.app.settings.request.GetUserHeadInfoRequest
import cn.com.talletia.app.settings.response.GetUserHeadBigIconResponse
import cn.com.talletia.app.settings.ui.view.ScaleImageView
import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.router.watermark.IWatermark

import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <p>查看转大图<p/>
 */
class SettingViewBigPicActivity : BaseActivity(), IWatermark {
    /**
     * Stays null until `initView` builds it, and `initData` dereferences it with `!!`, so
     * `initView` must run first.
     */
    private var iUserLoadInfoApi: IUserLoadInfoApi? = null
    /**
     * Holds the big-icon request so that `onDestroy` can cancel it if it is still running.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Read from the Intent in `initData`; it is also the fallback picture when the server gives no
     * URL.
     */
    private lateinit var headUrl: String
    private lateinit var empId: String

    /**
     * Intent extra keys that the launching screen must supply.
     */
    companion object {
        const val EXTRA_KEY_HEAD_URL = "headUrl"
        const val EXTRA_KEY_EMP_ID = "empId"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_view_big_pic)
        // `initView` must come before `initData` because `initData` uses the API that `initView`
        // creates.
        initView()
        initData()
    }

    private fun initView() {
        if (iUserLoadInfoApi == null) {
            val gsonConverterFactory = GsonConverterFactory.create()
            val rxJava2CallAdapterFactory = RxJava2CallAdapterFactory.create()
            val baseUrl = USER_BASE_URL
            val httpClient: OkHttpClient = DefaultOkHttpClient.httpClient.value

            // The builder lambda supplies a Retrofit with Gson conversion, an RxJava2 adapter and
            // the shared OkHttp client, and the interface is then created from whatever Retrofit
            // comes back.
            iUserLoadInfoApi = RetrofitCache.getRetrofit(baseUrl) {
                Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(gsonConverterFactory)
                        .addCallAdapterFactory(rxJava2CallAdapterFactory)
                        .client(httpClient)
                        .build()
            }.create(IUserLoadInfoApi::class.java)
        }
        // This is `ScaleImageView`'s own click callback, not `View`'s, so a tap on the picture
        // closes the screen.
        findViewById<ScaleImageView>(R.id.iv_user_big_pic).setOnClickListener(object : ScaleImageView.OnClickListener {
            override fun onClick() {
                finish()
            }
        })
    }

    fun initData() {
        headUrl = intent.getStringExtra(EXTRA_KEY_HEAD_URL)
        empId = intent.getStringExtra(EXTRA_KEY_EMP_ID)

        // Requests the big icon by `empId`; the network call runs on the io scheduler and the
        // result is delivered on the main thread.
        compositeDisposable.add(
                iUserLoadInfoApi!!
                        .getUserHeadBigIcon(GetUserHeadInfoRequest(empId))
                        .compose(SingleTransformer<GetUserHeadBigIconResponse, GetUserHeadBigIconResponse> { upstream ->
                            upstream
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                        })
                        .subscribe({ response ->
                            if (response != null && response.bo != null) {
                                // The server URL wins when both the response and its `bo` are
                                // non-null.
                                fillOriginalIcon(findViewById<ScaleImageView>(R.id.iv_user_big_pic), response.bo.url)
                            } else {
                                // If the response or its `bo` is null, the Intent's head URL is
                                // shown instead.
                                fillOriginalIcon(findViewById<ScaleImageView>(R.id.iv_user_big_pic), headUrl)
                            }
                        }, {
                            // Any request error also falls back to the Intent's head URL, so the
                            // screen shows a picture either way.
                            fillOriginalIcon(findViewById<ScaleImageView>(R.id.iv_user_big_pic), headUrl)
                        })
        )
    }

    /**
     * 设置用户头像
     */
    private fun fillOriginalIcon(imageView: ImageView, headUrl: String) {
        // Posts the load to the main looper; even when it is called on the main thread, the load
        // runs on a later pass of the message loop.
        Handler(Looper.getMainLooper()).post {
            GlideUtils.loadImage(this, headUrl, imageView,
                    GlideOptions.Builder().apply {
                        // Glide shows this drawable if the image at the URL cannot be loaded.
                        errorResId(R.drawable.jmui_fetch_failed)
                    }.build())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing cancels a pending request, so its callbacks no longer load into this destroyed
        // activity.
        compositeDisposable.dispose()
    }
}
