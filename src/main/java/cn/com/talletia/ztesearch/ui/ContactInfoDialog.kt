/*
 * Shows a full-screen contact card for one employee and fills it from a contact-detail query. All
 * the work happens in the constructor: it binds the views, loads the portrait through the routed
 * message service, builds a DefaultSearchApi client and starts queryContactDetail on an IO thread,
 * with results delivered on the main thread. The pending request is held in loaderAction and
 * disposed when the dialog is dismissed. A successful reply writes the signature and a mobile
 * number that opens the dialer when tapped, and a failure shows a toast.
 */
package cn.com.talletia.ztesearch.ui

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.app.base.data.api.model.ContactWithDetailInfo
import cn.com.talletia.framework.base.response.BaseListResponse
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.DefaultOkHttpClient
import cn.com.talletia.framework.data.utils.RetrofitCache
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.ztesearch.R
import cn.com.talletia.ztesearch.api.DefaultSearchApi
import cn.com.talletia.ztesearch.old.utils.ElectionLogger
import com.alibaba.android.arouter.launcher.ARouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.schedulers.Schedulers
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class ContactInfoDialog(
        context: Context,
        employeeShortId: String,
        deptFullName: String? = ""
) : Dialog(context, R.style.Dialog_Fullscreen) {

    companion object {
        private const val TAG = "ContactDialog"
    }

    /**
     * Stays null when employeeShortId is empty, because no query is started then; the dismiss
     * listener's dispose call then does nothing.
     */
    private var loaderAction: DisposableSingleObserver<BaseListResponse<ContactWithDetailInfo>>? = null

    /**
     * Resolved through ARouter on first access, which is during construction. If navigation
     * returns null or an object of another type, the cast throws.
     */
    private val messageService: IMessageInterface by lazy {
        val routerService = ARouter.getInstance().build("/cn_com_talletia_message/messageService") .navigation()
        ZLogger.w("Router","[getRouterService]: /cn_com_talletia_message/messageService = ${routerService?.javaClass?.simpleName ?: "null" }, ${TraceUtil.of(6)}")
        routerService as IMessageInterface

    }

    /**
     * initViews runs while the dialog is being constructed, so the network request starts before
     * show() is called.
     */
    init {
        initViews(context, employeeShortId, deptFullName)
    }

    private fun initViews(context: Context, employeeShortId: String, deptFullName: String?) {
        setContentView(R.layout.dialog_election_card)
        val head = findViewById<ImageView>(R.id.election_head)
        val nameView = findViewById<TextView>(R.id.election_name)
        val deptView = findViewById<TextView>(R.id.election_dept)
        val phoneView = findViewById<TextView>(R.id.election_phone)
        val signatureView = findViewById<TextView>(R.id.election_signature)
        val closeButton = findViewById<TextView>(R.id.election_close_button)
        val closeView = findViewById<ImageView>(R.id.election_close)
        messageService.fillGroupPortrait(context, employeeShortId, head)
        // The name view shows employeeShortId itself, and the query result never replaces it.
        nameView.setText(employeeShortId)
        deptView.setText(deptFullName)
        closeButton.setOnClickListener { dismiss() }
        closeView.setOnClickListener { dismiss() }
        // Disposing on dismiss stops onSuccess and onError from running, so views of a closed
        // dialog are not written and no toast appears.
        setOnDismissListener { loaderAction?.dispose() }
        // the system property "user.server" points it elsewhere
        val baseUrl = System.getProperty("user.server", "https://address-gateway.example:443/").trimEnd('/') + "/contact-address/"
        val converterFactory: Converter.Factory = GsonConverterFactory.create()
        val callAdapterFactory: CallAdapter.Factory = RxJava2CallAdapterFactory.create()
        val httpClient = DefaultOkHttpClient.httpClient.value
        // The lambda builds a Retrofit instance for this baseUrl with Gson conversion and the
        // RxJava2 adapter, which lets queryContactDetail return the Single that is subscribed
        // below.
        val api = RetrofitCache.getRetrofit(baseUrl) {
            Retrofit.Builder().apply {
                baseUrl(baseUrl)
                addConverterFactory(converterFactory)
                addCallAdapterFactory(callAdapterFactory)
                client(httpClient)
            }.build()
        }.create(DefaultSearchApi::class.java)
        // The early return comes after the views and close listeners are set, so the card still
        // opens; the signature and phone views keep their layout contents.
        if (employeeShortId.isEmpty()) {
            //如果关联的员工id是空这不要求查询详情信息
            return
        }
        // getCurrentUserId throws LogicError right here, inside the constructor, when no user is
        // logged in; that error never reaches onError.
        loaderAction = api.queryContactDetail(getCurrentUserId(), employeeShortId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<BaseListResponse<ContactWithDetailInfo>>() {
                    override fun onSuccess(rsp: BaseListResponse<ContactWithDetailInfo>) {
                        val bo = rsp.getBo()
                        if (bo == null) {
                            ElectionLogger.e("ContactDialog", "bo is null")
                        } else {
                            // An empty list leaves the card unchanged and logs nothing, unlike a
                            // null list.
                            if (bo.isEmpty() ){
                                return
                            }
                            // Only the first record is used, and any further records are ignored.
                            val bo1 = bo[0]
                            signatureView.text = bo1.signature
                            // When contactList is null, the signature stays set but the phone view
                            // is not filled.
                            bo1.contactList ?: return
                            // Each mobile entry that has a number overwrites both the text and the
                            // click listener, so the last one wins. With entries [mobile A,
                            // landline B, mobile C], the card shows C and dials C.
                            for (contactInfo in bo1.contactList) {
                                if (contactInfo.isMobilePhone) {
                                    val mainNumber = contactInfo.mainNumber ?: continue
                                    phoneView.text = mainNumber
                                    phoneView.setOnClickListener {
                                        val intent = Intent(
                                                Intent.ACTION_DIAL,
                                                Uri.parse("tel:$mainNumber")
                                        )
                                        // NEW_TASK lets startActivity work when the dialog's
                                        // context is not an Activity.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        context.startActivity(intent)
                                    }
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {
                        // The application context is used so the toast does not depend on the
                        // dialog's window. The error message is inserted into the gos_error format
                        // string.
                        Toast.makeText(
                                context.applicationContext,
                                context.getString(R.string.gos_error, e.message),
                                Toast.LENGTH_SHORT
                        ).show()
                    }
                })
    }


    /**
     * 获取当前用户
     */
    private fun getCurrentUserId(): String {
        return AccountApiUtils.getCurrUserNo() ?: throw LogicError("user not logged in")
    }
}
