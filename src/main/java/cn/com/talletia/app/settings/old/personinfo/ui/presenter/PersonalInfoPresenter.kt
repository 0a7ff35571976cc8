/*
 * Loads the current user's profile, office location, phone numbers and region lists, and uploads
 * an avatar, passing each result or error to the attached view. Each public request method builds
 * an RxJava Single from the lazily built Retrofit API, subscribes on the IO scheduler and delivers
 * on the Android main thread. Every subscription goes into one shared CompositeDisposable, which
 * destroy() disposes. All view calls are null-safe, so results that arrive after the view is gone
 * are dropped. getPhoneAreaInfo zips two requests into one holder before touching the view, and
 * parseResponse is a standalone helper that turns a list response into SearchableModel items or
 * throws.
 */
package cn.com.talletia.app.settings.old.personinfo.ui.presenter

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.api.IUserLoadInfoApi
import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.old.personinfo.bean.PersonHandleDatas
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.LocationInfo
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.LocationListResult
import cn.com.talletia.app.settings.old.personinfo.netentity.phone.PersonInfoResult
import cn.com.talletia.app.settings.old.personinfo.utils.LocationUtil
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.framework.base.mvp.BasePresenter
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.base.response.BaseResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.common.SearchableModel
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 用户中心 presenter
 */
class PersonalInfoPresenter(view: IPersonalInfoView?) : BasePresenter<IPersonalInfoView>(view),
    IPersonalInfoPresenter {

    /**
     * Resolved through the router by path on first access. A warning with a short call trace is
     * logged each time it resolves, whether or not a service was found.
     */
    private val userService: AccountInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = " +
                (service?.javaClass?.simpleName ?: "null") + ", " + TraceUtil.of(6)
        )
        service as AccountInterface
    }

    private val tag: String = "PersonalInfoPresenter"

    /**
     * Built once on first use. The base URL is the "user.server" system property, or the default
     * host, with "frame-user/" appended, so a property value needs a trailing slash or the segment
     * is glued onto its last part.
     */
    private val userLoadInfoApi : IUserLoadInfoApi by lazy {
        // the system property "user.server" points it elsewhere
        val baseUrl : String = (System.getProperty("user.server") ?: "https://api-center.example:443/") + "frame-user/"
        val gsonConverterFactory = GsonConverterFactory.create()
        val rxJave2CallAdapterFactory = RxJava2CallAdapterFactory.create()
        val okHttpClient = DefaultOkHttpClient.httpClient.value
        RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(rxJave2CallAdapterFactory)
                .client(okHttpClient).build()
        }.create(IUserLoadInfoApi::class.java)
    }
    /**
     * Once disposed, a CompositeDisposable disposes anything added later at once, so requests
     * started after destroy() are cancelled immediately.
     */
    private val compositeDisposable = CompositeDisposable()


    /**
     * Intentionally empty; nothing loads until the view calls one of the request methods.
     */
    override fun start() {

    }

    override fun destroy() {
        super.destroy()
        SettingLogger.e(tag,"--destroy--:")
        // Cancels in-flight requests so their callbacks cannot reach a destroyed view.
        compositeDisposable.dispose()
    }

    /**
     * 获取用户当前的地点信息
     */
    override fun getOfficeLocationInfo() {
        val userNo = AccountApiUtils.getCurrUserNo()
        // The view is updated only when both bo and its officeLocationInfo are non-null. A
        // successful response without them changes nothing, and any error calls loadInfoError.
        val disposable = userLoadInfoApi.getPersonInfo(userNo, 3)
            .compose {
                it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribe(
                { restResponse ->
                    restResponse.bo?.apply {
                        officeLocationInfo?.let { view?.setOfficeLocationInfo(it) }
                    }
                },
                { view?.loadInfoError() }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * 获取用户个人信息
     */
    override fun getPersonalInfo() {
        val userNo = AccountApiUtils.getCurrUserNo()
        // A null response or bo is ignored without telling the view; only a failed request reaches
        // loadInfoError.
        val disposable = userLoadInfoApi.getUserById(userNo)
            .compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
            .subscribe(
                { restResponse ->
                    if (null != restResponse?.bo) view?.setPersonalInfo(restResponse.bo as UserInfo)
                },
                { view?.loadInfoError() }
            )

        compositeDisposable.add(disposable)
    }

    /**
     * 上传头像
     */
    @SuppressLint("MissingPermission")
    override fun uploadAvatar(file: File) {
        // A missing service, no active network or a network that is not connected all count as
        // offline, and failure is reported without showing progress or sending anything.
        val connectivityManager = BaseApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val networkInfo = connectivityManager?.activeNetworkInfo
        val networkStatus = networkInfo?.isConnected ?: false
        // 无网络时不获取信息
        if (!networkStatus) {
            view?.setUserAvatarFailure()
            return
        }
        // Progress is shown only after the connectivity check passes; both subscribe branches hide
        // it again.
        view?.showProgress()
        val filePart: RequestBody =
            file.asRequestBody("multipart/form-data".toMediaType())
        // The file is sent in the form field "filename" under its own file name, with the body
        // typed multipart/form-data.
        val part: MultipartBody.Part =
            MultipartBody.Part.createFormData("filename", file.name, filePart)
        val userNo = AccountApiUtils.getCurrUserNo()
        val disposable = userLoadInfoApi.uploadAvatar(userNo, part)
            .compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
            .subscribe(
                { restResponse ->
                    SettingLogger.d(tag,"--uploadAvatar--success:"+restResponse.bo)
                    view?.hideProgress()
                    // If the response has no bo, the view receives a null url.
                    view?.setUserAvatar(restResponse.bo?.url)
                },
                {
                    view?.hideProgress()
                    view?.setUserAvatarFailure()
                    SettingLogger.e(tag,"--uploadAvatar--failure:"+it.message)
                }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * 获取安全手机,电话号码
     */
    override fun getPhoneAreaInfo() {
        // Progress stays up until both requests behind getPersonHandleDatas finish; each branch
        // hides it after feeding or notifying the view.
        view?.showProgress()
        val userNo = AccountApiUtils.getCurrUserNo()
       val disposable = getPersonHandleDatas(userNo)
           .compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
           .subscribe(
               {
                   view?.loadCalls(it.calls)
                   view?.loadPhones(it.phones)
                   view?.loadCitys(it.normalCityData)
                   view?.loadInternalCitys(it.internalCityData)
                   view?.hideProgress()
               },
               {
                   view?.hideProgress()
                   view?.loadInfoError()
                   SettingLogger.e(tag,"--getPhoneAreaInfo--:"+it.message)
               }
           )
        compositeDisposable.add(disposable)
    }

    /**
     * 电话号码，行政区域整合
     */
    private fun  getPersonHandleDatas(employeeShortId: String?) : Single<PersonHandleDatas>{
       // zip subscribes to both requests and calls the combiner only when both succeed. The first
       // error from either ends the Single, so phones and cities are loaded together or not at
       // all.
       return Single.zip(
            userLoadInfoApi.getPersonInfo(employeeShortId, 3),
            userLoadInfoApi.getAreaAll(),
        BiFunction<BaseResponse<PersonInfoResult>, BaseResponse<LocationListResult>, PersonHandleDatas> { personInfoResult: BaseResponse<PersonInfoResult>, tLocationListResult ->
            val personHandleDatas=PersonHandleDatas()
            //对电话号码，安全电话处理
             LocationUtil.PersonInfoResult2PersonHandleDatas(personInfoResult.bo,personHandleDatas).apply {
                // The Single emits the object returned by PersonInfoResult2PersonHandleDatas, and
                // the city lists are set on that object. If the area response has no bo, those
                // fields keep their defaults.
                tLocationListResult.bo?.apply {
                    val areaList : List<LocationInfo> =  areaNum
                    val internalList : List<LocationInfo> =  internalNum
                    //对数据进行转换
                    normalCityData= LocationUtil.LocationInfos2CityBeans(areaList)
                    var internalData= LocationUtil.LocationInfos2CityBeans(internalList)
                    // The international list gets an extra handleInternalCity pass with the
                    // application context. getAllArea skips this step and sends the plain
                    // converted list.
                    internalCityData= LocationUtil.handleInternalCity(BaseApp.getInstance(), internalData)
                }
            }
        })
    }

    /**
     * 仅获取用户安全手机,电话号码
     */
    override fun getPhoneInfo() {
        view?.showProgress()
        val userNo = AccountApiUtils.getCurrUserNo()
        // map sits before compose, so the phone conversion runs on the background thread rather
        // than the main thread.
        val disposable = userLoadInfoApi.getPersonInfo(userNo, 3)
            .map { handleDatasPhone(it.bo) }
            .compose { it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
            .subscribe(
                { response ->
                   view?.loadCalls(response.calls)
                    view?.loadPhones(response.phones)
                    view?.hideProgress()
                },
                {
                    view?.hideProgress()
                    view?.loadInfoError()
                    SettingLogger.e(tag,"--getPhoneInfo--:"+it.message)
                }
            )

        compositeDisposable.add(disposable)
    }


    /**
     * 电话号码处理
     */
    private fun  handleDatasPhone(personInfoResult: PersonInfoResult?) : PersonHandleDatas{
        // Uses a fresh holder on every call and returns whatever LocationUtil returns for it.
        return PersonHandleDatas().let {personHandleDatas->
            LocationUtil.PersonInfoResult2PersonHandleDatas(personInfoResult,personHandleDatas)
        }
    }

    /**
     * 获取全部行政区域
     */
    override fun getAllArea() {
        // Unlike the other loaders, a failure here is only logged and the view is not told. A null
        // bo is also ignored.
        val disposable = userLoadInfoApi.getAreaAll()
            .compose {
                it.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
            .subscribe(
                { restResponse ->
                    restResponse.bo?.apply {
                        val areaList : List<LocationInfo> =  areaNum
                        val internalList : List<LocationInfo> =  internalNum
                        //对数据进行转换
                        val areaCityList= LocationUtil.LocationInfos2CityBeans(areaList)
                        val internalCityList= LocationUtil.LocationInfos2CityBeans(internalList)
                        if (view != null) {
                            view?.loadCitys(areaCityList)
                            view?.loadInternalCitys(internalCityList)
                        }
                    }
                },
                {  SettingLogger.e(tag,"--getAllArea--:"+it.message) }
            )
        compositeDisposable.add(disposable)
    }

    /**
     * Does nothing; this presenter sends no phone data.
     */
    override fun savePhone() {

    }

    /**
     * A successful response with a null or empty bo gives an empty list. Otherwise only the first
     * element is tested: for bo = [a, b] with a a SearchableModel, the whole list is returned cast
     * as is. A failed response throws ServiceApiFailureError, with a null code_2 or message
     * replaced by an empty string.
     */
    fun <T> parseResponse(it: BaseListResponse<T>): List<SearchableModel> {
        return when {
            it.isSuccess -> { // 接口返回成功
                if (it.bo.isNullOrEmpty()) {
                    emptyList()
                } else if (it.bo!![0] is SearchableModel) {
                    it.bo as List<SearchableModel>
                } else { // bo数据类型未实现 SearchableModel 接口
                    throw LogicError("结果List数据类型未实现 SearchableModel接口!")
                }
            }
            else -> throw ServiceApiFailureError.create(
                it.code_2 ?: "",
                it.message ?: ""
            )
        }
    }
}
