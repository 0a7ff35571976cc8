/*
 * Base activity that sets the layout from getLayoutId in onCreate, then runs the initView,
 * initListener and initData hooks in that order, each empty by default.
 */
package cn.com.talletia.app.space.ui.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import cn.com.talletia.framework.base.templates.BaseActivity

/**
 * describe: space base activity
 */
abstract class BaseSpaceActivity : BaseActivity() {

    /**
     * Simple name of the runtime class, so each subclass gets its own tag.
     */
    @JvmField
    val TAG: String = javaClass.simpleName

    fun getTAG(): String = TAG

    @LayoutRes
    abstract fun getLayoutId(): Int

    open fun setContentLayout() {
        setContentView(getLayoutId())
        initView()
        initListener()
        initData()
    }

    open fun initView() {
    }

    open fun initData() {
    }

    open fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
    }
}
