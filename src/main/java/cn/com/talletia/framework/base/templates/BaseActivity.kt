/*
 * Base activity that gives every screen a per-language context, an immersive status bar, a loading
 * dialog and a message handler. The context is replaced in attachBaseContext, and
 * Languages.setConfiguration runs before super in both onCreate and onConfigurationChanged.
 * onCreate creates the handler, registers the idle listener and applies the theme. Each
 * setContentView overload then marks the layout root as fitting system windows, so content is
 * padded clear of the bar it is drawn behind. onDestroy undoes this setup in order: dismiss the
 * dialog, drop pending messages, unregister the idle listener.
 */
package cn.com.talletia.framework.base.templates

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.annotation.MainThread

import cn.com.talletia.app.base.R
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.BaseLogger
import cn.com.talletia.framework.data.utils.Languages
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.zui.widgets.dialog.LoadingDialog

import java.lang.ref.WeakReference

import me.yokeyword.fragmentation.SupportActivity

/**
 * Activity基类。
 * 基础功能有：
 *     多语言切换、沉浸式状态栏主题、空闲时机监听、添加LoadingDialog的相关方法
 */
open class BaseActivity : SupportActivity() {

    /**
     * Created in onCreate, or lazily by getHandler if that is called earlier.
     */
    private var mHandler: Handler? = null

    /**
     * Created on the first showProgress call and reused afterwards, so at most one dialog exists
     * per activity.
     */
    private var mLoadingDialog: LoadingDialog? = null

    /**
     * Activity 空闲时机监听
     */
    open var mMessageQueueIdleHandler: MessageQueue.IdleHandler = object : MessageQueue.IdleHandler {
        // The return value decides what happens to this listener: false removes it after this
        // call, true keeps it for every later idle.
        override fun queueIdle(): Boolean {
            BaseLogger.d(localClassName, "queueIdle()")
            return this@BaseActivity.queueIdle()
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // A null base context is passed on unchanged.
        super.attachBaseContext(if (newBase != null) Languages.switchLanguage(newBase) else null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Languages.setConfiguration(this)
        super.onCreate(savedInstanceState)
        mHandler = ActivityHandler(this)
        Looper.myQueue().addIdleHandler(mMessageQueueIdleHandler)

        initImmersiveTheme()
    }

    public override fun onConfigurationChanged(newConfig: Configuration) {
        Languages.setConfiguration(this)
        super.onConfigurationChanged(newConfig)
    }

    /**
     * The Handler is bound to the looper of the calling thread, so the first call must come from a
     * thread that has one.
     */
    fun getHandler(): Handler {
        if (mHandler == null){
            mHandler = ActivityHandler(this)
        }
        return mHandler!!
    }

    override fun setContentView(view: View?) {
        super.setContentView(view)
        // Padding for system bars is needed because initImmersiveTheme lays content out under the
        // status bar.
        setContentViewFitWindow(true)
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        setContentViewFitWindow(true)
    }

    override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        setContentViewFitWindow(true)
    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int) {
        super.startActivityForResult(intent, requestCode)
        ZLogger.d(localClassName,"startActivityForResult: ${intent!!.component}, $requestCode,   ${TraceUtil.of(5)}")
    }

    /**
     * 初始化执行ui winView的沉潜沉浸式的状态栏的主题
     */
    open fun initImmersiveTheme() {
        // Clearing the translucent flag and adding DRAWS_SYSTEM_BAR_BACKGROUNDS lets the window
        // paint the status bar colour set below.
        window.apply {
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        }

        var option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        // On API 24 and above dark status bar icons are also requested, for use on the transparent
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            option = option or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
        window.decorView.systemUiVisibility = option
        window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 隐藏底部虚拟按键及状态栏
     */
    fun hideBottomUIMenu() {
        val decorView = window.decorView
        val uiOptions = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
        // This replaces all earlier flags, including the layout and light-bar flags set by
        // initImmersiveTheme.
        decorView.systemUiVisibility = uiOptions
    }

    /**
     * 设置activity的contentView的fitWindowView
     */
    fun setContentViewFitWindow(fit: Boolean) {
        // Does nothing if no content is set yet, since both the content view and its child can be
        // null.
        val rootView = findViewById<View>(android.R.id.content) as ViewGroup?
        val childView = rootView?.getChildAt(0)
        childView?.fitsSystemWindows = fit
    }


    /**
     * 隐藏键盘用
     * @param focusEditText
     */
    fun hideInput(focusEditText: View?) {
        // The keyboard is hidden through the given view's window token, so a null view is ignored.
        if (focusEditText == null) return
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE)
        if (imm is InputMethodManager) {
            imm.hideSoftInputFromWindow(focusEditText.windowToken, 0)
        }
    }

    override fun onDestroy() {
        // Must run before super.onDestroy, because hideProgress returns early once the activity is
        // destroyed.
        hideProgress()
        // A null token removes every pending message and runnable.
        getHandler().removeCallbacksAndMessages(null)
        Looper.myQueue().removeIdleHandler(mMessageQueueIdleHandler)
        super.onDestroy()
    }

    open fun handleMessage(msg: Message) {}


    /**
     * 正常调用
     */
    @MainThread
    open fun showProgress() {
        // Skips a finishing or destroyed activity, whose window can no longer show a dialog.
        if (isDestroyed || isFinishing) return
        if (null == mLoadingDialog) {
            mLoadingDialog = LoadingDialog(this)
        }
        if (null != mLoadingDialog) {
            // Repeated calls do not stack dialogs, since an open one is left as is.
            if (!mLoadingDialog!!.isShowing()) {
                mLoadingDialog!!.show()
            }
        }
    }

    /**
     * The settings are applied even to an already open dialog. One flag controls both back-key and
     * outside-touch cancelling.
     */
    @MainThread
    open fun showProgress(cancelable: Boolean = false,
                     loadingString: String = getString(R.string.loading_text)){
        if (isDestroyed || isFinishing) return
        if (null == mLoadingDialog) {
            mLoadingDialog = LoadingDialog(this)
        }
        mLoadingDialog?.setCancelable(cancelable)
        mLoadingDialog?.setCanceledOnTouchOutside(cancelable)
        mLoadingDialog?.setLoadingText(loadingString)
        if (null != mLoadingDialog) {
            if (!mLoadingDialog!!.isShowing()) {
                mLoadingDialog!!.show()
            }
        }
    }

    @MainThread
    open fun hideProgress() {
        // Only destroyed is checked, so a finishing activity can still dismiss its dialog.
        if (isDestroyed) return
        if (mLoadingDialog?.isShowing() == true) {
            mLoadingDialog?.dismiss()
        }
    }

    fun isProgressShowing(): Boolean {
        // False if no dialog has been created yet.
        var isShow = false
        if (mLoadingDialog?.isShowing() == true) {
            isShow = true
        }
        return isShow
    }

    open fun showLocation(context: Context, location: Int, msg: String?) {
        // Null or empty text shows nothing. The toast uses the application context and sits at the
        // given gravity with zero offset.
        if (!TextUtils.isEmpty(msg)) {
            val toast = Toast.makeText(context.applicationContext, msg, Toast.LENGTH_LONG)
            toast.setGravity(location, 0, 0)
            toast.show()
        }
    }


    /**
     * Returning false makes the idle listener run only once. Override and return true to be called
     * at every idle.
     */
    open fun queueIdle(): Boolean {
        return false
    }


    /**
     * Holds the activity through a weak reference, so queued messages do not keep it alive.
     */
    private class ActivityHandler(aty: BaseActivity) : Handler() {
        private val atyInstance: WeakReference<BaseActivity> = WeakReference(aty)

        override fun handleMessage(msg: Message) {
            val aty = atyInstance.get()
            // Once the activity is gone or finishing, the message is dropped. The reference is
            // cleared, so later messages are dropped too.
            if (null == aty || aty.isFinishing) {
                atyInstance.clear()
                return
            }
            aty.handleMessage(msg)
        }
    }
}
