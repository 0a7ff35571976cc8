/*
 * Hosts the space home screen: a search top bar with an add button, a four-column grid of followed
 * spaces, and a ViewPager of two tab fragments tied to a MagicIndicator. initView builds the views
 * and three parallel lists (titles, cache keys, tab fragments) that must stay aligned by index;
 * initData starts the view model requests; initListener observes their LiveData results and bus
 * events. The add button opens a pop menu whose items create a space, open the editor, or open the
 * image picker. A picked image is held in a field until the save path answer arrives, then passed
 * to the editor and cleared.
 */
package cn.com.talletia.app.space.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.android.util.StatusBarUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceFollowingItem
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumEventType
import cn.com.talletia.app.space.entity.netentity.ContentSavePathInfo
import cn.com.talletia.app.space.entity.netentity.EditorPickImageInfo
import cn.com.talletia.app.space.entity.netentity.SpaceInfo
import cn.com.talletia.app.space.event.SpaceEvent
import cn.com.talletia.app.space.ui.activity.EditorActivity
import cn.com.talletia.app.space.ui.activity.SpaceCreateActivity
import cn.com.talletia.app.space.ui.adapter.SpaceHomeFollowingAdapter
import cn.com.talletia.app.space.ui.view.guide.SpaceGuideHelper
import cn.com.talletia.app.space.ui.viewmodel.BaseViewModel
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel
import cn.com.talletia.app.space.utils.MicroServiceUtil
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.app.space.utils.manager.PopMenuManager
import cn.com.talletia.commonutils.imagepicker.ImagePicker
import cn.com.talletia.commonutils.imagepicker.bean.ImageItem
import cn.com.talletia.commonutils.imagepicker.ui.ContentImageGridActivity
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.search.From
import cn.com.talletia.router.search.ZTESearchService
import cn.com.talletia.zui.widgets.view.IActionView
import cn.com.talletia.zui.widgets.view.SearchTopBar
import com.alibaba.android.arouter.launcher.ARouter
import com.google.android.material.appbar.AppBarLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import me.yokeyword.fragmentation.ISupportFragment
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import org.koin.androidx.viewmodel.ext.android.viewModel
import permissions.dispatcher.NeedsPermission

/**
 * Acts as a sortable home tab, a view-model backed fragment, and the listener for pop menu item
 * clicks.
 */
class SpaceHomeFragment : BaseVMFragment(), HomeSortableFragment, PopMenuManager.IMenuItemOnClickListener {

    /**
     * Tab pages, in the same order as mTitleList and mKeyList; the pager adapter, page change
     * listener and tab title clicks all index into this list by position.
     */
    private var mTabFragments: MutableList<ISpaceTabFragment> = ArrayList()

    /**
     * Every read is logged before the stored value is returned; newInstance sets it directly
     * besides putting it into the arguments bundle.
     */
    override var index: Int = 0
        get() {
            SpaceLogger.d("TabHomeSortable", "index=$field")
            return field
        }

    /**
     * Written only in onHiddenChanged, so it stays false until the fragment has been hidden or
     * shown once; handleFollowSpaceResult shows the personal space guide only while it is true.
     */
    private var isVisibleToUser: Boolean = false

    /**
     * 关注区域头部的Space列表
     */
    private lateinit var mAdapter: SpaceHomeFollowingAdapter

    private val mViewModel : SpaceHomeViewModel by viewModel()

    private val mTitleList: MutableList<String> = ArrayList()
    /**
     * Keys paired with the tabs; clicking the already selected tab removes the MMKV value
     * "update_<key>" from the "space.mmkv" store.
     */
    private var mKeyList: MutableList<String> = ArrayList()

    private lateinit var mAddBtn: IActionView

    /**
     * Images picked in onActivityResult, waiting for the save path response; handleSavePathResult
     * hands them to the editor and resets this to null.
     */
    private var image: EditorPickImageInfo? = null

    /**
     * Created lazily on the first add button click, so onDestroyView checks isInitialized before
     * releasing it.
     */
    private lateinit var mPopMenuManager:PopMenuManager

    companion object {
        /**
         * Stores the index both in the arguments under "index" and in the index property.
         */
        fun newInstance(index: Int): ISupportFragment {
            val fragment = SpaceHomeFragment()
            fragment.arguments = bundleOf("index" to index)
            fragment.index = index
            return fragment
        }
        /**
         * Shared by the camera and album launches, so onActivityResult handles both results the
         * same way.
         */
        const val REQUEST_CODE_PICTURE = 10011
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_space_home
    }

    override fun getViewModel() : BaseViewModel {
        return mViewModel
    }

    /**
     * Becoming visible again reloads the followed spaces, so changes made elsewhere show up
     * without recreating the view.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SpaceLogger.i(TAG,"onHiddenChanged hidden:$hidden")
        isVisibleToUser = !hidden
        if (!hidden) {
            mViewModel.getFollowingSpace()
        }
    }

    /**
     * The lists must be filled before the pager adapter and the indicator are set, because both
     * read their sizes right away.
     */
    override fun initView() {
        requireView().findViewById<SearchTopBar>(R.id.mSearchTopBar).getSearchHintTextView().text =
            getString(R.string.search_space_fragment)
        StatusBarUtils.addMarginTopEqualStatusBarHeight(requireView().findViewById<AppBarLayout>(R.id.spaceAppbar))
        // The action is also cast to View so its tvActionWord label can be found and made visible
        // with the add text.
        mAddBtn = requireView().findViewById<SearchTopBar>(R.id.mSearchTopBar).buildAction("space")
        mAddBtn.setIcon(R.drawable.space_nav_add)
        (mAddBtn as View).findViewById<TextView>(R.id.tvActionWord).apply { setText(R.string.str_add); visibility = View.VISIBLE }

        //添加头部RecyclerView区域的数据
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = GridLayoutManager(context, 4)
        // Starts with no data; handleFollowSpaceResult fills it whenever the followed space list
        // arrives.
        mAdapter = SpaceHomeFollowingAdapter(null)
        requireView().findViewById<RecyclerView>(R.id.mRecyclerView).adapter =mAdapter

        // 添加下面ViewPager区域的数据
        mTitleList.add(getString(R.string.space_tab_at))
        mTitleList.add(getString(R.string.space_tab_dynamic))
        // Keys are added in the same order as the titles above: index 0 is the at tab, index 1 the
        // dynamic tab.
        mKeyList.add("space_home_at")
        mKeyList.add("space_home_dynamic")
        mTabFragments.add(SpaceHomeAtFragment())
        mTabFragments.add(SpaceHomeDynamicFragment())

        //初始化viewPager
        requireView().findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = mTabFragments.size
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed; the other
        // stays at a lower lifecycle state.
        requireView().findViewById<ViewPager>(R.id.mViewPager).adapter=object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment = mTabFragments[position] as Fragment

            override fun getCount(): Int = mTabFragments.size
        }

        // 所有界面添加玩之后，初始化完MagicIndicator
        val magicIndicator = requireView().findViewById<MagicIndicator>(R.id.mMagicIndicator)
        // Called last because it binds the indicator to the pager, which needs its adapter by
        // then.
        initMagicIndicator(magicIndicator)
    }

    /**
     * Starts the requests; results come back through the LiveData observed in initListener.
     */
    override fun initData() {
        // 请求关注的Space数据
        mViewModel.getFollowingSpace()
        // 下载配置数据
        mViewModel.getContentConfig()
        mViewModel.checkSSRVersion()
        mViewModel.checkEditorVersion()
    }

    /**
     * Null LiveData values are skipped, so each handler always gets a Pair.
     */
    override fun initListener() {
        mViewModel.followSpaceList.observe(this,  Observer {
            if (it != null) {
                handleFollowSpaceResult(it)
            }
        })
        mViewModel.savePathInfo.observe(this,  Observer {
            if (it != null) {
                handleSavePathResult(it)
            }
        })

        //点击添加按钮显示菜单
        mAddBtn.setOnClick {
            showPopMenu()
        }

        //搜索事件
        requireView().findViewById<SearchTopBar>(R.id.mSearchTopBar).getSearchView().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The search service is fetched through the ARouter path, and its class name, or
                // "null", is logged with a trace before the cast.
                val routerService = ARouter.getInstance()
                    .build("/cn_com_talletia_app_ztesearch/searchService").navigation()
                ZLogger.w(
                    "Router",
                    "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${routerService?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
                )
                val service: ZTESearchService = routerService as ZTESearchService
                service.startSearchActivity(From.ENTER_FROM_DISCOVER)
                //添加埋点
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_search", getString(R.string.track_space_search), "/iCenter/Space/")
            }
        })

        // Only page selection matters here: the newly selected tab is told to refresh through
        // switchTab.
        requireView().findViewById<ViewPager>(R.id.mViewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mTabFragments[position].switchTab()
            }

        })

        // Bus events are observed with this fragment's lifecycle; they are ignored while
        // mIsHasData is false.
        LiveEventBus.get(SpaceEvent::class.java).observe(this, object : Observer<SpaceEvent> {
            override fun onChanged(event: SpaceEvent) {
                if(!mIsHasData){
                    return
                }
                SpaceLogger.i(TAG,"receive event, type = ${event.type}")
                when (event.type) {
                    // Following, sorting or updating a space reloads the grid; every other event
                    // type does nothing.
                    EnumEventType.SPACE_FOLLOW, EnumEventType.SPACE_SORT, EnumEventType.SPACE_UPDATE -> mViewModel.getFollowingSpace()
                    else -> {
                    }
                }
            }
        })
    }

    /**
     * Builds one title view per entry in mTitleList and a fixed size underline, then binds the
     * indicator so it tracks pager scrolling.
     */
    private fun initMagicIndicator(magicIndicator: MagicIndicator) {
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.space_message_describe)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.space_message_title)
                simplePagerTitleView.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Fast repeated taps are dropped before any tab logic runs.
                        if (ClickUtils.isFastClick()) return
                        // Tapping the selected tab, for example index 1, removes
                        // "update_space_home_dynamic" and calls switchTab; tapping the other tab
                        // only moves the pager, and the page change listener then calls switchTab.
                        if (requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem == index) {
                            MmkvUtils.removeValueForKey("update_${mKeyList[index]}","space.mmkv")
                            mTabFragments[index].switchTab()
                        } else {
                            requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = index
                        }
                    }

                })

                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.lineHeight = 12f
                linePagerIndicator.lineWidth = 38f
                // MODE_EXACTLY draws the line at the set lineWidth of 38 instead of following the
                // title width.
                linePagerIndicator.mode = LinePagerIndicator.MODE_EXACTLY
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.space_tab_indicator))
                return linePagerIndicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Keeps the indicator's selection and scroll offset in sync with the pager.
        ViewPagerHelper.bind(magicIndicator, requireView().findViewById<ViewPager>(R.id.mViewPager))
    }

    /**
     * On success the list is mapped and cut to seven spaces, then a more item is always added: 10
     * followed spaces give 7 + 1 = 8 cells, two full rows of four. On failure only the more item
     * is shown. The list is never empty, so items[0] is always present.
     */
    private fun handleFollowSpaceResult(pair: Pair<Boolean, List<SpaceInfo>?>) {
        val items: MutableList<SpaceFollowingItem> = mutableListOf()
        if (pair.first) {
            items.addAll(
                pair.second?.map { SpaceFollowingItem.createSpaceItem(it) }
                    ?.take(7) ?: arrayListOf()
            )
            SpaceLogger.i(TAG,"handleFollowSpaceResult size:${items.size}")
        }
        items.add(SpaceFollowingItem.createMoreItem())
        mAdapter.setNewData(items)
        if (isVisibleToUser) {
            // The guide is considered only when the first cell has spaceInfo marked personal and
            // the fragment is visible; the 300 ms delay lets the grid lay out, and the view check
            // skips it if the view was destroyed meanwhile.
            items[0].spaceInfo?.run {
                if (isPersonalSpace) {
                    Handler().postDelayed({
                        if (view != null) showPersonalSpaceGuide()
                    }, 300)
                }
            }
        }
    }

    /**
     * Both branches open the editor with the pending image. On success the save path fields are
     * passed, or all nulls and false when the info is missing; on failure no target is given.
     * Clearing image afterwards stops a later text-only create from reusing old picks.
     */
    private fun handleSavePathResult(pair: Pair<Boolean, ContentSavePathInfo?>) {
        if (pair.first) {
            context?.let {
                pair.second.run {
                    EditorActivity.actionStartFromSpaceHome(it,this?.spaceId,this?.parentId,this?.parentTitle,this?.parentPath,this?.isDefault ?: false,image)
                    image = null
                }
            }

        } else {
            context?.let {  EditorActivity.actionStartFromSpaceHome(it,null,null,null,null,false,image) }
            image = null
        }
        //添加埋点
        TrackAgentManager.getInstance()
            ?.addWithCustomDataTrackAgent(
                "EVENT_SPACE_HOMEPAGE_CONTENT_NEW",
                getString(R.string.track_wiki_homepage_new),
                "/iCenter/Wiki/"
            )
    }

    /**
     * 引导操作
     */
    private fun showPersonalSpaceGuide() {
        // The guide blocks outside clicks and is anchored to the first grid child, the cell
        // checked in handleFollowSpaceResult.
        val guide = SpaceGuideHelper.init(activity as Activity)
            .setClickableOutside(false)

        guide.apply {
            bindGuide(requireView().findViewById<RecyclerView>(R.id.mRecyclerView).getChildAt(0), "personal_space_guide"
                , getString(R.string.personal_space_guide))
            show()
        }
    }

    /**
     * 显示添加按钮的POP菜单
     */
    private fun showPopMenu(){
        // The manager is kept for later clicks, but its menu data is rebuilt from MicroServiceUtil
        // on every click.
        if(!this::mPopMenuManager.isInitialized){
            mPopMenuManager = PopMenuManager(activity as Activity, this, mAddBtn as View)
        }
        mPopMenuManager.setData(context?.run { MicroServiceUtil.createSpaceHomeData(this) } as MutableList<SpaceTopBarBtn>)

        //添加埋点
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_space_addbtn_click", getString(R.string.track_space_add_content), "/iCenter/Space/")
    }

    /**
     * Menu ids map to actions: "1000" creates a space, "1001" requests a save path to open the
     * text editor, "1002" opens the camera, and "1003" opens the album; any other id does nothing.
     * Each action also records its own tracking event.
     */
    override fun onItemClickListener(position:Int,item:SpaceTopBarBtn) {
        when(item.id!!){
            "1000"->{
                SpaceCreateActivity.actionStart(context!!)
                //添加埋点
                TrackAgentManager.getInstance()
                    ?.addWithCustomDataTrackAgent(
                        "space_home_create_space_click",
                        getString(R.string.track_space_home_create_space),
                        "/iCenter/Space/"
                    )
            }
            "1001"->{
                // With no pending image, the editor opened by handleSavePathResult starts with
                // image null.
                mViewModel.getSavePath()
                //添加埋点
                TrackAgentManager.getInstance()
                    ?.addWithCustomDataTrackAgent(
                        "Wiki_space_page_new_text_click",
                        getString(R.string.track_space_text_add_content),
                        "/iCenter/Space/"
                    )

            }
            "1002"->{
                this.startCamera()
                //添加埋点
                TrackAgentManager.getInstance()
                    ?.addWithCustomDataTrackAgent(
                        "Wiki_space_page_new_camera_click",
                        getString(R.string.track_space_camera_add_content),
                        "/iCenter/Space/"
                    )
            }
            "1003"->{
                this.startAlbum()
                //添加埋点
                TrackAgentManager.getInstance()
                    ?.addWithCustomDataTrackAgent(
                        "Wiki_space_page_new_album_click",
                        getString(R.string.track_space_album_add_content),
                        "/iCenter/Space/"
                    )
            }
        }
    }

    /**
     * Opens the shared image grid with the "TAKE" extra set, the only difference from startAlbum.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun startCamera(){
        val intent = Intent(context, ContentImageGridActivity::class.java)
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun startAlbum(){
        startActivityForResult(Intent(context, ContentImageGridActivity::class.java), REQUEST_CODE_PICTURE)
    }

    /**
     * Only a REQUEST_CODE_PICTURE result carrying picked items is handled: images and the original
     * flag are stored, then the save path request leads to handleSavePathResult, which opens the
     * editor with them.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        SpaceLogger.i(TAG,"requestCode:$requestCode resultCode:$resultCode")
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            data?.run {
                val images =  getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val isOrigin = getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
                image = EditorPickImageInfo(images, isOrigin)

                mViewModel.getSavePath()

            }
        }

    }

    /**
     * Releases the pop menu with the view, and only when it was ever created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (this::mPopMenuManager.isInitialized) {
            mPopMenuManager.onDestroy()
        }
    }

    /**
     * Loading callbacks from the base class map directly to the progress indicator.
     */
    override fun showLoading() {
        showProgress()
    }

    override fun dismissLoading() {
        hideProgress()
    }

    override fun onPageSelected() {
        activity is Activity
    }

}
