/*
 * Wraps one lifecycle listener with a status that gates login, logout and language events. Status
 * starts at INIT; ready() opens the gate, and unReady() or finish() close it. Each gated method
 * asks the listener for its current Module and forwards the event only when that module is READY,
 * logging a refusal otherwise.
 */
package cn.com.talletia.app.base.ui.delegate

import android.app.Application

import cn.com.talletia.framework.data.utils.BaseLogger

/**
 * 站点模块和监听，作用于ViewModel的自定义监听和站点生命周期的内部生命周期使用
 *
 * @param lifecycle IApplicationLifecycle
 */
class Module(
    val lifecycle: IApplicationLifecycle
) {

    enum class Status{
        INIT,
        READY,
        FINISHED
    }

    /**
     * 模块准备初始化状态，表示模块是否可用，没有成功的状态表示非可用的
     */
    var status: Status = Status.INIT

    /**
     * 是否已经准备好
     */
    fun isReady(): Boolean{
        return status == Status.READY
    }

    /**
     * 设置为未准备好
     */
    fun unReady(){
        status = Status.INIT
    }

    /**
     * 设置为准备状态
     */
    fun ready(){
        status = Status.READY
    }

    fun finish(){status = Status.FINISHED}

    /**
     * token失效的广播监听
     */
    fun onLogout(base: Application) {
        BaseLogger.i(msg = "onLogout: $status")
        // The check uses the module the listener returns, not this one. For AppModule they are the
        // same object by default, but a checkModule override can make them differ.
        if (this.lifecycle.getCurrentModule().isReady()) {
            this.lifecycle.onLogout(base)
        }else{
            BaseLogger.i("Module","onLogout refuse")
        }
    }

    /**
     * 应用登录成功的监听
     */
    fun onUserLogin(base: Application) {
        BaseLogger.i(msg = "onUserLogin: $status")
        if (this.lifecycle.getCurrentModule().isReady()) {
            lifecycle.onUserLogin(base)
        }else{
            BaseLogger.i(msg = "onUserLogin refuse")
        }
    }
    /**
     * 应用语言变更的监听
     */
    fun onChangeLanguage(base: Application) {
        BaseLogger.i(msg = "onChangeLanguage: $status")
        if (this.lifecycle.getCurrentModule().isReady()) {
            lifecycle.onChangeLanguage(base)
        }else{
            BaseLogger.i(msg = "onChangeLanguage refuse")
        }
    }
}
