/*
 * Builds the tab strip for the space detail page from the activity's shared state. mTitleList
 * gives the tab count and titles, mKeyList and mTabFragments are read at the same index, and the
 * ViewPager with id mViewPager holds the selected page. Tapping a title either moves the pager to
 * that tab or, if the tab is already showing, clears its update flag and lets its fragment handle
 * the repeat tap.
 */
package cn.com.talletia.app.space.ui.activity

import android.content.Context
import androidx.core.content.ContextCompat
import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.ui.fragment.ISpaceTabFragment
import cn.com.talletia.framework.data.utils.ClickUtils
import androidx.viewpager.widget.ViewPager
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * category 空间详情的导航条设置
 */
@Suppress("deprecation")
class SpaceDetailTabNavigatorAdapter(private val activity:SpaceDetailActivity): CommonNavigatorAdapter() {
    /**
     * mKeyList and mTabFragments need at least this many entries, or a tap on a later tab goes out
     * of range.
     */
    override fun getCount(): Int {
        return activity.mTitleList.size
    }

    /**
     * 文件描述:标题
     */
    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ColorTransitionPagerTitleView(context)
        titleView.text = activity.mTitleList[index]
        // The TextView float setter takes this size in sp.
        titleView.textSize = 14f
        titleView.paint.isFakeBoldText = true
        titleView.normalColor = ContextCompat.getColor(context, R.color.space_message_describe)
        titleView.selectedColor = ContextCompat.getColor(context, R.color.space_message_title)
        titleView.setOnClickListener {
            //防止快速点击
            if (ClickUtils.isFastClick()) {
                // Taps that ClickUtils judges too fast are dropped, so neither switching nor
                // refreshing happens.
                return@setOnClickListener
            }
            // Re-tapping the showing tab removes the "update_" + key entry from space.mmkv (key
            // "notice" gives "update_notice") and then calls switchTab on that fragment.
            if (activity.findViewById<ViewPager>(R.id.mViewPager).currentItem == index) {
                MmkvUtils.removeValueForKey("update_${activity.mKeyList[index]}", "space.mmkv")
                activity.mTabFragments[index].switchTab()
            } else {
                // Choosing another tab only moves the pager and leaves that tab's update flag
                // stored.
                activity.findViewById<ViewPager>(R.id.mViewPager).currentItem = index
            }
        }
        return titleView
    }

    /**
     * 文件描述:指示器
     */
    override fun getIndicator(context: Context): IPagerIndicator {
        // CustomPageIndicator is an inner class of the activity, so it is created through the
        // activity instance.
        val indicator = activity.CustomPageIndicator(context)
        indicator.lineHeight = 12f
        indicator.lineWidth = 38f
        // MODE_EXACTLY draws the line at lineWidth (38) rather than stretching it to the title's
        // width.
        indicator.mode = LinePagerIndicator.MODE_EXACTLY
        indicator.setColors(ContextCompat.getColor(context, R.color.space_tab_indicator))
        return indicator
    }
}
