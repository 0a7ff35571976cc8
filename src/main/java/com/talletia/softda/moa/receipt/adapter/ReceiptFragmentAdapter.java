/*
 * Supplies pages to FragmentPagerAdapter from a caller-provided fragment list, keys each page by
 * fragment identity, and shows each page again when it is instantiated.
 */
package com.talletia.softda.moa.receipt.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ReceiptFragmentAdapter extends FragmentPagerAdapter
{
    private static final String TAG="ReceiptFragmentAdapter";

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    private FragmentManager mFragmentManager;
    
    public ReceiptFragmentAdapter(FragmentManager fm, List<Fragment> fragmentList)
    {
        super(fm);
        this.mFragmentList = fragmentList;  
        mFragmentManager = fm;
    }
    
    @Override
    public int getCount()
    {
        return mFragmentList.size();
    }
    
    @Override
    public Fragment getItem(int position)
    {
        // A position past the end of the list falls back to the first fragment.
        return position < mFragmentList.size() ? mFragmentList.get(position) : mFragmentList.get(0);
    }

    @Override
    public long getItemId(int position)
    {
        // FragmentPagerAdapter builds its fragment tag from this id, so keying on instance
        // identity lets a fragment be found again even if its position changes.
        return System.identityHashCode(getItem(position));
    }
    
    /**
     * Instantiates the fragment and makes sure it is shown.
     * */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        Fragment fragment = (Fragment)super.instantiateItem(container, position);
        // commitAllowingStateLoss lets this run after the host has saved its state; in that case
        // the show is not kept on restore.
        mFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        return fragment;
    }

}
