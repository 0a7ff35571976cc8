/*
 * Shows a discovery home screen with a grid of followed spaces above a two-tab pager, plus a pop
 * menu for creating spaces or content. SpaceHomeViewModel does the loading. The fragment asks it
 * for the followed spaces in initData, when it becomes visible, and on follow, sort or update
 * events from LiveEventBus, and renders each result through handleFollowSpaceResult. Creating
 * content takes two steps: a menu choice or a picked image calls getSavePath, and the savePathInfo
 * observer then opens EditorActivity with that path and any image held in the image field. Tab
 * titles, update keys and tab fragments live in three lists that share the same index.
 */
package cn.com.talletia.app.space.ui.fragment

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.Observer
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.util.MmkvUtils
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
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.router.search.From
import cn.com.talletia.router.search.ZTESearchService
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.android.synthetic.main.fragment_discover_space_home.*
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
 * Acts as the listener for its own pop menu, so menu clicks come back through onItemClickListener.
 */
class DiscoverSpaceHomeFragment : BaseVMFragment(), PopMenuManager.IMenuItemOnClickListener {

    private val mViewModel by viewModel<SpaceHomeViewModel>()

    private lateinit var mAdapter: SpaceHomeFollowingAdapter

    private var mPopMenuManager: PopMenuManager? = null

    /**
     * Records whether the user can see this fragment. It is set from both onHiddenChanged and
     * setUserVisibleHint, and it decides whether the personal space guide may be shown.
     */
    private var isVisibleToUser = false

    companion object {
        /**
         * The camera and album pickers share this code, so onActivityResult handles both results
         * the same way.
         */
        const val REQUEST_CODE_PICTURE = 10011
    }


    override fun getViewModel(): BaseViewModel = mViewModel

    override fun getLayoutRes() = R.layout.fragment_discover_space_home


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        SpaceLogger.i(TAG, "onHiddenChanged hidden:$hidden isResumed:${isResumed}")
        isVisibleToUser = !hidden
        // A switch from hidden to shown reloads the followed spaces so that changes made elsewhere
        // appear. The isResumed check keeps the reload from firing while the fragment is not
        // resumed.
        if (isVisibleToUser && isResumed) {
            mViewModel.getFollowingSpace()
        }
    }

    /**
     * Used when this fragment is a page in a ViewPager; each time it becomes the visible page, the
     * followed spaces are reloaded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        SpaceLogger.i(TAG, "setUserVisibleHint isVisibleToUser:$isVisibleToUser")
        this.isVisibleToUser = isVisibleToUser
        if (isVisibleToUser) {
            mViewModel.getFollowingSpace()
        }
    }

    override fun initView() {
        // Four columns; handleFollowSpaceResult shows at most eight cells, so the grid spans at
        // most two rows.
        mRecyclerView.layoutManager = GridLayoutManager(context, 4)
        mAdapter = SpaceHomeFollowingAdapter(null)
        mRecyclerView.adapter = mAdapter

        // The title, update key and tab fragment added at the same position describe one tab, so
        // index 0 is the at tab and index 1 the dynamic tab in all three lists.
        mTitleList.add(getString(R.string.space_tab_at))
        mTitleList.add(getString(R.string.space_tab_dynamic))
        mKeyList.add("space_home_at")
        mKeyList.add("space_home_dynamic")
        mTabFragments.add(SpaceHomeAtFragment())
        mTabFragments.add(SpaceHomeDynamicFragment())
        // With two tabs, a limit of 2 keeps both tab fragments alive while switching. The
        // resume-only-current behavior lets only the selected tab reach the resumed state.
        mViewPager.offscreenPageLimit = mTabFragments.size
        mViewPager.adapter = object : FragmentPagerAdapter(childFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return mTabFragments[position] as Fragment
            }

            override fun getCount() = mTabFragments.size
        }

        initMagicIndicator(mMagicIndicator)
    }

    override fun initData() {
        mViewModel.getFollowingSpace()
        mViewModel.getContentConfig()
        mViewModel.checkSSRVersion()
        mViewModel.checkEditorVersion()
    }

    override fun initListener() {
        // Null values from the LiveData are ignored; each non-null pair is a success flag with the
        // loaded data.
        mViewModel.followSpaceList.observe(this, Observer {
            it?.let { handleFollowSpaceResult(it) }
        })
        mViewModel.savePathInfo.observe(this, Observer {
            it?.let { handleSavePathResult(it) }
        })

        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Selecting a page, by swipe or by a title tap that changes currentItem, tells the
                // new tab fragment that it became current.
                mTabFragments[position].switchTab()
            }
        })

        LiveEventBus.get(SpaceEvent::class.java).observe(this, Observer<SpaceEvent> {
            // Events are dropped while mIsHasData is false. Otherwise only follow, sort and update
            // events reload the followed spaces, and all other types are ignored.
            if (!mIsHasData) {
                return@Observer
            }
            SpaceLogger.i(TAG, "receive event, type = ${it.type}")
            when (it.type) {
                EnumEventType.SPACE_FOLLOW,
                EnumEventType.SPACE_SORT,
                EnumEventType.SPACE_UPDATE -> {
                    mViewModel.getFollowingSpace()
                }
                else -> {}
            }
        })
    }


    /**
     * Parallel lists filled in initView; the navigator adapter, the pager adapter and the title
     * click handlers all index them by tab position.
     */
    private val mTitleList: MutableList<String> = ArrayList()
    private val mKeyList: MutableList<String> = ArrayList()
    private val mTabFragments: MutableList<ISpaceTabFragment> = ArrayList()

    private fun initMagicIndicator(magicIndicator: MagicIndicator) {
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return mTitleList.size
            }

            // Builds each tab title; ColorTransitionPagerTitleView blends between normalColor and
            // selectedColor as the pager scrolls.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 16f
                //setbold
                var p = simplePagerTitleView.paint
                p.isFakeBoldText = true
                simplePagerTitleView.normalColor = ContextCompat.getColor(context, R.color.space_message_describe)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.space_message_title)
                simplePagerTitleView.setOnClickListener {
                    if (ClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }
                    // Tapping the current tab again removes its stored "update_" key from the
                    // space.mmkv store and calls switchTab directly, because setting currentItem
                    // to the same page would not fire onPageSelected. Tapping another tab only
                    // moves the pager, and onPageSelected then calls switchTab. Example: on tab 0,
                    // tapping tab 0 removes "update_space_home_at", while tapping tab 1 moves to
                    // page 1.
                    if (mViewPager.currentItem == index) {
                        MmkvUtils.removeValueForKey("update_" + mKeyList[index], "space.mmkv")
                        mTabFragments[index].switchTab()
                    } else {
                        mViewPager.currentItem = index
                    }
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.lineHeight = 12f
                indicator.lineWidth = 38f
                // MODE_EXACTLY draws the line at the fixed lineWidth of 38 instead of matching the
                // title width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.setColors(ContextCompat.getColor(context, R.color.space_tab_indicator))
                return indicator
            }
        }
        magicIndicator.navigator = commonNavigator
        // Binds the indicator to the pager so that scrolling and selection move the indicator line
        // and the title colors.
        ViewPagerHelper.bind(magicIndicator, mViewPager)
    }

    /**
     * Builds the grid contents from a success flag and the loaded spaces. On success at most seven
     * spaces are kept, and on failure or a null list none are. A trailing more item is always
     * appended. For example, ten loaded spaces give seven space cells plus the more cell, and a
     * failure gives the more cell alone.
     */
    private fun handleFollowSpaceResult(pair: Pair<Boolean, List<SpaceInfo>?>) {
        val followList = ArrayList<SpaceFollowingItem>()
        if (pair.first) {
            val followingList = pair.second?.map {
                SpaceFollowingItem.createSpaceItem(it)
            }?.take(7) ?: arrayListOf()
            SpaceLogger.i(TAG, "handleFollowSpaceResult size:" + followingList.size)
            followList.addAll(followingList)
        }
        followList.add(SpaceFollowingItem.createMoreItem())
        mAdapter.setNewData(followList)
        //这里界面显示完map后再做个个人空间的引导
        if (isVisibleToUser) {
            // The more item guarantees at least one element, so index 0 exists; it holds a space
            // only when at least one followed space was loaded.
            val item = followList[0]
            if (null != item.spaceInfo && item.spaceInfo!!.isPersonalSpace) {
                // The 300 ms delay lets the grid lay out its first cell. The isAdded and view
                // checks skip the guide if the fragment was detached or its view destroyed during
                // the wait.
                Handler().postDelayed(Runnable { if (isAdded && view != null) showPersonalSpaceGuide() }, 300)
            }
        }
    }

    /**
     * Holds images picked in onActivityResult until the save path result arrives; they are then
     * handed to the editor and cleared. It stays null for a plain text entry.
     */
    private var image: EditorPickImageInfo? = null

    private fun handleSavePathResult(pair: Pair<Boolean, ContentSavePathInfo?>) {
        // On success the editor opens in the returned space and parent; isDefault falls back to
        // false when it is absent.
        if (pair.first) {
            context?.let {
                EditorActivity.actionStartFromSpaceHome(it, pair.second?.spaceId, pair.second?.parentId, pair.second?.parentTitle, pair.second?.parentPath, pair.second?.isDefault
                        ?: false, image)
                image = null
            }
        } else {
            // On failure the editor still opens, with no space or parent but with any picked
            // image.
            context?.let {
                EditorActivity.actionStartFromSpaceHome(it, null, null, null, null, false, image)
            }
            image = null
        }

        // Records the new-content tracking event for both outcomes.
        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("EVENT_SPACE_HOMEPAGE_CONTENT_NEW", getString(R.string.track_wiki_homepage_new),
                "/iCenter/Wiki/")
    }

    private fun showPersonalSpaceGuide() {
        val guideHelper = SpaceGuideHelper.init(activity as Activity).setClickableOutside(false)
        // Anchors the guide to the first grid cell, which handleFollowSpaceResult has just found
        // to be the personal space.
        guideHelper.bindGuide(mRecyclerView.getChildAt(0), "personal_space_guide", getString(R.string.personal_space_guide))
        guideHelper.show()
    }

    /**
     * Looks up the search service through ARouter by path, logs which class came back along with a
     * call trace, and opens search marked as entered from discover.
     */
    fun startSearch() {
        val service = ARouter.getInstance().build("/cn_com_talletia_app_ztesearch/searchService").navigation()
        ZLogger.w("Router", "[getRouterService]: /cn_com_talletia_app_ztesearch/searchService = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}")
        val routerService = service as ZTESearchService
        routerService.startSearchActivity(From.ENTER_FROM_DISCOVER)

        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_search", getString(R.string.track_space_search),
                "/iCenter/Space/"
        )
    }

    fun showPopMenu(view: View) {
        // The menu manager is created on first use with the anchor view passed at that time, then
        // reused; each call refreshes its items from MicroServiceUtil.
        if (mPopMenuManager == null) {
            mPopMenuManager = PopMenuManager(activity as Activity, this, view)
        }
        mPopMenuManager?.setData(context?.let { MicroServiceUtil.createSpaceHomeData(it) } as MutableList<SpaceTopBarBtn>)

        TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_space_addbtn_click", getString(R.string.track_space_add_content),
                "/iCenter/Space/")
    }

    /**
     * 弹出菜单的回调
     *
     * @param position position
     * @param item     item
     */
    override fun onItemClickListener(position: Int, item: SpaceTopBarBtn) {
        // Dispatches on the menu item id: 1000 opens space creation, 1001 requests a save path for
        // a text entry, 1002 opens the picker in camera mode and 1003 opens it in album mode. Each
        // branch also records its own tracking event, and unknown ids do nothing.
        when (item.id!!) {
            "1000" -> {
                SpaceCreateActivity.actionStart(context!!)
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("space_home_create_space_click", getString(R.string.track_space_home_create_space),
                        "/iCenter/Space/")
            }
            "1001" -> {
                mViewModel.getSavePath()
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_space_page_new_text_click", getString(R.string.track_space_text_add_content),
                        "/iCenter/Space/")
            }
            "1002" -> {
                startCamera()
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_space_page_new_camera_click", getString(R.string.track_space_camera_add_content),
                        "/iCenter/Space/")
            }
            "1003" -> {
                startAlbum()
                TrackAgentManager.getInstance()?.addWithCustomDataTrackAgent("Wiki_space_page_new_album_click", getString(R.string.track_space_album_add_content),
                        "/iCenter/Space/")
            }
            else -> {
            }
        }
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    private fun startCamera() {
        val intent = Intent(context, ContentImageGridActivity::class.java)
        // The TAKE extra opens the picker for capture; the album path below leaves it out.
        intent.putExtra("TAKE", true)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    private fun startAlbum() {
        val intent = Intent(context, ContentImageGridActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_PICTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        SpaceLogger.i(TAG, "requestCode:$requestCode resultCode:$resultCode")
        // Only a picker result that carries items is handled; cancellations and other request
        // codes fall through.
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                val images = data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS) as ArrayList<ImageItem>
                val isOrigin = data.getBooleanExtra(ImagePicker.EXTRA_IS_ORIGIN, false)
                // The picked images must be stored before getSavePath, because
                // handleSavePathResult reads image when the path result comes back.
                image = EditorPickImageInfo(images, isOrigin)
                mViewModel.getSavePath()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the pop menu manager together with the view it was anchored to.
        mPopMenuManager?.onDestroy()
    }

    override fun showLoading() {
        showProgress()
    }

    override fun dismissLoading() {
        hideProgress()
    }
}
