/*
 * Exposes the calendar module through an ARouter route. launch checks a volatile flag and either
 * opens the calendar owner directly or first runs account initialization. initial registers event
 * tracking, starts CalendarApp and asks AccountInitManager to initialize with the current user and
 * SSO token. Its callback sets the flag, relays the code to the caller and then loads data through
 * CalendarServiceCore. The calendar list and server sync delegate to CalendarServiceCore and the
 * current account's commit manager.
 */
package cn.com.talletia.zmail.lib.calendar

import android.content.Context
import android.util.Log

import androidx.lifecycle.LiveData

import cn.com.talletia.account.AccountApiUtils
import cn.com.talletia.android.track.TrackAgent
import cn.com.talletia.app.base.track.AppTracker
import cn.com.talletia.framework.base.context
import cn.com.talletia.lib.zm.base.module.ModuleManager
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil
import cn.com.talletia.lib.zm.commonutils.enums.enumAccountInit
import cn.com.talletia.lib.zm.module.account.ZMailCurAccountManager
import cn.com.talletia.lib.zm.module.account.init.AccountInitManager
import cn.com.talletia.lib.zm.module.account.init.ifs.IAccountInitCallBack
import cn.com.talletia.zmail.lib.calendar.business.synccommit.ICalendarCommitManager
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider
import cn.com.talletia.zmail.lib.calendar.ui.CalendarApp

import com.alibaba.android.arouter.facade.annotation.Route

import java.util.Comparator

/**
 * <pre>
 *     desc    : 日历项目主要的Service，提供对外的接口
 * </pre>
 */
@Route(path = "/zmcalendar/service")
class CalendarServiceImpl : ICalendarService {
    @Volatile
    var isInitialAcc: Boolean = false

    override fun init(context: Context?) {

    }

    override fun launch(context: Context?, config: CalendarLauncherConfig) {
        ZMAppConfigUtil.setLanguage(config.language)

        // On the first launch, the owner screen opens only when init reports Old or New, so other
        // codes that still set isInitialAcc true do not open it on this launch.
        if (!isInitialAcc) {
            initial(config, object : ICalendarService.Callback {
                override fun callback(initCode: enumAccountInit) {
                    Log.i("/zmcalendar/service", "onInitialCallback: $initCode")
                    if (initCode == enumAccountInit.Old || initCode == enumAccountInit.New) {
                        EMailAccountProvider.startCalendarOwner(
                                context,
                                AccountApiUtils.getCurrUserNo()
                        )
                    }
                }
            })
        } else {
            // Once initialized, launch skips account setup and opens the calendar owner for the
            // current user number.
            EMailAccountProvider.startCalendarOwner(context, AccountApiUtils.getCurrUserNo())
        }
    }

    override fun syncCalendarData() {
        // With no current account, nothing is committed; otherwise the account's commit manager
        // pushes local calendar data, passing null as its argument.
        ZMailCurAccountManager.getIns().account?.let {
            ModuleManager.get(it, ICalendarCommitManager::class.java).commitCalendarDataToServer(null)
        }
    }

    override fun isInitialAccount(): Boolean {
        return isInitialAcc
    }

    override fun initial(config: CalendarLauncherConfig, callBack: ICalendarService.Callback?) {
        // Each call hands registerTracker a new lambda that forwards the event's id, path, tag,
        // action and custom JSON to TrackAgent.
        AppTracker.getInstance().registerTracker {
            TrackAgent.onEventEndCustom(
                context(),
                it.eventID,
                it.eventPath,
                it.eventTag,
                it.eventAction,
                it.customJsonData
            )
        }

        CalendarApp.onCreate()
        ZMAppConfigUtil.setLanguage(config.language)
        val manager = AccountInitManager()
        // If getSSOToken returns null, the !! throws before init is reached.
        manager.init(
                AccountApiUtils.getCurrUserNo(),
                AccountApiUtils.getSSOToken(context())!!,
                object : IAccountInitCallBack {
                    override fun callback(init: enumAccountInit) {
                        // 是否初始化成功
                        isInitialAcc =
                                !((init == enumAccountInit.ComTokenTimeOut) || init == enumAccountInit.MOANoInstalled || init == enumAccountInit.Null || init == enumAccountInit.Different)
                        Log.i(
                                "/zmcalendar/service",
                                "onInitialCallback: $init, $isInitialAcc"
                        )
                        // The caller's callback runs before initData, so it sees the code before
                        // calendar data starts loading.
                        callBack?.callback(init)
                        if (isInitialAcc) {
                            CalendarServiceCore.initData()
                        }
                    }
                })
    }

    override fun destroy() {
        val manager = AccountInitManager()
        manager.destroy()
    }

    override fun loadCalendarList(): LiveData<List<CalendarBean>> {
        return CalendarServiceCore.mainCalendarList
    }

    override fun onDestroy() {
        val manager = AccountInitManager()
        manager.destroy()
    }

    /**
     * Orders calendars by event start string, putting entries with no start first.
     */
    class CalendarComparator : Comparator<CalendarBean> {

        override fun compare(o1: CalendarBean?, o2: CalendarBean?): Int {
            val o1Date = o1?.getEventStartDate() ?: ""
            val o2Date = o2?.getEventStartDate() ?: ""
            // Two empty or missing starts compare equal and an empty start sorts before a filled
            // one. Otherwise plain string order applies, so "0930" sorts before "1015".
            return if (o1Date.isEmpty() && o2Date.isNullOrEmpty()) {
                0
            } else {
                if (o1Date.isEmpty()) {
                    -1
                } else if (o2Date.isNullOrEmpty()) {
                    1
                } else {
                    o1Date.compareTo(o2Date)
                }
            }
        }

    }
}
