package cn.com.talletia.app.space.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import cn.com.talletia.framework.base.templates.BaseFragment

/**
 * describe: space base fragment: inflates getLayoutRes(), runs initView and initListener once the
 * view is created, and initData on the first resume (mIsHasData then stays true), as the search
 * fragments do.
 */
abstract class BaseSpaceFragment : BaseFragment() {

    var mIsHasData = false

    @JvmName("spaceTag")
    fun getTAG(): String = TAG

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
    }

    override fun onResume() {
        super.onResume()
        if (!mIsHasData) {
            mIsHasData = true
            initData()
        }
    }

    open fun initView() {
    }

    open fun initListener() {
    }

    open fun initData() {
    }
}
