/*
 * Shows one space's detail screen: a header with name, logo, badges and follow buttons, and a tab
 * pager whose tabs grow as server results arrive. initData reads the space id, content id and
 * source from the intent and asks the view model to load the space. Each view-model LiveData is
 * observed in initListener and routed to a handle method, and each result can start the next
 * request: space info leads to the membership check, which leads to services and rights or to the
 * admin lookup. mTitleList, mKeyList and mTabFragments hold the tabs and are read by both the
 * pager adapter and the tab indicator. Bus events keep follow state, name, logo and page count in
 * step with other screens, and the add menu's result returns through onActivityResult to the
 * top-level extension, which passes it to the current tab's fragment.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.glide.GlideOptions
import cn.com.talletia.android.glide.GlideUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.entity.netentity.SpaceMemberInfo
import cn.com.talletia.app.space.entity.netentity.SpaceServiceBarInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.fragment.IMicroServiceFragment
import cn.com.talletia.app.space.ui.fragment.ISpaceTabFragment
import cn.com.talletia.app.space.ui.fragment.PrivateDocumentFragment
import cn.com.talletia.app.space.ui.fragment.SpaceDetailContentBaseFragment
import cn.com.talletia.app.space.ui.fragment.SpaceDetailDocumentFragment
import cn.com.talletia.app.space.ui.fragment.SpaceDetailLatestFragment
import cn.com.talletia.app.space.ui.fragment.SpaceDetailServiceFragment
import cn.com.talletia.app.space.ui.fragment.SpaceDetailTreeFragment
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.constant.DataConstant
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.app.space.utils.preload.ContentCacheManager
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.framework.data.extension.otherwise
import cn.com.talletia.framework.data.extension.yes
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.document.DocumentInterface
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.JsonObject
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.activity_space_detail.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.abs

/**
 * Implements the pop menu callback for its two settings entries, and ISpaceDetail so that
 * fragments and onActivityResultAction can reach the loaded space through getSpace.
 */
class SpaceDetailActivity : BaseVMActivity(), PopMenuManager.IMenuItemOnClickListener, IWatermark, ISpaceDetail {

    /**
     * Returns the Koin view model declared below; the property is a lazy delegate, so the first
     * access creates it.
     */
    override fun getViewModel(): BaseViewModel {
        return mViewModel
    }

    private val mViewModel: SpaceDetailViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_space_detail

    /**
     * Read from the intent in initData; reading a lateinit before that assignment throws.
     */
    private lateinit var spaceId: String
    /**
     * Optional; when set, the tree fragment receives it and updateFragments opens the directory
     * tab.
     */
    private var selectContentId: String? = null
    /**
     * Compared with "create" in handleIsSpaceMemberResult to decide whether home page rights are
     * requested from the server.
     */
    private lateinit var source: String

    /**
     * Parallel to mKeyList and mTabFragments: index i in each describes the same tab. Titles feed
     * the indicator, keys stop the document and application tabs from being added twice, and
     * fragments back the pager adapter, so all three must keep the same order.
     */
    val mTitleList = mutableListOf<String>()
    var mKeyList = mutableListOf<String>()

    var mTabFragments = mutableListOf<ISpaceTabFragment>()

    /**
     * Assigned only in updateFragments; the click handlers and onActivityResult that call getItem
     * depend on it having been set.
     */
    private lateinit var mAdapter: FragmentStatePagerAdapter

    /**
     * Set by handleSpaceInfoResult and replaced by SPACE_UPDATE events; several listeners check
     * isInitialized first because taps and scroll offsets can arrive before the first load.
     */
    lateinit var spaceInfo: SpaceInfo

    /**
     * Throws if called before the first space result, since spaceInfo is lateinit.
     */
    override fun getSpace(): SpaceInfo = spaceInfo
    /**
     * Created on the first tap of the more button and released in onDestroy.
     */
    lateinit var mPopMenuManager: PopMenuManager
    /**
     * Set to true once home page rights are confirmed and never reset; CustomPageIndicator reads
     * it to show the add button on the latest and directory tabs.
     */
    private var hasContentPermission = false

    override fun initData() {
        spaceId = intent.getStringExtra("spaceId")
        selectContentId = intent.getStringExtra("contentId")
        source = intent.getStringExtra("source")

        SpaceLogger.i(TAG, "spaceId:[$spaceId] selectContentId:[$selectContentId] " +
                "source:[$source]")

        // An empty id closes the screen.
        spaceId.isEmpty().yes {
            finish()
        }

        // If the result arrives before the observers in initListener are attached, LiveData still
        // hands its latest value to each observer when it is added.
        mViewModel.loadSpaceBySpaceId(spaceId, selectContentId, source)
    }

    override fun initListener() {

        // Every observer below drops null values, so a LiveData holding null does not reach its
        // handler.
        mViewModel.spaceInfo.observe(this, Observer {
            it?.also {
                handleSpaceInfoResult(it)
            }
        })

        mViewModel.isSpaceMember.observe(this, Observer {
            it?.also {
                handleIsSpaceMemberResult(it)
            }
        })

        mViewModel.spaceAdminList.observe(this, Observer {
            it?.also {
                handleSpaceAdminResult(it)
            }
        })

        mViewModel.hasHomePageAuth.observe(this, Observer {
            it?.also {
                handleHomePageResult(it)
            }
        })

        mViewModel.spaceMemberAndPageCount.observe(this, Observer {
            it?.also {
                handleSpaceMemberAndPageResult(it)
            }
        })

        mViewModel.spaceFollowFailResult.observe(this, Observer {
            it?.also {
                handleFollowFailResult(it)
            }
        })

        mViewModel.spaceServiceList.observe(this, Observer {
            it?.also {
                handleSpaceServiceResult(it)
            }
        })

        mViewModel.errorMessage.observe(this, Observer {
            it?.also {
                handleErrorMessageResult(it)
            }
        })

        //listeners
        mAppBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { it, i ->

            if(!this::spaceInfo.isInitialized)
                // Skips until the space has loaded, so the top follow button never appears before
                // there is a follow state to show.
                return@OnOffsetChangedListener

            // i is the AppBarLayout offset, zero when fully expanded and negative while
            // collapsing, so abs gives the distance scrolled. Example: with totalScrollRange 300
            // and a 200 pixel header, the threshold is 300 - 200 / 2 = 200, so the top title shows
            // from 200 pixels scrolled.
            val total = it.totalScrollRange
            val offset = abs(i)

            // show the top title and follow button once the header is mostly collapsed
            if (offset >= total - mHeaderLayout.height / 2) {
                mTopTitle.alpha = 1f
                mTopFollow.visibility = View.VISIBLE
            } else {
                mTopTitle.alpha = 0f
                mTopFollow.visibility = View.GONE
            }
        })

        mTopBack.setOnClickListener {
            finish()
        }
        mTopMore.setOnClickListener {
            showPopMenu()
        }
        mTopFollow.setOnClickListener {
            onFollowButtonClicked()
        }
        mFollowBtn.setOnClickListener {
            onFollowButtonClicked()
        }

        mTopSearch.setOnClickListener {
            if(this::spaceInfo.isInitialized){
                // The search service is found by route path; the log line records its class name,
                // or null, together with a trace of the caller.
                val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = " +
                        "${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
                (service as ZTESearchService).run{
                    // Searches inside this space by its id, which is asserted non-null here.
                    startSearchSpaceActivity(spaceInfo.id!!,getString(R.string.search_in_space_fragment))
                }
            }
        }

        mTopTransfer.setOnClickListener {
            // Runs the shortcut with id 1000023 on whichever document fragment is current; on any
            // other tab the tap does nothing. getItem returns the instance stored in
            // mTabFragments, so the call reaches the live fragment and not a new one.
            if (mAdapter.getItem(mViewPager.currentItem) is SpaceDetailDocumentFragment) {
                (mAdapter.getItem(mViewPager.currentItem) as SpaceDetailDocumentFragment).actionShortcutListener(SpaceTopBarBtn().apply {
                    id = "1000023"
                }, spaceInfo)
            }else if (mAdapter.getItem(mViewPager.currentItem) is PrivateDocumentFragment) {
                (mAdapter.getItem(mViewPager.currentItem) as PrivateDocumentFragment).actionShortcutListener(SpaceTopBarBtn().apply {
                    id = "1000023"
                }, spaceInfo)
            }
        }

        mAddBtn.setOnClickListener {

            // Ignored when ClickUtils reports a fast click within the 1000 ms window, so rapid
            // taps do not open the menu twice.
            if (ClickUtils.isFastClick(1000L)) {
                return@setOnClickListener
            }

            // Every tab fragment is cast to IMicroServiceFragment here, so each fragment placed in
            // mTabFragments must implement it.
            val topBarList = (mAdapter.getItem(mViewPager.currentItem) as IMicroServiceFragment).mActionShortcutList

            // The chosen entry comes back in onActivityResult under REQUEST_ADD_BTN_CLICK.
            SpaceAddMenuActivity.actionStartForResult(this, topBarList, REQUEST_ADD_BTN_CLICK)

            // Tracking runs after the menu is launched and depends on the current tab's type;
            // branches are checked in order, and a fragment matching none of them is not tracked.
            when (mAdapter.getItem(mViewPager.currentItem)) {
                is SpaceDetailContentBaseFragment -> {
                    TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                            "Wiki_space_addbtn_click",
                            getString(R.string.track_space_add_content),
                            "/iCenter/Space/",
                            JsonObject().apply { addProperty("space_id", spaceId) })
                }
                is SpaceDetailDocumentFragment -> {
                    TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                            "document_addbtn_click",
                            getString(R.string.track_space_document_add_click),
                            "/iCenter/Space/",
                            JsonObject().apply { addProperty("space_id", spaceId) })
                }
                is PrivateDocumentFragment -> {
                    TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                            "document_addbtn_click",
                            getString(R.string.track_space_document_add_click),
                            "/iCenter/Space/",
                            JsonObject().apply { addProperty("space_id", spaceId) })
                }
            }
        }

        mReload.setOnClickListener {
            // Retry hides the error view and restores the search and more buttons that handleFail
            // and handleError hid, then repeats the initial load with the same intent values.
            mErrorLayout.visibility = View.GONE
            mTopSearch.visibility = View.VISIBLE
            mTopMore.visibility = View.VISIBLE
            mViewModel.loadSpaceBySpaceId(spaceId, selectContentId, source)
        }

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // position indexes mTabFragments, which works because the adapter reads the same
                // list in the same order.
                mTabFragments[position].switchTab()
            }
        })

        // Events are dispatched by type; each type's data map carries the keys read in its branch.
        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer {

            SpaceLogger.i(TAG, "receive event, type = ${it.type}")

            when (it.type) {
                EnumEventType.SPACE_FOLLOW -> {
                    // Only an event for this space updates the stored follow state and both follow
                    // buttons.
                    if (it.data["spaceId"] as String == spaceId) {
                        spaceInfo.isFollow = it.data["follow"] as Boolean
                        selectFollowBtn(spaceInfo.isFollow)
                    }
                }

                EnumEventType.SPACE_UPDATE -> {
                    // The local spaceInfo shadows the field, so this.spaceInfo is needed below to
                    // replace the stored one.
                    val spaceInfo = it.data["spaceInfo"] as SpaceInfo
                    if (spaceInfo.id == spaceId) {
                        this.spaceInfo = spaceInfo
                        mTopTitle.text = spaceInfo.chName
                        mTitle.text = spaceInfo.chName
                        // Uses the same load options as handleSpaceInfoResult, so both paths show
                        // the same placeholder and error image.
                        GlideUtils.loadImage(this@SpaceDetailActivity, spaceInfo.logoIcon, mSpaceIcon,
                                GlideOptions.Builder()
                                        .centerCrop()
                                        .noDiskCacheEnable()
                                        .placeHolderResId(R.drawable.space_icon_share)
                                        .errorResId(R.drawable.space_icon_share).build())
                    }
                }

                // Leaving or dissolving a space closes this screen; the event data is not compared
                // with spaceId.
                EnumEventType.SPACE_EXIT,EnumEventType.SPACE_DISSOLVE -> finish()

                // Keeps the member count and adds one page. With no value yet both parts default
                // to 1, so the first create posts (1, 2); the observer then passes the pair to
                // handleSpaceMemberAndPageResult.
                EnumEventType.CONTENT_CREATE -> mViewModel.spaceMemberAndPageCount.postValue(Pair(mViewModel.spaceMemberAndPageCount.value?.first
                        ?: 1, (mViewModel.spaceMemberAndPageCount.value?.second ?: 1) + 1))

                // Same as create but subtracts one page; from no value it posts (1, 0).
                EnumEventType.CONTENT_DELETE -> mViewModel.spaceMemberAndPageCount.postValue(Pair(mViewModel.spaceMemberAndPageCount.value?.first
                        ?: 1, (mViewModel.spaceMemberAndPageCount.value?.second ?: 1) - 1))

                else -> {}
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            REQUEST_ADD_BTN_CLICK -> {

                // A cancelled menu or a result without an intent ends here with no action.
                if (resultCode != RESULT_OK || data == null)
                    return

                // This local source is the chosen menu entry and shadows the field that holds the
                // launch source.
                val source: SpaceTopBarBtn = data.getSerializableExtra("source") as SpaceTopBarBtn
                (mAdapter.getItem(mViewPager.currentItem) as IMicroServiceFragment).let { currentFragment ->
                    (currentFragment as Fragment).isDetached.no { onActivityResultAction(currentFragment, source, this, data) }
                }
            }
        }
    }

    /**
     * Runs for every spaceInfo value, including after a retry, and each run rebuilds the tab lists
     * and the adapter from scratch.
     */
    private fun handleSpaceInfoResult(spaceInfo: SpaceInfo) {
        SpaceLogger.i(TAG, "handleSpaceInfoResult:$spaceInfo")
        this.spaceInfo = spaceInfo

        mTopTitle.text = spaceInfo.chName
        mTitle.text = spaceInfo.chName
        GlideUtils.loadImage(this@SpaceDetailActivity, spaceInfo.logoIcon, mSpaceIcon,
                GlideOptions.Builder()
                        .centerCrop()
                        .noDiskCacheEnable()
                        .placeHolderResId(R.drawable.space_icon_share)
                        .errorResId(R.drawable.space_icon_share).build())
        if (spaceInfo.isCertified) {
            mAuthIcon.visibility = View.VISIBLE
        }

        if (spaceInfo.isPersonalSpace) {
            mPersonalIcon.visibility = View.VISIBLE
        }

        mFollowBtn.visibility = View.VISIBLE
        selectFollowBtn(spaceInfo.isFollow)

        // The answer arrives on isSpaceMember and decides whether services and rights or the admin
        // lookup follow.
        mViewModel.isSpaceMember(spaceId)


        // Must come after this.spaceInfo is set, since the latest and directory fragments are
        // built with its chName.
        updateFragments()

    }

    /**
     * Members get a visit log, the service list and home page rights; non-members get the admin
     * lookup, which ends in the blocking dialog.
     */
    private fun handleIsSpaceMemberResult(isSpaceMember: Boolean) {
        SpaceLogger.i(TAG, "handleIsSpaceMemberResult:$isSpaceMember")
        if (isSpaceMember) {
            mViewModel.updateSpaceLog(spaceId)
            mViewModel.getSpaceServiceInfo(spaceId)

            // a space that was just created grants home page rights without asking the server
            (source == "create").yes { mViewModel.hasHomePageAuth.postValue(true) }.otherwise {
                mViewModel.getAuthHomePage(spaceId)
            }
        } else {
            mViewModel.getSpaceAdmins(spaceId)
        }
    }

    /**
     * Expects a non-empty list, as it reads admins[0]. The admin's Chinese name is used when the
     * device language is Chinese, the English name otherwise, and an empty string when the chosen
     * name is absent.
     */
    private fun handleSpaceAdminResult(admins: List<SpaceMemberInfo>) {
        SpaceLogger.i(TAG, "handleSpaceAdminResult:$admins")

        val adminName: String = if (Languages.isChinese()) {
            admins[0].name ?: ""
        } else {
            admins[0].nameEn ?: ""
        }
        // Only the first admin is named in the message, along with that admin's short employee id.
        val tips = getString(R.string.space_no_permission_contact, spaceInfo.chName, adminName, admins[0].employeeShortId)

        // The dialog cannot be dismissed with back or by touching outside it.
        AlertDialog(this).config {
        }.apply {
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
        }.show(tips)
    }

    private fun handleHomePageResult(hasHomePageAuth: Boolean) {
        SpaceLogger.i(TAG, "handleHomePageResult:$hasHomePageAuth")
        // A false answer leaves hasContentPermission and the add button as they were.
        if (hasHomePageAuth) {
            hasContentPermission = true
            mAddBtn.visibility = View.VISIBLE

        }
    }

    private fun handleSpaceMemberAndPageResult(pair: Pair<Int, Int>) {

        // For example, (12, 40) becomes the members text for 12 and the pages text for 40, joined
        // by a single space.
        val membersString = getString(R.string.space_members_count, pair.first.toString())
        val pagesString = getString(R.string.space_pages_count, pair.second.toString())
        val spaceDescription = "$membersString $pagesString"
        SpaceLogger.i(TAG, "handleSpaceMemberAndPageResult:$spaceDescription")
        mDes.text = spaceDescription
    }

    private fun handleFollowFailResult(follow: Boolean) {

        // follow is the state that was requested: true means a follow failed and false means an
        // unfollow failed, which picks the message.
        follow.yes {
            val tips = getString(R.string.attention_fail)
            val toast = Toast.makeText(this, tips, Toast.LENGTH_SHORT)
            toast.show()
        }.otherwise {
            val tips = getString(R.string.attention_cancle_fail)
            val toast = Toast.makeText(this, tips, Toast.LENGTH_SHORT)
            toast.show()
        }

        // roll the state and the button back to the state before the failed request
        if (this::spaceInfo.isInitialized) spaceInfo.isFollow = !follow
        selectFollowBtn(!follow)
    }

    private fun handleErrorMessageResult(message: String) {
        SpaceLogger.i(TAG, "handleErrorMessageResult:$message")

        // Any error message is shown and then ends the screen.
        val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    private fun handleSpaceServiceResult(list: List<SpaceServiceBarInfo>) {

        SpaceLogger.i(TAG, "handleSpaceServiceResult:$list")

        // Appends the document, application and personal tabs after the two fixed tabs from
        // updateFragments. Entries whose sysCode is 100004 are dropped first.
        val filteredList = list.filter {
            it.sysCode != "100004"
        }
        if (filteredList.isNotEmpty()) {

            // Any document entry adds the document tab; the mKeyList check stops a later service
            // result from adding it twice.
            if (!(filteredList.filter { it.sysCode == DataConstant.SYS_CODE_DOCUMENT }).isEmpty()
                    && !mKeyList.contains("space_detail_document")) {
                mTitleList.add(getString(R.string.space_category_document))
                mKeyList.add("space_detail_document")
                mTabFragments.add(SpaceDetailDocumentFragment.getIns(spaceInfo))
            }

            // All remaining entries that are not documents share one application tab, which
            // receives only those entries.
            if (  (filteredList.filter { it.sysCode != DataConstant.SYS_CODE_DOCUMENT }).isNotEmpty()
                    && !mKeyList.contains("space_detail_application")) {
                mTitleList.add(getString(R.string.space_category_apps))
                mKeyList.add("space_detail_application")
                mTabFragments.add(SpaceDetailServiceFragment.getIns(spaceInfo, filteredList.filter { it.sysCode != DataConstant.SYS_CODE_DOCUMENT }))
            }
        }

        // For a personal space, the private document tab goes last, after any document and
        // application tabs.
        if (spaceInfo.isPersonalSpace) {
            mTitleList.add(getString(R.string.space_category_personal))
            mKeyList.add("space_detail_personal")
            mTabFragments.add(PrivateDocumentFragment.getIns(spaceInfo))
        }

        // The adapter, page limit and indicator are all refreshed so the new tabs appear in both
        // the pager and the tab bar. A page limit equal to the tab count keeps every created tab
        // fragment alive.
        mAdapter.notifyDataSetChanged()
        mViewPager.offscreenPageLimit = mTitleList.size
        mMagicIndicator.navigator.notifyDataSetChanged()

    }

    /**
     * Resets the three lists to the latest and directory tabs, in that order, and builds a fresh
     * adapter over mTabFragments.
     */
    private fun updateFragments() {

        mTitleList.clear()
        mTitleList.add(getString(R.string.space_category_latest))
        mTitleList.add(getString(R.string.space_category_directory))

        mKeyList.clear()
        mKeyList.add("space_detail_latest")
        mKeyList.add("space_detail_tree")

        mTabFragments.clear()
        mTabFragments.add(SpaceDetailLatestFragment.getIns(spaceId, spaceInfo.chName))
        mTabFragments.add(SpaceDetailTreeFragment.getIns(spaceId, spaceInfo.chName, selectContentId))

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible tab is resumed. getItem
        // returns list entries, so the adapter never creates fragments itself.
        mAdapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = mTabFragments[position] as Fragment
            override fun getCount(): Int = mTabFragments.size
        }

        mViewPager.adapter = mAdapter
        mViewPager.offscreenPageLimit = mTitleList.size
        initMagicIndicator()

        // a content id to show opens the directory tab
        if (!selectContentId.isNullOrEmpty()) {
            // Index 1 is the directory tab added above.
            mViewPager.currentItem = 1
        }

    }

    /**
     * Builds the tab bar from mTitleList at the moment each title is requested, so later additions
     * show after its notifyDataSetChanged.
     */
    private fun initMagicIndicator() {

        mMagicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)

        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.normalColor = ContextCompat.getColor(context, R.color.gray_87)
                colorTransitionPagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.blue_4a)
                // Tapping a title selects the page at the same index in mTitleList.
                colorTransitionPagerTitleView.setOnClickListener { mViewPager.currentItem = index }
                colorTransitionPagerTitleView.text = mTitleList[index]
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.typeface = Typeface.create(null as Typeface?, Typeface.BOLD)

                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator? {

                // A CustomPageIndicator, so every page change also sets the add and transfer
                // buttons and, for some tabs, expands the header.
                val indicator = CustomPageIndicator(context).apply {
                    mode = LinePagerIndicator.MODE_WRAP_CONTENT
                    // Sizes are given in dp: a 24 dp wide, 1.5 dp tall line with a 2 dp y offset.
                    lineWidth = UIUtil.dip2px(context, 24.0).toFloat()
                    lineHeight = UIUtil.dip2px(context, 1.5).toFloat()
                    yOffset = UIUtil.dip2px(context, 2.0).toFloat()
                    setColors(ContextCompat.getColor(context, R.color.blue_4a))
                }

                return indicator
            }
        }

        mMagicIndicator.navigator = commonNavigator
        // After binding, pager scroll and selection events reach the navigator and, through it,
        // the indicator's onPageSelected.
        ViewPagerHelper.bind(mMagicIndicator, mViewPager)

    }

    inner class CustomPageIndicator( context: Context) : LinePagerIndicator(context) {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Tabs are matched by their localized title text, not by their key in mKeyList; a
            // title matching no branch leaves the buttons unchanged.
            when (mTitleList[position]) {

                context.getString(R.string.space_category_personal) -> {
                    expandHeader(true)
                    setNavBtnVisible(View.VISIBLE, View.VISIBLE)
                }

                // On the latest and directory tabs the transfer button is always hidden, and the
                // add button follows hasContentPermission.
                context.getString(R.string.space_category_latest), context.getString(R.string.space_category_directory) -> {
                    if (hasContentPermission)
                        setNavBtnVisible(View.VISIBLE, View.GONE)
                    else
                        setNavBtnVisible(View.GONE, View.GONE)
                }

                context.getString(R.string.space_category_document) -> {
                    expandHeader(true)

                    // The document service, found by route, decides whether the document tab shows
                    // its add and transfer buttons.
                    val router = ARouter.getInstance().build("/cn_com_talletia_document/DocumentService").navigation()
                    ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_document/DocumentService = " +
                            "${router?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")

                    (router as DocumentInterface).isShowDocAddBtn().yes {
                        setNavBtnVisible(View.VISIBLE, View.VISIBLE)
                    }.otherwise {
                        setNavBtnVisible(View.GONE, View.GONE)
                    }
                }

                context.getString(R.string.space_category_apps) -> {
                    setNavBtnVisible(View.GONE, View.GONE)
                }
            }
        }
    }

    /**
     * Takes View visibility constants, such as View.VISIBLE or View.GONE, for the add button and
     * then the transfer button.
     */
    fun setNavBtnVisible(mAddBtnVisible: Int, mTopTransferVisible: Int) {
        mAddBtn.visibility = mAddBtnVisible
        mTopTransfer.visibility = mTopTransferVisible
    }

    fun expandHeader(expand: Boolean) {
        mAppBarLayout.setExpanded(expand)
    }

    private fun showPopMenu() {

        // Created once and reused; its data is replaced on every tap below.
        if (!this::mPopMenuManager.isInitialized)
            mPopMenuManager = PopMenuManager(this, this, mTopMore)

        // The menu entries are rebuilt on every tap, so the latest result of MicroServiceUtil is
        // always shown.
        var data: MutableList<SpaceTopBarBtn> = MicroServiceUtil.createSpaceDetailData(this) as MutableList<SpaceTopBarBtn>
        mPopMenuManager.setData(data)
    }

    private fun onFollowButtonClicked() {
        // Does nothing until the space has loaded.
        if (!this::spaceInfo.isInitialized) return

        // The follow state is updated optimistically. The request carries the new state, and the
        // buttons flip at once. If the request fails, handleFollowFailResult receives that
        // requested state and flips the state and the buttons back.
        mViewModel.followSpace(spaceId, !spaceInfo.isFollow)
        spaceInfo.isFollow = !spaceInfo.isFollow
        selectFollowBtn(spaceInfo.isFollow)

        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                "Space_single_follow", getString(R.string.track_space_single_follow), "/iCenter/Space/",
                JsonObject().apply {
                    addProperty("space_id", spaceId)
                    // By now isFollow has been flipped, so the tracked value is the requested
                    // state.
                    addProperty("follow", spaceInfo.isFollow)
                })
    }

    /**
     * Keeps the header and top bar follow buttons identical in selected state and text.
     */
    private fun selectFollowBtn(follow: Boolean) {
        mTopFollow.isSelected = follow
        mFollowBtn.isSelected = follow
        if (follow) {
            mTopFollow.setText(R.string.space_follow_state_yes)
            mFollowBtn.setText(R.string.space_follow_state_yes)
        } else {
            mTopFollow.setText(R.string.space_follow_state_no)
            mFollowBtn.setText(R.string.space_follow_state_no)
        }
    }

    override fun handleFail() {
        // Server failure: the error view always offers retry, and search and more stay hidden
        // until the retry tap restores them.
        mErrorLayout.visibility = View.VISIBLE
        mTopSearch.visibility = View.GONE
        mTopMore.visibility = View.GONE

        mErrorImg.setImageResource(R.drawable.space_icon_server_error)
        mReload.visibility = View.VISIBLE
        mErrorTitle.setText(R.string.server_error)
        mErrorDes.setText("")
    }

    override fun handleError() {

        mErrorLayout.visibility = View.VISIBLE
        mTopSearch.visibility = View.GONE
        mTopMore.visibility = View.GONE

        // With a connection the view offers retry and a slow network message; without one the
        // retry button is hidden.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing service, no active network or a network that is not connected all count as
        // disconnected.
        val isConnected = connectivityManager?.activeNetworkInfo?.isConnected ?: false

        isConnected.yes {
            mErrorImg.setImageResource(R.drawable.space_icon_net_unavailable)
            mReload.visibility = View.VISIBLE
            mErrorTitle.setText(R.string.network_poor)
            mErrorDes.setText(R.string.network_slowly)
        }.otherwise {
            mErrorImg.setImageResource(R.drawable.space_icon_net_unavailable)
            mReload.visibility = View.GONE
            mErrorTitle.setText(R.string.network_null)
            mErrorDes.setText(R.string.network_unavailable)
        }
    }

    override fun onItemClickListener(position: Int, item: SpaceTopBarBtn) {

        // Entry ids come from MicroServiceUtil.createSpaceDetailData: 2001 opens space settings,
        // 2000 opens member settings, and other ids do nothing.
        when (item.id!!) {
            "2001" -> {
                SpaceInfoSettingActivity.actionStart(this, spaceId)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                        "Space_clickSetting", getString(R.string.track_space_info_setting), "/iCenter/Space/")
            }

            "2000" -> {
                // Member settings receive the whole loaded space, not only its id.
                SpaceMemberSettingActivity.actionStart(this, spaceInfo)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent(
                        "Space_clickUsers", getString(R.string.track_space_member_setting), "/iCenter/Space/")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (this::mPopMenuManager.isInitialized)
            mPopMenuManager.onDestroy()


        // Sets the global ContentCacheManager.abandonPageCache flag every time this screen is
        // destroyed.
        ContentCacheManager.abandonPageCache=true
    }

    companion object {
        /**
         * Request code for SpaceAddMenuActivity; onActivityResult matches on it.
         */
        const val REQUEST_ADD_BTN_CLICK = 10001

        fun actionStart(context: Context, spaceId: String, selectContentId: String?, source: String) {
            val intent = Intent(context, SpaceDetailActivity::class.java)
            intent.putExtra("spaceId", spaceId)
            // contentId may be null; initData then reads null and no tab is preselected.
            intent.putExtra("contentId", selectContentId)
            intent.putExtra("source", source)

            // A non-activity context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is
            // required.
            if (context !is Activity)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            context.startActivity(intent)
        }
    }

}

/**
 * Passes the entry chosen on the add menu on to the current tab's fragment.
 */
inline fun FragmentActivity.onActivityResultAction(f: IMicroServiceFragment?, source: SpaceTopBarBtn,context:Context,intent:Intent?): Unit {
    // Member and admin entries must carry a "participants" extra. It is stored as JSON in actUrl
    // before being handed to the fragment. All other entries are passed on unchanged. The space
    // comes from the host screen, which is an ISpaceDetail.
    when (source.id) {

        // Member entry: a new button with the member manage label carries the participants as JSON
        // in actUrl.
        DataConstant.ACT_SPACE_MEMBER_SIDER -> {
            f?.actionShortcutListener(SpaceTopBarBtn().apply {
                id = DataConstant.ACT_SPACE_MEMBER_SIDER
                // Expects the result intent to carry participants as a ContactDeptSimpleInfo.
                val participants = intent?.getSerializableExtra("participants") as ContactDeptSimpleInfo
                name = context.getString(R.string.app_space_detail_member_manage)

                actInfo = SpaceServiceBarInfo().apply {
                    actUrl = Jsons.toJSONString(participants)
                }
            }, (context as ISpaceDetail).getSpace())
        }

        // Same as the member case, with the admin label.
        DataConstant.ACT_SPACE_ADMIN_SIDER -> {
            f?.actionShortcutListener(SpaceTopBarBtn().apply {
                id = DataConstant.ACT_SPACE_ADMIN_SIDER
                val participants = intent?.getSerializableExtra("participants") as ContactDeptSimpleInfo
                name = context.getString(R.string.app_space_detail_member_admin)
                actInfo = SpaceServiceBarInfo().apply {
                    actUrl = Jsons.toJSONString(participants)
                }
            }, (context as ISpaceDetail).getSpace())
        }

        else -> f?.actionShortcutListener(source, (context as ISpaceDetail).getSpace())
    }
}
