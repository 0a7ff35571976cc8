/*
 * Shows the settings home tab. A navigation header holds the user's avatar, name, account,
 * signature, department and a horizontal decoration list, and two navigation menus open other
 * settings screens or a logout confirm. onViewCreated creates a DecorationPresenter, loads account
 * details through an RxJava stream held in compositeDisposable, and requests decorations;
 * onSupportVisible repeats both loads. The presenter answers through the IDecorationView
 * callbacks, which show or hide the decoration list and update the top bar red point. A successful
 * logout only sets isLogout, and the host activity is finished at the next onPause.
 */
package cn.com.talletia.app.settings.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.account.IAccountServer
import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.ui.view.TopAlignSuperscriptSpan
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.app.zteaccount.DecorationPresenter
import cn.com.talletia.app.zteaccount.decoration.DecorationInfo
import cn.com.talletia.app.zteaccount.decoration.DecorationRvAdapter
import cn.com.talletia.app.zteaccount.decoration.IDecorationView
import cn.com.talletia.app.zteaccount.decoration.PersonZappInfoDetail
import cn.com.talletia.app.zteaccount.http.base.UserMedalInfo
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.exception.ServiceApiFailureError
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.JsonUtil
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.account.AccountInterface
import cn.com.talletia.router.account.UserStatus
import cn.com.talletia.router.favorite.FavoriteInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace
import cn.com.talletia.zui.widgets.dialog.ConfirmDialog
import cn.com.talletia.zui.widgets.view.AppTopBarHead

import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.navigation.NavigationView
import com.talletia.ztetransiturl.bean.RNParamInfo

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.File

import org.jetbrains.anko.internals.AnkoInternals

/**
 * 个人图像存储位置
 */
@SuppressLint("ParcelCreator")
const val HEAD_PATH = "headIconFilePath"

/**
 * Description: 设置
 */
class SettingMainFragment : PresentationFragment, HomeSortableFragment,
    NavigationView.OnNavigationItemSelectedListener,IDecorationView{
    companion object {

        /**
         * The index is put both in the arguments bundle and in the field. The overriding getter
         * logs every read.
         */
        fun newInstance(index: Int): SettingMainFragment {
            val fragment = SettingMainFragment()
            fragment.arguments  = bundleOf("index" to index)
            fragment.index = index
            return fragment
        }
    }

    constructor() : super()

    constructor(idx: Int) : super() {
        index = idx
    }

    /**
     * Ties the avatar tap in initListener to the matching branch in onActivityResult.
     */
    private val REQUEST_CODE_PICTURE = 0x1001

    /**
     * Set by logout(true), then read and reset in onPause.
     */
    private var isLogout = false

    /**
     * Holds the account-detail subscriptions. They are cleared in onDestroyView, and clear()
     * rather than dispose() leaves the container usable when the view is created again.
     */
    private val compositeDisposable = CompositeDisposable()

    private var mTvName: TextView? = null
    private var mTvSignature: TextView? = null
    private var avatarImage: ImageView? = null
    /**
     * Last non-null head icon URL received from the account details.
     */
    private var headUrl: String = ""
    private var empId: String? = ""
    private var mTvAccount: TextView?=null
    private var department: TextView?=null
    private var status: LinearLayout? =null

    /**
     * 用户装扮
     */
    private var decorationRv: RecyclerView?=null
    /**
     * 数据适配器
     */
    private var decorationAdapter: DecorationRvAdapter? = null
    /**
     * 装扮信息列表
     */
    private var decorationInfos: MutableList<DecorationInfo> = mutableListOf()
    /**
     * 装扮请求presenter
     */
    internal lateinit var mPresenter: DecorationPresenter

    /**
     * Setting单进程外部调用类
     */
    private val settingService: SettingInterface by lazy {
        // The lookup and cast run on first access. If the router returns null or another type, the
        // `as` cast throws at that point.
        findRouterService("/cn_com_talletia_settings/settingService") as SettingInterface
    }

    /**
     * 用户信息外部调用类
     */
    private val userService: AccountInterface by lazy {
        findRouterService("/cn_com_talletia_app_account/accountService") as AccountInterface
    }

    /**
     * 保存用户信息外部调用类
     */
    private val accountService: IAccountServer by lazy {
        AccountApiUtils.getServer()
    }

    /**
     * 获取语言设置数据外部调用类
     */
    private val  messageService: IMessageInterface by lazy {
        // Used to open message settings from the menu.
        findRouterService("/cn_com_talletia_message/messageService") as IMessageInterface
    }

    /**
     * 保存用户头像地址外部调用类
     */
    private val userHeadService: UserHeadImageInterFace by lazy {
        findRouterService("/cn_com_talletia_user_head/UserHeadImageService") as UserHeadImageInterFace
    }

    /**
     * 点击装扮后置为true，设置已读成功时重新加载装扮列表
     */
    internal var isNeedAutoDecoration: Boolean = false



    /**
     * The getter logs each read under the "TabHomeSortable" tag.
     */
    override var index: Int = 0
        get() {
            SettingLogger.d("TabHomeSortable", "index=$field")
            return field
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        SettingLogger.i(TAG, "onViewCreated")

        // The presenter is created before the decoration list and the first request, because both
        // use it.
        mPresenter = DecorationPresenter(this)

        // Header views come from the first header view of settingNavTop, not from the fragment
        // layout itself.
        val header = view.findViewById<NavigationView>(R.id.settingNavTop).getHeaderView(0)
        avatarImage = header.findViewById(R.id.settingNavAvatarImg)
        mTvName = header.findViewById(R.id.settingNavName)
        mTvAccount = header.findViewById(R.id.settingNavAccountName)
        mTvSignature = header.findViewById<TextView>(R.id.settingSignature)
        department=header.findViewById(R.id.department)
        status = header.findViewById<LinearLayout>(R.id.setting_personInfo_tv_status)
        decorationRv = header.findViewById(R.id.settingDecoration)
        initDecorationList()
        settingService.registerCache(File(BaseApp.getInstance().getCacheDir(), "test_delete"))

        // First account load. onSupportVisible calls it again each time the tab becomes visible.
        loadAccountInfo()

        /** 请求装饰数据 */
        mPresenter.getDecorationList(AccountApiUtils.getCurrUserNo())

        initListener()
    }

    /**
     * If no context is attached, the adapter stays null and every later decorationAdapter?. call
     * does nothing.
     */
    private fun initDecorationList() {
        context?.let{
            decorationAdapter =
                    DecorationRvAdapter(it, true)
            // Horizontal layout manager, so decorations scroll sideways in the header.
            decorationRv?.layoutManager = LinearLayoutManager(it, RecyclerView.HORIZONTAL, false)
            decorationRv?.adapter = decorationAdapter
            decorationAdapter?.setDecorationIconClickListener(object : DecorationRvAdapter.OnDecorationLayoutClickListener {
                override fun onDecorationLayoutClick(
                    position: Int,
                    openViewInfo: DecorationInfo.OpenViewInfo?,
                    decorationId: String?
                ) {
                    // The flag is set and the read call is made before appInfo is checked. A
                    // decoration whose app cannot be opened is still marked read, which can
                    // trigger a reload through onSetDecorationRead.
                    var appInfo = openViewInfo?.appInfo
                    isNeedAutoDecoration = true
                    //设置装饰点击已读
                    mPresenter.setDecorationRead(decorationId)
                    if (appInfo == null) {
                        showToast(R.string.app_open_fail)
                        SettingLogger.w(TAG, "[onQueryDecorationSuccess] appInfo = null")
                        return
                    }
                    // `it` is the context captured by the surrounding let, and it is also used for
                    // the tracking event.
                    clickDecoration(appInfo,openViewInfo,it)
                }
            })
        }
    }

    /**
     * 点击装扮
     */
    internal fun clickDecoration(appInfo: PersonZappInfoDetail,openViewInfo: DecorationInfo.OpenViewInfo?,it:Context){
        // Only appId and packageName are checked. Missing other fields, and a missing
        // openViewInfo.param, are passed as empty strings.
        if (!TextUtils.isEmpty(appInfo?.appId) && !TextUtils.isEmpty(appInfo?.packageName)) {
            // The RN screen receives the app identity, a false flag and the "iCenterDecoration"
            // source tag, with the decoration's param map serialized to JSON.
            var rnParamInfo = RNParamInfo(
                appInfo?.appId!!,
                appInfo?.appIcon ?: "",
                appInfo?.appName ?: "",
                appInfo?.appNameEn ?: "", appInfo?.packageName!!, false, "iCenterDecoration",
                openViewInfo?.param?.let { JsonUtil.toJson(it) } ?: ""
            )
            ZLogger.i("Router", "[startNavigation]: /cn_com_talletia_rn/rn/rnservice, ${TraceUtil.of(6)}")
            // The route receives the parameters as one object under the "rn_param" key.
            ARouter.getInstance().build("/cn_com_talletia_rn/rn/rnservice")
                .withObject("rn_param", rnParamInfo)
                .navigation()
            // ctyun 渠道不上报勋章埋点
            if ("channel" == "ctyun"){
                return
            }
            // The level comes from the param map's "level" entry. For example, level "3" is
            // tracked as event "Setting_medal_3", and a missing level gives "Setting_medal_".
            var level = openViewInfo?.param?.get("level") ?: ""
            TrackAgentManager.getInstance()
                ?.addWithEmployTrackAgent(it, "Setting_medal_${level}", level, "/iCenter/", "")
        }
    }

    private fun initListener() {
        // Both menus share this fragment as their listener, so every item from either menu goes
        // through dealItemSelectEvent.
        requireView().findViewById<NavigationView>(R.id.settingNavTop).setNavigationItemSelectedListener(this)
        requireView().findViewById<NavigationView>(R.id.settingNavBottom).setNavigationItemSelectedListener(this)
        avatarImage?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                if (context is Activity) {
                    // Starts the screen through startActivityFromFragment with
                    // REQUEST_CODE_PICTURE so that its result comes back to this fragment's
                    // onActivityResult.
                    activity?.startActivityFromFragment(
                        this@SettingMainFragment,
                        Intent(context, SettingPersonalInfoActivity::class.java),
                        REQUEST_CODE_PICTURE
                    )
                }
            }
        })
    }

    private fun loadAccountInfo() {
        println("loadAccountInfo")
        // The request runs on the IO scheduler and results are delivered on the main thread, so
        // the views below are updated on the UI thread.
        compositeDisposable.add(userService.getAccountDisplayDetails()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only a non-null head icon changes the avatar. It updates the top bar avatar and
                // stores the URL under the current user number before fillUserHead draws it into
                // avatarImage.
                if (it.mainInfo?.headIcon != null) {
                    headUrl = it.mainInfo!!.headIcon!!
                    context?.let {
                        AppTopBarHead.UpdateReceiver.updateAvatar(it, headUrl)
                        userHeadService.saveUserHeadUrl(AccountApiUtils.getCurrUserNo(), headUrl)
                        userHeadService.fillUserHead(it, AccountApiUtils.getCurrUserNo(), avatarImage)
                    }
                }
                if (::mTvName !== null) {
                    mTvName?.text = it.mainInfo?.name
                }
                if (mTvAccount != null) {
                    mTvAccount?.setText(it.mainInfo?.accountName)
                }
                // The extendInfo entries are matched by code: "signature" fills mTvSignature and
                // "deptFullName" fills department. Other codes are ignored, and a later entry with
                // the same code overwrites an earlier one.
                empId = it.mainInfo?.accountId
                if (it.extendInfo != null) {
                    for (entry in it.extendInfo!!) {
                        if (entry.code == "signature") {
                            mTvSignature?.text = entry.value
                        } else if (entry.code == "deptFullName") {
                            department?.setText(entry.value)
                        }
                    }
                }
            }, {
                // Because an error consumer is given, RxJava does not pass a failure to its global
                // error handler, and the views keep their previous text.
                ServiceApiFailureError::class.java.isAssignableFrom(it.javaClass)
            }
            ))
    }

    override fun onPause() {
        super.onPause()
        // The host activity is finished here and not in logout itself. The flag is reset so the
        // finish happens only once.
        if (isLogout) {
            activity?.finish()
            isLogout = false
        }
    }

    internal fun logout(logoutSuccess: Boolean?) {
        // A null or false result counts as failure and shows the error toast.
        if (logoutSuccess == true) {
            isLogout = true
        } else {
            activity?.let {
                Toast.makeText(
                    it, R.string.app_log_login_out_error,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SettingLogger.i(TAG, "onHiddenChanged："+ hidden)
    }

    override fun onPageSelected() {
        // do nothing
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Returns before any loading when the fragment is not attached, because requireView and
        // the presenter call below need an attached fragment.
        if (!isAdded) {
            return
        }
        loadAccountInfo()
        SettingLogger.i(TAG, "onSupportVisible")
        // Hides the list only when the adapter exists and its list is present and empty. A null
        // adapter or a null list leaves visibility unchanged.
        if (decorationAdapter?.list != null && decorationAdapter?.list?.isEmpty()!!) {
            decorationRv!!.visibility = View.GONE
        }
        var activity = activity
        /** 请求装饰数据 */
        mPresenter.getDecorationList(AccountApiUtils.getCurrUserNo())

        // Adds a top margin equal to the status bar height to the scroll view each time the tab
        // becomes visible.
        if (activity is Activity) {
            val scrollView = requireView().findViewById<NestedScrollView>(R.id.settingScrollView)
            StatusBarUtils.addMarginTopEqualStatusBarHeight(scrollView)
        }
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        SettingLogger.i(TAG, "onSupportInvisible")
    }
    override fun onDestroyView() {
        super.onDestroyView()

        SettingLogger.i(TAG, "onDestroyView")

        // Disposes pending account requests so that no result updates views that no longer exist.
        compositeDisposable.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Reacts only to this fragment's avatar request when the result is OK and data is present.
        // The path is read from the "headIconFilePath" extra and may be null if the extra is
        // absent.
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == Activity.RESULT_OK && data != null) {
            var path = data.getStringExtra("headIconFilePath")
            context?.let {
                AppTopBarHead.UpdateReceiver.updateAvatar(it, path)
            }
            context?.let {
                // The new path is saved before fillUserHead is asked to draw the avatar for the
                // same user number.
                userHeadService.saveUserHeadUrl(AccountApiUtils.getCurrUserNo(), path)
            }
            context?.let {
                userHeadService.fillUserHead(it, AccountApiUtils.getCurrUserNo(), avatarImage)
            }
            SettingLogger.i(TAG, "path:$path")
        }
    }

    /**
     * Maps menu item ids to actions: the favorite service, message settings, the general, bug
     * report and about activities, or the logout confirm. Unknown ids are only logged.
     */
    private fun dealItemSelectEvent(itemId: Int) {
        when (itemId) {
            R.id.settingNavItemFavorite -> {
                val service = findRouterService("/com_example_ztefavorite/favoriteservice") as FavoriteInterface
                service?.startFavoriteActivity()
            }
            R.id.settingNavItemMsg -> {
                messageService?.gotoMessageSetting(requireActivity())
            }
            R.id.settingNavItemGeneral -> {
                context?.let {
                    AnkoInternals.internalStartActivity(it, SettingGeneralActivity::class.java, arrayOf())
                }
            }
            R.id.settingNavItemUploadLog -> {
                context?.let {
                    AnkoInternals.internalStartActivity(it, SettingBugReportActivity::class.java, arrayOf())
                }
            }
            R.id.settingNavItemAbout -> {
                context?.let {
                    AnkoInternals.internalStartActivity(it, SettingAboutActivity::class.java, arrayOf())
                }
            }
            R.id.settingNavItemExit -> {
                showLogoutTip()
            }
            else -> {
                SettingLogger.i(TAG, "Unknown navigation item")
            }
        }
    }

    private fun enterSwitchEnterprises() {
        context?.let {
            AnkoInternals.internalStartActivity(it, EnterpriseActivity::class.java, arrayOf())
        }
    }


    /**
     * The confirm button calls logout on the account server with the button's context and passes
     * the result to logout(). Both buttons dismiss the dialog.
     */
    private fun showLogoutTip() {
        context?.let {
            val config = ConfirmDialog(it)
            config.config {
                it.run {
                    leftText = getString(R.string.ui_confirm_dialog_cancel)
                    rightText = getString(R.string.ui_confirm_dialog_confirm)
                    rightClick = object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            p0?.context?.let {
                                val result = AccountApiUtils.getServer().logout(it)
                                logout(result)
                            }
                            dialog.dismiss()
                        }
                    }
                    leftClick = object : View.OnClickListener{
                        override fun onClick(p0: View?) {
                            dialog.dismiss()
                        }
                    }
                }
            }.show(msg = getString(R.string.setting_exit_confirm))
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        dealItemSelectEvent(item.itemId)
        // Returning true marks the item as handled, so NavigationView shows it as selected.
        return true
    }

    /**
     * 获取装扮信息成功
     */
    override fun onQueryDecorationSuccess(decorationInfoList: MutableList<DecorationInfo>?) {
        // A non-empty list shows the RecyclerView, becomes decorationInfos and is passed to the
        // adapter whole. A null or empty list hides the RecyclerView.
        if (decorationInfoList != null && decorationInfoList.size > 0) {
            decorationRv!!.visibility = View.VISIBLE
            decorationInfos = decorationInfoList
            decorationAdapter?.updateAll(decorationInfos)
        } else {
            decorationRv!!.visibility = View.GONE
        }
    }

    override fun onUserStatusSuccess(userStatus: UserStatus?) {
        TODO("Not yet implemented")
    }

    override fun onQueryDecorationFailure() {
        SettingLogger.w(TAG, "onQueryDecorationFailure")
    }

    /**
     * 获取装扮红点成功
     */
    override fun onGetDecorationPointSuccess(show: Boolean?) {
        // A null show throws here. A non-null value is passed on to updateDecorationPoint.
        updateDecorationPoint(show!!)
    }

    /**
     * Forwards the red point state to the top bar; nothing happens if no context is attached.
     */
    fun updateDecorationPoint(show: Boolean) {
        context?.let {
            AppTopBarHead.UpdateReceiver.updatePoint(it, show)
        }
    }

    override fun onGetDecorationPointFailure() {
        SettingLogger.w(TAG, "onGetDecorationPointFailure")
    }

    /**
     * 设置装扮已读成功
     */
    override fun onSetDecorationRead(aBoolean: Boolean?) {
        // The result value is not checked. The flag is set by a decoration click and is not
        // cleared here, so after the first click every read callback triggers a reload.
        if (isNeedAutoDecoration) mPresenter.getDecorationList(AccountApiUtils.getCurrUserNo())
    }

    override fun onUserStatusFailure() {
        TODO("Not yet implemented")
    }

    override fun onUserMedallistSuccess(userMedalInfo: UserMedalInfo?) {
        TODO("Not yet implemented")
    }

    override fun onUserMedallistFailure() {
        TODO("Not yet implemented")
    }

    /**
     * 设置语言设置是否有红点显示，判断条件为运营是否打开语言翻译功能，并且用户没有进入过语言设置内部
     */
    fun setGeneralSettingTip() {
        // Returns early when no context is attached, because the colour lookup below needs one.
        if (null == requireView().findViewById<NavigationView>(R.id.settingNavTop) || context==null) return
        val navigationView = requireView().findViewById<NavigationView>(R.id.settingNavTop)
        val menu = navigationView.menu?: return
        val item = menu.findItem(R.id.settingNavItemGeneral)?: return
        val imi = findRouterService("/cn_com_talletia_message/messageService") as IMessageInterface
        // The dot is added only when translation is enabled and the translate setting has not been
        // entered yet. For example, a title "General" becomes "General ●", and both spans cover
        // only the last character, which is coloured and raised. Otherwise the plain title is
        // restored.
        if (imi.getTranslateEnable() && imi.isFirstEnterTranslateSetting()){
            var originTitle: String = resources.getString(R.string.setting_nav_general_setting).toString()
            originTitle = "$originTitle ●"
            val firstSpannable = SpannableString(originTitle)
            val color = ContextCompat.getColor(context!!,R.color.setting_nav_item_tip_color)
            firstSpannable.setSpan(
                ForegroundColorSpan(color),
                firstSpannable.length - 1, firstSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            firstSpannable.setSpan(
                TopAlignSuperscriptSpan(-0.3f),
                firstSpannable.length - 1, firstSpannable.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            item.title = firstSpannable
        }else{
            item.setTitle(R.string.setting_nav_general_setting)
        }
    }

}

/**
 * 通过 ARouter 获取服务并记录日志
 */
private inline fun findRouterService(path: String): Any? {
    // Returns whatever ARouter resolves for the path, possibly null, and logs the simple class
    // name or "null" with a trace.
    val service = ARouter.getInstance().build(path).navigation()
    ZLogger.w("Router", "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
    return service
}
