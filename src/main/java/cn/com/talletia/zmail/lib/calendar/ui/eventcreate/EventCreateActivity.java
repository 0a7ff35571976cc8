/*
 * Screen for creating a calendar event, which finds the form views, wires clicks and length
 * limits, and hands decisions to an EventCreatePresenter through IEventCreateContract. initData
 * builds the presenter, injects the accounts, then passes the launching Intent to
 * presenter.initData, and the presenter calls back into the View methods to fill fields, show
 * meeting-only rows and update contact lists. Start and end dates are read as yyyy/MM/dd HH:mm
 * text and converted to yyyy-MM-dd HH:mm:ss before both the conflict check and event building.
 * onDestroy detaches watchers and listeners, then releases the presenter.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventcreate;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.module.calendar.EventInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseEventActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;
import cn.com.talletia.zmail.lib.calendar.mobilebasedata.server.TimeZoneViewLogic;
import cn.com.talletia.zmail.lib.calendar.ui.controls.CalendarPUserView;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.List;

public class EventCreateActivity extends BaseEventActivity implements IEventCreateContract.View {

    /**
     * Created in initData and set to null at the end of onDestroy; click handlers,
     * handleConflictContact and onActivityResult call it without a null check, so they rely on it
     * being live.
     */
    IEventCreateContract.Presenter presenter;

    private RelativeLayout reminderTime;
    private CalendarPUserView joinP;
    private CalendarPUserView notifyP;
    /**
     * Kept as fields so onDestroy can remove the exact instances added in initViewEvents.
     */
    MaxLengthWatcher themeWatcher;
    MaxLengthWatcher contentWatcher;
    private CalendarTopBar topbar;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_event_create);

    }

    /**
     * Assigns both the fields declared here and inherited ones such as etTheme, startDate and
     * address; each cast assumes the id has that widget type in activity_event_create.
     */
    protected void findViews() {
        super.findViews();
        // 日程内容
        etTheme = (EditText) ViewHelper.findById(this, R.id.txt_theme);
        etContent = (EditText) ViewHelper.findById(this, R.id.et_content);
        startTimeTitleView = ViewHelper.findById(this, R.id.t_start);
        endTimeTitleView = ViewHelper.findById(this, R.id.t_end);
        startTimeLayout = ViewHelper.findById(this, R.id.start_time);
        startDate = (TextView) ViewHelper.findById(this, R.id.start_date);
        endTimeLayout = ViewHelper.findById(this, R.id.end_time);
        endDate = (TextView) ViewHelper.findById(this, R.id.end_date);
        reminderTime = (RelativeLayout) ViewHelper.findById(this, R.id.reminder_time);
        reminderTimeShow = (TextView) ViewHelper.findById(this, R.id.select_reminder_time_show);
        // 参与人员
        joinP = (CalendarPUserView) ViewHelper.findById(this, R.id.calendarPUserView);

        //通知人员
        notifyP = (CalendarPUserView) ViewHelper.findById(this, R.id.calendarNotifyView);

        address = (EditText) ViewHelper.findById(this, R.id.select_repeat_address);
        topbar = (CalendarTopBar) ViewHelper.findById(this, R.id.rl_topbar);
    }

    @Override
    protected boolean onCancelProgress(Dialog alertDialog) {
        // Returns false while no presenter exists; otherwise the presenter decides whether the
        // cancel is handled.
        return presenter != null && presenter.onCancelProgress();
    }

    @Override
    protected void onDestroy() {
        // Each watcher is removed before the field is nulled, so the EditText stops holding a
        // watcher that itself references the EditText.
        if (themeWatcher != null && etTheme != null) {
            etTheme.removeTextChangedListener(themeWatcher);
        }
        themeWatcher = null;
        if (contentWatcher != null && etContent != null) {
            etContent.removeTextChangedListener(contentWatcher);
        }
        contentWatcher = null;
        if (presenter != null) {
            presenter.onDestroy();
        }
        // joinP, notifyP and mTagInputView are used without null checks, so findViews must have
        // run before destruction.
        joinP.setOnItemClickedLis(null);
        notifyP.setOnItemClickedLis(null);
        mTagInputView.onDestory();
        super.onDestroy();
        // The presenter is cleared only after super.onDestroy, so anything the base class triggers
        // while destroying can still reach it.
        this.presenter = null;
    }

    @Override
    protected void initData() {
        super.initData();

        // Set before the presenter is built because the presenter receives it.
        mContext = this;

        presenter = new EventCreatePresenter(this, mContext);
        // 注入账号
        presenter.inject(mainAccountNo, getAccountNo());
        //开启presenter
        presenter.initData(getIntent());
    }

    /**
     * Only non-empty values are written, so an empty or null argument leaves whatever text the
     * field already has.
     */
    public void initEventDataDefault(String theme, String content) {
        if (!TextUtils.isEmpty(theme)) {
            etTheme.setText(theme);
        }
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
        }
    }

    /**
     * Builds the time-zone helper from the given today string and the app's current zone;
     * handleConflictContact, getEventInfoFromView and checkOutCodeCanCreative all read the
     * selected zone from this object.
     */
    public void onViewToday(String todays) {
        timeZoneLogic = TimeZoneViewLogic.newBuilder(todays)
                .tzForApp(ZMAppConfigUtil.getCurrTimeZone())
                .build();
    }

    @Override
    protected void initViews() {
        super.initViews();

        this.notifyP.setName(getString(R.string.ns_text_warning_notify_p));

        initLoadingDialog();

        // Runs the contact conflict check once at startup via notifyViewChanged, which needs the
        // presenter and timeZoneLogic to be set already.
        notifyViewChanged();
    }

    @Override
    public void trackEventView(IEventViewTracker tracker) {
        // A null tracker skips all tracking; the start and end layouts share the same time
        // tracker.
        if (tracker == null) {
            return;
        }
        ViewTracker.track(etTheme, tracker.theme());
        ViewTracker.track(etContent, tracker.detail());
        ViewTracker.track(address, tracker.address());
        ViewTracker.track(startTimeLayout, tracker.time());
        ViewTracker.track(endTimeLayout, tracker.time());
        ViewTracker.track(reminderTime, tracker.alarm());
        ViewTracker.track(rlCalendarTimeZone, tracker.timeZone());
        ViewTracker.track(joinP, tracker.contactJoin());
        ViewTracker.track(notifyP, tracker.contactNotify());
    }

    @Override
    protected void initViewEvents() {
        super.initViewEvents();

        // The top-bar left and right actions go straight to the presenter's cancel and confirm
        // handlers.
        topbar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventCreateActivity.this.presenter.onClickCancelBtn();
            }
        });

        topbar.setRightTextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventCreateActivity.this.presenter.onClickSureBtn();
            }
        });

        // These views go through this activity's onClick, which forwards the view id to the
        // presenter.
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        reminderTime.setOnClickListener(this);
        // Theme is capped at 150 and content at 500 characters; the Chinese and non-Chinese limits
        // are equal here, so the language check in MaxLengthWatcher never changes the cap.
        themeWatcher = new MaxLengthWatcher(150, 150, etTheme);
        etTheme.addTextChangedListener(themeWatcher);
        contentWatcher = new MaxLengthWatcher(500, 500, etContent);
        etContent.addTextChangedListener(contentWatcher);
        // joinP is logged and then routed through the same onClick path as the other views.
        joinP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogTools.e(TAG, "参与人员  ");
                EventCreateActivity.this.onClick(joinP);
            }
        });

        // A tap on one participant entry goes to the presenter together with its position.
        joinP.setOnItemClickedLis(new CalendarPUserView.OnItemClickLis() {
            @Override
            public void onItemClicked(View childView, int pos) {
                EventCreateActivity.this.presenter.clickJoinItem(childView, pos);
            }
        });

        notifyP.setOnClickListener(this);

        // A tap anywhere in the tag area moves focus to the tag input, if that input exists.
        ViewHelper.findById(this, R.id.id_layout_tags).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mTagInputView != null) {
                    mTagInputView.requestFocus();
                }
            }
        });
    }


    @Override
    public void showViewForType(String type) {
        // The default title is set first and is replaced only for meetings. The time-zone row is
        // shown for every type, and types other than REMINED and MEETING keep the layout's default
        // hints.
        topbar.setTitleText(this.getString(R.string.nr_new_scehdule));
        findViewById(R.id.rl_calendar_time_zone).setVisibility(View.VISIBLE);

        if (EventType.REMINED.toString().equals(type)) {
            //待办事项
            etTheme.setHint(R.string.ns_text_warning_calendar_theme);
            etContent.setHint(R.string.ns_text_warning_calendar_detail);
        } else if (EventType.MEETING.toString().equals(type)) {
            //会议时间  或则 会议日程
            showMeetingUi();
            topbar.setTitleText(this.getString(R.string.pop_meeting_create_schedule));
        }

    }


    private void showMeetingUi() {
        findViewById(R.id.rl_join_p).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_notify_p).setVisibility(View.VISIBLE);
    }


    @Override
    public void showViewForEventInfo(EventInfo eventInfo) {
        // Overwrites theme and content even with null or empty values, unlike
        // initEventDataDefault.
        etTheme.setText(eventInfo.getEventTitle());
        etContent.setText(eventInfo.getEventContent());
    }

    @Override
    public void setTextJoinContact(boolean isConflictChange, List<T_ZM_ContactInfo> list) {
        handleConflictContact();    // 检测冲突
    }

    @Override
    public void setTextJoinContact(List<T_ZM_ContactInfo> list) {
        handleConflictContact();    // 检测冲突
    }

    @Override
    public void setJoinContact(List<T_ZM_ContactInfo> list) {
        // Always passes false as the conflict-change flag, unlike the notify overload, which
        // forwards the caller's flag.
        joinP.setText(false, list);
    }

    @Override
    public void setTextNotifyContact(boolean isConflictChange, List<T_ZM_ContactInfo> list) {
        notifyP.setText(isConflictChange, list);
    }

    @Override
    public void setTextNotifyContact(List<T_ZM_ContactInfo> list) {
        notifyP.setText(list);
    }

    @Override
    public void setConflictCountText(int total, int conflict) {
        joinP.setConflictCountText(total, conflict);
    }

    @Override
    protected void notifyViewChanged() {
        // Every base-class view refresh also re-runs the contact conflict check afterwards.
        super.notifyViewChanged();

        handleConflictContact();    // 检测冲突
    }

    /**
     * Converts the displayed start and end text from yyyy/MM/dd HH:mm to yyyy-MM-dd HH:mm:ss, then
     * asks the presenter to check participants against that span in the selected zone; it
     * dereferences presenter and timeZoneLogic without checks.
     */
    private void handleConflictContact() {
        String eventStartTime = DateFormatUtil.changeFormat(startDate.getText().toString(),
                "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        String eventEndTime = DateFormatUtil.changeFormat(endDate.getText().toString(),
                "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        presenter.handleConflictContact(eventStartTime, eventEndTime, timeZoneLogic.getSelectTimeZone());
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; only when the presenter reports the id as
        // handled does ClickUtils adjust that view's clickability with a 1000 ms delay.
        super.onClick(v);


        if (presenter.onClickView(v.getId())) {
            ClickUtils.setViewClickableDelayed(v, false, 1000L);
        }
    }

    @Override
    public T_CAL_EventInfo getEventInfoFromView(String accountNo,
                                                List<T_ZM_ContactInfo> selectJoinPs,
                                                List<T_ZM_ContactInfo> selectNotifyPs,
                                                boolean isSync) {
        // Uses the same date conversion as handleConflictContact, so the conflict check and the
        // built event see identical times. The creator contact comes from the calendar account's
        // role, and tags are attached after the event is built.
        String eventStartTime = DateFormatUtil.changeFormat(startDate.getText().toString(), "yyyy/MM/dd HH:mm",
                "yyyy-MM-dd HH:mm:ss");
        String eventEndTime = DateFormatUtil.changeFormat(endDate.getText().toString(), "yyyy/MM/dd HH:mm",
                "yyyy-MM-dd HH:mm:ss");

        T_CAL_EventInfo calendarEventInfo = CalendarUtil.getNewCalendarEventInfo(accountNo, etTheme, etContent, eventStartTime, eventEndTime,
                getCalendarAccount().getRole().getContactInfo(), selectJoinPs, selectNotifyPs, address, this.timeZoneLogic.getSelectTimeZone(), isSync);
        calendarEventInfo.setTAGS(getEventTags());
        return calendarEventInfo;
    }

    @Override
    public T_CAL_RemindInfo getRemindInfoFromView(T_CAL_EventInfo eventInfo, EventTime cur, EventTime curS) {
        return CalendarUtil.getNewRemindInfo(eventInfo, cur, curS);
    }

    @Override
    public int checkOutCodeCanCreative(String currentAccountNo) {
        // Validation goes to CalendarUtil.checkout with the selected zone code; null is passed in
        // the content position, so only theme, address and the two date views are supplied for
        // checking.
        return CalendarUtil.checkout(mContext, this.timeZoneLogic.getSelectTimeZoneCode(), currentAccountNo, etTheme, null, address, startDate, endDate);
    }

    public void finishAndInterceptInput() {
        // Finishes through the base finish overload that receives the theme, content and address
        // inputs.
        finish(etTheme, etContent, address);
    }

    @Override
    public void performOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result unchanged to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void switchSyncPuse(boolean isCheck) {

    }
}
