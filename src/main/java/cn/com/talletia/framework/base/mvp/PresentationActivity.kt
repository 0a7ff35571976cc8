/*
 * Activity base that applies a language to its context, owns a loading dialog, and destroys
 * registered Destroyable objects such as presenters. attachBaseContext passes the base context
 * through Languages.switchLanguage before super receives it. onCreate creates the LoadingDialog
 * that showProgress and hideProgress toggle. Objects registered through manageDestroyable have
 * destroy called in insertion order in onDestroy, before super.onDestroy, and the keyboard is
 * hidden afterwards.
 */
package cn.com.talletia.framework.base.mvp

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import cn.com.talletia.framework.base.templates.BaseActivity
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.router.watermark.IWatermark
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

/**
 * @program: framework
 * @description: 对照文档中的规范，进行实现，多人写公共类需要约定地基或架构风格
 *       1、 V :  继承 PresentationActivity 重写 menuLayoutId 和 onViewCreated方法，
 *       通过继承PresentationView和PresentationViewDelegate来实现Activity的数据显示
 *       2、 P : 继承BasePresenter或PresentationPresenter 非必须，
 *       不继承可以只使用该类的一些工具方法，对于有订阅和RX需要的控制则继承 BasePresenter
 *       3、 M :  model业务模块，最多分为3类， xxxBz;xxxManager;xxxUtil;
 *      xxxBiz：负责处理业务逻辑，这个类的依赖倾向于第3类，避免将太过于特性化的情况；
 *      xxxManager:管理类，业务逻辑和共用信令的抽象，对应Viewpager中的Adapter
 *      xxxUtil: 工具类,
 *      其他业务模块的数据层都在不同业务Model包中实现
 */
open class PresentationActivity : BaseActivity(), IWatermark {


    /**
     * Created in onCreate; showProgress dereferences it with !!, so it must only be called after
     * onCreate.
     */
    protected var mDialog: Dialog? = null

    protected var destroyables: MutableList<Destroyable> = mutableListOf()

    override fun attachBaseContext(newBase: Context?) {
        // A null newBase is passed to super unchanged.
        super.attachBaseContext(newBase?.let { Languages.switchLanguage(it) })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDialog = LoadingDialog(this)
    }


    /**
     * 隐藏虚拟键盘
     */
    fun hideInputMethod() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        // The isActive check skips the call when no input method is active.
        if (imm is InputMethodManager && imm.isActive) {
            // The decor view's token covers the whole window, so no focused view is needed.
            imm.hideSoftInputFromWindow(window.decorView.windowToken, 0) // 强制隐藏键盘
        }
    }

    /**
     * 隐藏指定View所在窗口的虚拟键盘
     */
    open fun hideSoftInput(v: View?): Boolean {
        if (v != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
            if (imm is InputMethodManager && imm.isActive) {
                imm.hideSoftInputFromWindow(v.windowToken, 0) // 强制隐藏键盘
            }
        }
        // Always returns false, whether or not the keyboard was hidden; a null view does nothing.
        return false
    }


    /**
     * 当Activity或Fragment销毁时 调用各自的Presenter的销毁方法
     */
    fun manageDestroyable(destroyable: Destroyable) {
        // No duplicate check, so registering the same object twice makes destroy run twice.
        this.destroyables.add(destroyable)
    }

    //快捷的
    fun showToast(resId: Int) {
        Toast.makeText(application, resId, Toast.LENGTH_SHORT).show()
    }

    fun showToast(toastStr: String) {
        Toast.makeText(application, toastStr, Toast.LENGTH_SHORT).show()
    }

    fun showProgress(touchCancelable: Boolean = true) {
        // Runs only when the dialog is hidden, so repeated calls don't re-show it. touchCancelable
        // only applies on the call that actually shows it.
        if(!mDialog!!.isShowing) {
            mDialog!!.setCanceledOnTouchOutside(touchCancelable)
            mDialog?.show()
        }
    }

    /** Dismisses this class's dialog too; BaseActivity.onDestroy calls this. */
    override fun hideProgress() {
        super.hideProgress()
        // The isDestroyed check skips dismissing the dialog once the activity is destroyed.
        if (!isDestroyed && mDialog?.isShowing == true) {
            mDialog?.dismiss()
        }
    }

    override fun onDestroy() {
        // Runs before super.onDestroy, so presenters release their subscriptions first.
        for (destroyalbe in destroyables) {
            ZLogger.d("PresentationAct","onDestroy presenter($destroyalbe) destroy")
            destroyalbe?.destroy()
        }
        super.onDestroy()
        // 有可能在Stop的时候就要销毁这些没必要的资源
        hideInputMethod()
    }


}
