/*
 * Defines the two-way contract between the event-creation screen and its presenter, plus a set of
 * int codes. View methods let the presenter fill and read the form, show type-specific rows and
 * update contact and conflict displays. Presenter methods receive lifecycle, click, result and
 * confirm or cancel calls from the activity, and inherit account injection from IAccountInject.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventcreate;

import android.content.Intent;

import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.calendar.EventInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.base.IEventBasePresenterView;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;

import java.util.List;

public interface IEventCreateContract {
    int CODE_RESPONSE = 21009;

    /**
     * 31000 through 31008 are consecutive and distinct, so each can be told apart with a switch.
     */
    int CODE_CAN_CREATE_EVENT = 31000;

    int CODE_UNCAN_CREATE_THEME_NULL = 31001;

    int CODE_UNCAN_CREATE_THEME_WRONG = 31002;

    int CODE_UNCAN_CREATE_USER_NULL = 31003;

    int CODE_UNCAN_CREATE_ADDRESS_NULL = 31004;

    int CODE_UNCAN_CREATE_ADDRESS_WRONG = 31005;

    int CODE_UNCAN_CREATE_TIME_ERROR1 = 31006;

    int CODE_UNCAN_CREATE_TIME_ERROR2 = 31007;

    int CODE_SELECT_TIME_ERROR = 31008;

    interface View extends IEventBasePresenterView {

        void initEventDataDefault(String key, String value);

        void onViewToday(String todays);

        void trackEventView(IEventViewTracker tracker);

        void showViewForType(String eventType);

        void showViewForEventInfo(EventInfo eventInfo);

        void setJoinContact(List<T_ZM_ContactInfo> selectJoinPs);

        void setConflictCountText(int total, int conflict);

        /**
         * The presenter supplies the creator account, the selected participant lists and the sync
         * flag; the implementation adds times, text fields, zone and tags from its own widgets.
         */
        T_CAL_EventInfo getEventInfoFromView(String crateBy, List<T_ZM_ContactInfo> selectJoinPs,
                                             List<T_ZM_ContactInfo> selectNotifyPs, boolean isSync);

        T_CAL_RemindInfo getRemindInfoFromView(T_CAL_EventInfo eventInfo, EventTime cur, EventTime curS);

        int checkOutCodeCanCreative(String currentAccountNo);

        void switchSyncPuse(boolean isCheck);

        void showEventTags(List<NoteTagInfo> mNoteTagInfos);

        void showOrHideSyncButton(List<T_ZM_ContactInfo> allJoinPs);

        /**
         * Redeclared from IEventBasePresenterView only to keep these overloads visible in this
         * contract.
         */
        @Override
        void setTextJoinContact(List<T_ZM_ContactInfo> joinPs);

        @Override
        void setTextNotifyContact(List<T_ZM_ContactInfo> notifyPs);
    }

    interface Presenter extends IAccountInject {

        /**
         * Called once from the activity's initData with the launching Intent, after inject.
         */
        void initData(Intent intent);

        boolean onCancelProgress();

        /**
         * 视图点击
         */
        boolean onClickView(int viewId);

        void clickJoinItem(android.view.View childView, int pos);

        void onDestroy();

        /**
         * Times arrive as yyyy-MM-dd HH:mm:ss strings already converted by the activity.
         */
        void handleConflictContact(String eventStartTime, String eventEndTime, T_ZM_TimeZone timeZone);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onClickSureBtn();

        void onClickCancelBtn();

    }
}
