/*
 * Declares the calendar module's service contract: account initialization with a result callback,
 * launching, a live calendar list, server sync and teardown.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context

import androidx.lifecycle.LiveData

import cn.com.talletia.framework.base.IBaseServiceInterface
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit

interface ICalendarService : IBaseServiceInterface {
    fun initial(config: CalendarLauncherConfig, callBack: Callback?)

    fun loadCalendarList(): LiveData<List<CalendarBean>>

    fun syncCalendarData()
    /**
     * Receives the account init result code from initial.
     */
    interface Callback {
        fun callback(initCode: enumAccountInit)
    }

    fun destroy()

    fun isInitialAccount(): Boolean

    fun launch(context: Context?, config: CalendarLauncherConfig)
}
