/*
 * Shows three tabs (follow, member, manager) in a ViewPager with a MagicIndicator title bar, and
 * opens on the tab named by the "target" extra. initData reads target. initView builds three
 * parallel lists of titles, keys and fragments, binds the adapter and indicator, and queues a
 * delayed jump to the target tab. initListener wires the header buttons and page changes. Index i
 * in mTitleList, mKeyList, mTabFragments and the pager all refer to the same tab. Selecting a
 * page, or tapping the title of the page already shown, calls switchTab on that tab's fragment.
 */
package cn.com.talletia.app.space.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.fragment.ISpaceTabFragment
import cn.com.talletia.app.space.ui.fragment.SpaceMimeFragment
import cn.com.talletia.app.space.utils.SpaceLogger
import cn.com.talletia.framework.data.utils.ClickUtils
import cn.com.talletia.framework.data.utils.TrackAgentManager
import cn.com.talletia.router.watermark.IWatermark
import kotlinx.android.synthetic.main.activity_space_mime.*
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 *  describe                  我的空间Activity，包含关注，加入，管理三个Fragment切换
 */
class SpaceMimeActivity : BaseSpaceActivity(), IWatermark{

    companion object{
        /**
         * The default opens the follow tab, and any other key from mKeyList is selected by the
         * delayed jump in initView. A context that is not an Activity has no task to start in, so
         * it needs FLAG_ACTIVITY_NEW_TASK.
         */
        fun actionStart(context: Context, target: String = "space_mime_follow"){
            val intent = Intent(context, SpaceMimeActivity::class.java)
            intent.putExtra("target",target)
            if ( context !is Activity ) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId() = R.layout.activity_space_mime
    /**
     * Tab titles in pager order. The navigator adapter reads them for the tab count and the title
     * text.
     */
    internal val mTitleList = mutableListOf<String>()

    //标记切换到哪个tab上
    internal var mKeyList: MutableList<String> = mutableListOf()
    /**
     * Fragments in the same order as mTitleList and mKeyList, indexed by pager position in the
     * adapter, in onPageSelected and on title clicks.
     */
    internal var mTabFragments: MutableList<ISpaceTabFragment> = mutableListOf()

    private lateinit var target: String
    override fun initData() {
        // actionStart always puts this extra, with the follow key as its default.
        target = intent.getStringExtra("target")
        SpaceLogger.i(getTAG(),"target:$target")

    }

    override fun initView() {
        mTitleList.add(getString(R.string.space_tab_follow))
        mTitleList.add(getString(R.string.space_tab_member))
        mTitleList.add(getString(R.string.space_tab_manager))

        //顺序与mTitleList对应
        mKeyList.add("space_mime_follow")
        mKeyList.add("space_mime_member")
        mKeyList.add("space_mime_manager")

        // Each fragment gets the key of its own tab, in mKeyList order.
        mTabFragments.add(SpaceMimeFragment.getIns("space_mime_follow"))
        mTabFragments.add(SpaceMimeFragment.getIns("space_mime_member"))
        mTabFragments.add(SpaceMimeFragment.getIns("space_mime_manager"))

        // With the limit equal to the page count, all three pages stay alive, so switching tabs
        // does not recreate them.
        mViewPager.offscreenPageLimit = mTabFragments.size
        // Only the visible page reaches RESUMED. getItem casts each entry to Fragment, so any
        // entry that is not a Fragment throws ClassCastException.
        mViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                return mTabFragments[position] as Fragment
            }

            override fun getCount(): Int {
                return mTabFragments.size
            }
        }

        initMagicIndicator(mMagicIndicator)
        // The jump runs 300 ms after initView, after the adapter and indicator are bound. Example:
        // "space_mime_manager" gives index 2, the third tab. The follow key is skipped because
        // index 0 is already current. An unknown key gives -1, which ViewPager clamps to the first
        // page.
        getHandler().postDelayed({
            if (target!="space_mime_follow"){
                mViewPager.currentItem = mKeyList.indexOf(target)
            }
        },300)

    }

    override fun initListener() {
        mBack.setOnClickListener {
            finish()
        }
        mAdd.setOnClickListener {
            SpaceCreateActivity.actionStart(this)

            // Each header action also records a track event with a fixed key, a localized label
            // and the page path.
            TrackAgentManager.instance?.addWithCustomDataTrackAgent("space_list_create_space_click",
                getString(R.string.track_space_list_create_space),"/iCenter/Space/"
            )
        }
        mSearchView.setOnClickListener {
            SpaceSearchActivity.actionStart(this)

            TrackAgentManager.instance?.addWithCustomDataTrackAgent("space_search",getString(R.string.track_space_search),"/iCenter/Space/")
        }

        // onPageSelected fires for swipes, for title clicks and for the delayed jump, so the newly
        // shown tab's fragment can react through switchTab.
        mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                    mTabFragments[position].switchTab()
            }

        })
    }


    /**
     * Builds the title bar with one colour-transition title per entry and a fixed-size line
     * indicator. It then binds the bar to the pager so that scrolling and selection stay in sync.
     */
    private fun initMagicIndicator(magicIndicator: MagicIndicator) {
        magicIndicator.setBackgroundColor(Color.WHITE)
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            override fun getCount(): Int {
                return mTitleList.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView: SimplePagerTitleView = ColorTransitionPagerTitleView(context)
                simplePagerTitleView.text = mTitleList[index]
                simplePagerTitleView.textSize = 16F
                simplePagerTitleView.paint.isFakeBoldText = true
                simplePagerTitleView.normalColor = ContextCompat.getColor(context,R.color.space_message_describe)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context,R.color.space_message_title)

                simplePagerTitleView.setOnClickListener {
                    // Taps that come too quickly, as judged by ClickUtils.isFastClick, are
                    // ignored.
                    if (ClickUtils.isFastClick()) {
                        return@setOnClickListener
                    }

                    // Tapping the current tab again does not fire onPageSelected. So this branch
                    // removes that tab's "update_<key>" entry from space.mmkv and calls switchTab
                    // directly. Example: tapping member while it is shown removes
                    // "update_space_mime_member".
                    if (mViewPager.currentItem == index){
                        MmkvUtils.removeValueForKey("update_"+mKeyList[index], "space.mmkv")
                        mTabFragments[index].switchTab()
                    }else {
                        // Any other tab is reached by setting currentItem, which fires
                        // onPageSelected and its switchTab.
                        mViewPager.currentItem = index
                    }

                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                //线宽
                indicator.lineHeight = 12F
                indicator.lineWidth = 38F

                // MODE_EXACTLY draws the line at the fixed lineWidth of 38 instead of the title's
                // width.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY

                //线颜色
                indicator.setColors(ContextCompat.getColor(context,R.color.space_tab_indicator))
                return indicator
            }

        }
        magicIndicator.navigator = commonNavigator
        ViewPagerHelper.bind(magicIndicator, mViewPager)

    }

}
