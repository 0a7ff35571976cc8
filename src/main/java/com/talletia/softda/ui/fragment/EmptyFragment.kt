/*
 * Placeholder home tab that shows an empty FrameLayout and keeps the tab index it was given,
 * standing in wherever a real page cannot be built.
 */
package com.talletia.softda.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import cn.com.talletia.framework.base.templates.BaseFragment
import cn.com.talletia.framework.base.templates.HomeSortableFragment

import com.talletia.softda.util.AppLogger

class EmptyFragment(index: Int = 0) : BaseFragment(), HomeSortableFragment {

    override var index = index

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout {
        // Builds the view in code, so the inflater and container go unused.
        return FrameLayout(requireContext())
    }

    override fun onPageSelected() {
        AppLogger.i("EmptyFragment onPageSelected")
    }

    override fun toString(): String {
        return "EmptyFragment(index=$index)"
    }


}
