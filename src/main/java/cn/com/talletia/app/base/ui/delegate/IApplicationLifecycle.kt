package cn.com.talletia.app.base.ui.delegate

import android.app.Application
import android.content.res.Configuration

/**
 * 主框架的Application的自定义委托接口，可以mandator自定义的Application行使能力
 * （该接口需要主站点Application委托类实现对应逻辑，且该接口类定义在主站点下），
 * 其他业务直接必须通过主站点的Application才能行使对应的能力
 *
 * 和其他的生命周期的差别就在于 onAppInit，他从将定义的共有的属性等直接进行初始化，
 * 将其定义在`attachBaseContext`时，或者 `onCreate`时应该进行注意 init时机的问题。
 *
 * 该类的初始化顺序有：[初始化启动监听] -> [onAppInit] -> [onUserLogin whenAppCreate]
 */
interface IApplicationLifecycle {
    /**
     * 可以添加自定义的ClassLoader
     */
    fun attachBaseContext(base: Application) {}

    /**
     * 初始化应用的配置，配置是不可改变，所以不会参与配置变化的改变处理
     */
    fun onAppInit(base: Application) {}

    /**
     * Application的生命周期方法，不参与其他生命周期的配置及代码初始化处理
     */
    fun onCreate(base: Application) {}

    /**
     * 语言改变是需要对使用单例对象的action处理
     */
    fun onChangeLanguage(base: Application ) {}

    /**
     * responded the application when terminate
     */
    fun onTerminate(base: Application) {}

    /**
     * 初始化EventBus的监听等
     */
    fun startObserve(base: Application) {}

    /**
     * 监听屏幕翻转
     * @param newConfig Configuration?
     */
    fun onConfigurationChanged(base: Application , newConfig: Configuration?) {}

    /**
     * 登录的方法，存在两种情况：1、应用自动登录 2、应用启动进入后登录
     */
    fun onUserLogin(base: Application) {}

    /**
     * 登出的方法，可在方法中处理登出清除和登录弹窗
     */
    fun onLogout(base: Application) {}

    /**
     * 低内存的处理，主要处理大内存的释放
     */
    fun onLowMemory(base: Application) {}

    /**
     * 通过内存压力的方式回收大内存引用使用
     */
    fun onTrimMemory(base: Application, level: Int) {}

    /**
     * 当前业务站点的状态信息
     */
    fun getCurrentModule(): Module
}
