/*
 * Gives a ViewPager the listed topic fragments, one page per entry in list order, and keeps only
 * the shown page resumed.
 */
package cn.com.talletia.ztechrist;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per topic fragment, in list order.
 */
public class ADFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public ADFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        // With this behaviour, pages off screen are started but not resumed.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
