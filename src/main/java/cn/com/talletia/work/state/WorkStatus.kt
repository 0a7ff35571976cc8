/*
 * Models a person's current work status as a sealed class hierarchy. Each subclass fixes an
 * integer code, a string resource and a drawable. The companion maps stored codes back to
 * instances and lists every status. Instances implement LiveEvent, so they can be posted on
 * LiveEventBus. text and imageRes are @Transient, so Java serialization and Gson leave them out
 * and keep only userStatus.
 */
package cn.com.talletia.work.state

import androidx.annotation.StringRes

import cn.com.talletia.app.base.R
import cn.com.talletia.router.account.StatusType

import com.jeremyliao.liveeventbus.core.LiveEvent

/*
* 个人当前工作状态
* */
sealed class WorkStatus(val userStatus: Int, @StringRes @Transient val text: Int, @Transient val imageRes: Int) : LiveEvent, StatusType {

    class Busy : WorkStatus(STATUS_BUSY,R.string.name_card_busy,R.drawable.setting_status_busy)

    class Meeting : WorkStatus(STATUS_MEETING,R.string.name_card_meeting,R.drawable.setting_status_metting)

    class Trip : WorkStatus(STATUS_TRIP,R.string.name_card_trip,R.drawable.setting_status_trip)

    class Vacation : WorkStatus(STATUS_VACATION,R.string.name_card_vacation,R.drawable.setting_status_holiday)

    class Dinner : WorkStatus(STATUS_DINNER,R.string.name_card_dinner,R.drawable.setting_status_eat)

    class Study : WorkStatus(STATUS_STUDY,R.string.name_card_study,R.drawable.setting_status_study)

    /**
     * Idle passes 0 as imageRes, which is never a valid Android resource id. Callers must check
     * for 0 before loading its icon.
     */
    class Idle : WorkStatus(STATUS_IDLE,R.string.name_card_none,0)

    companion object{

        @JvmStatic
        fun getAllStatus(): List<WorkStatus> {
            // Each call builds new objects, not shared singletons. The list order, Busy first and
            // Idle last, is fixed by these add calls.
            return mutableListOf<WorkStatus>().apply {
                add(Busy())
                add(Meeting())
                add(Trip())
                add(Vacation())
                add(Dinner())
                add(Study())
                add(Idle())
            }
        }

        @JvmStatic
        fun getWorkStatusById(userStatus: Int): WorkStatus {
            // Any code outside 1–6 falls to Idle, including STATUS_IDLE itself and unknown codes.
            // For example, 7 or -1 both give Idle.
            return when (userStatus) {
                STATUS_BUSY -> Busy()
                STATUS_MEETING -> Meeting()
                STATUS_TRIP -> Trip()
                STATUS_VACATION -> Vacation()
                STATUS_DINNER -> Dinner()
                STATUS_STUDY -> Study()
                else -> Idle()
            }
        }

        /**
         * Codes 0–6 are the values carried in userStatus. getWorkStatusById turns each of them
         * back into its matching subclass.
         */
        @JvmStatic
        val STATUS_IDLE = 0
        @JvmStatic
        val STATUS_BUSY = 1
        @JvmStatic
        val STATUS_MEETING = 2
        @JvmStatic
        val STATUS_TRIP = 3
        @JvmStatic
        val STATUS_VACATION = 4
        @JvmStatic
        val STATUS_DINNER = 5
        @JvmStatic
        val STATUS_STUDY = 6
    }
}
