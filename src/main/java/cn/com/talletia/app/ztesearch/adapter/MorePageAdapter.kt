package cn.com.talletia.app.ztesearch.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Serves a ViewPager from a fixed list of fragments. A null list gives zero pages, so the pager
 * has no position to pass to getItem's assertion.
 */
class MorePageAdapter(private val fragments: List<Fragment>?, fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return fragments!![position]
    }

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }

}
