/*
 * Declares the MVP contract for the calendar event summary list. Model fetches event data from the
 * server or a local cache, posts sync requests, deletes events and invitations, and updates or
 * deletes system-calendar copies by email. View shows event lists, progress, filter state and
 * dialogs. Presenter joins them once attach binds a View and Model, reacting to month navigation,
 * date selection, filter changes, invitation answers and refresh. EventFullInfo pairs an event
 * with its reminder and is the payload type of CallbackEventUpdator.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.StringRes;

import cn.com.talletia.app.base.mvp.AppBasePresenter;
import cn.com.talletia.zmail.lib.calendar.base.ICallbackUpdator;
import cn.com.talletia.zmail.lib.calendar.base.IMVPAccountContract;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.IAccountInject;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarSystemTypeScreenPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.List;

public interface IEventSummaryListContract {
    /**
     * Event plus reminder, kept as two public mutable fields.
     * EventVisitorOtherCreateMeetingCallback caches both but posts a change built from the event
     * alone.
     */
    class EventFullInfo {
        public T_CAL_EventInfo event;
        public T_CAL_RemindInfo remind;

        public EventFullInfo(T_CAL_EventInfo event, T_CAL_RemindInfo remind) {
            this.event = event;
            this.remind = remind;
        }
    }

    /**
     * Fixes the generic ICallbackUpdator to EventFullInfo, so implementers receive an event
     * together with its reminder.
     */
    interface CallbackEventUpdator extends ICallbackUpdator<EventFullInfo> {
    }

    public interface Model extends AppBasePresenter.Model {
        /**
         * 从服务器请求数据
         *
         * @param eventSummaryFetchObject
         */
        void fetchViewDataWith(EventSummaryFetchObject eventSummaryFetchObject);

        /**
         * 从本地缓存取服务器的数据，如果没有则返回null
         */
        List<IEvent> fetchViewDataFromLocalCache(EventSummaryFetchObject eventSummaryFetchObject);

        /**
         * 发送手动刷新类型的同步数据消息
         *
         * @param syncFlag
         */
        void postSyncData(SyncFlag syncFlag);

        /**
         * The email names the account whose system-calendar data is removed.
         */
        void deleteSystemCalendar(String email);

        /**
         * The email names the account whose system-calendar data is updated.
         */
        void updateSystemCalendar(String email);

        /**
         * visitor change /注销 account
         */
        void releaseAccountCache();

        /**
         * 删除旧的邀请
         */
        void deleteTakeup(String takeUpId, IDelTakeupCallBack protocolCallback);

        /**
         * 日程邀约  删除
         */
        void deleteEvent(T_CAL_EventInfo staticEventInfo, ICalendarOperateCallBack protocolCallback);
        /**
         * 日程邀约  删除
         */
        void deleteEvent(String eventid, ICalendarOperateCallBack protocolCallback);
    }

    public interface View extends IMVPAccountContract.View {

        /**
         * Lets the presenter ask whether the list screen is in the foreground.
         */
        boolean isForground();

        void showRefuseDialog();

        void showProgress();

        /**
         * Shows a toast from a string resource, with an offset for its placement.
         */
        void showToastLocation(@StringRes int resId, int offset);

        void initDatas(List<IEvent> iEventList);

        void hideProgress();

        /**
         * 刷新日程清单界面(今日按钮、过滤类型)
         */
        void reloadDatas(List<IEvent> iEventList);

        /**
         * 跳转到指定日期
         */
        void dumpToDate(CalendarDate date);

        void showLoadingProgress();

        void hideNoEventView();

        void refreshCalendar();

        void setEventFilterType(int eventFilterCode);

        void refreshEventById(String eventId);

        /**
         * Returns the filter types currently chosen in the view, as strings.
         */
        List<String> getFilterTypes();

        void setAllCheckOrNot(boolean allCheckOrNot);


        void finish();
    }

    /**
     * 点击拒绝发送拒绝
     */
    public interface OnClickBtnListener {
        /**
         * isReject tells a refusal from an acceptance. The account number and event id identify
         * which invitation is answered.
         */
        void clickBtn(boolean isReject, String accountNO, String mEventId);
    }

    /**
     * Also extends the screen popup's OnScreenListener, so the presenter itself can be registered
     * to receive that popup's choices.
     */
    public interface Presenter extends IAccountInject, CalendarSystemTypeScreenPopupWindow.OnScreenListener {
        /**
         * 注册EventBus、初始化数据
         */
        void onViewInit();

        /**
         * Reads the screen's starting data from the launching Intent.
         */
        void initData(Intent intent);

        /**
         * 传递View层(dialog执行确认按钮)数据给MODEL
         */
        void onClickInviteRefuseSure(String mEventId);

        /**
         * 刷新日历
         */
        void refreshCalendarData();

        void setSelectDay(CalendarDate sss);

        CalendarDate getSelectDate();

        /**
         * resetCache asks for the month to be loaded again rather than served from cached data.
         */
        void getMonthData(boolean resetCache);

        CalendarDate getCurrMonthVisibleDate();

        /**
         * 选择日期的时候，用此方法取出EventList的数据
         *
         * @return YYYY-mm-dd
         */
        String getSelectDay();


        List<IEvent> getAllEventData();

        /**
         * 队列空闲的时候，请求数据
         */
        void queueIdle();

        /**
         * 日历月视图切换日期
         *
         * @param selectDate 当前界面选中的日期
         * @param startDate  界面显示的Month的第一天
         * @param endDate    界面显示的Month的最后一天
         */
        void onCalendarMonthDate(CalendarDate selectDate, CalendarDate startDate, CalendarDate endDate);

        /**
         * 日历monthview同步页变化日期数据
         *
         * @param refresh
         * @param selectDate
         * @param startDate
         * @param endDate
         */
        void onSyncMonthData(final boolean refresh, final CalendarDate selectDate, final CalendarDate startDate, final CalendarDate endDate);

        /**
         * 列表view是否可见
         */
        void onViewEventVisible();


        /**
         * 列表item点击事件
         */
        void onClickListItem(Context context,IEvent iEvent);

        /**
         * 邀约受邀邀约人响应接收按钮
         */
        void receiveInvite(String eventId,String accountNo);

        /**
         * 邀约受邀邀约人响应拒绝按钮
         */
        void refuseInvite(String eventId,String accountNo);

        /**
         * Releases what onViewInit set up, such as its EventBus registration.
         */
        void onDestroy();

        /**
         * 过滤类型
         */
        int getEventFilterCode();

        /**
         * 过滤事件变更
         */
        void onFilterEventChanged(int code);

        /**
         * 刷新日历
         */
        void onClickRefresh(Context context);


        /**
         * 过滤列表条目，删除单个事件
         */
        void baseDelete(Context context,IEvent iEvent, String title);


        /**
         * 绑定View与Model
         */
        void attach(View view, Model model);

        /**
         * 按当前月份请求数据
         */
        void fetchDataWithCurrMonth();

        /**
         * Given the date now shown, checks whether the month view's data needs to change.
         */
        void checkToChangeMonthViewData(CalendarDate currentDate);
    }


}
