/*
 * Serves as the base for search fragments. It caches the host activity on attach and creates the
 * ViewModel in onCreate. Once the view exists, it runs initView, initListener and
 * initViewObservable in that order. initData is deferred to the first onResume rather than running
 * at creation.
 */
package cn.com.talletia.app.ztesearch.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.com.talletia.framework.base.templates.BaseFragment

/**
 * <p>类功能描述：应用搜索的各个搜索Fragment的基类</p >
 */
abstract class BaseSearchFragment<VM:BaseSearchViewModel<*>>: BaseFragment(){
    lateinit var mActivity: AppCompatActivity
    protected lateinit var mViewModel: VM
    var mIsHasData=false
    abstract fun createViewModel(): VM

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be an AppCompatActivity, or this cast throws ClassCastException.
        mActivity = context as AppCompatActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ViewModel is created before the view, so the init hooks called from onViewCreated
        // can use it.
        mViewModel = createViewModel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        initViewObservable()
    }

    /**
     * 初始化view
     */
    open fun initView() {

    }

    /**
     * 初始化监听
     */
    open fun initListener() {}

    open fun initData(){

    }

    /**
     * 初始化ViewModel的监听
     */
    open fun initViewObservable() {}

    override fun onResume() {
        super.onResume()
        lazyLoadData()
    }

    /**
     * 懒加载数据
     */
    private fun lazyLoadData(){
        // The flag is set before initData runs, so initData runs once per instance. Setting
        // mIsHasData back to false makes the next onResume load again.
        if (!mIsHasData){
            mIsHasData=true
            initData()
        }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
    }

}
