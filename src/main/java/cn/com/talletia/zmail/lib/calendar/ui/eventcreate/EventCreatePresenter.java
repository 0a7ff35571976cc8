/*
 * Drives the screen that creates a calendar event: static helpers build the launch Intent,
 * initData reads its extras into fields, and the view is filled from them. Saving runs as a chain:
 * onClickSureBtn validates through the view and posts a CalendarCodeEvent carrying CAN_NEW_EVENT,
 * the main-thread subscriber reads the event from the view and calls createEvent, and createEvent
 * adds it through ICalendarManager on a background thread. The save finishes either in callBack or
 * directly, when there is no calendar account or the presenter is not online. Two AtomicBoolean
 * flags, hasChecked and hasCommit, stop a second tap or a repeated event from starting another
 * save while one is running. For meetings, busy-time conflicts of the participants are queried in
 * the background and reported through a weakly held callback. Results from the picker screens
 * arrive in onActivityResult and update the reminder, interval, repeat, contact and time zone
 * state.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventcreate;

import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectAheadTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectIntervalTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectRepeatEndTimeActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectRepeatTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TimeZoneSelectActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.calendar.EventInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.timezone.domain.TimeZoneDataLogic;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.base.enums.IntervalType;
import cn.com.talletia.zmail.lib.calendar.base.enums.RepeatType;
import cn.com.talletia.zmail.lib.calendar.business.calendar.LocalCalendarSyncSystemCalendarManager;
import cn.com.talletia.zmail.lib.calendar.business.calendar.ifs.ConflictCallBack;
import cn.com.talletia.zmail.lib.calendar.data.entity.CalendarAccount;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.EventViewTrackerFactory;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.dto.AddEventDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.IEventSummaryListContract;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EventCreatePresenter extends BaseCalendarAccountCommonPresenter<IEventCreateContract.View> implements
        IEventCreateContract.Presenter {
    /**
     * Used for network checks, toasts and ICalendarManager calls; set to null in onDestroy.
     */
    private Context mContext;
    /**
     * Posted by onClickSureBtn and matched in the CalendarCodeEvent subscriber to start the actual
     * save; the same subscriber also reacts to two other codes.
     */
    private static final int CAN_NEW_EVENT = 10001;
    private static final int CONFLICT_TIP_COUNT = 3;

    /**
     * Tracking id read from the launch Intent; passed to every EventCreateTracker call and into
     * AddEventDO.
     */
    String transId;

    /**
     * Participants: seeded from the Intent and from an edited EventInfo, then replaced whole by
     * the picker result and by the conflict query result.
     */
    private List<T_ZM_ContactInfo> joinContactInfoList = new ArrayList<>();

    /**
     * Notified contacts; filled only from the picker result that handleUserResult receives with
     * isJoin false.
     */
    private List<T_ZM_ContactInfo> notifyContactInfoList = new ArrayList<>();
    /**
     * Snapshot read from the view when a save starts; createEvent, callBack, insertSystemCalendar
     * and onCreateEventSuccess all work on this same object.
     */
    T_CAL_EventInfo eventInfo;
    /**
     * Built on the background thread inside createEvent, just before addEvent, from eventInfo and
     * the current reminder and interval choices.
     */
    T_CAL_RemindInfo remindInfo;
    /**
     * Optional string from the launch Intent; when not empty it is posted as a CalendarDataEvent
     * after a successful save.
     */
    String createSuccessCallbackStr;
    /**
     * Optional updater from the launch Intent; after a successful save it receives the saved event
     * together with its reminder.
     */
    IEventSummaryListContract.CallbackEventUpdator mCallbackFac;

    private EventInfo mEventInfo;
    private String mToday;
    /**
     * String form of EventType, compared against EventType.MEETING.toString() and turned back with
     * EventType.fromString for tracking.
     */
    private String mEventType;

    /**
     * Never reassigned in this class, so getEventInfoFromView always receives true.
     */
    private boolean mSyncUser = true;

    /**
     * True from the moment the subscriber starts a save until commitFinish or the change-code
     * subscriber clears it; the compareAndSet on it lets only one save run at a time.
     */
    private AtomicBoolean hasCommit = new AtomicBoolean(false);

    /**
     * Guards the view check in onClickSureBtn; it is set back to false when the check fails or
     * when the save starts.
     */
    private AtomicBoolean hasChecked = new AtomicBoolean(false);

    private static final String CALENDAR_CREATE_DATA_TIME_EXTRA = "calendar_create_data_time_extra";
    private static final String CALENDAR_CREATE_DATA_EVENTINFO_EXTRA = "calendar_create_data_eventinfo_extra";
    private static final String CALENDAR_CREATE_EVENT_EXTRA = "calendar_create_event_extra";
    private static final String CALENDAR_CREATE_CONTACT_EXTRA = "calendar_create_contact_extra";
    private static final String CALENDAR_CREATE_TITLE_EXTRA = "calendar_create_title_extra";
    private static final String CALENDAR_CREATE_CONTENT_EXTRA = "calendar_create_content_extra";
    private static final String CALENDAR_CREATE_CALLBACK_EXTRA = "calendar_create_callback_extra";
    private static final String CALENDAR_CREATE_CALLBACK_UPDATE_EXTRA = "calendar_create_callback_update_extra";

    private static final String EXTRA_TRANS_ID = "transId";

    /**
     * Starts with no interval; replaced by the interval picker result.
     */
    public EventTime intervalEventTime = new EventTime(IntervalType.INoInterval.value);
    /**
     * Field default only; initData replaces it with a 15-minute reminder before the view shows it.
     */
    public EventTime beforeEventTime = EventTime.defaultBefore();

    private LayoutInflater mInflater;

    public EventCreatePresenter(IEventCreateContract.View presenterView, Context context){
        super(presenterView);
        mContext = context;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    /**
     * Launches the create screen without preset contacts.
     */
    public static void startActivity(Context context, EventType eventType, String today, String transId){
        startActivity(context, eventType, null, today, transId);
    }

    /**
     * 创建日历入口，直接创建，标题、内容、回调有值填充
     */
    public static void create(Context context, EventType eventType, String today, final String transId, String title, String desc, String doneCallback){
        // Builds the same Intent as a launch without contacts, then adds title, description and a
        // done-callback string; initData hands the first two to initEventDataDefault and keeps the
        // third for onCreateEventSuccess.
        Intent intent = getIntent(context, eventType, null, today, transId);
        intent.putExtra(CALENDAR_CREATE_TITLE_EXTRA, title);
        intent.putExtra(CALENDAR_CREATE_CONTENT_EXTRA, desc);
        intent.putExtra(CALENDAR_CREATE_CALLBACK_EXTRA, doneCallback);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, EventType eventType, List<T_ZM_ContactInfo> contactInfoList, String today, final String transId){
        context.startActivity(getIntent(context, eventType, contactInfoList, today, transId));
    }

    /**
     * The type goes in as its toString form, which initData reads back into mEventType.
     */
    public static Intent getIntent(Context context, EventType eventType, List<T_ZM_ContactInfo> contactInfoList, String today, final String transId){
        Intent intent = new Intent(context, EventCreateActivity.class);
        intent.putExtra(CALENDAR_CREATE_EVENT_EXTRA, eventType.toString());
        intent.putExtra(CALENDAR_CREATE_DATA_TIME_EXTRA, today);
        // The contact list is added only when non-null; the cast fails at runtime for a List
        // implementation that is not Serializable.
        if (contactInfoList != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable(CALENDAR_CREATE_CONTACT_EXTRA, (Serializable) contactInfoList);
            intent.putExtras(bundle);
        }
        intent.putExtra(EXTRA_TRANS_ID, transId);
        return intent;
    }

    /**
     * Expects an Intent that already carries extras, such as one from getIntent, because the
     * bundle from getExtras is used directly.
     */
    public static Intent addCallback(Intent intent, IEventSummaryListContract.CallbackEventUpdator callback){
        // getExtras returns a copy, so the updated bundle has to be written back with putExtras.
        Bundle bundle = intent.getExtras();
        bundle.putSerializable(CALENDAR_CREATE_CALLBACK_UPDATE_EXTRA, callback);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 编辑日历入口
     */
    @Deprecated
    public static void startActivity(Context context, EventInfo eventInfo){
        // Edit launch: no type extra is set, so initData takes the type from the EventInfo.
        Intent intent = new Intent(context, EventCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CALENDAR_CREATE_DATA_EVENTINFO_EXTRA, eventInfo);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initData(Intent intent) {
        // Every value here comes from the Intent built by the static helpers; a missing extra
        // leaves the field null.
        transId = intent.getStringExtra(EXTRA_TRANS_ID);
        mToday = intent.getStringExtra(CALENDAR_CREATE_DATA_TIME_EXTRA);

        Bundle bundle = intent.getExtras();
        // An edited EventInfo takes priority over the plain type extra when deciding mEventType.
        mEventInfo = (EventInfo) bundle.getSerializable(CALENDAR_CREATE_DATA_EVENTINFO_EXTRA);
        if (mEventInfo != null){
            mEventType = mEventInfo.getEventType();
        }else{
            mEventType = intent.getStringExtra(CALENDAR_CREATE_EVENT_EXTRA);
        }


        presenterView.onViewToday(mToday);

        // Contacts passed at launch come first; the participants of an edited event are appended
        // after them without merging.
        List<T_ZM_ContactInfo> contacts = (List<T_ZM_ContactInfo>)bundle.getSerializable(CALENDAR_CREATE_CONTACT_EXTRA);
        joinContactInfoList = new ArrayList<>();
        if (contacts != null){
            joinContactInfoList.addAll(contacts);
        }
        if (mEventInfo != null){
            joinContactInfoList.addAll(mEventInfo.getEventParticipant());
            presenterView.showViewForEventInfo(mEventInfo);
        }
        presenterView.showOrHideSyncButton(joinContactInfoList);

        presenterView.showViewForType(mEventType);

        // Sets a 15-minute reminder, and the view is told right away so the reminder row shows it.
        beforeEventTime = new EventTime(15);//默认显示15分钟提醒
        presenterView.onRemindAHeadType(beforeEventTime, true);

        presenterView.trackEventView(EventViewTrackerFactory.get(mEventType));

        // Tags are pushed through postAsync, and the list passed is always empty.
        postAsync(new Runnable() {
            @Override
            public void run() {
                presenterView.showEventTags(Collections.emptyList());
            }
        });

        String title = intent.getStringExtra(CALENDAR_CREATE_TITLE_EXTRA);
        String desc = intent.getStringExtra(CALENDAR_CREATE_CONTENT_EXTRA);
        createSuccessCallbackStr = intent.getStringExtra(CALENDAR_CREATE_CALLBACK_EXTRA);
        // Read last, after the view is set up, and used only when a save succeeds.
        mCallbackFac = (IEventSummaryListContract.CallbackEventUpdator)bundle.getSerializable(CALENDAR_CREATE_CALLBACK_UPDATE_EXTRA);
        presenterView.initEventDataDefault(title, desc);
    }

    /**
     * Clears hasCommit so the user can retry; the UI work is posted to the main thread because
     * callers may run on a background thread.
     */
    void onNetWorkFailed(){
        postMainThread(new Runnable(){
            @Override
            public void run() {
                commitFinish();
                presenterView.hideProgress();
                presenterView.showToast(R.string.connect_server_fail);
            }
        });
    }
     /**
      * Returns the previous value and leaves false: with a save in progress the first call returns
      * true, and any later call returns false.
      */
     boolean commitFinish() {
        return hasCommit.getAndSet(false);
    }
    /**
     * Runs on the main thread and handles the codes of one save; events for another account are
     * ignored, and when getAccountNo is null every event is handled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarCodeEvent codeEvent) {
        if (getAccountNo()!=null && !getAccountNo().equals(codeEvent.getAccountNo())){
            return;
        }
        int code = codeEvent.getCode();
        if (CAN_NEW_EVENT == code) {
            // Only the first CAN_NEW_EVENT of a save passes; while hasCommit is true, a repeated
            // post does nothing.
            if (hasCommit.compareAndSet(false, true)) {
                // Lets the next tap on the confirm button run the view check again.
                hasChecked.set(false);
                // The network check applies only while online: when isOnline is false, the save
                // goes on with no network.
                if (!NetworkUtil.isNetworkAvailable(mContext) && isOnline()){
                    onNetWorkFailed();
                    return;
                }
                // Takes a fresh snapshot of the form together with both contact lists.
                eventInfo = presenterView.getEventInfoFromView(mEventType,
                        joinContactInfoList, notifyContactInfoList, mSyncUser);
                createEvent();
            }
        } else if(code == 549){
            ResponseInfo responseInfo = codeEvent.getInfo();
            if (responseInfo != null && responseInfo.isSuccess() && responseInfo.getObject() != null){
                String participant = (String) responseInfo.getObject();

                String msg = String.format(getString(R.string.promote_takeup_has), participant);
                presenterView.showToast(msg);
                EventCreateTracker.failed(getRole(),transId, EventType.fromString(mEventType));
                commitFinish();
            }else{
                createEvent();//失败也创建，去掉校验
            }
            // Progress is hidden in both branches.
            presenterView.hideProgress();
        }else if(code == 510){
            commitFinish();
            presenterView.hideProgress();
            presenterView.showToast(R.string.connect_server_fail);
            EventCreateTracker.failed(getRole(),transId, EventType.fromString(mEventType));
        }
    }

    /**
     * Finishes the screen when the event being saved is reported as modified; the getAndSet makes
     * this happen at most once per save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarEventChangeCode codeEvent){
        if (getAccountNo()!=null && !getAccountNo().equals(codeEvent.accountNo)){
            return;
        }
        if (codeEvent.isEventModify()){
            // Needs a matching id and a save still marked as running, and clears that mark, so a
            // later change to the same event does nothing here.
            if (codeEvent.eventId != null && eventInfo != null && codeEvent.eventId.equals(eventInfo.getID()) && hasCommit.getAndSet(false)){
                MyToast.show(mContext, R.string.ns_text_save_success);
                LogTools.d(TAG, "保存成功！！！");
                presenterView.finishAndInterceptInput();
            }
        }
    }

    boolean isMeeting(){
        return EventType.MEETING.toString().equals(mEventType);
    }

    /**
     * Returns true for each view id it handles, so the caller knows the click was used.
     */
    @Override
    public boolean onClickView(int viewId){
        LogTools.d("onClickView: " + viewId);
        if (viewId == R.id.start_time) {// 选择开始时间
            presenterView.openStartTime();
            return true;
        } else if (viewId == R.id.end_time) {// 选择结束时间
            presenterView.openEndTime();
            return true;
        } else if (viewId == R.id.reminder_time) {// 提醒时间
            presenterView.openBeforeTime(beforeEventTime);
            return true;
        }else if (viewId == R.id.interval_time) {// 间隔时间
            presenterView.openInterValTime(intervalEventTime);
            return true;
        }else if (viewId == R.id.repeat_time) {// 重复时间
            presenterView.openRepeatTime();
            return true;
        }else if (viewId == R.id.calendarPUserView) {// 参与人
            presenterView.addPerson(joinContactInfoList, true);
            return true;
        }else if (viewId == R.id.calendarNotifyView) {// 通知人
            presenterView.addPerson(notifyContactInfoList, false);
            return true;
        }else if (viewId == R.id.repeat_time_end) {// 重复截止时间
            presenterView.openEndRepeatTime();
            return true;
        }else if (viewId == R.id.iv_is_sync_puser){
            return true;
        }
        return false;
    }

    /**
     * Keeps the list object from the picker as the new participant or notify list; a null list
     * throws at the log line.
     */
    protected void handleUserResult(final List<T_ZM_ContactInfo> contactInfoList, boolean isJoin) {
        LogTools.d(TAG, "handleUserResult=="+contactInfoList.size());
        if (isJoin){
            if (isMeeting()){
                LogTools.d(TAG, "handleUserResult from meeting");
            }
            joinContactInfoList = contactInfoList;
            presenterView.setTextJoinContact(false, contactInfoList);
        }else{
            notifyContactInfoList = contactInfoList;
            presenterView.setTextNotifyContact(false, contactInfoList);
        }
    }

    public void syncPuserResult(boolean select){
    }

    @Override
    public void clickJoinItem(android.view.View view, int position) {
        showMoreDialog(view, position);
    }

    @Override
    public void removeContactForJoinList(int position) {
        // Expects position to be within the list; List.remove throws IndexOutOfBoundsException
        // otherwise.
        if (joinContactInfoList != null && !joinContactInfoList.isEmpty()){
            joinContactInfoList.remove(position);
            presenterView.setTextJoinContact(false, joinContactInfoList);
        }
    }

    @Override
    public void onClickCancelBtn() {
        // Records the cancel for tracking before closing the screen.
        EventCreateTracker.cancel(EventType.fromString(mEventType), transId, getRole());
        presenterView.finishAndInterceptInput();
    }

    /**
     * First step of a save: the view validates the form, and the save continues through the event
     * bus so it runs in the main-thread subscriber.
     */
    @Override
    public void onClickSureBtn() {
        EventCreateTracker.sure(EventType.fromString(mEventType), transId, getRole());
        LogTools.d(TAG, "onClickSureBtn");
        // A second tap while a check or save is running is ignored.
        if (hasChecked.compareAndSet(false, true)) {
            int result = presenterView.checkOutCodeCanCreative(mEventType);
            LogTools.d(TAG, "选择同步参与人结果=="+mSyncUser);
            // Only the result 31000 from the view check lets the save go on; any other value
            // resets hasChecked so the user can fix the form and tap again.
            if (result == 31000) {
                presenterView.showProgress(false);
                postEvent(new CalendarCodeEvent(getAccountNo(), CAN_NEW_EVENT));
            } else {
                hasChecked.set(false);
            }
        }
    }

    /**
     * Only meetings query conflicts, and only when there are participants; otherwise the
     * participant row and both counts are reset.
     */
    @Override
    public void handleConflictContact(String dateStart, String dateEnd, T_ZM_TimeZone timeZone) {

        if( !isMeeting() ) {
            LogTools.i(TAG, "handleConflictContact mEventType=%s", mEventType);
            return;
        }

        // 冲突不能使用用户的时区
        if( joinContactInfoList != null && !joinContactInfoList.isEmpty() ) {
            // timeZone must be non-null here, because getUTCCode is called on it.
            LogTools.i(TAG, "startTime=%s,  endTime=%s,  timeZone=%s,  contact.isEmpty=%b",
                    dateStart,dateEnd,
                    timeZone.getUTCCode(),
                    joinContactInfoList == null || joinContactInfoList.isEmpty());
            // 将所选时区的时间换算为 Asia/Shanghai 时区的时间
            dateStart = DateFormatUtil.getDateTime(TimeZoneUtil.getCalendarWithTimeZone(timeZone.getUTCCode(), "Asia/Shanghai", dateStart, "yyyy-MM-dd HH:mm"));
            // Both ends are converted in the same way, from the same zone and with the same
            // pattern, so the queried range keeps its length.
            dateEnd = DateFormatUtil.getDateTime(TimeZoneUtil.getCalendarWithTimeZone(timeZone.getUTCCode(), "Asia/Shanghai", dateEnd, "yyyy-MM-dd HH:mm"));
            getConflictData(dateStart, dateEnd);
        }else {
            // With no participants no query is made, and both conflict counts show zero.
            presenterView.setJoinContact(joinContactInfoList);
            presenterView.setConflictCountText(0, 0);
        }
    }

    /**
     * Called from a background thread by createEvent or callBack, so all screen changes are posted
     * to the main thread; the callbacks and the list refresh are sent first.
     */
    void onCreateEventSuccess(){
        EventCreateTracker.success(transId, getRole());
        if (!TextUtils.isEmpty(createSuccessCallbackStr)){
            LogTools.trackD(10, "LRM", "保存成功！！！createSuccessCallbackStr: " + createSuccessCallbackStr);
            postEvent(new CalendarDataEvent(createSuccessCallbackStr));
        }
        if (mCallbackFac != null){
            mCallbackFac.onCallback(new IEventSummaryListContract.EventFullInfo(eventInfo, remindInfo));
        }
        postMainThread(new Runnable() {
            @Override
            public void run() {
                commitFinish();
                MyToast.show(mContext, R.string.ns_text_save_success);
                presenterView.hideProgress();
                presenterView.finishAndInterceptInput();
                LogTools.d("LRM", "保存成功！！！");
            }
        });

        // 直接刷新列表
        postEvent(CalendarEventChangeCode.create(getAccountNo(), SimpleEventInfo.fromDataModel(eventInfo)));
    }

    /**
     * Second check of the network, because createEvent is also reached from the subscriber's other
     * code branch.
     */
    private void createEvent() {
        LogTools.d(TAG, "createEvent()");
        if (!NetworkUtil.isNetworkAvailable(mContext) && isOnline()){
            onNetWorkFailed();
            return;
        }

        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.jsonI(TAG, "createEvent(", eventInfo);
                // Built before addEvent because AddEventDO carries both the event and its
                // reminder.
                remindInfo = presenterView.getRemindInfoFromView(eventInfo, beforeEventTime, intervalEventTime);
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class)
                        .addEvent(
                                mContext,
                                new AddEventDO(eventInfo, remindInfo, null, transId),
                                callBack()
                        );
                // With no calendar account, or while offline, success is reported as soon as
                // addEvent returns; otherwise callBack reports it.
                if (getCalendarAccount() == null || !isOnline()){
                    onCreateEventSuccess();
                }
            }
        });
    }

    /**
     * Copies the event into the system calendar only when isOnline is false, using the id that
     * callBack has just updated.
     */
    private void insertSystemCalendar(){
        if (isOnline()){
            return;
        }
        // 使用本地同步到系统中
        LocalCalendarSyncSystemCalendarManager.checkSyncToSystemCalendar(getCurrMailAccount(), eventInfo.getID());
    }

    /**
     * Choices from the picker screens are told apart by resultCode, not by requestCode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == SelectAheadTimeListActivity.EXTRA_RESULT_CODE) {
            // 提醒
            EventTime eventTime = (EventTime) data.getSerializableExtra("extra_before_time");
            // A missing extra keeps the earlier reminder.
            if (eventTime != null) {
                beforeEventTime = eventTime;
                presenterView.onRemindAHeadType(beforeEventTime, true);
            }
        } else if (resultCode == SelectIntervalTimeListActivity.EXTRA_RESULT_CODE) {// 间隔时间
            EventTime eventTime = (EventTime) data.getSerializableExtra("extra_interval_time");
            if (eventTime != null) {
                intervalEventTime = eventTime;
                presenterView.handleIntervalResult(intervalEventTime, true);
            }
        } else if (resultCode == SelectRepeatTimeListActivity.EXTRA_RESULT_CODE) {
            // 重复时间
            int js = data.getIntExtra("extra_repeat_time", 0);
            // js is an ordinal: the default 0 selects the first RepeatType constant, and a value
            // outside the range throws ArrayIndexOutOfBoundsException.
            presenterView.onRepeatTypeResult(RepeatType.values()[js]);
        }else if(resultCode == 4){
            List<T_ZM_ContactInfo> personList = (List<T_ZM_ContactInfo>)data.getExtras().getSerializable("person");
            handleUserResult(personList, true);
        }else if(resultCode == 6){
            List<T_ZM_ContactInfo> personList = (List<T_ZM_ContactInfo>)data.getExtras().getSerializable("person");
            handleUserResult(personList, false);
        }else if (resultCode == SelectRepeatEndTimeActivity.EXTRA_RESULT_CODE){
            // 重复截止时间
            String endTime = data.getStringExtra("extra_repeat_endt_time");
            presenterView.setTextShowRepeatEndTime(endTime);
        }else if (resultCode == TimeZoneSelectActivity.EXTRA_RESULT_CODE){
            // 时区选择
            String timeZoneId = data.getStringExtra("data");
            if( !TextUtils.isEmpty(timeZoneId) ) {
                // An id that matches no known zone is logged and ignored, and the form keeps its
                // current zone.
                T_ZM_TimeZone timeZone = new TimeZoneDataLogic().tzId(timeZoneId).timeZone();
                if( timeZone == null ) {
                    TimeZoneUtil.catError("创建日历时区选择有误!",
                            TAG + "onActivityResult 时区查找不到: " + timeZoneId);
                    return;
                }
                // 时区变更 需要同步到 开始/结束时间
                presenterView.onTimeZoneSelect(timeZone);
            }else {
                TimeZoneUtil.catError("创建日历时区选择有误!",
                        TAG + "onActivityResult 时区id为空: " + timeZoneId);
            }
        }
    }

    @Override
    public boolean onCancelProgress() {
        return false;
    }

    /**
     * The conflict callback is dropped before the base teardown; the context, view and handler are
     * released after it.
     */
    @Override
    public void onDestroy() {
        mConflictCallBack = null;
        super.onDestroy();
        mContext = null;
        presenterView = null;
        mHandler.removeCallbacks(null);
        mHandler = null;
    }

    /**
     * Shows progress on the main thread, then runs the query in the background with the current
     * participant list and the converted range.
     */
    private void getConflictData(final String esdate, final String eedate) {
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.showProgress(false);
            }
        });
        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "getConflictData  QUERY_TAKEUP_LIST  esdate=[%s]  eedate= [%s]", esdate, eedate);
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class).queryConfligFromTakeupList(joinContactInfoList,
                        null,
                        esdate, eedate, "3", conflictCallBack());
            }
        });
    }

    /**
     * 服务交互回调
     */
    ICalendarOperateCallBack callBack() {
        // The new callback is also kept in mCllBack, so a reference to it stays with the
        // presenter.
        return mCllBack = new ICalendarOperateCallBack<CALAddEventCallbackInfo>() {

            @Override
            public void callback(ResponseInfo<CALAddEventCallbackInfo> info) {
                LogTools.i(TAG, "createEvent callback(%s , %s): ", info.getBusinessCode(), info.getCode());
                LogTools.jsonD(TAG, "createEvent callback(" + info.getBusinessCode() + " <" + info.getCode() + "): " , info.getObject());
                // Only a SUCCESS response can finish the save here; every other outcome falls
                // through to the cleanup below.
                if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS){
                    CalendarAccount account = getCalendarAccount();
                    CALAddEventCallbackInfo data = info.getObject();
                    // The server data replaces the local ids of eventInfo and remindInfo, which
                    // insertSystemCalendar then relies on.
                    if (data != null){ // 更新本地ID，同时取到ID回来
                        ModuleManager.get(account, ICalendarManager.class)
                                .updateLocalAddOrEditEventDataByServerData(data, eventInfo, remindInfo);

                        // 插入到系统日历中
                        insertSystemCalendar();
                    }
                    // With a null account, createEvent has already reported success, so this path
                    // only clears the flag and hides progress.
                    if (account != null){
                        onCreateEventSuccess();
                        return;
                    }
                }
                // The flag is cleared so that a failed save can be tried again.
                commitFinish();
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.hideProgress();
                    }
                });
            }
        };
    }

    ICalendarOperateCallBack mCllBack;

    ConflictCallBack mConflictCallBack;
    /**
     * Builds the callback that the conflict query reports to, and keeps it in mConflictCallBack
     * until onDestroy clears it.
     */
    ConflictCallBack conflictCallBack(){
        // The presenter is held weakly, so a query that outlives it does not keep it alive; if it
        // has been collected, the callback only logs.
        WeakReference<IEventCreateContract.Presenter> viewWeakReference = new WeakReference<IEventCreateContract.Presenter>(this);
        return mConflictCallBack = new ConflictCallBack() {
            @Override
            public void success(final int scheduleCount, final int disturbCount, final List<T_ZM_ContactInfo> contact) {
                EventCreatePresenter eventCreatePresenter = (EventCreatePresenter) viewWeakReference.get();
                if (eventCreatePresenter == null) {
                    LogTools.e(TAG, "Conflict callBack weak refresh Null : ");
                    return;
                }
                eventCreatePresenter.onConflicktSuccess(scheduleCount, disturbCount, contact);
            }

            @Override
            public void failure(Throwable throwable) {
                LogTools.e(TAG, "Conflict callBack exception : " + throwable.getMessage());
                EventCreatePresenter eventCreatePresenter = (EventCreatePresenter) viewWeakReference.get();
                if (eventCreatePresenter == null) {
                    LogTools.e(TAG, "Conflict callBack weak refresh Null : ");
                    return;
                }
                eventCreatePresenter.onConflickFailed();
            }
        };
    }

    /**
     * On a failed query the progress is hidden, the user is told, and the counts reset to zero
     * with the current participants.
     */
    private void onConflickFailed(){
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.hideProgress();
                presenterView.showToast(R.string.connect_server_fail);
                presenterView.setConflictCountText(0,0);
                presenterView.setJoinContact(joinContactInfoList);
            }
        });
    }

    /**
     * 日历创建参与人冲突提示入口
     */
    private void onConflicktSuccess(final int scheduleCount, final int disturbCount, final List<T_ZM_ContactInfo> contact){
        // The contacts returned by the query become the participant list before the main thread
        // shows them.
        joinContactInfoList = contact;
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.hideProgress();
                presenterView.setConflictCountText(scheduleCount, disturbCount);
                presenterView.setJoinContact(joinContactInfoList);
                // The conflict tip appears only when disturbCount is not zero; a result with only
                // schedule conflicts just updates the counts.
                if( disturbCount != 0 )
                    handleConflictTip(joinContactInfoList, disturbCount);
            }
        });
    }
}
