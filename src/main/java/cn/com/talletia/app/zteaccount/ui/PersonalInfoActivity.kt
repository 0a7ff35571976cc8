/*
 * Shows one account's profile screen: a header with avatar, name and account name, a list of extra
 * info rows, a work-status row, medal icon rows and a horizontal decoration strip. initData fixes
 * accountId, then loadAccountInfo fetches the display details. Its success handler fills the
 * header and list, starts the office-location lookup and requests the user status.
 * onUserStatusSuccess inserts the status after the officeLocation row into the shared `list`,
 * records that slot in newIndex, and only then requests medals, whose callback inserts icon rows
 * right after the status. showSuccess later rewrites the officeLocation row text from the returned
 * division names.
 */
package cn.com.talletia.app.zteaccount.ui

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.ztepermission.annotation.RequestFunctionParam
import cn.com.talletia.android.ztepermission.annotation.RequestPermission
import cn.com.talletia.android.ztepermission.annotation.RequestPermissionContext
import cn.com.talletia.app.zteaccount.AccountService
import cn.com.talletia.app.zteaccount.DecorationPresenter
import cn.com.talletia.app.zteaccount.PersonInfoLogger
import cn.com.talletia.app.zteaccount.R
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.app.zteaccount.http.base.MedalUrlListInfo
import cn.com.talletia.app.zteaccount.http.base.UserMedalInfo
import cn.com.talletia.app.zteaccount.leader.ILeaderInfoView
import cn.com.talletia.app.zteaccount.leader.LeaderInfo
import cn.com.talletia.app.zteaccount.leader.LeaderInfoPresenter
import cn.com.talletia.framework.base.getResourceColor
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.exception.LogicError
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.StatusType
import cn.com.talletia.router.account.UserStatus
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.officelocation.OfficeLocationInfo
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace
import cn.com.talletia.work.state.WorkStatus
import cn.com.talletia.zui.widgets.dialog.CommonDialog
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division
import com.talletia.ztetransiturl.bean.RNParamInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import cn.com.talletia.app.zteaccount.utils.setupForUiDisplay

private const val TAG = "PersonalInfoActivity"

class PersonalInfoActivity : PresentationActivity(), IDecorationView, ILeaderInfoView,
    CountryContract.CountryView {
    private var accountInfo: AccountDisplayDetails? = null
    /**
     * This is the index just after the officeLocation row, where the status entry is inserted. It
     * stays 0 when no such row exists, so the status then goes first.
     */
    private var newIndex : Int = 0
    private var decorationInfos: List<DecorationInfo>? = null
    /**
     * Holds the account details subscription so onDestroy can dispose it.
     */
    private var observer: Disposable? = null
    /**
     * The popup and its inflated view are created on the first long-press and then reused.
     */
    private var view: View? = null
    private var popupWindow: PopupWindow? = null
    private var et: EditText? = null
    /**
     * Filled only in onUserMedallistSuccess, which appends to it and then inserts its entries into
     * `list` after the status row.
     */
    private val medalUrlListInfo: MutableList<MedalUrlListInfo> = ArrayList()

    /**
     * showSuccess fills these from the division rows whose codes match locationInfoList; until
     * then the names are empty strings.
     */
    private var countryName: String? = ""
    private var provinceName: String? = ""
    private var cityName: String? = ""
    private var countryCode: String = ""
    private var provinceCode: String = ""
    private var cityCode: String = ""
    /**
     * Stays -1 until a status arrives. A null userStatus becomes 0.
     */
    private var statusIndex: Int = -1
    /**
     * ONE to SIX are compared with statusIndex to pick the status icon drawable.
     */
    private val ONE = 1
    private val TWO = 2
    private val THREE = 3
    private val FOUR = 4
    private val FIVE = 5
    private val SIX = 6
    private lateinit var decorationRvAdapter: DecorationRvAdapter

    /**
     * First assigned in onUserStatusSuccess and then extended in onUserMedallistSuccess. Reading
     * it before that first assignment throws UninitializedPropertyAccessException, so the medal
     * callback depends on the status callback running first.
     */
    private lateinit var list : MutableList<StatusType>
    private lateinit var mPresenter: DecorationPresenter
    private lateinit var medalPresenter: LeaderInfoPresenter
    private lateinit var accountId: String
    private var deptNoInfo: String = ""
    /**
     * These are the intent extra keys read by DirectLeaderInformation and PersonMedalActivity.
     */
    private val LEADER_KEY = "101"
    private val LEADER_INFO = "102"
    private val MEDAL_INFO = "103"

    /**
     * The row's tag decides the click action. ExtendInfo rows may place a call and may open the
     * leader screen, and any other tag is handled as a medal icon row.
     */
    private val infoAdapter = ExtInfoAdapter(this).apply {
        setOnClickListener(View.OnClickListener {
            it.tag?.run {
                when(this){
                    is AccountDisplayDetails.ExtendInfo->{
                        // The call goes through checkAppPermissions so the CALL_PHONE permission
                        // annotation is applied before callPhone runs.
                        if(this.isShowCallLogo()){
                            val info : String = this.getCallInfo()
                            checkAppPermissions(this@PersonalInfoActivity, functionName ,info)
                        }
                        if(this.isDeptFullName()){
                            // The leader screen opens only when loadAccountInfo has set deptNoInfo
                            // to a non-empty value. The row's own value is passed along as
                            // LEADER_INFO.
                            if(!TextUtils.isEmpty(deptNoInfo)){
                                val intent = Intent(this@PersonalInfoActivity,DirectLeaderInformation::class.java)
                                intent.putExtra(LEADER_KEY,deptNoInfo)
                                intent.putExtra(LEADER_INFO,this.value)
                                startActivity(intent)
                            }
                        }
                    }
                    else->{
                        if(!TextUtils.isEmpty((this as MedalUrlListInfo).toString())){
                            // Clicking a medal icon row opens the medal screen for the viewed
                            // account, passing accountId under MEDAL_INFO.
                            val intent = Intent(this@PersonalInfoActivity,PersonMedalActivity::class.java)
                            intent.putExtra(MEDAL_INFO,accountId)
                            startActivity(intent)
                        }
                    }
                }
            }
        })
        // A long press treats the row tag as the String to copy, and returning true consumes the
        // event.
        this.setOnLongClickListener(View.OnLongClickListener {
            showPopWindow(it,  it.tag  as String)
            true
        })
    }

    companion object {
        /**
         * This is the intent key that initData reads the viewed account id from.
         */
        const val EXTRA_KEY_ACCOUNT_ID = "accountId"
        /**
         * The request code given to the CALL_PHONE permission annotation.
         */
        private const val phoneCallRequest = 0x99

        /**
         * Passed as the annotated function-name argument of checkAppPermissions.
         */
        private const val functionName = "拨打电话"

        private const val functionNameEn = "MakePhoneCall"
    }

    /**
     * initData must run first because loadAccountInfo and getDecorationList both read the lateinit
     * accountId. mPresenter is created here and reused later by onUserStatusSuccess to request
     * medals.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        setContentViewFitWindow(false)
        initData()
        initView()
        loadAccountInfo()
        mPresenter = DecorationPresenter(this)
        mPresenter.getDecorationList(accountId)
        medalPresenter = LeaderInfoPresenter(this)
    }

    /**
     * Resolved through ARouter on first use, with the resolved class name (or "null") logged. A
     * null navigation result makes the non-null cast throw.
     */
    private val  accountService : AccountInterface by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_account/accountService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_app_account/accountService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as AccountInterface
    }

    /**
     * Resolved and logged the same way as accountService, and used only when the account details
     * carry a head icon.
     */
    private val userHeadService : UserHeadImageInterFace by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_user_head/UserHeadImageService").navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        service as UserHeadImageInterFace
    }

    /**
     * The annotation names onDenied as the method to call when CALL_PHONE is refused.
     */
    @RequestPermission(permission = [Manifest.permission.CALL_PHONE],requestCode = phoneCallRequest,
        onDeniedCallBack = "onDenied")
    /**
     * The body only dials. The annotated parameters supply the context and the function name to
     * the permission handling.
     */
    fun checkAppPermissions(@RequestPermissionContext context: Context,
                            @RequestFunctionParam functionName : String,number : String){
        callPhone(number)
    }

    /**
     * Denial is only logged, so the row click then has no visible effect.
     */
    fun onDenied(permission:String ) {
        Log.i("PersonalInfoActivity","permission---false")
    }

    @SuppressLint("MissingPermission")
    private fun callPhone(number: String) {
        // An empty number does nothing.
        if(!TextUtils.isEmpty(number)){
            // Spaces are stripped so a number such as "138 0000 0000" is dialed as
            // tel:13800000000. ACTION_CALL places the call directly instead of opening the dialer.
            var number = number.replace(" ","")
            val intent = Intent()
            intent.action = Intent.ACTION_CALL
            intent.data = Uri.parse("tel:$number")
            startActivity(intent)
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.mineInfoBackButton).setOnClickListener {
            finishActivity()
        }
        findViewById<RecyclerView>(R.id.extinfoList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.extinfoList).adapter = infoAdapter

        findViewById<ImageView>(R.id.mineInfoHeadImg).setOnClickListener {
            // headUrl stays "" until account details load, so a tap before then passes an empty
            // URL to the big-picture screen.
            val headUrl = headUrl
            val settingService = ARouter.getInstance()
                .build("/cn_com_talletia_settings/settingService")
                .navigation() as SettingInterface
            settingService.openViewBigPicActivity(this, headUrl, accountId)
        }
        val messageServiceObject = ARouter.getInstance()
            .build("/cn_com_talletia_message/messageService")
            .navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: /cn_com_talletia_message/messageService = ${messageServiceObject?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        val messageService = messageServiceObject as IMessageInterface
        // The send-message button is shown only if messaging is ready when the screen is created.
        // The click handler checks readiness again.
        if (messageService.getMessageIsReady()) {
            findViewById<TextView>(R.id.sendmsg).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.sendmsg).visibility = View.GONE
        }
        findViewById<TextView>(R.id.sendmsg).setOnClickListener {
            // The click does nothing until account details have loaded.
            accountInfo ?: return@setOnClickListener
            if (messageService.getMessageIsReady()) {
                messageService.chatTo(
                    this,
                    accountInfo?.mainInfo?.accountId ?: "",
                    accountInfo?.mainInfo?.name ?: ""
                )
            }
            // The screen closes after the click even when messaging was not ready and no chat was
            // opened.
            finishActivity()
        }
    }

    private fun showPopWindow(parent: View,  text : String) {
        // Later calls reuse the same popup and only rebind the copy button's listener with the new
        // text.
        if (popupWindow == null) {
            val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = inflater.inflate(R.layout.li_name_board, null);
            popupWindow = PopupWindow(
                view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            );
        }
        val cmb = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager;
        // The text is put on the clipboard as soon as the long press happens, before the copy
        // button is tapped.
        if (!TextUtils.isEmpty(text)) {
            val clipData: ClipData = ClipData.newPlainText("Label", text)
            cmb.setPrimaryClip(clipData)
        }
        val copy = view?.findViewById<View>(R.id.copy) as TextView
        copy.setOnClickListener {
            // Tapping copy sets the clipboard text again, shows a confirmation toast and closes
            // the popup.
            cmb.text = text
            val toast = Toast.makeText(this, R.string.name_card_number_copy, Toast.LENGTH_SHORT)
            toast.show()
            popupWindow!!.dismiss()
        }
        val locationArr = IntArray(2)
        // The popup is placed at the row's screen x. Its y is the row top minus the popup height
        // minus 150. Because the height was given as WRAP_CONTENT (-2), a row top of 800 gives y =
        // 800 + 2 - 150 = 652.
        parent.getLocationOnScreen(locationArr);
        popupWindow?.apply {
            isFocusable = true
            isOutsideTouchable = true;
            showAtLocation(
                parent,
                Gravity.NO_GRAVITY,
                locationArr[0],
                locationArr[1] - this.height - 150
            );
        }
    }

    /**
     * RESULT_OK is set before finish, so the caller sees OK on every exit that goes through this
     * helper.
     */
    private fun finishActivity() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Disposing the pending details request stops its handlers from touching views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        observer?.dispose()
        super.onDestroy()
    }

    private var headUrl = ""

    @SuppressLint("MissingPermission")
    private fun loadAccountInfo() {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // When there is no active connection, a toast is shown and no request is made, which
        // leaves the header and list empty.
        if (connectivityManager?.activeNetworkInfo?.isConnected != true) {
            val toast = Toast.makeText(this, R.string.account_network_is_unavailable, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        showProgress()
        // The request runs on the io scheduler and its handlers run on the main thread. The
        // handlers are, in order, success, error and completion, and the completion handler shows
        // the no-permission dialog.
        observer = accountService.getAccountDisplayDetailsDB(accountId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                hideProgress()
                accountInfo = it
                it.setupForUiDisplay()
                // The head URL is saved and the avatar drawn only when the details carry a head
                // icon.
                if (it.mainInfo?.headIcon != null) {
                    headUrl = it.mainInfo?.headIcon!!
                    PersonInfoLogger.i("PersonalInfoActivity","loadAccountInfo headUrl--->$headUrl")
                    userHeadService.saveUserHeadUrl(accountId,headUrl)
                    userHeadService.fillUserHead(this,accountId,findViewById<ImageView>(R.id.mineInfoHeadImg))
                }
                findViewById<TextView>(R.id.mineInfoNameTv).text = it.mainInfo?.name
                findViewById<TextView>(R.id.mineInfoAccountTv).text = it.mainInfo?.accountName
                // deptNoInfo is what enables the leader-screen click on the department row.
                deptNoInfo = it.mainInfo?.deptNo.toString()
                val infos : List<AccountDisplayDetails.ExtendInfo>? = it.extendInfo
                val locationInfo = it.locationInfo
                // The location is kept so showSuccess can match the returned division codes
                // against it.
                locationInfoList = it.locationInfo
                locationInfo?.cityCode?.let {
                    // This activity is passed as the view, so the division rows arrive in
                    // showSuccess.
                    LocationRespository().getCountryInfoList(it, 1, 300, this)
                }

                // A new presenter instance requests the status, and its result arrives in
                // onUserStatusSuccess, which in turn triggers the medal request.
                DecorationPresenter(this).getUserStatus(accountId)
                // Leader info is only loaded for the icenter channel
                if ("channel" == "icenter"){
                    medalPresenter.getLeaderInfo(deptNoInfo)
                }
                // When extendInfo is null the list keeps its current rows and an error toast is
                // shown.
                if(infos != null) infoAdapter.updateAll(infos, 0)
                    else{
                    val toast = Toast.makeText(this,
                        R.string.error_data_trans,Toast.LENGTH_SHORT)
                    toast.show()
                }
            }, {
                hideProgress()
                // Server failures show the server's message; every other error shows the
                // network-unavailable toast.
                if (it is ServiceApiFailureError) {
                    val toast = Toast.makeText(this, it.message, Toast.LENGTH_SHORT)
                    toast.show()
                    AccountService.logger.e("PersonalInfoActivity",it.message)
                } else {
                    val toast = Toast.makeText(this,
                        R.string.account_network_is_unavailable,Toast.LENGTH_SHORT)
                    toast.show()
                }
            }, {
                showNoPermissionAlert()
            })

    }

    /**
     * An id in the intent takes precedence. Otherwise the current user is used, and if nobody is
     * logged in a LogicError is thrown from onCreate.
     */
    fun initData() {
        accountId = if (intent.hasExtra(EXTRA_KEY_ACCOUNT_ID)) {
            intent.getStringExtra(EXTRA_KEY_ACCOUNT_ID)
        } else {
            AccountApiUtils.getCurrUserNo() ?: throw LogicError("user not logged in")
        }
    }

    private fun showNoPermissionAlert() {
        // The dialog can't be cancelled by touch or back, so its button is the only exit, and that
        // button also finishes the activity.
        val customChosenDialog = CommonDialog(this, true, false).apply {
            setContentText(this@PersonalInfoActivity.getString(R.string.account_no_permisson))
            setCanceledOnTouchOutside(false)
            setContentGravity(Gravity.CENTER)
            setCancelable(false)
            setSureBtnClicklistener(object : CommonDialog.BtnOnclick {
                override fun btnClick(v: View?) {
                    dismiss()
                    finishActivity()
                }
            })
        }
        customChosenDialog.show()
    }

    /**
     * This and the other empty callbacks are required by the view interfaces; their events change
     * nothing on this screen.
     */
    override fun onGetDecorationPointSuccess(ifShowPoint: Boolean) {
    }

    override fun onGetDecorationPointFailure() {
    }

    override fun onQueryDecorationSuccess(infos: MutableList<DecorationInfo>?) {
        // Only a non-empty result builds the strip, and each such call installs a new adapter.
        if(infos != null && infos.isNotEmpty()) {
            this.decorationInfos = infos
            findViewById<RecyclerView>(R.id.decorationRv).run {
                layoutManager = LinearLayoutManager(
                    this@PersonalInfoActivity,
                    RecyclerView.HORIZONTAL,
                    false
                )
                decorationRvAdapter = DecorationRvAdapter(this@PersonalInfoActivity, false)
                adapter = decorationRvAdapter
            }
            decorationRvAdapter.updateAll(infos)
            decorationRvAdapter.setDecorationIconClickListener(object :
                DecorationRvAdapter.OnDecorationLayoutClickListener {
                override fun onDecorationLayoutClick(
                    position: Int,
                    openViewInfo: DecorationInfo.OpenViewInfo?,
                    id: String?
                ) {
                    // The position is looked up in the decorationInfos stored above. A missing
                    // entry, or a click with no openViewInfo, shows the open-failure toast and
                    // stops.
                    val decorationInfo = decorationInfos?.get(position)
                    decorationInfo ?: run {
                        val toast = Toast.makeText(this@PersonalInfoActivity,
                            R.string.app_open_fail,Toast.LENGTH_SHORT)
                        toast.show()
                        return
                    }
                    openViewInfo ?: kotlin.run {
                        val toast = Toast.makeText(this@PersonalInfoActivity,R.string.app_open_fail,Toast.LENGTH_SHORT)
                        toast.show()
                        ZLogger.w("PersonalInfoActivity","openViewInfo is null")
                        return
                    }
                    val appInfo = openViewInfo.appInfo
                    // Without an app id or package name the click is silently ignored. Missing icon,
                    // names or param are passed as empty strings.
                    if (appInfo == null || TextUtils.isEmpty(appInfo.appId) || TextUtils.isEmpty(appInfo.packageName)) return
                    // The param map is serialised to JSON, and an absent param becomes an empty
                    // string.
                    val rnParamInfo = RNParamInfo(
                        appInfo.appId!!,
                        appInfo.appIcon ?: "",
                        appInfo.appName ?: "",
                        appInfo.appNameEn ?: "",
                        appInfo.packageName!!,
                        false,
                        "iCenterDecoration",
                        openViewInfo.param?.let { JsonUtil.toJson(it) } ?: ""
                    )
                    // Navigation gets neither a context nor a callback, so its outcome is not
                    // observed here.
                    val callback: NavigationCallback? = null
                    val context: Context? = null
                    ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, ${TraceUtil.of(6)}")
                    val postcard: Postcard = ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
                    postcard.withObject("rn_param", rnParamInfo)
                    postcard.navigation(context, callback)
                    if ("channel" == "ctyun") {
                        return
                    }
                    // The tracking event name ends with the level, so level "3" gives
                    // "Setting_medal_3" and an absent level gives "Setting_medal_".
                    val level = openViewInfo.param?.get("level") ?: ""
                    TrackAgentManager.getInstance()?.addWithEmployTrackAgent(
                        this@PersonalInfoActivity,
                        "Setting_medal_$level", level, "/iCenter/", ""
                    )
                }
            })
        }

    }

    override fun onQueryDecorationFailure() {
    }

    override fun onSetDecorationRead(isSuccess: Boolean?) {
    }

    @Synchronized
    override fun onUserStatusSuccess(status: UserStatus?) {
        // The status block becomes visible even for a null status. In that case nothing else runs
        // and medals are not requested.
        findViewById<LinearLayout>(R.id.setting_personInfo_tv_status).visibility = View.VISIBLE
        status?.run {
            statusIndex = this.userStatus?.toInt()?:0
            val workStatus = WorkStatus.getWorkStatusById(statusIndex)
            // Both branches set the same text and colour. Only the non-idle branch shows the
            // image, and the chain below hides it again for values outside 1 to 6.
            if (workStatus !is WorkStatus.Idle){
                findViewById<ImageView>(R.id.setting_status_image).visibility = View.VISIBLE
                findViewById<TextView>(R.id.setting_status_info).text = getText(workStatus.text)
                findViewById<TextView>(R.id.setting_status_info).setTextColor(getResourceColor(
                    R.color.account_enter_status_white))
            }else{
                findViewById<TextView>(R.id.setting_status_info).text = getText(workStatus.text)
                findViewById<TextView>(R.id.setting_status_info).setTextColor(getResourceColor(
                    R.color.account_enter_status_white))
            }
            // For example, statusIndex 3 selects the trip drawable, while 0 or 7 hides the image.
            if (statusIndex == ONE){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_busy)
            }else if (statusIndex == TWO){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_meeting)
            }else if (statusIndex == THREE){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_trip)
            }else if (statusIndex == FOUR){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_holiday)
            }else if (statusIndex == FIVE){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_eat)
            }else if (statusIndex == SIX){
                findViewById<ImageView>(R.id.setting_status_image).setImageResource(R.drawable.person_status_white_study)
            }else
                findViewById<ImageView>(R.id.setting_status_image).visibility = View.GONE
            // Scans for the officeLocation row, and a later match overwrites an earlier one. A
            // match at index 2 sets newIndex to 3, so the status is inserted right after that row.
            infoAdapter.getList().toMutableList().forEachIndexed { index, it ->
                if (it is AccountDisplayDetails.ExtendInfo) {
                    if (it.code == "officeLocation"){
                        newIndex = index + 1
                    }
                }
            }
            // `list` is a copy of the adapter's rows. It is shared with onUserMedallistSuccess,
            // which inserts medal rows into it.
            list = infoAdapter.getList().toMutableList()
            list.add(newIndex,workStatus)
            infoAdapter.updateAll(list, 0)

            // Medals are requested only after the status is placed, so their rows can be inserted
            // after it.
            mPresenter.getUserMedallist(accountId)
        }
    }

    override fun onUserStatusFailure() {
    }

    /**
     * Flattens the safe medals, then every medal of every HR group, into one icon list. Null icons
     * become empty strings.
     */
    override fun onUserMedallistSuccess(userMedalInfo: UserMedalInfo?) {
        userMedalInfo?.let {
            PersonInfoLogger.i("PersonalInfoActivity","userMedalInfo"+it.safeMedalList)
        }
        val listMedalIcons = ArrayList<String?>()
        if(userMedalInfo != null){
            for (index  in 0 until  userMedalInfo.safeMedalList.size){
                listMedalIcons.add(userMedalInfo.safeMedalList[index].medalIcon)
            }
            for (index  in 0 until  userMedalInfo.hrPersonMedalList.size){
                for (i in 0 until userMedalInfo.hrPersonMedalList[index].medalList.size){
                    listMedalIcons.add(userMedalInfo.hrPersonMedalList[index].medalList[i].medalIcon)
                }
            }
            for (index  in 0 until  listMedalIcons.size){
                medalUrlListInfo.add(MedalUrlListInfo(listMedalIcons[index] ?: ""))
            }
        }
        for(index in medalUrlListInfo.indices){
            // Icons go in starting just after the status row. With newIndex 3, two icons land at 4
            // and 5.
            list.add(newIndex+1 + index,medalUrlListInfo[index])
        }

        // The second argument is medalUrlListInfo.lastIndex, which is -1 when there are no icons.
        infoAdapter.updateAll(list,medalUrlListInfo.lastIndex)
    }

    override fun onUserMedallistFailure() {
    }

    override fun loading() {
    }

    override fun showError(msg: String?, code: String?) {
    }

    /**
     * Set by loadAccountInfo and read by showSuccess to match division codes.
     */
    private var locationInfoList :OfficeLocationInfo? = null


    @Synchronized
    override fun showSuccess(country: BaseAppData<Division>?) {
            val countrys = country?.rows
            if (countrys != null) {
                // Each division row is checked against the country, then province, then city code,
                // and only the first match for a row applies.
                for (index in countrys.indices) {
                    if (countrys[index].code == locationInfoList?.countryCode) {
                        countryName = countrys[index].displayName
                        countryCode = countrys[index].code.toString()
                    } else if (countrys[index].code == locationInfoList?.provinceCode) {
                        provinceName = countrys[index].displayName
                        provinceCode = countrys[index].code.toString()
                    } else if (countrys[index].code == locationInfoList?.cityCode) {
                        cityName = countrys[index].displayName
                        cityCode = countrys[index].code.toString()
                    }
                }
                infoAdapter.getList().forEachIndexed { index, it ->
                    if (it is AccountDisplayDetails.ExtendInfo) {
                        if (it.code == "officeLocation") {
                            // A country name containing one of these markers gives "province-city"
                            // plus "-detail" when a detail exists, for example
                            // "Guangdong-Shenzhen-Building A".
                            if (countryName?.contains("中国") == true||countryName?.contains("China") == true||countryName?.contains("Hong Kong") == true||countryName?.contains("Macau") == true||countryName?.contains("Taiwan") == true) {
                                // The detail counts only when it is non-empty and not the literal
                                // text "null".
                                if(!TextUtils.isEmpty(locationInfoList?.detailLocation)&&locationInfoList?.detailLocation!="null"){
                                    it.value = provinceName+"-"+cityName+"-"+locationInfoList?.detailLocation
                                }else{
                                    it.value = provinceName+"-"+cityName
                                }
                            } else {
                                // Other countries join each non-empty, non-"null" part with "-"
                                // only after an earlier part, so a missing country gives
                                // "province-city-detail".
                                val list4 = StringBuilder()
                                if(!TextUtils.isEmpty(countryName)&&countryName != "null"){
                                    list4.append(countryName)
                                }
                                if(!TextUtils.isEmpty(provinceName)&&provinceName != "null"){
                                    if(!TextUtils.isEmpty(list4.toString())){
                                        list4.append("-")
                                        list4.append(provinceName)
                                    }else{
                                        list4.append(provinceName)
                                    }
                                }
                                if(!TextUtils.isEmpty(cityName)&&cityName != "null"){
                                    if(!TextUtils.isEmpty(list4.toString())){
                                        list4.append("-")
                                        list4.append(cityName)
                                    }else{
                                        list4.append(cityName)

                                    }
                                }

                                if(!TextUtils.isEmpty(locationInfoList?.detailLocation)&&locationInfoList?.detailLocation!="null"){
                                    if(!TextUtils.isEmpty(list4.toString())){
                                        list4.append("-")
                                        list4.append(locationInfoList?.detailLocation)
                                    }else{
                                        list4.append(locationInfoList?.detailLocation)
                                    }

                                }
                                it.value = list4.toString()
                            }
                            it.let {
                                // Only the officeLocation row is rebound.
                                infoAdapter.notifyItemChanged(index)
                            }
                        }
                    }
                }

            }
    }

    override fun getLeaderInfoSuccess(leaderList: MutableList<LeaderInfo>) {
       // The adapter receives only the number of leaders.
       infoAdapter.setMedalList(leaderList.size)
    }

    override fun getLeaderInfoFail() {
        TODO("Not yet implemented")
    }

}
