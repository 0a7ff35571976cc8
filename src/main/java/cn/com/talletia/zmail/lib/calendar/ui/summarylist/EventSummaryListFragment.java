/*
 * Shows one account's calendar as an event list with a month pager. A presenter, created lazily by
 * getPresenter() and attached in initViews(), loads and filters the events. It returns them
 * through the view-contract methods such as reloadDatas, initDatas and refreshEventById. A top-bar
 * component, a floating add button over the activity window and several lazily built popup windows
 * turn clicks into presenter calls or into screens that create events, to-dos, searches or
 * settings. Sync events reach the main thread through EventBus and are screened by account,
 * visible month and a short repeat window before they start a reload.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.data.ObjectUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.app.base.widget.DialogHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.lib.zm.view.widget.topbar.ZMailTopBar;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.fragment.EventBaseFragment;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.entity.ICalendarRole;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.create.EventCreateTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.visit.VisitOtherTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.ui.access.AccessOtherActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSearchActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.CalendarSetActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpCreateActivity;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.RefuseInviteDialog;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarCreatePopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarFilterPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarMoreNewPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarMorePopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.dialog.popwindow.CalendarSystemTypeScreenPopupWindow;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSyncDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventcreate.EventCreatePresenter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：日历列表界面 <br/>
 */
public class EventSummaryListFragment extends EventBaseFragment implements View.OnClickListener, IEventSummaryListContract.View {

    /**
     * Instance tag used by every log call in this fragment.
     */
    public final String TAG = "CalendarController";

    // 子UI
    View mLoadingView;

    /**
     * Made visible by reloadDatas when the loaded list is empty and hidden by hideNoEventView
     * otherwise.
     */
    View mEmptyView;
    /**
     * Assigned in initTopBar, so setEventRoleName and the more-new popup, which uses it as its
     * anchor, both need initTopBar to have run.
     */
    TextView calendarEventRoleName;
    public TextView mTipTextView;//日历搜索提示语
    /**
     * Its title shows the month key set by setTopTime, and it anchors the create and type-screen
     * popups.
     */
    public ZMailTopBar mTopBar;

    // 事件弹窗
    public CalendarCreatePopupWindow mPopCreate;
    public CalendarMoreNewPopupWindow mPopMoreNew;
    public CalendarMorePopupWindow mPopMore;
    public CalendarSystemTypeScreenPopupWindow mPopScreen;
    /**
     * Each popup is built on its first show and kept afterwards; dismissPop closes whichever of
     * them are open.
     */
    public CalendarFilterPopupWindow mPopFilter;

    // 组件
    EventSummaryMonthPagerComponent mMonthPagerComponent;
    /**
     * Date handed to the create screens as a string; getFocusDate fills it with a default
     * CalendarDate the first time it is still null.
     */
    CalendarDate mFocusDate;

    /**
     * Assigned in initTopBar; it receives the filter type and every accepted sync event.
     */
    EventSummaryTopBarComponent topBarComponent;

    /**
     * Mirrors the last flag passed to setAllCheckOrNot(boolean), which also forwards it to the
     * type-screen popup.
     */
    boolean setAllCheckOrNot = false;


    @Override
    protected final View createView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // With a null parent the root is returned unattached and its layout_ attributes are not
        // resolved against a container.
        return inflater.inflate(R.layout.fragment_summary_list, null);
    }

    @Override
    protected void findViews() {
        // Looks views up from getView(), so it needs the inflated root to already be in place.
        mTopBar = ViewHelper.findById(getView(),R.id.topbar_calendar);
        mEmptyView = ViewHelper.findById(getView(), R.id.tv_calendar_no_info);
        mLoadingView = ViewHelper.findById(getView(), R.id.pb_calendar_loading);
        // The month pager shares the presenter from getPresenter(); this call may be the one that
        // first creates it.
        mMonthPagerComponent = new EventSummaryMonthPagerComponent(this, getPresenter());
    }


    /**
     * Adds a square add button to the bottom-right corner of the window, with a text label over
     * it. If the screen is 1080 by 1920 px and dip2px returns 168 for 56 dp and 90 for 30 dp, then
     * leftMargin = 1080 - 168 - 90 = 822 and topMargin = 1920 - 168 - 90 = 1662.
     */
    private void initFlowViewButton(FragmentActivity activity) {
        // The decor view is the window's root FrameLayout, so the button floats above the whole
        // screen rather than inside the fragment layout.
        FrameLayout anchor = (FrameLayout) activity.getWindow().getDecorView();

        int screenWidth = ViewsUtil.getScreenWidth(getContext());
        int dip2px = ViewsUtil.dip2px(getContext(), 56);
        int margin = ViewsUtil.dip2px(getContext(), 30);

        int topMargin = ViewsUtil.getScreenHeight(getContext()) - dip2px - margin;
        int leftMargin = screenWidth - dip2px - margin;

        FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(dip2px, dip2px);
        localLayoutParams.leftMargin = leftMargin;
        localLayoutParams.topMargin = topMargin;

        ImageView imageView = new ImageView(getContext());
        imageView.setId(android.R.id.button1);
        imageView.setImageResource(R.drawable.ico_btn_flow_add);
        imageView.setLayoutParams(localLayoutParams);
        anchor.addView(imageView);
        // its word over its picture, where a touch reaches the button
        TextView word = new TextView(getContext());
        word.setText(R.string.str_add);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        // The label is a copy of the image's params, with the same size and margins, so it covers
        // the image exactly; being added later, it is drawn on top.
        anchor.addView(word, new FrameLayout.LayoutParams(localLayoutParams));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Visitor roles skip the popup and open a meeting draft at once, with the visited
                // person's contact as the only invitee.
                if(getRole().isVisitorDetail() || getRole().isVisitor()) {

                    EventType eventType = EventType.MEETING;
                    String transId = EventCreateTracker.enter(eventType, getRole());

                    List<T_ZM_ContactInfo> invitees = new ArrayList<>();
                    invitees.add(getRole().getContactInfo());

                    // userNo starts as the main account number and is replaced only when the
                    // current main e-mail account and its user info are both present; the account
                    // info, possibly null, is injected too.
                    String userNo = getMainAccountNo();
                    EMailAccountInfo currMainEMailAccountInfo = CurrUserManager.getIns().getCurrMainEMailAccountInfo();
                    if (null != currMainEMailAccountInfo && null != currMainEMailAccountInfo.getUserInfo()) {
                        userNo = currMainEMailAccountInfo.getUserInfo().getUserNO();
                    }

                    Intent intent = EventCreatePresenter.getIntent(getActivity(), eventType, invitees, getFocusDate(), transId);
                    // The callback keeps this fragment's account number so the created meeting can
                    // be tied back to it.
                    EventCreatePresenter.addCallback(intent, new EventVisitorOtherCreateMeetingCallback(getAccountNo()));
                    intent = EMailAccountProvider.inject(intent, userNo, currMainEMailAccountInfo);

                    startActivity(intent);
                    return;
                }

                showOrDismissPopMoreNew(view);
            }
        });
    }

    /**
     * Can be set early by instance(); onDestroy reads the field directly so that teardown never
     * creates a presenter.
     */
    protected IEventSummaryListContract.Presenter presenter;

    /**
     * Creates the presenter on the first call and logs the account; every later call returns that
     * same instance.
     */
    IEventSummaryListContract.Presenter getPresenter() {
        if (presenter == null) {
            presenter = new EventSummaryListPresenter();
            LogTools.d(TAG, "getPresenter() = " + getAccountNo());
        }

        return presenter;
    }

    @Override
    protected void initViews() {

        // The presenter is attached on the main thread, before the month pager and the screen's
        // idle handler call it: attached off it, it could still lack its view and account when
        // they did. Its loading still runs off the main thread. The admin model is used when
        // this is not the main UI account. topBarComponent.init() is posted to the main thread
        // and relies on initTopBar() below having already assigned topBarComponent.
        if (isMainUiAccount()) {
            getPresenter().attach(EventSummaryListFragment.this, new EventSummaryModel(getCalendarAccount()));
        } else {
            getPresenter().attach(EventSummaryListFragment.this, new EventSummaryAdminModel(getCalendarAccount()));
        }
        // Runs after attach, so the presenter already has its view and model when it reads the
        // host activity's intent.
        getPresenter().initData(getActivity().getIntent());
        post(new Runnable() {
            @Override
            public void run() {
                topBarComponent.init();
            }
        });

        // The loading spinner is visible until data arrives through reloadDatas or a sync event.
        showLoadingProgress();
        initTopBar();
        initFlowViewButton(getActivity());
        LogTools.i(TAG, "initViews: %s , %s= %s", isMainUiAccount(), isVisitor(), getRole().getClass().getSimpleName());
        // The month pager binds its own child views from the fragment root.
        mMonthPagerComponent.initViews(getView());

        // The base initialization runs last, once this fragment's components exist.
        super.initViews();
    }

    /**
     * Does nothing when the activity is finishing, the date is null or the top bar is missing;
     * otherwise the title becomes CalUtils.getMonthKey(date).
     */
    public void setTopTime(CalendarDate date) {
        if (isAppActivityFinish() || date == null || mTopBar == null) {
            return;
        }
        String dateTime = CalUtils.getMonthKey(date);
        LogTools.d(TAG, "setTopTime::--->%s,changeFormat::---> %s", date, dateTime);
        mTopBar.setViewText(ZMailTopBar.TITLE_LOGO,dateTime);
    }

    /**
     * 角色名称
     */
    private void initTopBar() {
        // Must run before anything touches topBarComponent: the posted init(), setEventFilterType
        // and the sync handler all use it.
        calendarEventRoleName = ViewHelper.findById(getView(), R.id.calendar_event_role_name);
        mTipTextView = ViewHelper.findById(getView(), R.id.tv_calendar_event_list_tips);

        topBarComponent = new EventSummaryTopBarComponent(this, mTopBar, getRole());
        initLoadingDialog();
    }


    /**
     * Asks the presenter for a full refresh; the cache-clean callback and invalid-sync events both
     * route through here.
     */
    public void onClickRefresh() {
        getPresenter().onClickRefresh(mContext);
    }
    public void setEventRoleName(String calendarName) {
        this.calendarEventRoleName.setText(calendarName);
    }

    public void visibleTipView() {
        mTipTextView.setVisibility(View.VISIBLE);
    }



    /**
     * After the base cleanup, the order matters here. The presenter resets its calendar data, an
     * empty selection-change event is posted for this account with the flag true, and then a full
     * refresh is requested.
     */
    @Override
    public void onCacheCleanEnd() {
        LogTools.d(TAG, "MonthSync-onCacheCleanEnd()");
        super.onCacheCleanEnd();
        getPresenter().refreshCalendarData();
        postEvent(new CalendarSelectDateChange(Collections.<IEvent>emptyList(), getAccountNo(), true));
        onClickRefresh();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The month pager is stopped only after the base onStop has run.
        mMonthPagerComponent.onStop();
    }

    @Override
    public void setEventFilterType(int filterType){
        // Depends on initTopBar having assigned topBarComponent.
        topBarComponent.setFilterType(filterType);
    }

    // ==========================================
    // 弹窗
    // ==========================================

    @Override
    public void onClick(View view) {
        // Popup menu items first close every popup. The ll_calendar_create_* items open the create
        // screen without dismissing, so the create popup stays until onPause calls dismissPop.
        int id = view.getId();

        if (id == R.id.pop_calendar_search) { // 搜索
            dismissPop();
            CalendarSearchActivity.startActivity(getActivity());
        } else if (id == R.id.pop_calendar_filter_all) { // 全部
            dismissPop();
            // Each filter choice changes the presenter's filter code and records a tracking event
            // for the current role.
            getPresenter().onFilterEventChanged(EventConsts.EVENT_FILTER_ALL);
            CalendarViewTracker.filterAll(getRole());
        } else if (id == R.id.pop_calendar_filter_handled) { // 已处理
            dismissPop();
            getPresenter().onFilterEventChanged(EventConsts.EVENT_FILTER_HANDLED);
            CalendarViewTracker.filterHandle(getRole());
        } else if (id == R.id.pop_calendar_filter_unhandle) { // 未处理
            dismissPop();
            getPresenter().onFilterEventChanged(EventConsts.EVENT_FILTER_UNHANDLE);
            CalendarViewTracker.filterUnHandle(getRole());

        } else if (id == R.id.pop_calendar_filter) {
            dismissPop();
            // Replaces the menu with the system-type screen popup anchored under the top bar.
            showOrDismissPopScreen(mTopBar);
        } else if (id == R.id.pop_calendar_new) { // 新建提醒
            dismissPop();
            toActivity(EventType.REMINED);
        } else if (id == R.id.pop_meeting_new) { //会议
            dismissPop();
            toActivity(EventType.MEETING);
        } else if (id == R.id.pop_calendar_setting) { // 设置
            dismissPop();
            CalendarSetActivity.startCalendarSetting(mContext);
        } else if (id == R.id.pop_calendar_takeup) {//待办
            dismissPop();
            // The to-do screen gets a tracking transaction id plus the focus date, and the visit
            // is tracked afterwards.
            String transId = EventCreateTracker.enterTakeUp(getRole());
            TakeUpCreateActivity.startActivity(mContext, getFocusDate(), transId);
            CalendarViewTracker.enterTakeUp(getRole());
        } else if (id == R.id.ll_calendar_create_remind) { // 提醒
            toActivity(EventType.REMINED);
        } else if (id == R.id.ll_calendar_create_business) { // 公出
            toActivity(EventType.BUSINESS);
        } else if (id == R.id.ll_calendar_create_recept) { // 招待
            toActivity(EventType.RECEPT);
        } else if (id == R.id.ll_calendar_create_train) { // 出差
            toActivity(EventType.TRAIN);
        } else if (id == R.id.ll_calendar_create_vacation) { // 请假
            toActivity(EventType.VACATION);
        }  else if (id == R.id.ll_calendar_create_meeting) { // 会议
            toActivity(EventType.MEETING);
        } else if (id == R.id.rl_calendar_create_cancle) {
            dismissPop();
        }
    }

    /**
     * Chooses the title by event type. The default is the calendar-cancel text; meetings get the
     * own-meeting text when getAccountNo() is the creator and the generic meeting text otherwise;
     * to-dos get their own text. Both buttons restore the item to its centre position, but only
     * confirm deletes.
     */
    public void showDeleteSureDialog(final ListItemView itemView,final IEvent event) {
        String title = getString(R.string.dialog_cancle_calendar);
        if (event instanceof T_CAL_EventInfo) {
            final T_CAL_EventInfo eventCache = (T_CAL_EventInfo) event;
            if (eventCache.isMeeting()) {
                title = eventCache.isCreatorUser(getAccountNo()) ? getString(R.string.dialog_cancle_meeting_own) : getString(R.string.dialog_cancle_meeting);
            }
        } else if (event instanceof SimpleEventInfo) {
            SimpleEventInfo eventCache = (SimpleEventInfo) event;
            if (eventCache.isMeeting()) {
                title = eventCache.isCreatorUser(getAccountNo()) ? getString(R.string.dialog_cancle_meeting_own) : getString(R.string.dialog_cancle_meeting);
            }
        } else if (event instanceof T_CAL_Takeup) {
            title = getString(R.string.dialog_cancle_takeup);
        }
        DialogHelper.showNormalDialog(getActivity(), title, getString(R.string.text_confirm),
                getString(R.string.md_dialog_cancel), new DialogHelper.NormalClickListener() {
            @Override
            public void onCancel(View v) {
                itemView.showCenter();
            }

            @Override
            public void onSure(View v) {
                itemView.showCenter();
                // The item's tag must be set before this dialog opens; its string form becomes the
                // delete transaction id, and a null tag would throw here.
                String   transId = itemView.getTag().toString();
                getPresenter().baseDelete(mContext,event,transId);
            }
        });
    }

    /**
     * The search runs through postAsync; scrollToEvent then posts the UI work back with post.
     */
    public void scrollMonthViewTo(final int firstItem) {
        postAsync(new Runnable() {
            @Override
            public void run() {
                _scrollMonthViewTo(firstItem);
            }
        });
    }

    void _scrollMonthViewTo(int firstItem) {
        // Works on a copy of the presenter's list, so the index checks and lookups below read one
        // fixed snapshot.
        List<IEvent> eventList = new ArrayList<>(getPresenter().getAllEventData());

        // An empty list or an index out of range means no scroll.
        if (firstItem < 0 || firstItem >= eventList.size()) {
            return;
        }

        // 查找意图滚动的事件
        IEvent iEvent = null;
        int totalCount = eventList.size();
        // Searches backwards from firstItem, including it, for an entry in the selected month, and
        // only then forwards. For example, with firstItem 5 and matches at 3 and 8, index 3 wins;
        // with no match in 0..5, the first match after 5 is used.
        for (int index = firstItem; index >= 0; index--) {
            if (CalUtils.isSameMonthEventTitle(getSelectDate(), eventList.get(index))) {
                iEvent = eventList.get(index);
                break;
            }
        }
        if (null == iEvent) {
            for (int index = firstItem + 1; index < totalCount; index++) {
                if (CalUtils.isSameMonthEventTitle(getSelectDate(), eventList.get(index))) {
                    iEvent = eventList.get(index);
                    break;
                }
            }
        }
        if (null != iEvent) {
            scrollToEvent(iEvent);
        }
    }

    /**
     * Converts the event's order time from the server time zone to the app time zone and scrolls
     * to the resulting day.
     */
    private void scrollToEvent(IEvent eventCache) {
        if (null == eventCache) {
            return;
        }

        // 转换选择事件的时间
        Calendar calendar = TimeZoneUtil.formatWithTimeZone(TimeZoneUtil.getServerTimeZoneId(),
                TimeZoneUtil.getAppTimeZoneId(), eventCache.getOrderTimeValue());
        final CalendarDate calendarDate = new CalendarDate(calendar);

        // 朝主线程分发任务
        post(new Runnable() {
            @Override
            public void run() {
                setTopTime(calendarDate);
                setSelectDay(calendarDate);

                mMonthPagerComponent.scrollListToDate(calendarDate);
                // Runs after setSelectDay so the presenter compares against the newly selected
                // date when deciding to switch month data.
                getPresenter().checkToChangeMonthViewData(calendarDate);
            }
        });
    }

    // ==========================================
    // 数据
    // ==========================================

    public String getSelectDay() {
        return getPresenter().getSelectDay();
    }

    public void setSelectDay(CalendarDate selectDay) {
        getPresenter().setSelectDay(selectDay);
    }

    /**
     * Returns the focus date as a string; when none was set, a new CalendarDate is created and
     * kept for later calls.
     */
    public String getFocusDate() {

        if (null == mFocusDate) {
            mFocusDate = new CalendarDate();
        }

        return mFocusDate.toString();
    }

    public void setFocusDate(CalendarDate focusDate) {
        this.mFocusDate = focusDate;
    }

    public CalendarDate getSelectDate() {
        return getPresenter().getSelectDate();
    }

    @Override
    public void setAllCheckOrNot(boolean listViewHasData) {
        // getPopScreen creates the type-screen popup if needed, so this works before the popup was
        // ever shown.
        getPopScreen().setAllCheckOrNot(listViewHasData);
        this.setAllCheckOrNot = listViewHasData;
    }

    @Override
    public void hideNoEventView() {
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingProgress() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public List<String> getFilterTypes() {
        // Filter types live in the type-screen popup, created on demand through getPopScreen.
        return getPopScreen().getFilterType();
    }

    @Override
    public void dumpToDate(CalendarDate calendarDate) {
        // The date's string only has to be non-null; getMonthData then lets the presenter load
        // without forcing a refresh.
        getMonthData(calendarDate.toString(), false);
    }

    @Override
    public void refreshCalendar() {

        // Runs off the main thread and stops when there is no calendar account. fetchBy receives
        // all presenter events and, through the callback, redraws the month pager.
        postAsync(new Runnable() {
            @Override
            public void run() {
                if (getCalendarAccount() == null) {
                    return;
                }
                EventSummaryMonthEventsDelegate.fetchBy(getCalendarAccount(),
                        getPresenter().getAllEventData(), new Runnable() {
                            @Override
                            public void run() {
                                mMonthPagerComponent.refreshCalendar();
                            }
                        });
            }
        });
    }

    @Override
    public void showRefuseDialog() {
        // Only a confirmed refusal reaches the presenter, together with the reason typed into the
        // dialog.
        final RefuseInviteDialog refuseInviteDialog = new RefuseInviteDialog(mContext);
        refuseInviteDialog.setOnBtnClickListener(new RefuseInviteDialog.OnBtnClickListener() {
            @Override
            public void btnClick(boolean isConfirm, String failReason) {
                if (isConfirm) {
                    getPresenter().onClickInviteRefuseSure(failReason);
                }
            }
        });
        refuseInviteDialog.show();

    }

    /**
     * A null key skips loading; otherwise the presenter fetches month data, forced when
     * needRefresh is true.
     */
    public void getMonthData(String monthKey, boolean needRefresh) {
        if (null == monthKey) {
            return;
        }

        getPresenter().getMonthData(needRefresh);
    }

    @Override
    public void refreshEventById(final String eventId) {
        // Posted to the main thread; the month pager gets the read-only cache for this account and
        // event id.
        post(new Runnable() {
            @Override
            public void run() {
                mMonthPagerComponent.refreshEventById(eventId, CalEventMonthProvider.getReadOnlyCacheByEventId(getAccountNo(), eventId));
            }
        });
    }

    @Override
    public void reloadDatas(List<IEvent> totalEvent) {
        // A null list counts as empty. The spinner is hidden, the empty view is toggled, and the
        // pager refreshes the calendar only after it has taken the new list.
        totalEvent = ObjectUtil.emptyIfNull(totalEvent);
        mLoadingView.setVisibility(View.GONE);

        if(totalEvent.isEmpty()) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            hideNoEventView();
        }

        LogTools.d(TAG,"reloadDatas 刷新列表数据: " + getAccountNo() + " ," + totalEvent.isEmpty() + " , " + totalEvent.size());
        mMonthPagerComponent.setListEventData(totalEvent, new Runnable() {
            @Override
            public void run() {
                refreshCalendar();
            }
        });
    }

    @Override
    public void initDatas(List<IEvent> totalEvent) {
        // Forced list update that leaves the spinner and the empty view untouched.
        mMonthPagerComponent.setListEventDataForce(totalEvent);
    }

    /**
     * EventBus delivers this on the main thread, so the views can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CalendarSyncDataEvent event) {

        // Without an account number the screen cannot match any event, so it finishes.
        if (null == getAccountNo()) {
            LogTools.d(TAG, "同步数据界面finish(), CalendarSyncDataEvent:%s == %s ==> %s", event.accountKey(), getAccountNo(), event.getCode());
            finish();
            return;
        }
        // Only events for the account shown in the UI, whose key equals this fragment's account,
        // go further.
        boolean uiAccountEquals = EMailAccountProvider.isCurrUIAccount(getAccountNo());

        // 根据帐号过来的事件
        if (uiAccountEquals && getAccountNo().equals(event.accountKey())) {
            LogTools.d(TAG, "同步数据界面--同步账号数据一致, CalendarSyncDataEvent:%s == %s ==> %s", event.accountKey(), getAccountNo(), event.getCode());
        } else {
            LogTools.d(TAG, "同步数据界面--同步账号数据不一致, CalendarSyncDataEvent:%s == %s ==> %s", event.accountKey(), getAccountNo(), event.getCode());
            return;
        }

        // Events naming a month other than the visible one are dropped; events with an empty month
        // key, or arriving when no month is visible, pass.
        if (!TextUtils.isEmpty(event.monthKey())) {
            CalendarDate currMonthVisibleDate = getCurrMonthVisibleDate();
            if (currMonthVisibleDate != null && !event.monthKey().equals(CalUtils.getMonthKey(currMonthVisibleDate))) {
                LogTools.w(TAG, "CalendarSyncDataEvent 月份不一致(%s == %s)", event.monthKey(), CalUtils.getMonthKey(currMonthVisibleDate));
                return;
            }
        }

        // Repeated sync events are dropped when they carry the same code and month key as the last
        // accepted one and arrive within 100 ms of it. Math.abs keeps the window symmetric if the
        // wall clock steps backwards. Example: code 9000 at t=1000 ms and again at t=1060 ms gives a
        // 60 ms gap, so the second one is ignored. A sync's 9000 (no month key) that follows a month
        // load's 9000 is not a repeat: its sync has released the month cache, and only the refresh
        // it asks for loads the month again.
        long now = System.currentTimeMillis();
        long between = Math.abs(lastEventTime - now);
        if ((lastEventCode == event.getCode()) && TextUtils.equals(lastEventMonthKey, event.monthKey()) && (between < 100)) {
            LogTools.w(TAG, "同步数据界面--同步账号数据一致, CalendarSyncDataEvent:%s == %s, %s ==> %s = %sms", event.accountKey(), getAccountNo(), lastEventCode, event.getCode(), between);
            return;
        }

        // 禁止刷新太快
        lastEventCode = event.getCode();
        lastEventTime = now;
        lastEventMonthKey = event.monthKey();

        // The top bar sees every accepted event before the code-specific handling below.
        topBarComponent.onSyncDataEvent(event);

        switch (event.getCode()) {
            case CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE:
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_CHANGE");
                // Forces a reload for the selected day's month and redraws the calendar; a null
                // selected day skips the load but still redraws.
                getMonthData(getSelectDay(), true);
                refreshCalendar();
                break;
            case CalendarSyncDataEvent.SYNCDATA_HAS_INVALID:
                // An invalid cache shows the spinner again and starts a full refresh.
                mLoadingView.setVisibility(View.VISIBLE);
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_INVALID");
                onClickRefresh();
                break;
            case CalendarSyncDataEvent.SYNCDATA_HAS_CACHE:
                LogTools.i(TAG, "CalendarSyncDataEvent.SYNCDATA_HAS_CACHE");
                // Cached data only needs the presenter to fetch the current month.
                getPresenter().fetchDataWithCurrMonth();
                break;
            case CalendarSyncDataEvent.SYNCDATA_FAIL:
                // A failed sync shows a connection toast and hides the spinner so it does not spin
                // on.
                MyToast.show(mContext,R.string.connect_server_fail);
                mLoadingView.setVisibility(View.GONE);
                break;
            default:
                // Any other code just ends loading by hiding the spinner.
                mLoadingView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 当前可见的月份
     */
    private CalendarDate getCurrMonthVisibleDate() {
        return getPresenter().getCurrMonthVisibleDate();
    }

    /**
     * Builds the create popup once and shows it under the top bar when it is not already showing;
     * it never dismisses.
     */
    public void showOrDismissPopCreate(View view) {
        if (mPopCreate == null) {
            mPopCreate = new CalendarCreatePopupWindow(mContext, this);
        }
        if (!mPopCreate.isShowing()) {
            mPopCreate.showAsDropDown(mTopBar);
        }
    }
    /**
     * Role-specific items are set only when the popup is built, while its background is refreshed
     * on each show, anchored under the role name.
     */
    private void showOrDismissPopMoreNew(View view) {
        if (mPopMoreNew == null) {
            mPopMoreNew = new CalendarMoreNewPopupWindow(mContext, this);
            mPopMoreNew.initPopViewByRole(getRole());
        }
        if (!mPopMoreNew.isShowing()) {
            mPopMoreNew.initBgView(getActivity(),getRole());
            mPopMoreNew.showAsDropDown(calendarEventRoleName);
        }
    }


    public void showOrDismissPopMore(View view) {
        if (mPopMore == null) {
            // The main-role flag is read once, when this popup is first built.
            mPopMore = new CalendarMorePopupWindow(mContext, getRole().isMain(), this);
        }
        if (!mPopMore.isShowing()) {
            mPopMore.showAsDropDown(view);
        }
    }

    public void showOrDismissPopFilter(View view) {
        if (mPopFilter == null) {
            mPopFilter = new CalendarFilterPopupWindow(mContext, this);
        }
        if (!mPopFilter.isShowing()) {
            CalendarViewTracker.filterEvent(getRole());
            // Opens the filter popup with the presenter's current filter code and tracks the
            // opening.
            mPopFilter.showAsDropDown(view, getPresenter().getEventFilterCode());
        }
    }

    /**
     * The type-screen popup shares this fragment's presenter, which it takes at creation.
     */
    public CalendarSystemTypeScreenPopupWindow getPopScreen() {
        if(mPopScreen == null) {
            mPopScreen = new CalendarSystemTypeScreenPopupWindow(mContext, getPresenter());
        }
        return mPopScreen;
    }

    public void showOrDismissPopScreen(ZMailTopBar view) {
        // Called for its side effect of creating mPopScreen before the isShowing check.
        getPopScreen();
        if (!mPopScreen.isShowing()) {
            mPopScreen.showAsDropDown(view);
        }
    }

    /**
     * Each popup may never have been built, hence the null checks before isShowing.
     */
    public void dismissPop() {
        if (mPopCreate != null && mPopCreate.isShowing()) {
            mPopCreate.dismiss();
        }
        if (mPopMore != null && mPopMore.isShowing()) {
            mPopMore.dismiss();
        }
        if (mPopMoreNew != null && mPopMoreNew.isShowing()) {
            mPopMoreNew.dismiss();
        }
        if(mPopScreen != null && mPopScreen.isShowing()) {
            mPopScreen.dismiss();
        }
        if(mPopFilter != null && mPopFilter.isShowing()) {
            mPopFilter.dismiss();
        }
    }

    /**
     * Opens the create screen for the given type, with a tracking transaction id and the focus
     * date.
     */
    private void toActivity(EventType type) {
        String transId = EventCreateTracker.enter(type, getRole());
        EventCreatePresenter.startActivity(mContext, type, getFocusDate(),transId);

    }

    /**
     * State for the sync repeat check. Starting from time 0, the first event's gap is huge, so it
     * is never a repeat; a null month key matches later null keys through TextUtils.equals.
     */
    long lastEventTime = 0;
    int lastEventCode = 0;
    String lastEventMonthKey;

    /**
     * Idle work runs in order: base, then presenter, then month pager.
     */
    @Override
    public void queueIdle() {
        super.queueIdle();
        getPresenter().queueIdle();
        mMonthPagerComponent.queueIdle();
    }

    @Override
    public void onPause() {
        // Popups close before the base pause runs, while the host window is still active.
        dismissPop();
        super.onPause();
    }

    /**
     * The presenter and month pager are null-checked because both are created lazily and may not
     * exist yet.
     */
    @Override
    public void onDestroy() {
        dismissPop();
        if(presenter != null) {
            presenter.onDestroy();
        }
        if(mMonthPagerComponent != null) {
            mMonthPagerComponent.onDestroy();
        }
        mPopCreate = null;
        mPopMore = null;
        mPopScreen = null;
        mPopFilter = null;
        super.onDestroy();
    }

    /**
     * Creates the presenter eagerly so it exists before any lifecycle call.
     */
    public static EventSummaryListFragment instance(ICalendarRole role) {
        EventSummaryListFragment eventSummaryListFragment = new EventSummaryListFragment();
        eventSummaryListFragment.presenter = eventSummaryListFragment.getPresenter();
        return eventSummaryListFragment;
    }

    /**
     * Tracks the visit, adds its transaction id to the intent and opens the screen for browsing
     * another user's calendar.
     */
    public void dump2VisitOtherCalendar(View view) {

        CalendarViewTracker.accessOther(getRole());
        String transId = VisitOtherTracker.enter(getRole());
        Intent intent = new Intent(getActivity(), AccessOtherActivity.class);
        intent = AppTracker.injectTransId(intent, transId);
        startActivity(intent);
    }


}
