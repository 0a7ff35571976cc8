/*
 * Hosts a React Native screen on top of ReactActivity and gives subclasses hook points plus toast
 * helpers. The loading-layout binding is filled only by bindView, which ZTEReactActivityDelegate
 * calls from its own onCreate while super.onCreate runs, so it is ready before the hooks run.
 */
package cn.com.talletia.rn.core

import android.os.Bundle
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.databinding.DataBindingUtil

import cn.com.talletia.rn.R
import cn.com.talletia.rn.databinding.RnLoadingViewBinding

import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

/**
 *  RN容器页面基类
 *  1. 实例化RN容器页面时调用ARouter进行依赖注入
 *  2. 重写ReactActivity的createReactActivityDelegate方法，返回ZTEReactActivityDelegate实例对象
 *  3. 调用initData，进行RN数据初始化
 *  4. 调用initView，进行RN页面布局初始化
 *  5. 调用initLoad，进行加载RN相关操作
 */
open class BaseReactActivity: ReactActivity() {
    /**
     * Set only by bindView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var loadingViewBinding : RnLoadingViewBinding
    lateinit var zteReactActivityDelegate: ZTEReactActivityDelegate
    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come first, because React's onCreate drives the delegate's onCreate, which calls
        // bindView and so fills loadingViewBinding for initView below.
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
        initData()
        initView(loadingViewBinding)
        initLoad()
    }

    override fun createReactActivityDelegate(): ReactActivityDelegate {
        // Kept in a field so subclasses can call loadRNApp on the same delegate that React uses.
        zteReactActivityDelegate = ZTEReactActivityDelegate(this)
        return zteReactActivityDelegate
    }
    open fun initData(){}

    open fun initView(loadingViewBinding: RnLoadingViewBinding){}

    open fun initLoad(){}

    fun bindView(){
        loadingViewBinding = DataBindingUtil.setContentView(this, R.layout.rn_loading_view)
    }

    fun showToast(@StringRes stringRes : Int){
        showToast(getString(stringRes))
    }
    fun showToast(toast : String){
        Toast.makeText(this,toast,Toast.LENGTH_SHORT).show()
    }

}
