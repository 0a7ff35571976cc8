/*
 * Forwards calendar calls to a service that ARouter finds at "/zmcalendar/service", looking it up
 * again on every call. launch and initial return early when app config marks the "schedule" module
 * unavailable. destroy, loadCalendarList and syncCalendarData check only that the service exists.
 * When no service is found, calls do nothing.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.framework.data.logger.ZLogger

import com.alibaba.android.arouter.launcher.ARouter

object CalendarApiUtils {
    const val MODULE_NAME = "/zmcalendar"
    const val MODULE_CODE_CALENDAR = "schedule"
    const val MAIN_SERVICE = "$MODULE_NAME/service"

    private fun getServer(): ICalendarService? {
        // The cast is to a nullable type, so a null navigation result becomes null. Any non-null
        // object that is not an ICalendarService throws ClassCastException.
        return ARouter.getInstance().build(MAIN_SERVICE).navigation() as ICalendarService?
    }

    fun launch(context: Context?, config: CalendarLauncherConfig) {
        if (!isModuleAvailable()) {//不可用
            return
        }
        getServer()?.launch(context, config)
    }

    fun initial(config: CalendarLauncherConfig, callback: ICalendarService.Callback) {
        if (!isModuleAvailable()) {//不可用
            return
        }
        getServer()?.initial(config, callback)
    }

    fun destroy() {
        getServer()?.destroy()
    }

    fun loadCalendarList(): LiveData<List<CalendarBean>> {
        if (getServer() == null) {
            // This LiveData holds no value, so observers never receive a list.
            return MutableLiveData<List<CalendarBean>>()
        }
        return getServer()!!.loadCalendarList()
    }

    fun syncCalendarData() {
        getServer()?.syncCalendarData()
    }

    fun isModuleAvailable(): Boolean {
        // also keeps the Boolean result unchanged and only adds a log line for the false case.
        return AppConfigApiUtils.isModuleAvailable(MODULE_CODE_CALENDAR).also {
            if (!it) {
                ZLogger.i(MODULE_NAME, "isModuleAvailable(false)不进行 ")
            }
        }
    }
}
