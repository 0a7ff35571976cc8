/*
 * Detail screen for one calendar event. It shows the title, content, address, start and end times,
 * reminder, time zone, participants, notify contacts and tags, and switches each text field
 * between a read-only linkified TextView and an EditText when editing is toggled. It acts as the
 * view of a presenter: inject creates an EventDetailPresenter over an EventDetailModel, initData
 * hands the launching Intent to that presenter, and the presenter drives the screen through the
 * contract methods implemented here. Most listeners call presenter without a null check, so inject
 * has to run before initData and before any tap. timeZoneLogic is built in onViewTimeZone and read
 * by conflict counting, edit toggling and event building. The visitor role hides the bottom bar
 * and skips wiring the editing and invite controls.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventdetail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.soft.ClickUtils;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.track.ViewTracker;
import cn.com.talletia.app.base.widget.ActionSheetDialog;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.RegexUtils;
import cn.com.talletia.lib.zm.commonutils.ZMAppConfigUtil;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.IPermissionDialog;
import cn.com.talletia.lib.zm.module.contact.ui.dialog.PermissionDialog;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.BaseEventActivity;
import cn.com.talletia.zmail.lib.calendar.base.enums.AHeadType;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarDBConvertUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.RichMeetingUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.ZMailCalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.links.CalLinkfyUtils;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.IEventViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.NoteTagInfo;
import cn.com.talletia.zmail.lib.calendar.mobilebasedata.server.TimeZoneViewLogic;
import cn.com.talletia.zmail.lib.calendar.ui.controls.CalendarPUserView;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.RefuseInviteDialog;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.MaxLengthWatcher;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import java.util.List;

/**
 * 日历事件详情界面视图层实现类
 */
public class EventDetailActivity extends BaseEventActivity implements IEventDetailContract.View {

    /**
     * Top bar: the left image cancels, the right text toggles edit mode (it reads as save while
     * editing), and the right image opens the more-actions sheet.
     */
    protected CalendarTopBar mTopBar;

    /**
     * Scrolled back to the top whenever the participant or notify views change layout.
     */
    protected ScrollView mScrollView;

    /**
     * 详情：主题
     */
    protected TextView txtTheme;
    /**
     * 详情：内容
     */
    protected TextView txtContent;
    /**
     * 详情：地址
     */
    protected TextView showTxtAddress;
    /**
     * 详情：参会人
     */
    protected CalendarPUserView calendarPUserView;
    /**
     * 详情：通知
     */
    protected CalendarPUserView calendarNotifyView;

    /**
     * 详情：进入富媒体会议
     */
    protected View lvJoinMeetingEvent;

    /**
     * 详情：进入富媒体会议
     */
    protected TextView tvJoinMeetingEvent;

    /**
     * 详情：富媒体会议码
     */
    protected TextView tvReminderMeetingCode;

    /**
     * 详情：会议码(富媒体会议才有)
     */
    protected View lvReminderMeeting;
    /**
     * Accept and decline buttons inside llEventHandle; onDestroy detaches their listeners.
     */
    protected Button receiveBtn;
    protected Button refuseBtn;
    /**
     * Kept in a field so onDestroy can remove it from etTheme; contentWatcher plays the same role
     * for etContent.
     */
    private MaxLengthWatcher themeWatcher;
    private MaxLengthWatcher contentWatcher;
    /**
     * Reminder row; its click goes through this activity's onClick and then to the presenter.
     */
    protected View seeReminderTime;
    /**
     * Holds the receive and refuse buttons. showUiByType, showOrHideReceiveOrRefuse and
     * setBtnstatus all set its visibility, so whichever of them runs last decides what the user
     * sees.
     */
    protected LinearLayout llEventHandle;
    /**
     * A TextView used as a status badge that reads as accepted or refused; see setEventStatus.
     */
    protected TextView ivEventStatus;
    protected RelativeLayout seeThemeCase;
    /**
     * Bottom button area, hidden in the visitor role.
     */
    private View llBottomBts;
    /**
     * Participant and notify rows, made visible for both meeting types; they are also targets for
     * view tracking.
     */
    protected RelativeLayout rlJoinP;
    protected RelativeLayout rlNotifyP;
    /**
     * Both layout listeners are stored so onDestroy can remove exactly the instances that were
     * added.
     */
    private View.OnLayoutChangeListener onCalendarPUserViewChangeListener;
    private View.OnLayoutChangeListener onCalendarNUserViewChangeListener;
    /**
     * Created in inject; nearly every handler and callback below depends on it.
     */
    IEventDetailContract.Presenter presenter;

    /**
     * The sheet currently shown by showMoreOpearte; a new one replaces it on each call.
     */
    ActionSheetDialog dialogMore;
    /**
     * Built lazily on the first showRefuseDialog call and reused after that.
     */
    RefuseInviteDialog refuseInviteDialog;

    @Override
    protected void initContentView() {
        // super runs before setContentView; only the layout resource is set here.
        super.initContentView();
        setContentView(R.layout.activity_event_detail);
    }

    @Override
    protected void findViews() {
        // super binds first, then this method assigns fields, many of them inherited, such as
        // etTheme, etContent, startDate, endDate, address and reminderTimeShow. Theme, content and
        // address each get a read-only TextView and an EditText, and only one of each pair is
        // visible at a time.
        super.findViews();
        mScrollView = (ScrollView) ViewHelper.findById(this, R.id.rl_scrollview);
        seeThemeCase = (RelativeLayout) ViewHelper.findById(this, R.id.see_theme_case);
        etTheme = (EditText) ViewHelper.findById(this, R.id.see_edit_theme);
        txtTheme = (TextView) ViewHelper.findById(this, R.id.see_txt_theme);
        etContent = (EditText) ViewHelper.findById(this, R.id.see_edit_content);
        txtContent = (TextView) ViewHelper.findById(this, R.id.see_txt_content);
        startTimeLayout = ViewHelper.findById(this, R.id.see_start_time);
        startDate = (TextView) ViewHelper.findById(this, R.id.see_start_date);
        endTimeLayout = ViewHelper.findById(this, R.id.see_end_time);
        endDate = (TextView) ViewHelper.findById(this, R.id.see_end_date);
        startTimeTitleView = ViewHelper.findById(this, R.id.t_start);
        endTimeTitleView = ViewHelper.findById(this, R.id.t_end);
        seeReminderTime = ViewHelper.findById(this, R.id.see_reminder_time);
        reminderTimeShow = (TextView) ViewHelper.findById(this, R.id.see_reminder_time_show);
        calendarPUserView = (CalendarPUserView) ViewHelper.findById(this, R.id.calendarPUserView);
        calendarNotifyView = (CalendarPUserView) ViewHelper.findById(this, R.id.calendarNotifyView);
        address = (EditText) ViewHelper.findById(this, R.id.txt_select_repeat_address);
        showTxtAddress = (TextView) ViewHelper.findById(this, R.id.edi_select_repeat_address);
        lvJoinMeetingEvent = ViewHelper.findById(this, R.id.see_join_meeting);
        tvJoinMeetingEvent = (TextView) ViewHelper.findById(this, R.id.see_join_meeting_text);
        lvReminderMeeting = ViewHelper.findById(this, R.id.lv_reminder_meeting);
        tvReminderMeetingCode = (TextView) ViewHelper.findById(this, R.id.tv_reminder_meeting_code);
        mTopBar = (CalendarTopBar) ViewHelper.findById(this, R.id.rl_topbar);
        receiveBtn = findViewById(R.id.btn_receice);
        refuseBtn = findViewById(R.id.btn_refuse);
        ivEventStatus = findViewById(R.id.iv_event_status);
        llEventHandle = findViewById(R.id.ll_event_handle);
        llBottomBts = findViewById(R.id.ll_bottom_bts);
        rlJoinP = findViewById(R.id.rl_join_p);
        rlNotifyP = findViewById(R.id.rl_notify_p);
    }

    /**
     * Log format used by initReceiveBtn; its %s is filled with the event's isEffective() result.
     */
    static final String TAG_FORMAT = "判断该数据是否有效数据---> %s";

    @Override
    public void trackEventView(IEventViewTracker tracker) {
        if (tracker == null) {
            return;
        }
        ViewTracker.track(etTheme, tracker.theme());
        ViewTracker.track(etContent, tracker.detail());
        ViewTracker.track(address, tracker.address());
        ViewTracker.track(startDate, tracker.time());
        ViewTracker.track(endDate, tracker.time());
        ViewTracker.track(reminderTimeShow, tracker.alarm());
        ViewTracker.track(rlCalendarTimeZone, tracker.timeZone());
        ViewTracker.track(rlJoinP, tracker.contactJoin());
        ViewTracker.track(rlNotifyP, tracker.contactNotify());
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void initViewEvents() {
        super.initViewEvents();
        initLoadingDialog();

        //布局大小变化时滚动回顶部
        calendarPUserView.addOnLayoutChangeListener(onCalendarPUserViewChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // The check skips a redundant scrollTo when the view is already at the top.
                if (mScrollView.getScrollY() != 0) {
                    mScrollView.scrollTo(0, 0);
                }
            }
        });
        calendarNotifyView.addOnLayoutChangeListener(onCalendarNUserViewChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (mScrollView.getScrollY() != 0) {
                    mScrollView.scrollTo(0, 0);
                }
            }
        });

        mTopBar.setLeftImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back action is left entirely to the presenter.
                presenter.onClickCancel();
            }
        });

        if (getRole().isVisitorDetail()) {
            // In the visitor role the right word is blanked, and no edit toggle or more menu is
            // attached.
            mTopBar.setRightText("");
            return;
        } else {
            //编辑切换
            mTopBar.setRightTextClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delegates to the presenter; the visual switch itself is done in
                    // showViewForEditState.
                    presenter.onToggleEditState();
                }
            });
            // the more button shows its picture and word from the start, as it does after an edit
            mTopBar.setRightImage(R.drawable.icon_shape_more_ver_circle_point);
            ((TextView) mTopBar.findViewById(R.id.tv_right_word)).setText(R.string.button_more);
            mTopBar.setRightImageClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreOpearte();
                }
            });
            //进入富媒体会议
            tvJoinMeetingEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event is read from the presenter at click time, so the latest loaded
                    // event is used; a null event makes the tap do nothing.
                    T_CAL_EventInfo appCalEventInfo = presenter.getEventInfo();
                    if (appCalEventInfo != null) {
                        RichMeetingUtil.join(getContext(), appCalEventInfo.getExtInfo());
                    }
                }
            });
            //接收
            receiveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tracking is recorded first, then the button's clickable state is changed
                    // through ClickUtils with a 1500 delay, and only then is the invite request
                    // made. The refuse button follows the same order.
                    EventDetailTracker.eventReceive(getRole());
                    ClickUtils.setViewClickableDelayed(v, false, 1500);
                    presenter.receiveInvite();
                }
            });
            //拒绝
            refuseBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventDetailTracker.eventRefuse(getRole());
                    ClickUtils.setViewClickableDelayed(v, false, 1500);
                    presenter.refuseInvite();
                }
            });
        }
        // These rows use this activity's onClick, which lets the presenter handle the id and
        // decides whether to throttle the view.
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        seeReminderTime.setOnClickListener(this);
        // Forwards to the activity's onClick with calendarPUserView itself, so it goes through the
        // same presenter routing as the other rows.
        calendarPUserView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventDetailActivity.this.onClick(calendarPUserView);
            }
        });
        // Taps on a single participant item go to the presenter with the item's view and position.
        calendarPUserView.setOnItemClickedLis(new CalendarPUserView.OnItemClickLis() {
            @Override
            public void onItemClicked(View view, int position) {
                presenter.clickJoinItem(view, position);
            }
        });
        calendarNotifyView.setOnClickListener(this);
        // Both watchers are kept in fields so onDestroy can detach them; the limits passed are 150
        // for the theme and 500 for the content.
        etTheme.addTextChangedListener(themeWatcher = new MaxLengthWatcher(150, 150, etTheme));
        etContent.addTextChangedListener(contentWatcher = new MaxLengthWatcher(500, 500, etContent));
        // The tag area is made clickable here, but its click listener is only set while editing in
        // showViewForEditState.
        ViewHelper.findById(this, R.id.id_layout_tags).setClickable(true);

    }

    @Override
    protected void initData() {
        // super runs first, then the presenter reads the current Intent; onNewIntent calls this
        // again after replacing the Intent.
        super.initData();
        presenter.initData(getIntent());
    }

    @Override
    public void inject(String accountNo, String account) {
        // super.inject runs first; the model is then built from getCalendarAccount(), and the new
        // presenter receives the same account values.
        super.inject(accountNo, account);
        this.presenter = new EventDetailPresenter(this, new EventDetailModel(getCalendarAccount()));
        presenter.inject(accountNo, account);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogTools.d(TAG + "--onNewIntent()");
        setIntent(intent);
        initData();
        initViews();
    }

    @Override
    public void initViewForMail(String sender) {
        // The time-zone row is locked against taps in this case.
        setUnClickable(rlCalendarTimeZone, true);
    }

    @Override
    public void initViewForEventInfo(T_CAL_EventInfo appCalEventInfo) {
        // notifyViewChanged runs first and triggers a conflict recount, which returns early while
        // timeZoneLogic is still null. Title and content pass through textRegBr and then
        // getEffective with 300 and 600 before being linkified into the read-only views.
        EventDetailTracker.viewInit(getRole());
        notifyViewChanged();
        String sTheme = ZMailCalendarUtil.getEffective(RegexUtils.textRegBr(appCalEventInfo.getTitle()), 300, 600);
        CalLinkfyUtils.match(EventDetailActivity.this, txtTheme, sTheme);
        String sContent = appCalEventInfo.getContent();
        String ssContent;
        // Empty content is still written to txtContent, so showViewForEditState later reads an
        // empty string from it and clears etContent.
        if (StringUtil.isEmpty(sContent)) {
            txtContent.setText(sContent);
            txtContent.setVisibility(View.GONE);
        } else {
            txtContent.setVisibility(View.VISIBLE);
            ssContent = ZMailCalendarUtil.getEffective(RegexUtils.textRegBr(sContent), 300, 600);
            CalLinkfyUtils.match(this, txtContent, ssContent);
        }
        calendarNotifyView.setName(getString(R.string.ns_text_warning_notify_p));
        CalLinkfyUtils.match(this, showTxtAddress, ZMailCalendarUtil.getEffective(appCalEventInfo.getAddress()));
    }

    @Override
    public void initViewsForEventTime(EventTime startTime, EventTime endTime) {
        // Only the reminder text is derived here, from the start time's AHeadType requested with
        // false.
        AHeadType aHeadType = startTime.getAHeadType(false);
        reminderTimeShow.setText(aHeadType.getText(this));
    }

    @Override
    public void onViewTimeZone(T_CAL_EventInfo info, boolean isSyncWithParticipant) {
        // Builds timeZoneLogic in looking mode from the app's current time zone and the event.
        // handleConflictContact checks for null, but showViewForEditState, getEventInfoFromView
        // and checkOutCodeCanCreative use it directly, so this must run before any of them.
        timeZoneLogic = TimeZoneViewLogic.newBuilder()
                .tzForApp(ZMAppConfigUtil.getCurrTimeZone())
                .isSyncWithParticipant(isSyncWithParticipant)
                .isLooking(true)
                .eventInfo(info, true)
                .build();
    }


    @Override
    public void showUiByType(T_CAL_EventInfo info, int eventStatusCode) {
        // A null info changes nothing. Otherwise the time-zone row is always shown, and the layout
        // is chosen by role first and then by event type: visitor, rich meeting, meeting, or
        // schedule.
        if (info != null) {
            String eventType = info.getEType();
            findViewById(R.id.rl_calendar_time_zone).setVisibility(View.VISIBLE);
            // The visitor role sets only the title and returns, so none of the type-specific rows
            // below are shown for visitors.
            if (getRole().isVisitorDetail()) {
                //访客场景，不展示底部状态栏
                llBottomBts.setVisibility(View.GONE);
                if (EventType.MEETING.toString().equals(eventType)) {
                    mTopBar.setTitleText(getString(R.string.ns_text_warning_metting_calendar));
                } else {
                    mTopBar.setTitleText(getString(R.string.ns_text_warning_detail_calendar));
                }
                return;
            }

            //如果是富媒体会议
            if (EventType.MEETING_RICH.toString().equals(eventType)) {
                lvJoinMeetingEvent.setVisibility(View.VISIBLE);

                //富媒体会议服务可用时
                if (RichMeetingUtil.isMOAUcspAvaliable()) {
                    String currentDate = CalendarDBConvertUtil.getCurrentDate();
                    //会议有效且当前可进入时才显示进入富媒体会议
                    if (info.isEffective(currentDate) && info.isRichMeetingAvaliable(currentDate)) {
                        tvJoinMeetingEvent.setVisibility(View.VISIBLE);
                    }
                    //通知事件已修改
                    postEvent(CalendarEventChangeCode.modify(accountNo, info));
                }

                //会议码
                lvReminderMeeting.setVisibility(View.VISIBLE);
                calendarNotifyView.setVisibleStatus(false);
                calendarPUserView.setVisibleStatus(false);
                // An empty code leaves whatever tvReminderMeetingCode already shows.
                if (!TextUtils.isEmpty(info.getCNO())) {
                    tvReminderMeetingCode.setText(info.getCNO());
                }

                mTopBar.setTitleText(getString(R.string.ns_text_warning_metting_calendar));
                // Hiding the right image and clearing its listener keeps the more menu from
                // opening for this type; showMoreOpearte also builds nothing for MEETING_RICH.
                mTopBar.setRightImageVisiable(false);
                mTopBar.setRightImageClickListener(null);
                etContent.setHint(getString(R.string.ns_text_warning_metting_detail));

                //显示参会人、通知人
                rlJoinP.setVisibility(View.VISIBLE);
                rlNotifyP.setVisibility(View.VISIBLE);
            } else if (EventType.MEETING.toString().equals(eventType)) {
                //会议事件
                mTopBar.setTitleText(getString(R.string.ns_text_warning_metting_calendar));
                etContent.setHint(getString(R.string.ns_text_warning_metting_detail));

                //显示参会人、通知人
                rlJoinP.setVisibility(View.VISIBLE);
                rlNotifyP.setVisibility(View.VISIBLE);

                // Only status code 1002 shows the receive and refuse bar; 1001 and every other
                // code hide it.
                if (1001 == eventStatusCode) {
                    llEventHandle.setVisibility(View.GONE);
                } else if (1002 == eventStatusCode) {
                    llEventHandle.setVisibility(View.VISIBLE);
                } else {
                    llEventHandle.setVisibility(View.GONE);
                }
            } else {
                //日程事件
                etContent.setHint(getString(R.string.ns_text_warning_calendar_detail));
                mTopBar.setTitleText(getString(R.string.ns_text_warning_detail_calendar));
            }
        }
    }


    @Override
    protected boolean onCancelProgress(Dialog dialog) {
        // Returns false while the presenter has not been created yet.
        return presenter != null && presenter.onCancelProgress();
    }

    @Override
    public boolean performRemoveLast() {
        // Keeps the last child and removes the one before it. For example, a count of 3 removes
        // index 1; with a count of 0 or 1 nothing is removed and false is returned.
        int count = mTagFlowLayout.getChildCount();
        if (count > 1) {
            mTagFlowLayout.removeViewAt(count - 2);
            return true;
        }
        return false;
    }


    @Override
    protected void performShowTagItemModify(View view, NoteTagInfo tagInfo) {
        // mTagInputView is GONE outside edit mode, so tag items can only be modified while
        // editing.
        if (mTagInputView.getVisibility() == View.GONE) {
            //非编辑状态不允许编辑
            return;
        }

        super.performShowTagItemModify(view, tagInfo);
    }

    @Override
    public void showViewForEditState(boolean isEditing, String title) {
        if (isEditing) {
            mTopBar.setRightImageVisiable(false);
            mTopBar.setRightTextVisiable(true);
            mTopBar.setRightText(getString(R.string.save_reminder));
            ViewHelper.findById(this, R.id.id_layout_tags).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mTagInputView != null) {
                        mTagInputView.requestFocus();
                    }
                }
            });
            // For an event synced with participants, time and contact rows are locked and the
            // read-only views stay in place. The time-zone row is not changed in this branch.
            if (presenter.isSyncWithParticipant()) {
                //与参会人同步的会议不允许编辑
                setUnClickable(startTimeLayout, true);
                setUnClickable(endTimeLayout, true);
                setUnClickable(calendarPUserView, true);
                setUnClickable(calendarNotifyView, true);
            } else {
                //编辑模式
                setUnClickable(rlCalendarTimeZone, !isEditing);
                setUnClickable(startTimeLayout, false);
                setUnClickable(endTimeLayout, false);
                setUnClickable(calendarPUserView, false);
                setUnClickable(calendarNotifyView, false);

                txtTheme.setVisibility(View.GONE);
                etTheme.setVisibility(View.VISIBLE);
                txtContent.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);

                showTxtAddress.setVisibility(View.GONE);
                address.setVisibility(View.VISIBLE);
            }
            // The copy runs in both sub-branches, so the edit fields are filled even when they
            // stay hidden in the synced case.
            String sTheme = ZMailCalendarUtil.getEffective(txtTheme.getText().toString(), 300, 600);
            etTheme.setText(sTheme);
            etTheme.setSelection(etTheme.getText().length());
            // Empty content clears etContent instead of passing through getEffective.
            String sContent = txtContent.getText().toString();
            if (!StringUtil.isEmpty(sContent)) {
                sContent = ZMailCalendarUtil.getEffective(sContent, 300, 600);
                etContent.setText(sContent);
                etContent.setSelection(etContent.getText().length());
            } else {
                etContent.setText("");
            }
            address.setText(showTxtAddress.getText().toString());

            mTagInputView.setVisibility(View.VISIBLE);
        } else {
            // The tag area stops reacting to taps once editing ends.
            ViewHelper.findById(this, R.id.id_layout_tags).setOnClickListener(null);
            if (getRole().isVisitorDetail()) {
                mTopBar.setRightImageVisiable(false);
                mTopBar.setRightTextVisiable(false);
            } else {
                mTopBar.setRightImageVisiable(true);
                mTopBar.setRightTextVisiable(false);
                mTopBar.setRightImage(R.drawable.icon_shape_more_ver_circle_point);
            }
            // isEditing is false here, so the time-zone row is locked again, while the time and
            // contact rows are unlocked whatever the sync state.
            setUnClickable(rlCalendarTimeZone, !isEditing);
            setUnClickable(startTimeLayout, false);
            setUnClickable(endTimeLayout, false);
            setUnClickable(calendarPUserView, false);
            setUnClickable(calendarNotifyView, false);

            // Synced events never swapped views when entering edit mode, so there is nothing to
            // swap back.
            if (!presenter.isSyncWithParticipant()) {
                txtTheme.setVisibility(View.VISIBLE);
                etTheme.setVisibility(View.GONE);
                txtContent.setVisibility(View.VISIBLE);
                etContent.setVisibility(View.GONE);
                showTxtAddress.setVisibility(View.VISIBLE);
                address.setVisibility(View.GONE);
            }

            // The read-only theme is rebuilt from the edit field with the same textRegBr,
            // getEffective(300, 600) and linkify treatment that initViewForEventInfo applies.
            String sTheme = RegexUtils.textRegBr(etTheme.getText().toString());
            CalLinkfyUtils.match(this, txtTheme, ZMailCalendarUtil.getEffective(sTheme, 300, 600));

            String sContent = etContent.getText().toString();
            String ssContent;
            if (!StringUtil.isEmpty(sContent)) {
                // Non-empty content forces txtContent visible even for synced events; empty
                // content hides it and stores the empty text.
                txtContent.setVisibility(View.VISIBLE);
                ssContent = RegexUtils.textRegBr(etContent.getText().toString());
                ssContent = ZMailCalendarUtil.getEffective(ssContent, 300, 600);
                CalLinkfyUtils.match(this, txtContent, ssContent);
            } else {
                txtContent.setVisibility(View.GONE);
                txtContent.setText(sContent);
            }
            CalLinkfyUtils.match(this, showTxtAddress, ZMailCalendarUtil.getEffective(address.getText().toString()));

            mTagInputView.setVisibility(View.GONE);
        }
        // A null timeZoneLogic would throw here, because this line has no null check.
        timeZoneLogic.isLooking(!isEditing);
        notifyViewChanged();
    }

    @Override
    public void showOrHideReceiveOrRefuse(boolean isVal, int eventStatusCode) {
        //设置接收和拒绝按钮的显示和隐藏
        if (!isVal || 1002 != eventStatusCode) {
            llEventHandle.setVisibility(View.GONE);
        } else {
            llEventHandle.setVisibility(View.VISIBLE);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onDestroy() {
        if (null != etTheme && themeWatcher != null) {
            etTheme.removeTextChangedListener(themeWatcher);
            etTheme.clearComposingText();
        }
        themeWatcher = null;
        if (null != etContent && contentWatcher != null) {
            etContent.removeTextChangedListener(contentWatcher);
            etContent.clearComposingText();
        }
        if (null != txtTheme) {
            txtTheme.clearComposingText();
        }
        if (null != txtContent) {
            txtContent.clearComposingText();
        }
        if (showTxtAddress != null) {
            showTxtAddress.clearComposingText();
        }
        if (refuseBtn != null) {
            refuseBtn.setOnClickListener(null);
        }
        if (receiveBtn != null) {
            receiveBtn.setOnClickListener(null);
        }
        if (calendarPUserView != null) {
            // Removes the same listener instances stored in initViewEvents; the fields are then
            // cleared.
            calendarPUserView.removeOnLayoutChangeListener(onCalendarPUserViewChangeListener);
        }
        if (calendarNotifyView != null) {
            calendarNotifyView.removeOnLayoutChangeListener(onCalendarNUserViewChangeListener);
        }
        onCalendarPUserViewChangeListener = null;
        onCalendarNUserViewChangeListener = null;
        if (presenter != null) {
            // The presenter is destroyed before the activity's own teardown in super.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void setTextJoinContact(boolean isLocal, final List<T_ZM_ContactInfo> joinContacts) {
        post(new Runnable() {
            @Override
            public void run() {
                handleConflictContact();
            }
        });
    }

    @Override
    public void setTextJoinContact(List<T_ZM_ContactInfo> conflictJoinContacts) {
        post(new Runnable() {
            @Override
            public void run() {
                handleConflictContact();
            }
        });
    }

    @Override
    public void setTextNotifyContact(boolean isLocal, final List<T_ZM_ContactInfo> contacts) {
        post(new Runnable() {
            @Override
            public void run() {
                calendarNotifyView.setText(isLocal, contacts);
            }
        });
    }

    @Override
    public void setTextNotifyContact(List<T_ZM_ContactInfo> conflictNotifyContacts) {
        post(new Runnable() {
            @Override
            public void run() {
                calendarNotifyView.setText(conflictNotifyContacts);
            }
        });
    }

    @Override
    public void setConflictCountText(int conflictCount, int conflictUnknownCount) {
        // Runs directly, without posting, and passes both counts to the participant view.
        calendarPUserView.setConflictCountText(conflictCount, conflictUnknownCount);
    }

    @Override
    public void setJoinContact(boolean isWai, List<T_ZM_ContactInfo> contacts) {
        // Unlike the notify setters, this updates the participant view at once.
        calendarPUserView.setText(isWai, contacts);
    }

    @Override
    protected void notifyViewChanged() {
        // After the base refresh, conflicts are recounted from the dates now on screen.
        super.notifyViewChanged();
        //视图变化后更新冲突人数
        handleConflictContact();
    }

    /**
     * 处理冲突人员
     */
    private void handleConflictContact() {
        // Returns early until onViewTimeZone has built timeZoneLogic.
        if (timeZoneLogic == null) {
            return;
        }
        // Displayed times use yyyy/MM/dd HH:mm and are converted to yyyy-MM-dd HH:mm:ss, which
        // adds seconds. The converted range goes to the presenter together with the selected time
        // zone.
        String startTime = DateFormatUtil.changeFormat(startDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        String endTime = DateFormatUtil.changeFormat(endDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        presenter.handleConflictContact(startTime, endTime, timeZoneLogic.getSelectTimeZone());
    }

    /**
     * The bar is hidden and the method returns for the visitor role, an ineffective event, or any
     * status other than 1002. presenter.getEventInfo() must be non-null here. Past that guard,
     * receive status "0" shows the bar, "1" and "2" show a badge instead, and any other value
     * leaves the views untouched.
     */
    public void setBtnstatus(String eventReceiveStatus, int status, Button btnReceice, Button btnRefuse) {

        if (getRole().isVisitorDetail() || !presenter.getEventInfo().isEffective() || 1002 != status) {
            llEventHandle.setVisibility(View.GONE);
            return;
        }
        // 0未接受  1接受  2拒绝
        if ("0".equals(eventReceiveStatus)) {

            ivEventStatus.setVisibility(View.GONE);
            // Always true at this point, because the guard above returned for every other status.
            if (1002 == status) {
                llEventHandle.setVisibility(View.VISIBLE);
            }

            // Re-enables both buttons, since the receive and refuse clicks change their clickable
            // state.
            ViewsUtil.setClickable(btnReceice, true);
            ViewsUtil.setClickable(btnRefuse, true);
        } else if ("1".equals(eventReceiveStatus)) {
            llEventHandle.setVisibility(View.GONE);
            setEventStatus(true);
        } else if ("2".equals(eventReceiveStatus)) {
            llEventHandle.setVisibility(View.GONE);
            setEventStatus(false);
        }
    }

    private void setEventStatus(boolean isAccept) {
        // Accepted and refused each set their own background, text and colour, and the badge is
        // then made visible.
        if (isAccept) {// 接受
            ivEventStatus.setBackgroundResource(R.drawable.bg_status_accept);
            ivEventStatus.setText(getString(R.string.event_has_receiver));
            ivEventStatus.setTextColor(getResourceColor(R.color.color_event_accept));
        } else {// 拒绝
            ivEventStatus.setBackgroundResource(R.drawable.bg_status_refuse);
            ivEventStatus.setText(getString(R.string.event_has_refuse));
            ivEventStatus.setTextColor(getResourceColor(R.color.color_event_refuse));
        }
        ivEventStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public T_CAL_RemindInfo getRemindInfoFromView(T_CAL_EventInfo info, T_CAL_RemindInfo remindInfo, EventTime startTime, EventTime endTime) {
        // Reminder building is delegated entirely to CalendarUtil with this activity as context.
        return CalendarUtil.getEditRemindInfo(this, remindInfo, info, startTime, endTime);
    }

    @Override
    public T_CAL_EventInfo getEventInfoFromView(T_CAL_EventInfo info, List<T_ZM_ContactInfo> joinContacts, List<T_ZM_ContactInfo> notifyContacts, boolean isWai) {
        // Uses the same date conversion as handleConflictContact, builds the edited event from the
        // fields and the selected time zone, and then replaces its tags with getEventTags().
        String startTime = DateFormatUtil.changeFormat(startDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        String endTime = DateFormatUtil.changeFormat(endDate.getText().toString(), "yyyy/MM/dd HH:mm", "yyyy-MM-dd HH:mm:ss");
        T_CAL_EventInfo editInfo = CalendarUtil.getEditEventInfo(info, etTheme, etContent, startTime, endTime, joinContacts, notifyContacts, address, timeZoneLogic.getSelectTimeZone(), isWai);
        editInfo.setTAGS(getEventTags());
        return editInfo;
    }

    @Override
    public int checkOutCodeCanCreative(String outCode) {
        // Validates using the selected time-zone code and the theme, address and date views; the
        // slot after etTheme receives null. The int result comes straight from
        // CalendarUtil.checkout.
        return CalendarUtil.checkout(mContext, timeZoneLogic.getSelectTimeZoneCode(), outCode, etTheme, null, address, startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        // super handles the click first. When the presenter reports the id as handled, the view is
        // passed to ClickUtils with false and 1000.
        super.onClick(v);
        if (presenter.onClickView(v.getId())) {
            ClickUtils.setViewClickableDelayed(v, false, 1000);
        }
    }

    @Override
    public void setBtnstatus(String eventReceiveStatus, int eventStatusCode) {
        // Uses the bound receive and refuse buttons.
        setBtnstatus(eventReceiveStatus, eventStatusCode, receiveBtn, refuseBtn);
    }

    @Override
    public void initReceiveBtn(T_CAL_EventInfo info, int eventStatusCode) {
        // Logs the isEffective() value through TAG_FORMAT.
        LogTools.d(TAG, TAG_FORMAT, new Object[]{
                info.isEffective()
        });
        // Always hides the bar, because isVal is false; unlike setBtnstatus, this path only sets
        // the badge and never shows the buttons.
        showOrHideReceiveOrRefuse(false, eventStatusCode);
        String eventReceiveStatus = info.getEventReceiveStatue();
        if ("0".equals(eventReceiveStatus)) {
            ivEventStatus.setVisibility(View.GONE);
        } else if ("1".equals(eventReceiveStatus)) {
            setEventStatus(true);
        } else if ("2".equals(eventReceiveStatus)) {
            setEventStatus(false);
        }
    }

    /**
     * Adds three items to the given sheet: edit toggle, modify record and cancel. The edit and
     * cancel labels come from the two ids, and each item calls the presenter if present and then
     * dismisses dialogMore.
     */
    void buildMoreOperateEvent(ActionSheetDialog deleteSheetDialog, int editId, int delId) {

        deleteSheetDialog.addSheetTextItem(getResourceString(editId), R.color.event_memo_text_color, new ActionSheetDialog.OnDialogItemClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onToggleEditState();
                }
                if (dialogMore != null) {
                    dialogMore.dismiss();
                }

            }
        });

        //会议修改记录
        deleteSheetDialog.addSheetTextItem(getResourceString(R.string.sr_see_record), R.color.event_memo_text_color, new ActionSheetDialog.OnDialogItemClickListener() {

            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onClickModifyRecord();
                }
                if (dialogMore != null) {
                    dialogMore.dismiss();
                }

            }
        });

        // The cancel item uses the refuse colour and records tracking before asking the presenter
        // to cancel.
        deleteSheetDialog.addSheetTextItem(getResourceString(delId), R.color.color_event_refuse, new ActionSheetDialog.OnDialogItemClickListener() {

            @Override
            public void onClick(View v) {
                EventDetailTracker.eventCancel(getRole());
                if (presenter != null) {
                    presenter.onClickCancelEvent();
                }
                if (dialogMore != null) {
                    dialogMore.dismiss();
                }

            }
        });
    }


    @Override
    public void showMoreOpearte() {
        // Any earlier sheet is removed from the release list and dismissed before a new one is
        // created.
        if (dialogMore != null) {
            removeRelease(dialogMore);
            dialogMore.dismiss();
        }
        dialogMore = new ActionSheetDialog(mContext);
        dialogMore.builder().setCancelable(true).setCanceledOnTouchOutside(true).setCancelText(ContextCompat.getColor(this, R.color.event_memo_text_color), getResourceString(R.string.cancel));
        T_CAL_EventInfo eventInfo = presenter.getEventInfo();
        // For MEETING_RICH the method returns after building the empty sheet, before addRelease
        // and show, so nothing appears. For MEETING the cancel label depends on whether the
        // current account created the event; every other type uses the event labels.
        switch (eventInfo.getEventTypeEnum()) {
            case MEETING_RICH:
                return;
            case MEETING:
                if (eventInfo.isCreatorUser(getAccountNo())) {
                    buildMoreOperateEvent(dialogMore, R.string.calendar_meeting_edit, R.string.calendar_meeting_cancel_own);
                } else {
                    buildMoreOperateEvent(dialogMore, R.string.calendar_meeting_edit, R.string.calendar_meeting_cancel_agency);
                }
                break;
            default:
                buildMoreOperateEvent(dialogMore, R.string.calendar_event_edit, R.string.calendar_event_cancel_agency);
                break;
        }
        addRelease(dialogMore);
        dialogMore.show();

    }


    @Override
    public void showPermissionDialog(int eventRole, boolean isMeeting) {
        // Confirming deletes through the presenter; cancelling does nothing.
        IPermissionDialog dialog = new IPermissionDialog() {
            @Override
            public void sureOnClick() {
                presenter.deleteEvent();
            }

            @Override
            public void cancleOnClick() {
            }
        };

        int cancelResId = R.string.dialog_cancle_calendar;
        // Non-meetings use the calendar text. For meetings an eventRole of 1001 picks the
        // own-meeting text, and any other role picks the general meeting text.
        if (isMeeting) {
            cancelResId = 1001 == eventRole ? R.string.dialog_cancle_meeting_own : R.string.dialog_cancle_meeting;
        }
        // The returned dialog is passed to addDialog.
        Dialog alertDialog = PermissionDialog.showDialog(this, 2, getString(R.string.sure), getString(R.string.cancel),
                getString(R.string.common_title_tips), getString(cancelResId), dialog);
        addDialog(alertDialog);
    }

    @Override
    public void showRefuseDialog() {

        // Created and wired once; later calls just show the same instance again.
        if (refuseInviteDialog == null) {
            refuseInviteDialog = new RefuseInviteDialog(mContext);
            refuseInviteDialog.setOnBtnClickListener(new RefuseInviteDialog.OnBtnClickListener() {
                @Override
                public void btnClick(boolean isSure, String content) {
                    // Only a confirmed refusal passes the entered text to the presenter.
                    if (!isSure) {
                        return;
                    }
                    presenter.onClickRefuse(content);

                }
            });
            addDialog(refuseInviteDialog);
        }
        refuseInviteDialog.show();


    }

    @Override
    public void performOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded unchanged to the presenter.
        presenter.onActivityResult(requestCode, resultCode, data);
    }
}
