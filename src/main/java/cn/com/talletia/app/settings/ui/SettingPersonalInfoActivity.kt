/*
 * Shows and edits the user's profile: avatar, work status, signature, mobile and landline numbers,
 * and office location. On create it binds the views, sets up two list adapters, draws the status
 * from the launch intent and wires the listeners. It then asks PersonalInfoPresenter for profile,
 * area and location data, but only when AccountApiUtils reports a non-empty current user number.
 * Results come back through the IPersonalInfoView callbacks, and location divisions through the
 * CountryView callbacks. Child screens report through onActivityResult, which refreshes a section
 * or uploads a new avatar; a successful upload sets state that setActivityResult returns to the
 * caller when the user leaves.
 */
package cn.com.talletia.app.settings.ui

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.android.util.PermissionUtil
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.netentity.RequestStatusInfo
import cn.com.talletia.app.settings.netentity.UserInfo
import cn.com.talletia.app.settings.netentity.UserSignatureInfo
import cn.com.talletia.app.settings.old.personinfo.adapter.PersonPhoneAdapter
import cn.com.talletia.app.settings.old.personinfo.bean.CityBean
import cn.com.talletia.app.settings.old.personinfo.bean.PhoneCardBean
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.IPersonalInfoView
import cn.com.talletia.app.settings.old.personinfo.ui.presenter.PersonalInfoPresenter
import cn.com.talletia.app.settings.utils.SettingBitmapUtils
import cn.com.talletia.app.settings.utils.SettingConstant
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ImageGridActivity
import cn.com.talletia.framework.base.getResourceColor
import cn.com.talletia.framework.base.mvp.PresentationActivity
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.officelocation.OfficeLocationInfo
import cn.com.talletia.work.state.WorkStatus
import cn.com.talletia.zui.widgets.dialog.ActionSheetDialog
import cn.com.talletia.zui.widgets.dialog.IPermissionDialog
import cn.com.talletia.zui.widgets.dialog.PermissionDialogUtil
import cn.com.talletia.zui.widgets.imagepicker.TakePhotoActivity
import cn.com.talletia.zui.widgets.view.TopBar

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable
import com.talletia.officelocation.OfficeLocationMainActivity
import com.talletia.officelocation.contract.CountryContract
import com.talletia.officelocation.http.LocationRespository
import com.talletia.officelocation.http.base.BaseAppData
import com.talletia.officelocation.model.Division

import java.io.File

/**
 * @desc : 个人信息编辑
 */
class SettingPersonalInfoActivity : PresentationActivity(), IPersonalInfoView, CountryContract.CountryView, View.OnClickListener {
    /**
     * Request code for the gallery picker. onActivityResult matches it against requestCode and
     * sends the reply to handleChosePhotoResult, and does the same with REQUEST_IMAGE_TAKE for the
     * camera screen.
     */
    private val REQUEST_IMAGE_PICKER = 0x1001
    private val REQUEST_IMAGE_TAKE = 0x1002
    /**
     * 请求位置信息
     */
    private val REQUEST_POSITION = 0x1003
    /**
     * 选择状态请求
     */
    private val REQUEST_STATUS_CODE = 0x0065
    /**
     * Passed as the last argument to PhoneEditActivity.actionStart; onActivityResult compares it
     * with resultCode, and a match reloads the phone lists. REQUEST_POSITION is also compared with
     * resultCode, and a match reloads the office location.
     */
    private val RESULT_CODE = 0x07D0
    /**
     * 签名
     */
    private val KEY_SIGNATURE = "key_signature"
    /**
     * 日志
     */
    private val TAG = "ProfileActivity"
    private val TAG_LOG = "LocationInfo"
    /**
     * Set only by a successful upload in setUserAvatar. It is cleared after setActivityResult puts
     * newHeadPath into the result intent, so the caller gets each new avatar at most once.
     */
    private var isUpdateHeadIcon: Boolean = false
    private var headIconFilePath: String? = null
    /**
     * mCallAdapter shows landline numbers and mPhoneAdapter shows mobile numbers. Both are created
     * in initView and must exist before loadCalls or loadPhones runs.
     */
    private lateinit var mCallAdapter: PersonPhoneAdapter
    private lateinit var mPhoneAdapter: PersonPhoneAdapter
    private lateinit var mPresenter: PersonalInfoPresenter
    /**
     * Intent extra key that initData reads for the starting work status; a missing extra gives 0.
     */
    private val STATUS = "statusInfo"
    /**
     * 状态
     */
    private var status = -1
    /**
     * 签名
     */
    private var signature: String = ""
    /**
     * Status passed to SettingStatusActivity when the status row is clicked. It starts from the
     * launch intent and follows each WorkStatus event, while status holds only the value from the
     * last event.
     */
    private var keyStatus = -1


    private lateinit var mContext: Context
    private val PERMISSION_CAMERA_REQUEST_CODE = 0x00000012
    /**
     * 手机号列表
     */
    private var mPhoneDatas: ArrayList<PhoneCardBean>? = ArrayList()
    /**
     * 座机列表
     */
    private var mCallDatas: ArrayList<PhoneCardBean>? = ArrayList()
    /**
     * Server URL of the uploaded avatar from setUserAvatar, returned to the caller under the
     * headIconFilePath key.
     */
    private var newHeadPath = ""
    /**
     * Area lists filled by loadInternalCitys and loadCitys and handed to PhoneEditActivity. They
     * stay null until the presenter delivers them, and the mobile editor only ever gets the normal
     * list.
     */
    private var mCityBeansInternal: ArrayList<CityBean>? = null
    private var mCityBeansNormal: ArrayList<CityBean>? = null

    private lateinit var callRecyclerView: RecyclerView
    private lateinit var phoneRecyclerView: RecyclerView
    private lateinit var setting_personInfo_topbar: TopBar
    private lateinit var llPhoneEmpty: LinearLayout
    private lateinit var llCallEmpty: LinearLayout
    private lateinit var setting_personInfo_layout_head: RelativeLayout
    private lateinit var setting_personInfo_img_head: ImageView
    private lateinit var setting_personInfo_layout_signature: RelativeLayout
    private lateinit var setting_personInfo_layout_location: RelativeLayout
    private lateinit var setting_personInfo_tv_signature: TextView
    private lateinit var phoneInput: TextView
    private lateinit var callInput: TextView
    private lateinit var setting_personInfo_layout_status: LinearLayout
    private lateinit var setting_personInfo_image_status: ImageView
    private lateinit var setting_personInfo_tv_status: TextView
    private lateinit var setting_personInfo_tv_location: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = this
        setContentView(R.layout.setting_activity_setting_personalinfo)
        callRecyclerView = findViewById(R.id.callRecyclerView)
        phoneRecyclerView = findViewById(R.id.phoneRecyclerView)
        setting_personInfo_topbar = findViewById(R.id.setting_personInfo_topbar)
        llPhoneEmpty = findViewById(R.id.llPhoneEmpty)
        llCallEmpty = findViewById(R.id.llCallEmpty)
        setting_personInfo_layout_head = findViewById(R.id.setting_personInfo_layout_head)
        setting_personInfo_img_head = findViewById(R.id.setting_personInfo_img_head)
        setting_personInfo_layout_signature = findViewById(R.id.setting_personInfo_layout_signature)
        setting_personInfo_layout_location = findViewById(R.id.setting_personInfo_layout_location)
        setting_personInfo_tv_signature = findViewById(R.id.setting_personInfo_tv_signature)
        phoneInput = findViewById(R.id.phoneInput)
        callInput = findViewById(R.id.callInput)
        setting_personInfo_tv_location = findViewById(R.id.setting_personInfo_tv_location)
        setting_personInfo_layout_status = findViewById(R.id.setting_personInfo_layout_status)
        setting_personInfo_image_status = findViewById(R.id.setting_personInfo_image_status)
        setting_personInfo_tv_status = findViewById(R.id.setting_personInfo_tv_status)

        // The presenter is created before initLoad, which calls it. initData runs after the views
        // are bound because statusSelect writes to the status views.
        mPresenter = PersonalInfoPresenter(this)
        initView()
        initData()
        initListener()
        initLoad()
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
     * attached to two RecyclerViews.
     */
    private fun initView() {
        mCallAdapter = PersonPhoneAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        callRecyclerView.layoutManager = layoutManager
        callRecyclerView.adapter = mCallAdapter
        mPhoneAdapter = PersonPhoneAdapter(this)
        val mlayoutManager = LinearLayoutManager(this)
        phoneRecyclerView.layoutManager = mlayoutManager
        phoneRecyclerView.adapter = mPhoneAdapter
    }

    private fun initData() {
        //从intent中获取状态
        keyStatus = intent.getIntExtra(STATUS, 0)
        // The string form of an Int is never empty, so this branch runs on every create. The
        // status row is drawn from keyStatus, which is 0 when the extra is absent.
        if (!TextUtils.isEmpty(keyStatus.toString())) {
            statusSelect(keyStatus)
        }
    }

    /**
     * Handles only the camera request sent by checkPermissionAndCamera. That request asks for a
     * single permission, so grantResults[0] is its answer. A grant opens the camera screen; a
     * denial or an empty result shows the settings dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                intentTakePhoto()
            } else {
                showNoPermission(getString(R.string.permission_camera))
            }
        }
    }

    /**
     * 加载网络数据
     */
    private fun initLoad() {
        //判断当前账号是否登录，未登录则不加载
        if (TextUtils.isEmpty(AccountApiUtils.getCurrUserNo())) {
            // No presenter call is made, so the lists, signature and location keep their layout
            // defaults.
            return
        }
        mPresenter.getPersonalInfo()
        mPresenter.getPhoneAreaInfo()
        mPresenter.getOfficeLocationInfo()
    }

    private fun initListener() {
        // Leaving by the top bar calls setActivityResult first, so a newly uploaded avatar URL
        // reaches the caller, just as on the back path in onBackPressedSupport.
        setting_personInfo_topbar.setLeftImageClickListener {
            setActivityResult()
            finish()
        }
        llPhoneEmpty.setOnClickListener {
            //点击手机号编辑按钮进行埋点
            if (!SettingConstant.isCtyun()) {
                TrackAgentManager
                        .getInstance()
                        ?.addCustomTrackAgent("Mobile_edit", getString(R.string.trace_profile_mobile_edit_tag), "/Profile", "", null)
            }
            // The mobile editor gets the normal area list, null for the internal list, and both
            // current number lists. It is started with RESULT_CODE, and its reply is matched in
            // onActivityResult.
            PhoneEditActivity.actionStart(this, true, mCityBeansNormal, null, mPhoneDatas, mCallDatas, RESULT_CODE)
        }
        llCallEmpty.setOnClickListener {
            //点击座机编辑按钮进行埋点
            if (!SettingConstant.isCtyun()) {
                TrackAgentManager
                        .getInstance()
                        ?.addCustomTrackAgent("Phone_edit", getString(R.string.trace_profile_phone_edit_tag), "/Profile", "", null)
            }
            // The landline editor gets both area lists. In each listener the tracking call is
            // skipped when SettingConstant.isCtyun() returns true.
            PhoneEditActivity.actionStart(this, false, mCityBeansNormal, mCityBeansInternal, mPhoneDatas, mCallDatas, RESULT_CODE)
        }
        setting_personInfo_layout_head.setOnClickListener(this)
        setting_personInfo_img_head.setOnClickListener(this)
        setting_personInfo_layout_status.setOnClickListener(this)
        setting_personInfo_layout_signature.setOnClickListener(this)
        setting_personInfo_layout_location.setOnClickListener(this)
        val statusVersion: Observable<WorkStatus> = LiveEventBus.get(WorkStatus::class.java)
        // The observer is tied to this activity's lifecycle, so status events are delivered only
        // while it is active and stop after destroy. Only the status display and the status fields
        // are updated here; the status row opens the status screen with keyStatus.
        statusVersion.observe(this, Observer<WorkStatus> {
            status = it.userStatus
            keyStatus = status
            statusSelect(status)
        })
    }

    override fun onResume() {
        super.onResume()
        val intent = intent
        if (intent != null) {
            // This runs on every resume, including right after onActivityResult. A non-empty
            // launch extra is written to the signature label once and then removed from the intent.
            val keySignature = intent.getStringExtra(KEY_SIGNATURE)
            if (!TextUtils.isEmpty(keySignature)) {
                setting_personInfo_tv_signature.text = keySignature
                intent.removeExtra(KEY_SIGNATURE)
            }
        }
    }

    /**
     * The head row and the avatar image both open the same photo source sheet. The location row
     * passes mOfficeLocationInfo, which stays null until setOfficeLocationInfo has run.
     */
    override fun onClick(v: View) {
        if (v.id == R.id.setting_personInfo_layout_head) {
            showActionSheetDialog()
        } else if (v.id == R.id.setting_personInfo_img_head) {
            showActionSheetDialog()
        } else if (v.id == R.id.setting_personInfo_layout_status) {
            SettingStatusActivity.actionStart(this, keyStatus)
        } else if (v.id == R.id.setting_personInfo_layout_signature) {
            EditSignatureActivity.actionStart(this, signature)
        } else if (v.id == R.id.setting_personInfo_layout_location) {
            OfficeLocationMainActivity.actionStart(this, mOfficeLocationInfo)

        }
    }

    /**
     * 在下方 “弹出” 一个选择框，两个按钮可选
     */
    private fun showActionSheetDialog() {
        // The sheet offers camera and gallery. Each item starts its flow and then dismisses the
        // dialog, and a tap outside the sheet cancels it.
        val dialog = ActionSheetDialog(mContext)
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true)
        dialog.addSheetTextItem(mContext.getString(R.string.zui_setting_str_take_photo), R.color.group_normal_TextColor, object : ActionSheetDialog.OnDialogItemClickListener {
            override fun onClick(v: View?, dialog: ActionSheetDialog) {
                intentTakePhoto()
                dialog.dismiss()
            }
        })
        dialog.addSheetTextItem(mContext.getString(R.string.zui_setting_str_select_from_gallery), R.color.group_normal_TextColor, object : ActionSheetDialog.OnDialogItemClickListener {
            override fun onClick(v: View?, dialog: ActionSheetDialog) {
                intentPhotoAcitvity()
                dialog.dismiss()
            }
        })
        dialog.show()
    }

    /**
     * Entry point of the camera flow. With permission it opens TakePhotoActivity for
     * REQUEST_IMAGE_TAKE. Without permission it hands control to checkPermissionAndCamera and
     * returns.
     */
    private fun intentTakePhoto() {
        if (!PermissionUtil.hasCameraPermission(mContext)) {
            Log.e("permission", "no permission of camera")
            this.checkPermissionAndCamera()
            return
        }
        //使用自定义相机
        val intent = Intent(mContext, TakePhotoActivity::class.java)
        intent.putExtra("check", true)
        startActivityForResult(intent, REQUEST_IMAGE_TAKE)
    }

    /**
     * Checks the camera permission again through ContextCompat. If it is granted, the camera flow
     * restarts; otherwise the system prompt is shown and the answer arrives in
     * onRequestPermissionsResult with PERMISSION_CAMERA_REQUEST_CODE.
     */
    private fun checkPermissionAndCamera() {
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.CAMERA) == (PackageManager.PERMISSION_GRANTED)) {
            intentTakePhoto()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSION_CAMERA_REQUEST_CODE)
        }
    }

    /**
     * Gallery flow. Unlike the camera flow, a missing storage permission is not requested here;
     * the user only sees the dialog that leads to app settings. With permission the picker opens
     * in single mode without a camera entry.
     */
    private fun intentPhotoAcitvity() {
        if (!PermissionUtil.hasExternalPermission(mContext)) {
            Log.e("permission", "no permission of SD")
            showNoPermission(getString(R.string.permission_storage))
            return
        }
        val intent = Intent(mContext, ImageGridActivity::class.java)
        intent.putExtra("single_model", true)
        intent.putExtra("is_show_camera", false)
        startActivityForResult(intent, REQUEST_IMAGE_PICKER)
    }

    /**
     * Shows msg in a permission dialog. Confirming opens the system app details page for this
     * app's package; cancelling does nothing.
     */
    protected fun showNoPermission(msg: String) {
        PermissionDialogUtil.showPermissionInfo(mContext as Activity,msg, object : IPermissionDialog {
            override fun sureOnClick() {
                val intent = Intent()
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", BaseApp.getInstance().packageName, null)
                mContext.startActivity(intent)
            }

            override fun cancelOnClick() {

            }

        })
    }

    /**
     * The image request codes are checked first, so camera and gallery replies always go to
     * handleChosePhotoResult whatever their resultCode, cancelled ones included. Other screens are
     * told apart by resultCode: RESULT_CODE reloads phones, REQUEST_POSITION reloads the office
     * location, and 100 carries the edited signature.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (REQUEST_IMAGE_PICKER == requestCode) {
            handleChosePhotoResult(data, requestCode)
        } else if (REQUEST_IMAGE_TAKE == requestCode) {
            handleChosePhotoResult(data, requestCode)
        } else if (RESULT_CODE == resultCode) {
            mPresenter.getPhoneInfo()
        } else if (REQUEST_POSITION == resultCode) {
            //刷新位置信息
            mPresenter.getOfficeLocationInfo()
        } else if (100 == resultCode && resultCode == 100) {
            handleReqCode(data)

        }
    }

    /**
     * 状态选择显示
     * @param resultStatus
     */
    private fun statusSelect(resultStatus: Int?) {
        // A null status changes nothing. Idle hides the icon and shows the placeholder prompt in
        // the plain status color; any other WorkStatus shows its icon and text in the ok color.
        resultStatus?.let {
            val workStatus = WorkStatus.getWorkStatusById(it)
            if (workStatus !is WorkStatus.Idle) {
                setting_personInfo_image_status.visibility = View.VISIBLE
                setting_personInfo_image_status.setImageResource(workStatus.imageRes)
                setting_personInfo_tv_status.text = getText(workStatus.text)
                setting_personInfo_tv_status.setTextColor(getResourceColor(R.color.account_enter_status_ok))
            } else {
                setting_personInfo_image_status.visibility = View.GONE
                setting_personInfo_tv_status.setText(R.string.name_setting_personinfo_empty_edit_status)
                setting_personInfo_tv_status.setTextColor(getResourceColor(R.color.account_enter_status))
            }
        }
    }

    /**
     * Reads the UserSignatureInfo from the key_signature_result extra and keeps its text in
     * signature for the next edit. An empty signature shows the not-filled text. Returns true only
     * for null data.
     */
    private fun handleReqCode(data: Intent?): Boolean {
        if (data == null) {
            return true
        }
        val signatureInfo: UserSignatureInfo = data.getParcelableExtra("key_signature_result")
        signature = signatureInfo.signature
        //编辑签名
        if (TextUtils.isEmpty(signature)) {
            setting_personInfo_tv_signature.setText(R.string.str_not_filled)
        } else {
            setting_personInfo_tv_signature.text = signature
        }
        return false
    }

    /**
     * 处理头像拍照和选择
     *
     * @param data        data
     * @param requestCode requestCode
     */
    private fun handleChosePhotoResult(data: Intent?, requestCode: Int) {
        // Cancelled pickers usually return no data, which ends the flow here with no upload.
        if (data == null) {
            return
        }
        //判断请求码是由相机拍照还是直接相册选择图片组件 获取文件路径
        if (requestCode == REQUEST_IMAGE_PICKER) {
            // Gallery reply: the first selected ImageItem supplies the path. If the list is empty,
            // headIconFilePath keeps its earlier value.
            val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
            if (images != null && !images.isEmpty()) {
                headIconFilePath = images[0].path
            }
        } else {
            // Camera reply: the path is the first entry of the select_path_result string list.
            headIconFilePath = data.getStringArrayListExtra("select_path_result")[0]
        }
        try {
            // When getPhotoDegree returns a nonzero degree, rotaingPictureZero rotates the file
            // before scaling. Any exception in this block, for example from a null path, is logged
            // and the upload is skipped.
            val degree: Int = SettingBitmapUtils.getPhotoDegree(headIconFilePath)
            if (degree != 0) {
                SettingBitmapUtils.rotaingPictureZero(degree, headIconFilePath)
            }
            // The file is scaled to the current pixel size of the avatar ImageView, and only a
            // non-null result goes to uploadAvatar. The presenter replies through setUserAvatar or
            // setUserAvatarFailure.
            val scaleToFile: File = SettingBitmapUtils.scaleToFile(mContext, File(headIconFilePath), setting_personInfo_img_head.width, setting_personInfo_img_head.height)
            if (scaleToFile != null) {
                Log.i(TAG, "compressed file " + scaleToFile.absolutePath)
                mPresenter.uploadAvatar(scaleToFile)
            } else {
                Log.e(TAG, "compressed file is null")
            }
        } catch (e: Exception) {
            Log.e(TAG, "headIconFilePath is null,e==$e")
        }
    }

    /**
     * The UI work runs through runOnUiThread. A null userInfo or signature leaves the signature
     * field empty and shows the not-filled label, and a null headIcon leaves the current image as
     * it is. The avatar is loaded with a circle crop, no animation, and the default avatar as
     * placeholder and error image.
     */
    override fun setPersonalInfo(userInfo: UserInfo?) {
        runOnUiThread {
            //签名
            signature = userInfo?.signature ?: ""
            if (TextUtils.isEmpty(userInfo?.signature)) {
                setting_personInfo_tv_signature.setText(R.string.str_not_filled)
            } else {
                setting_personInfo_tv_signature.text = userInfo?.signature
            }
            userInfo?.headIcon?.let {
                GlideUtils.loadImage(
                        this,
                        it,
                        setting_personInfo_img_head,
                        GlideOptions.Builder().apply {
                            placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                            circleCrop()
                            donAnimate()
                        }.build()
                )
            }
        }
    }

    /**
     * An empty URL counts as a failed upload and leaves isUpdateHeadIcon unchanged. Otherwise the
     * URL is kept for setActivityResult and loaded into the avatar view with the same options as
     * in setPersonalInfo.
     */
    override fun setUserAvatar(avatarUrl: String?) {
        if (TextUtils.isEmpty(avatarUrl)) {
            val toast = Toast.makeText(this, R.string.str_setting_personinfo_avatar_failure, Toast.LENGTH_SHORT)
            toast.show()
            return
        }
        isUpdateHeadIcon = true
        newHeadPath = avatarUrl!!
        val toast = Toast.makeText(this, R.string.str_setting_personinfo_avatar_success, Toast.LENGTH_SHORT)
        toast.show()
        //刷新头像
        GlideUtils.loadImage(
                this,
                newHeadPath,
                setting_personInfo_img_head,
                GlideOptions.Builder().apply {
                    placeHolderResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                    errorResId(cn.com.talletia.app.base.R.drawable.setting_default_avatar)
                    circleCrop()
                    donAnimate()
                }.build()
        )
    }

    /**
     * 当申请到的位置信息
     *
     * @param locationInfo 申请得到的的位置信息，可能为null
     */
    override fun setOfficeLocationInfo(locationInfo: OfficeLocationInfo?) {
        // Stores the info for the location row click. When the info has a city code, it asks
        // LocationRespository for divisions with that code, 1 and 300, and passes this activity as
        // the CountryView, so the label is filled in showSuccess. Without a city code no request
        // is sent and the label keeps its text.
        SettingLogger.e(TAG_LOG, "---locationInfo----$locationInfo")
        var locationRespository = LocationRespository()
        mOfficeLocationInfo = locationInfo
        locationInfo?.let { it.getCityCode()?.let { it1 -> locationRespository.getCountryInfoList(it1, 1, 300, this) } }

    }

    override fun setUserAvatarFailure() {
        val toast = Toast.makeText(this, R.string.tip_upload_error, Toast.LENGTH_SHORT)
        toast.show()
    }

    fun actionStart(context: Context) {
        val intent = Intent(context, SettingPersonalInfoActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Puts signature under KEY_SIGNATURE; onResume shows it once if it is non-empty.
     */
    fun actionStart(context: Context, signature: String?) {
        val intent = Intent(context, SettingPersonalInfoActivity::class.java)
        intent.putExtra(KEY_SIGNATURE, signature)
        context.startActivity(intent)
    }

    /**
     * A null list keeps the previous mPhoneDatas for PhoneEditActivity but is still passed to the
     * adapter. phoneInput is visible only when there are no numbers; otherwise it is INVISIBLE
     * rather than GONE and keeps its space in the layout.
     */
    override fun loadPhones(datas: ArrayList<PhoneCardBean>?) {
        if (datas != null) {
            mPhoneDatas = datas
        }
        if (datas != null && !datas.isEmpty()) {
            phoneInput.visibility = View.INVISIBLE
        } else {
            phoneInput.visibility = View.VISIBLE
        }
        mPhoneAdapter.setDatas(datas)
    }

    override fun updateSettingStatusSuccess(requestStatusInfo: RequestStatusInfo?) {

    }

    override fun updateSettingStatusFail() {

    }
    /**
     * Follows the same rules as loadPhones, applied to landlines, mCallDatas and callInput.
     */
    override fun loadCalls(datas: ArrayList<PhoneCardBean>?) {
        if (datas != null) {
            mCallDatas = datas
        }
        if (datas != null && !datas.isEmpty()) {
            callInput.visibility = View.INVISIBLE
        } else {
            callInput.visibility = View.VISIBLE
        }
        mCallAdapter.setDatas(datas)
    }

    /**
     * The list is only stored here and is read when an editor opens, so a click before it arrives
     * passes null.
     */
    override fun loadCitys(datas: ArrayList<CityBean>?) {
        mCityBeansNormal = datas
    }

    override fun loadInternalCitys(datas: ArrayList<CityBean>?) {
        mCityBeansInternal = datas
    }

    /**
     * 加载错误
     */
    override fun loadInfoError() {
        // Every load failure shows the same generic request-failure toast.
        val string: String = mContext.resources.getString(R.string.setting_string_request_failure)
        val toast = Toast.makeText(this, string, Toast.LENGTH_SHORT)
        toast.show()

    }

    override fun loading() {

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * 头像更新后将新头像地址返回给上一页面
     */
    fun setActivityResult() {
        // Does nothing unless an upload has succeeded since the last call; in that case it sets
        // RESULT_OK with headIconFilePath holding the new URL. Clearing the flag stops a second
        // exit path from setting the result again.
        if (isUpdateHeadIcon) {
            val intent = Intent()
            intent.putExtra("headIconFilePath", newHeadPath)
            setResult(Activity.RESULT_OK, intent)
            isUpdateHeadIcon = false
        }
    }

    /**
     * The result is set before the default back handling runs.
     */
    override fun onBackPressedSupport() {
        setActivityResult()
        super.onBackPressedSupport()
    }

    /**
     * Location lookup errors are only logged, and the location label keeps its current text.
     */
    override fun showError(msg: String?, code: String?) {
        SettingLogger.e(TAG_LOG, "---showError----$msg")
    }

    /**
     * Last office location from the presenter. showSuccess overwrites its names and codes with the
     * matched divisions, and the location row passes it to OfficeLocationMainActivity.
     */
    private var mOfficeLocationInfo: OfficeLocationInfo?=null

    /**
     * Names and codes that showSuccess finds for the three levels, stored as the text form of the
     * division values.
     */
    private var countryName: String? = ""
    private var provinceName: String? = ""
    private var cityName: String? = ""
    private var countryCode: String? = ""
    private var provinceCode: String? = ""
    private var cityCode: String? = ""

    /**
     * The country, province and city fields are reset to empty strings before each non-empty
     * result is matched. A level with no matching division stays empty.
     */
    override fun showSuccess(list: BaseAppData<Division>?) {
        // Null or empty rows leave both the label and mOfficeLocationInfo unchanged.
        SettingLogger.e(TAG_LOG, "---showSuccess----$list")
        val divisions: List<Division>? = list?.rows
        if (divisions != null) {
            if (divisions.isNotEmpty()) {
                /**
                 * xx国-xx省-xx市：xx
                 */
                val size = divisions.size
                countryName = ""; provinceName = ""; cityName = ""
                countryCode = ""; provinceCode = ""; cityCode = ""
                // Each division is compared with the stored country code first, then the province
                // code, then the city code. Only the first match counts, so one division fills at
                // most one level, and a later division matching the same level overwrites the
                // earlier one.
                for (i in 0 until size) {
                    if (divisions[i].code == mOfficeLocationInfo?.getCountryCode()) {
                        // Uses the Chinese name when Languages.isChinese() is true, otherwise
                        // nameEn. toString turns a null name into the text null, which the checks
                        // below filter out.
                        countryName = (if (Languages.isChinese()) divisions[i].name else divisions[i].nameEn).toString()
                        countryCode = divisions[i].code.toString()
                    } else if (divisions[i].code == mOfficeLocationInfo?.getProvinceCode()) {
                        provinceName = (if (Languages.isChinese()) divisions[i].name else divisions[i].nameEn).toString()
                        provinceCode =  divisions[i].code.toString()
                    } else if (divisions[i].code == mOfficeLocationInfo?.getCityCode()) {
                        cityName = (if (Languages.isChinese()) divisions[i].name else divisions[i].nameEn).toString()
                        cityCode = divisions[i].code.toString()
                    }
                }
                // If the country name contains one of these names, the label leaves the country
                // out and shows province-city, plus the detail when it is neither empty nor the
                // text null. Example: province Guangdong, city Shenzhen and detail Tower A give
                // Guangdong-Shenzhen-Tower A; with an empty province the dashes are still written,
                // giving -Shenzhen-Tower A.
                if ((countryName!!.contains("中国")|| countryName!!.contains("China")||
                         countryName!!.contains("Hong Kong")||countryName!!.contains("Macau")||
                        countryName!!.contains("Taiwan"))){
                    mOfficeLocationInfo?.setCountryName(countryName)
                    mOfficeLocationInfo?.setCountryCode(countryCode)
                    mOfficeLocationInfo?.setProvinceName(provinceName)
                    mOfficeLocationInfo?.setProvinceCode(provinceCode)
                    mOfficeLocationInfo?.setCityName(cityName)
                    mOfficeLocationInfo?.setCityCode(cityCode)
                    if (!TextUtils.isEmpty(mOfficeLocationInfo?.getDetailLocation())) {
                        if (mOfficeLocationInfo?.getDetailLocation()!="null") {
                            setting_personInfo_tv_location.text = "${provinceName}-${cityName}-${mOfficeLocationInfo?.getDetailLocation()}"
                        }else{
                            setting_personInfo_tv_location.text = "${provinceName}-${cityName}"
                        }
                    }else{
                        setting_personInfo_tv_location.text = "${provinceName}-${cityName}"
                    }
                } else {
                    // For other countries, each non-empty part that is not the text null is joined
                    // with a dash, so missing levels leave no gap. Example: country France, no
                    // province, city Paris and detail Rue 1 give France-Paris-Rue 1.
                    val builder = StringBuilder()
                    if (!TextUtils.isEmpty(countryName)&&countryName!="null"){
                        builder.append(countryName)
                    }
                    // The stored info receives every matched value, even an empty one, whether or
                    // not it was added to the label.
                    mOfficeLocationInfo?.setCountryName(countryName)
                    mOfficeLocationInfo?.setCountryCode(countryCode)
                    if (!TextUtils.isEmpty(provinceName)&&provinceName!="null"){
                        if (!TextUtils.isEmpty(builder.toString())){
                            builder.append("-").append(provinceName)
                        }else{
                            builder.append(provinceName)
                        }
                    }
                    mOfficeLocationInfo?.setProvinceName(provinceName)
                    mOfficeLocationInfo?.setProvinceCode(provinceCode)
                    if (!TextUtils.isEmpty(cityName)&&cityName!="null"){
                        if (!TextUtils.isEmpty(builder.toString())){
                            builder.append("-").append(cityName)
                        }else{
                            builder.append(cityName)
                        }
                    }
                    mOfficeLocationInfo?.setCityName(cityName)
                    mOfficeLocationInfo?.setCityCode(cityCode)
                    if (!TextUtils.isEmpty(mOfficeLocationInfo?.getDetailLocation())) {
                        if (mOfficeLocationInfo?.getDetailLocation()!="null") {
                            if(!TextUtils.isEmpty(builder.toString())){
                                builder.append("-").append(mOfficeLocationInfo?.getDetailLocation())
                            }else{
                                builder.append(mOfficeLocationInfo?.getDetailLocation())
                            }
                        }
                    }
                    // If no part was added, the label shows the please-select prompt string
                    // instead of empty text.
                    setting_personInfo_tv_location.text = if (builder.isEmpty()) { getString(R.string.str_setting_personinfo_please) } else {builder.toString()}

                }
            }
        }
    }

}
