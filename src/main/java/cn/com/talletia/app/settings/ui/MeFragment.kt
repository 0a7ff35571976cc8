/*
 * Builds a profile screen that shows the current user's name, avatar and company, plus a list of
 * entries that open settings, bug report, about, message settings and two web pages. After the
 * view exists, initData shows the locally stored account name and asks the view model to load
 * account details. The userDetail observer passes each result to handleAccountResult, which posts
 * a resolved name and company back into the view model. The company observer then adjusts the
 * name's top margin. The page index for HomeSortableFragment is held in mIndex and also stored in
 * arguments by newInstance so it survives recreation.
 */
package cn.com.talletia.app.settings.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.base.ui.BaseApp
import cn.com.talletia.app.settings.R
import cn.com.talletia.app.settings.constant.NetConstant
import cn.com.talletia.app.settings.databinding.FragmentMeBinding
import cn.com.talletia.app.settings.response.UserDetailResponse
import cn.com.talletia.app.settings.ui.view.MeItem
import cn.com.talletia.app.settings.utils.SettingLogger
import cn.com.talletia.app.settings.viewmodel.MeViewModel
import cn.com.talletia.framework.base.mvp.PresentationFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.userhead.UserHeadImageInterFace
import cn.com.talletia.zui.widgets.view.AppTopBarHead

import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import io.reactivex.disposables.CompositeDisposable

import org.jetbrains.anko.startActivity

/**
 * 我页面
 *
 * @property index Int
 * @property binding FragmentMeBinding
 * @property viewModel MeViewModel
 * @property compositeDisposable CompositeDisposable
 * @property messageService IMessageInterface
 * @property userHeadService UserHeadImageInterFace
 */
class MeFragment() : PresentationFragment(),HomeSortableFragment{

    /**
     * 使用该方法进行fragment创建的话，更能表示index的含义
     * @param index Int
     */
    constructor(index:Int) : this(){
        // Sets mIndex only and leaves arguments empty, so after recreation onCreate finds no
        // "index" entry and the index falls back to 0.
        this.setIndex(index)
    }
    companion object{
        fun newInstance(index: Int) : MeFragment{
            return MeFragment().apply {
                // Storing the index in arguments lets onCreate read it back after the system
                // recreates the fragment with the no-argument constructor.
                arguments = bundleOf("index" to index)
                setIndex(index)
            }
        }
    }

    /**
     * 页码
     */
    private var mIndex :Int = 0
    /**
     * 数据绑定
     */
    lateinit var binding : FragmentMeBinding
    /**
     * 我模块的viewModel
     */
    lateinit var viewModel: MeViewModel
    /**
     * 用户完成订阅的管理类
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * 消息的服务接口
     */
    private val messageService:IMessageInterface by lazy {
        // Resolved on first use of messageService, which only happens when the message entry is
        // tapped.
        val service = ARouter.getInstance().build("/cn_com_talletia_message/messageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_message/messageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        // The cast fails if the route yields null or an object of another type, so the failure
        // appears on first access rather than at construction.
        service as IMessageInterface
    }
    /**
     * 用户头像的服务接口
     */
    private val userHeadService: UserHeadImageInterFace by lazy {
        val service = ARouter.getInstance().build("/cn_com_talletia_user_head/UserHeadImageService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_user_head/UserHeadImageService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        // Same lookup pattern as messageService; first accessed in handleAccountResult when an
        // avatar is present.
        service as UserHeadImageInterFace
    }

    /**
     * onCreate
     * @param savedInstanceState Bundle?
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only a recreated fragment needs the restore, because in a fresh instance mIndex was
        // already set by newInstance or the secondary constructor.
        if (savedInstanceState != null) {
            // getInt falls back to the current mIndex when the key is absent, for example 0 after
            // the secondary constructor.
            arguments?.let { mIndex = it.getInt("index", mIndex) }
        }
        // create builds a new instance directly instead of going through a ViewModelProvider, so
        // the view model is not kept across recreation and each onCreate starts with fresh state.
        viewModel= ViewModelProvider.AndroidViewModelFactory(BaseApp.getInstance()).create(MeViewModel::class.java)
    }

    /**
     * onCreateView
     * @param inflater LayoutInflater
     * @param container ViewGroup?
     * @param savedInstanceState Bundle?
     * @return View
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View{
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_me, container, false)
        // Lets the layout's bindings observe the view model's LiveData for as long as this
        // fragment lives.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * onViewCreated
     * @param view View
     * @param savedInstanceState Bundle?
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SettingLogger.i(TAG, "onViewCreated")
        // Must run after onCreateView, because every init step finds views through requireView and
        // initData needs binding.
        initView()
        // 初始化数据
        initData()
        initListener()
        initLiveData()
    }


    /**
     * 初始化界面
     */
    private fun initView() {
        // A missing account and an empty employee id both hide the message entry; its click
        // listener is still attached in initListener.
        val employeeId = AccountApiUtils.getCurrAccount()?.employeeId
        if(employeeId.isNullOrEmpty()){
            requireView().findViewById<MeItem>(R.id.me_message).apply {
                visibility = View.GONE
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Attached before loading so the layout's bindings read the same view model that the
        // observers use.
        binding.viewModel = viewModel
        viewModel.loadAccountInfo()
        AccountApiUtils.getCurrAccount()?.let{
            // Shows the cached account name right away; handleAccountResult may replace it once
            // userDetail delivers details.
            val name = if (Languages.isEnglish()) it.nameEn else it.nameZn
            name?.let {
                viewModel.userName.postValue(name)
            }
        }
    }

    /**
     * 模板LiveData
     */
    private fun initLiveData() {
        // Observed with viewLifecycleOwner so the observers stop when the view is destroyed and
        // are not doubled when it is recreated.
        viewModel.userDetail.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleAccountResult(it)
            }
        })
        // Fed by handleAccountResult, which posts a company name only when it is non-empty.
        viewModel.company.observe(viewLifecycleOwner, Observer {
            it?.let {
                handleAppearanceChange(it)
            }
        })
    }

    /**
     * 处理外观的改变
     * @param companyName String
     */
    private fun handleAppearanceChange(companyName: String) {
        //名字距离头像距离
        val imageLayoutMarginTop = if (companyName.isNullOrEmpty()) 4 else 7
        // Replaces the name view's layout params with wrap-content params that carry only the top
        // margin.
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        this.context?.let{ context ->
            layoutParams.setMargins(0, dp2px(context,imageLayoutMarginTop.toFloat()), 0, 0)
            val userNameView: AppCompatTextView = requireView().findViewById(R.id.user_name)
            userNameView.layoutParams = layoutParams
        }
    }

    /**
     * handleAccountResult
     * @param accountDetail UserDetailResponse
     */
    private fun handleAccountResult(accountDetail: UserDetailResponse) {
        // checkName ends up true only when a language-matching name was found and posted;
        // otherwise the fallback chain below runs.
        var checkName:Boolean = if (Languages.isEnglish()){
            if (accountDetail.userAttributes?.englishName.isNullOrEmpty()){
                false
            }else{
                viewModel.userName.postValue(accountDetail.userAttributes?.englishName)
                true
            }
        }else{
            if(accountDetail.personName.isNullOrEmpty()){
                false
            }else{
                viewModel.userName.postValue(accountDetail.personName)
                true
            }
        }
        // 显示逻辑：中文－人员姓名，英文－用户英文姓名；都没有时依次使用用户名、手机号、邮箱。
        if(!checkName){
            // If userName, phone and email are all empty, nothing is posted and the name posted by
            // initData stays on screen.
            if(!accountDetail.userName.isNullOrEmpty()){
                viewModel.userName.postValue(accountDetail.userName)
            }else{
                if (!accountDetail.phone.isNullOrEmpty()){
                    viewModel.userName.postValue(accountDetail.phone)
                }else{
                    if (!accountDetail.email.isNullOrEmpty()){
                        viewModel.userName.postValue(accountDetail.email)
                    }
                }
            }
        }
        if (!accountDetail.avatar.isNullOrEmpty()){
            val avatar = accountDetail.avatar
            // Saves the avatar URL under the current user number for use elsewhere in the app.
            userHeadService.saveUserHeadUrl(AccountApiUtils.getCurrUserNo(), avatar)
            this@MeFragment.context?.let {
                // Hands the new avatar URL to the top bar, so that header can update alongside
                // this page.
                AppTopBarHead.UpdateReceiver.updateAvatar(it, avatar)
                // 头像加载不使用磁盘缓存
                val options = RequestOptions()
                        .centerCrop()
                        .circleCrop()
                        .placeholder(R.drawable.me_default_avatar)
                        .error(R.drawable.me_default_avatar)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                // Glide ties the request to the context's lifecycle; the memory cache still
                // applies, because only disk caching is turned off.
                Glide.with(it)
                        .load(avatar)
                        .apply(options)
                        .into(requireView().findViewById<AppCompatImageView>(R.id.me_avatar))
            }
        }
        // 选择企业的逻辑：中文环境显示中文企业名称，英文环境显示英文企业名称。
        if (Languages.isEnglish()){
            // Each posted company name reaches the company observer, so this path always produces
            // the 7 dp margin.
            if ( !accountDetail.enterpriseNameEn.isNullOrEmpty()){
                viewModel.company.postValue(accountDetail.enterpriseNameEn)
            }
        } else{
            if (!accountDetail.enterpriseNameCn.isNullOrEmpty()){
                viewModel.company.postValue(accountDetail.enterpriseNameCn)
            }
        }
    }

    /**
     * 初始化监听
     */
    private fun initListener() {
        requireView().findViewById<AppCompatTextView>(R.id.join_in).apply {
            setOnClickListener{
                joinCompany()
            }
        }
        requireView().findViewById<AppCompatImageView>(R.id.me_next).apply {
            setOnClickListener{
            }
        }
        // Each web entry opens MeGeneralInfoActivity, which receives the page title and the URL in
        // the "title" and "url" extras.
        requireView().findViewById<MeItem>(R.id.enterprise_info).apply {
            setOnclickListener{
                this@MeFragment.context?.let {
                    val enterpriseInfoTitle = it.getString(R.string.str_enterprise_info)
                    val enterInfoUrl = NetConstant.enterInfoUrl
                    // The user id and SSO token are read fresh on every tap, so the URL carries
                    // the credentials that are current at that moment.
                    val userId = AccountApiUtils.getServer().getCurrentUserId()
                    val authValue = AccountApiUtils.getServer().getSSOToken(BaseApp.getInstance())
                    // The result has the shape base?lang=en&X_Emp_No=<id>&X_Auth_Value=<token>,
                    // with "ch" instead of "en" outside English.
                    val url = "$enterInfoUrl?lang=${if (Languages.isEnglish()) "en" else "ch"}&X_Emp_No=${userId}&X_Auth_Value=${authValue}"
                    // Only the base URL is logged, so the token stays out of the log.
                    SettingLogger.i(TAG, "Enterprise Info：$enterInfoUrl")
                    val intent = Intent(it, MeGeneralInfoActivity::class.java)
                    intent.putExtra("title", enterpriseInfoTitle)
                    intent.putExtra("url", url)
                    it.startActivity(intent)
                }
            }
        }
        requireView().findViewById<MeItem>(R.id.common_question).apply {
            setOnclickListener{
                this@MeFragment.context?.let {
                    val commonQuestionTitle = it.getString(R.string.str_common_question)
                    val commonProblemUrl = NetConstant.commonProblemUrl
                    // Unlike the enterprise page, this URL carries only the language parameter and
                    // no user credentials.
                    val url = "$commonProblemUrl?lang=${if (Languages.isEnglish()) "en" else "ch"}"
                    SettingLogger.i(TAG, "Common Problem：$commonProblemUrl")
                    val intent = Intent(it, MeGeneralInfoActivity::class.java)
                    intent.putExtra("title", commonQuestionTitle)
                    intent.putExtra("url", url)
                    it.startActivity(intent)
                }
            }
        }
        requireView().findViewById<MeItem>(R.id.me_message).apply {
            setOnclickListener{
                // requireActivity throws if the fragment is detached, but this can only run while
                // the view is on screen.
                messageService.gotoMessageSetting(requireActivity())
            }
        }
        requireView().findViewById<MeItem>(R.id.me_setting).apply {
            setOnclickListener{
                this@MeFragment.context?.let {
                    // Anko's startActivity builds an explicit intent to the activity and starts it
                    // without extras.
                    it.startActivity<SettingGeneralActivity>()
                }
            }
        }
        requireView().findViewById<MeItem>(R.id.me_upload).apply {
            setOnclickListener{
                this@MeFragment.context?.let {
                    it.startActivity<SettingBugReportActivity>()
                }
            }
        }
        requireView().findViewById<MeItem>(R.id.me_about).apply {
            setOnclickListener{
                this@MeFragment.context?.let {
                    it.startActivity<SettingAboutActivity>()
                }
            }
        }
    }



    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SettingLogger.i(TAG, "onHiddenChanged：$hidden")
    }
    /**
     * onSupportVisible
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Runs before the isAdded check, so it relies on the view still being present.
        adjustStatusBar()
        if (!isAdded){
            return
        }
        // Reloads on every return to this page, so userDetail can deliver again and
        // handleAccountResult refreshes the name, avatar and company.
        viewModel.loadAccountInfo()
        SettingLogger.i(TAG, "onSupportVisible")
    }

    /**
     * onSupportInvisible
     */
    override fun onSupportInvisible() {
        super.onSupportInvisible()
        SettingLogger.i(TAG, "onSupportInvisible")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SettingLogger.i(TAG, "onDestroyView")
        // A disposed CompositeDisposable immediately disposes anything added to it later, so it
        // cannot be reused once the view is recreated.
        compositeDisposable.dispose()
    }

    /**
     * 工具类 dpz转像素
     * @param context Context
     * @param dpValue Float
     * @return Int
     */
    private fun dp2px(context: Context, dpValue: Float):Int {
        val scale = context.getResources().getDisplayMetrics().density
        // Adding 0.5 before truncation rounds to the nearest pixel, for example 4 dp at density 3
        // gives 12.5, which becomes 12.
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 加入企业
     */
    private fun joinCompany() {
    }

    /**
     * 设置index
     * @param index Int
     */
    fun setIndex(index: Int) {
        this.mIndex = index
    }

    /**
     * Each read logs the current value; the HomeSortableFragment host uses it to place this page.
     */
    override val index: Int
        get() {
            SettingLogger.d(TAG, "index=$mIndex")
            return mIndex
        }

    override fun onPageSelected() {

    }

    /**
     * 适配状态栏
     */
    private fun adjustStatusBar(){
        activity.let {
            it?.let {
                // The root container gets a top margin equal to the status bar height so content
                // does not sit under the status bar.
                val container = requireView().findViewById<ConstraintLayout>(R.id.container)

                StatusBarUtils.addMarginTopEqualStatusBarHeight(container)

                // Paired with the white status bar color set in the next call.
                StatusBarUtils.setStatusBarLightMode(it, false)
                StatusBarUtils.setStatusBarColor(it,Color.WHITE, false)
            }
        }
    }
}
