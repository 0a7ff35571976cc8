/*
 * Runs the event detail screen for one calendar event: it builds the launch intent, loads the
 * event in the background, fills the view, and carries edits, invite replies and participant
 * conflict checks. Loading runs from initData through the model to mGetDetailCallback and
 * onGetEventDetailInfo, which stores the event, its reminder and its linked mail, works out the
 * viewer's relation, and calls initBase and initPuser before posting view updates. Many steps pass
 * through the event bus: async results are posted as CalendarCodeEvent codes and handled in
 * onEventMainThread on the main thread. Saving runs as onToggleEditState, editState, code 540,
 * saveChange, commitEdit and then editEventCallBack. The hasCommit and hasCheck flags are shared
 * by these steps so that only one save runs at a time.
 */
package cn.com.talletia.zmail.lib.calendar.ui.eventdetail;

import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectAheadTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectIntervalTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectRepeatEndTimeActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.SelectRepeatTimeListActivity;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TimeZoneSelectActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.data.shared.T_ZM_TimeZone;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.timezone.domain.TimeZoneDataLogic;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.base.enums.IntervalType;
import cn.com.talletia.zmail.lib.calendar.base.enums.RepeatType;
import cn.com.talletia.zmail.lib.calendar.business.calendar.ifs.ConflictCallBack;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;
import cn.com.talletia.zmail.lib.calendar.entity.EventTime;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_RemindInfo;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.view.EventViewTrackerFactory;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALAddEventCallbackInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.InviteInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.QueryTakeupRespInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalEventMonthProvider;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetEventDetailCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IGetInviteInfoCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IQueryTakeupListCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;
import cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView.IInviteView;
import cn.com.talletia.zmail.lib.calendar.ui.controls.InviteController;
import cn.com.talletia.zmail.lib.calendar.ui.emr.EventModifyRecordActivity;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;

import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also implements IInviteView, so the InviteController built in initData reports accept and refuse
 * outcomes back through inviteRequestResult.
 */
@SuppressWarnings("rawtypes")
public class EventDetailPresenter extends BaseCalendarAccountCommonPresenter<IEventDetailContract.View> implements IEventDetailContract.Presenter, IInviteView {
    //===================================================================================================
    //region 字段
    IEventDetailContract.Model mModel;//view层需要持有的数据层交互类
    /**
     * Loaded by onGetEventDetailInfo, then replaced by the view's edited copy each time editState
     * validates a change on leaving edit mode.
     */
    private T_CAL_EventInfo eventInfo;//本次查看的事件
    /**
     * May be null when the event has no reminder; editState passes it to the view, which returns
     * the reminder to save.
     */
    private T_CAL_RemindInfo remindInfo;//本次事件对应的提醒的信息
    T_CAL_EventRefMail eventRefMail;//当前事件对应的邮件数据
    protected List<InviteInfo> inviteInfoList;//查看事件时获取事件的回复状态列表
    private String mMailServerId; //邮件列表点击查看邮件过来时有值
    private String mMailId; //邮件列表点击查看邮件过来时有值
    /**
     * Stays -1 until the detail loads; it is then set to 1001, 1002 or 1003 and passed to most
     * view calls that pick buttons and permissions.
     */
    protected int persionRelation = -1;//添加事件的人员关系

    /**
     * Reset in initData, rebuilt from the reminder when the detail loads, and replaced by the
     * interval picker result in onActivityResult.
     */
    public EventTime intervalEventTime = new EventTime(IntervalType.INoInterval.value); // 间隔提醒对象
    public EventTime beforeEventTime = EventTime.defaultBefore(); // 提前时间对象
    /**
     * Holds the compareString snapshot taken at load time; CalendarUtil.compareDataHasChange
     * compares the edited objects against it, and in offline mode editState first refreshes it
     * from the local database.
     */
    private String dbeventinfo;//  当前日历早期的记录
    /**
     * Null when the loaded event has no reminder; in offline mode it is refreshed only from an
     * enabled local reminder.
     */
    private String dbremindinfo;//  当前提醒早期的记录
    private boolean isEdit = false; // 标志为是否在编辑状态
    /**
     * Set on the main thread as the last step of loading; onToggleEditState does nothing until
     * then, so editing cannot start on a half-filled view.
     */
    private boolean isDataLoadCompleted = false; // 数据赋值,view显示完成
    /**
     * Comes from the intent extra, and onGetEventDetailInfo replaces it with the event's own
     * status when that is non-empty; null makes performCheckInviteStates hide the accept and
     * refuse buttons.
     */
    private String eventReceiveStatue;//本次查看事件依据的状态
    /**
     * Copied from the event's getCDT; the value "3" makes isSyncWithParticipant true, which locks
     * participant editing.
     */
    protected String mCDT;//事件的同步类型
    /**
     * Passed to the view when the edited event is read back in editState.
     */
    protected boolean isSyncPuer = true; // 手动选择同步参与人标志位
    /**
     * Created the first time edit mode is entered and then reused by each tracker call for sure,
     * success, failure and cancel.
     */
    String transId;
    /**
     * Once set by deleteEvent, onEventMainThread ignores every later bus event and clears both
     * guard flags.
     */
    boolean doDeletedFinished = false;
    /**
     * Built on the background thread in initData, so receiveInvite, refuseInvite and onClickRefuse
     * depend on initData having run.
     */
    protected InviteController inviteController;//关于日程事件的接受邀约与拒绝邀约的控制器
    //endregion
    //===================================================================================================


    public EventDetailPresenter(IEventDetailContract.View view,
                                IEventDetailContract.Model mModel) {
        super(view);
        this.mModel = mModel;
    }

    //===================================================================================================
    //region 基础方法
    public static void startActivity(Context context, String Id, String transId) {
        // Carries only the id extra; unlike newIntent it sets neither the receive-status extra nor
        // the local flag.
        Intent intent = new Intent(context, EventDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("calendar_event_id_flag", Id);
        intent.putExtras(bundle);
        context.startActivity(AppTracker.injectTransId(intent, transId));
    }

    /**
     * Prefers getBID as the id; when it is empty, getID is sent instead and the local flag is set.
     * For example, an empty getBID with getID "42" launches with id "42" and local flag true.
     */
    public static void startActivity(Context context, SimpleEventInfo T_CAL_EventInfo, String transId) {
        boolean localoflag = false;
        String eidflag;
        eidflag = T_CAL_EventInfo.getBID();
        if (TextUtils.isEmpty(T_CAL_EventInfo.getBID())) {
            localoflag = true;
            eidflag = T_CAL_EventInfo.getID();
        }
        startActivity(context, eidflag, T_CAL_EventInfo.getRealStatue(), localoflag, transId);
    }

    /**
     * Same id choice as the SimpleEventInfo overload, but the receive status comes from
     * getEventReceiveStatue.
     */
    public static void startActivity(Context context, T_CAL_EventInfo T_CAL_EventInfo, String transId) {
        boolean localoflag = false;
        String eidflag;
        eidflag = T_CAL_EventInfo.getBID();
        if (TextUtils.isEmpty(T_CAL_EventInfo.getBID())) {
            localoflag = true;
            eidflag = T_CAL_EventInfo.getID();
        }
        startActivity(context, eidflag, T_CAL_EventInfo.getEventReceiveStatue(), localoflag, transId);
    }


    public static void startActivity(Context context, String Id, String invite, String transId) {
        // Launches with the local flag false, so the id is sent as given.
        startActivity(context, Id, invite, false, transId);
    }

    public static void startActivity(Context context, String Id, String invite, boolean localoflag, String transId) {
        context.startActivity(newIntent(context, Id, invite, localoflag, transId));
    }


    /**
     * An empty status is left out of the bundle, so initData's containsKey check fails and
     * eventReceiveStatue stays null.
     */
    public static Intent newIntent(Context context, String Id, String invite, boolean localoflag, String transId) {
        Intent intent = new Intent(context, EventDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("calendar_event_id_flag", Id);
        if (!StringUtil.isEmpty(invite)) {
            bundle.putString("calendar_event_rec_status_flag", invite);
        }
        bundle.putBoolean("calendar_event_status_local_flag", localoflag);
        intent.putExtras(bundle);
        return AppTracker.injectTransId(intent, transId);
    }

    @Override
    public Context getContext() {
        return presenterView.getContext();
    }

    @Override
    public void initData(final Intent intent) {
        presenterView.showProgress(true);
        postAsync(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = intent.getExtras();
                // The status is read before the detail request is made, so the detail callback can
                // copy it into an event that has no status of its own.
                if (bundle.containsKey("calendar_event_rec_status_flag")) {
                    eventReceiveStatue = bundle.getString("calendar_event_rec_status_flag");
                    LogTools.d(TAG, "eventReceiveStatue==" + eventReceiveStatue);
                }
                if (bundle.containsKey("calendar_event_id_flag")) {
                    String eid = bundle.getString("calendar_event_id_flag");
                    LogTools.d(TAG, "selectEventInfoForID==" + eid + " ===");
                    // In online mode with no connection the load stops with a toast; in offline
                    // mode, or when connected, the model fetches the detail and answers through
                    // mGetDetailCallback.
                    if (isOnline() && !NetWorkUtil.netIsConnect(getContext())) {
                        presenterView.showToast(R.string.no_network_prompt_str);
                        presenterView.hideProgress();
                    } else {
                        mModel.getEventDetail(eid, mGetDetailCallback);
                    }
                }
                // Cleared here so a reminder-less event does not keep an earlier interval; the
                // detail callback may overwrite it.
                intervalEventTime = new EventTime(IntervalType.INoInterval.value);
                inviteController = new InviteController(getCalendarAccount(), EventDetailPresenter.this);//初始化邀约处理器
            }
        });

    }


    @Override
    public boolean onCancelProgress() {
        hasCheck.set(false);
        hasCommit.set(false);
        return false;
    }

    /**
     * 请求冲突检测，并显示结果
     *
     * @param startTime
     * @param endTime
     * @param timeZone
     */
    @Override
    public void handleConflictContact(String startTime, String endTime, T_ZM_TimeZone timeZone) {
        if (!isNeedHandleConflict()) {
            resetJoinStatus();
            presenterView.setConflictCountText(0, 0);
            return;
        }
        if (contactInfoList == null || contactInfoList.isEmpty()) {
            resetJoinStatus();
            presenterView.setConflictCountText(0, 0);
            return;
        }
        LogTools.i(TAG, "startTime=%s,  endTime=%s,  timeZone=%s,  contact.isEmpty=%b", startTime, endTime, timeZone.getUTCCode(), contactInfoList == null || contactInfoList.isEmpty());
        // Reads the view's "yyyy-MM-dd HH:mm" strings in the chosen zone and converts them to
        // Calendars in "Asia/Shanghai" before formatting them for the query. The SYNNO is sent, or
        // an empty string when no event is loaded.
        Calendar startCalendar = TimeZoneUtil.getCalendarWithTimeZone(timeZone.getUTCCode(), "Asia/Shanghai", startTime, "yyyy-MM-dd HH:mm");
        Calendar endCalendar = TimeZoneUtil.getCalendarWithTimeZone(timeZone.getUTCCode(), "Asia/Shanghai", endTime, "yyyy-MM-dd HH:mm");
        getConflictData(eventInfo != null ? eventInfo.getSYNNO() : "", DateFormatUtil.getDateTime(startCalendar), DateFormatUtil.getDateTime(endCalendar));
    }

    /**
     * True only while editing a loaded meeting whose viewer relation is 1001.
     */
    private boolean isNeedHandleConflict() {
        // 1001: 当前用户是事件的创建者
        return isEdit && eventInfo != null && persionRelation == 1001 && isMeeting();
    }

    @Override
    public void clickJoinItem(android.view.View v, int position) {
        if (!isEdit) {
            return;
        }
        if (isSyncWithParticipant()) {
            return;
        }
        if (contactInfoList == null || contactInfoList.isEmpty() || contactInfoList.size() <= position) {
            return;
        }
        showMoreDialog(v, position);
    }

    @Override
    public void removeContactForJoinList(int position) {
        // After removal the list is shown again with the reply-state flag false, so reply marks
        // are dropped until the next merge.
        if (contactInfoList != null && !contactInfoList.isEmpty() && contactInfoList.size() > position) {
            contactInfoList.remove(position);
            presenterView.setTextJoinContact(false, contactInfoList);
        }
    }

    //endregion

    //region getEventDetail
    public IGetEventDetailCallBack mGetDetailCallback = new IGetEventDetailCallBack() {
        @Override
        public void callback(ResponseInfo<EventDetail> info) {
            if (!CalendarHttpResponseHandler.hasAuthPermission(info.C)) {
                return;
            }
            if (null == presenterView || presenterView.isAppActivityFinish()) {
                return;
            }
            onGetEventDetailInfo(info.getObject());
        }
    };

    /**
     * Fills every per-event field before any view work that reads it is posted; the order of
     * main-thread posts decides what the user sees first.
     */
    private void onGetEventDetailInfo(final IGetEventDetailCallBack.EventDetail eventDetail) {
        // A missing detail or event ends loading with a toast, and the tracker still records the
        // view using whatever eventInfo holds, which may be null.
        if (eventDetail == null || eventDetail.event == null) {
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    presenterView.hideProgress();
                    presenterView.showToast(R.string.calendar_loading_failed);
                    presenterView.trackEventView(EventViewTrackerFactory.get(EventDetailPresenter.this.eventInfo));
                }
            });
            return;
        }
        this.eventInfo = eventDetail.event;
        this.remindInfo = eventDetail.remind;
        this.eventRefMail = eventDetail.refMail;
        mCDT = eventInfo.getCDT();
        presenterView.onViewTimeZone(eventInfo,isSyncWithParticipant());
        LogTools.d(TAG, "eid==" + eventInfo.getID());
        // Both reminder time objects come from the same reminder, so they stay consistent with
        // what the picker screens later show.
        intervalEventTime = EventTime.getEventTimeCalc(remindInfo);
        beforeEventTime = EventTime.getEventTimeCalcBefore(remindInfo);
        if (eventRefMail != null) {
            mMailId = eventRefMail.getMailID();
            mMailServerId = eventRefMail.getMailServerID();
        }
        LogTools.d(TAG, "mMailID==" + mMailId);
        // These snapshots are the change-detection baseline for editState; without them every exit
        // from edit mode would count as a change.
        dbeventinfo = eventInfo.compareString();
        dbremindinfo = (null != remindInfo) ? remindInfo.compareString() : null;
        // The relation is checked against the current account number in order: creator first, then
        // sync, then 1003 for anyone else.
        String postBoxNo = getCalendarAccount().getRole().getAccountNo();
        // 1001: 创建者, 1002: 同步者, 1003: 其他
        if (eventInfo.isCreatorUser(postBoxNo)) {
            persionRelation = 1001;
        } else if (eventInfo.isSyncAyns(postBoxNo)) {
            persionRelation = 1002;
        } else {
            persionRelation = 1003;
        }
        // An event with no handled status takes the status passed in the intent for both fields,
        // which may be null.
        if(TextUtils.isEmpty(eventInfo.getIsDealed())) {
            eventInfo.setIsDealed(eventReceiveStatue);
            eventInfo.setEventReceiveStatue(eventReceiveStatue);
        }
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.initViewForMail(mMailId);
                presenterView.initViewsForEventTime(beforeEventTime, intervalEventTime);
                presenterView.showUiByType(eventInfo, persionRelation);
                // For an event that is no longer effective only the buttons are set. For an
                // effective one the event's own status is adopted and code 547 is posted, which
                // makes onEventMainThread run performCheckInviteStates.
                if (!eventInfo.isEffective()) {//事件已无效
                    presenterView.initReceiveBtn(eventInfo, persionRelation);
                } else {
                    if (!TextUtils.isEmpty(eventInfo.getEventReceiveStatue())) {
                        eventReceiveStatue = eventInfo.getEventReceiveStatue();
                    }
                    LogTools.d(TAG, "根据事件ID本地查询判断是否显示接受或者拒绝按钮");
                    postEvent(new CalendarCodeEvent(getAccountNo(), 547));
                }
            }
        });
        // initBase must run before initPuser, since initPuser shows and merges the contactInfoList
        // it parses.
        initBase(eventInfo);
        if (eventInfo.isMeeting()) {
            initPuser(eventInfo);
        }
        // Posted last, so isDataLoadCompleted turns true only after the earlier main-thread setup
        // has run.
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.initViewForEventInfo(eventInfo);
                presenterView.hideProgress();
                presenterView.trackEventView(EventViewTrackerFactory.get(EventDetailPresenter.this.eventInfo));
                presenterView.showEventTags(eventInfo.getTAGS());
                isDataLoadCompleted = true;
            }
        });
    }
    //endregion

    //region 邀约受邀者回执控制
    protected List<T_ZM_ContactInfo> contactInfoList;//从上次的信息中获取参与人列表,因为有可能参与人不在通讯录中,所以在检查状态会数据丢失
    protected List<T_ZM_ContactInfo> notifyContactInfoList;//从上次的信息中获取知会人列表,因为有可能参与人不在通讯录中,所以在检查状态会数据丢失

    /**
     * Parses the participant and notify user JSON strings into the two contact lists; a null event
     * leaves both lists as they were.
     */
    protected void initBase(T_CAL_EventInfo data) {
        if (null != data) {
            String puser = data.getPUsers();
            LogTools.d(TAG, "参与人员==" + puser);
            contactInfoList = JsonUtil.fromJson(puser, new TypeToken<List<T_ZM_ContactInfo>>() {
            });
            String ownpUser = data.getNPUsers();
            LogTools.d(TAG, "知会人员==" + ownpUser);
            notifyContactInfoList = JsonUtil.fromJson(ownpUser, new TypeToken<List<T_ZM_ContactInfo>>() {
            });
        }

    }

    @Override
    public boolean isSyncWithParticipant() {
        return "3".equals(mCDT);
    }

    @Override
    public T_CAL_EventInfo getEventInfo() {
        return eventInfo;
    }

    /**
     * Taken with compareAndSet when code 540 arrives, so only one save runs even if 540 is posted
     * twice. It is cleared on finishing, on failure, on an occupied result and on cancel.
     */
    AtomicBoolean hasCommit = new AtomicBoolean(false);
    /**
     * Set while editState validates; it is cleared when validation fails or finds no change, when
     * code 540 starts a save, or on cancel.
     */
    AtomicBoolean hasCheck = new AtomicBoolean(false);

    /**
     * With an empty getSUNO the participants are shown without reply states. For CDT "1" or "3"
     * the stored replies are merged at once and, unless the role is a visitor, fresh replies are
     * fetched. Any other CDT shows the plain list.
     */
    private void initPuser(final T_CAL_EventInfo eventInfo) {
        final String synType = eventInfo.getCDT();
        final String participantType = "3";
        final String traditionalMeetType = "1";
        LogTools.d(TAG, "事件同步类型=%s", synType);
        if (TextUtils.isEmpty(eventInfo.getSUNO())) {
            LogTools.i(TAG, "组会人不是内部联系人，无法获取该会议的接受拒绝状态。=" + eventInfo.getSUNO() + " , " + eventInfo.getBID() + " , " + eventInfo.getSUNO());
            presenterView.setTextJoinContact(contactInfoList);
        } else if (traditionalMeetType.equals(synType) || participantType.equals(synType)) {
            LogTools.d(TAG, "需要显示回复状态");
            // Stored replies are merged first, so the list shows states right away while the
            // network refresh is pending.
            inviteInfoList = mModel.getInviteInfoList(eventInfo.getBID());
            resetContactInfoListByInviteInfo();
            // Visitors set the notify list and return here, so no network refresh is made and the
            // final notify update is not repeated.
            if (getRole().isVisitorDetail()) {
                presenterView.setTextNotifyContact(notifyContactInfoList);
                return;
            }
            postAsync(new Runnable() {
                @Override
                public void run() {
                    String bid = eventInfo.getBID();
                    LogTools.d(TAG, "根据事件ID访问网络更新回复的状态=" + bid + " , " + eventInfo.getID());
                    // With no getBID there is nothing to query on the server, so the displayed
                    // states stay as they are.
                    if (!TextUtils.isEmpty(bid)) {
                        mModel.getEventInviteInfo(bid,
                                getInviteInfoCallBack);
                    }
                }
            });
        } else {
            LogTools.d(TAG, "不需要显示回复状态");
            presenterView.setTextJoinContact(contactInfoList);
        }
        presenterView.setTextNotifyContact(notifyContactInfoList);
    }

    /**
     * Wraps the reply response as code 546 so handleSuccess runs on the main thread through
     * onEventMainThread.
     */
    IGetInviteInfoCallBack getInviteInfoCallBack = new IGetInviteInfoCallBack() {
        @Override
        public void callback(final ResponseInfo info) {
            postEvent(new CalendarCodeEvent(getAccountNo(), 546, info));
        }
    };

    /**
     * 查询参与人的占用情况，结果以 549 事件发出，失败时发出 510 事件
     */
    IQueryTakeupListCallBack takeupCallback = new IQueryTakeupListCallBack() {
        @Override
        public void callback(ResponseInfo info) {
            if (info.isSuccess()) {
                Object object = info.getObject();
                if (object != null) {
                    try {
                        List takeupList = (List) object;
                        String person;
                        String takeupUser;
                        if (takeupList != null && !takeupList.isEmpty()
                                && !StringUtil.isEmpty(person = ((QueryTakeupRespInfo) takeupList.get(0)).getP())) {
                            ContactInfo contactInfo = JsonUtil.fromJson(person, ContactInfo.class);
                            takeupUser = contactInfo.getN() + " " + contactInfo.getUID();
                        } else {
                            takeupUser = "";
                        }
                        String takeupJson = JsonUtil.toJson(takeupList);
                        LogTools.e(TAG, "" + takeupJson);
                        ResponseInfo result = new ResponseInfo<>();
                        result.setSuccess();
                        // An empty name is sent as a null object, which the 549 handler treats as
                        // no occupancy and goes on to commitEdit.
                        if (!StringUtil.isEmpty(takeupUser)) {
                            result.setObject(takeupUser);
                        } else {
                            result.setObject(null);
                        }
                        postEvent(new CalendarCodeEvent(getAccountNo(), 549, result));
                    } catch (Exception e) {
                        e.printStackTrace();
                        postEvent(new CalendarCodeEvent(getAccountNo(), 510));
                    }
                }
            } else {
                LogTools.e(TAG, "-----失败啦");
                postEvent(new CalendarCodeEvent(getAccountNo(), 510));
            }
        }
    };

    @Override
    public void deleteEvent() {
        postAsync(new Runnable() {
            @Override
            public void run() {
                mModel.deleteEvent(presenterView.getContext(), eventInfo);
                doDeletedFinished = true;
                postEvent(CalendarEventChangeCode.delete(getAccountNo(), eventInfo));
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.finishAndInterceptInput();
                    }
                });
            }
        });
    }

    @Override
    public void onToggleEditState() {
        if (eventInfo == null || !isDataLoadCompleted) {
            return;
        }
        LogTools.d(TAG, "是否同步参与人==" + isSyncPuer + " => " + isEdit);
        if (editState(!isEdit)) {//验证编辑状态，字段是否合法和更改
            isEdit = !isEdit;
            presenterView.showViewForEditState(isEdit, mCDT);
            if (!isEdit) {
                resetContactInfoListByInviteInfo();
            } else {
                if (TextUtils.isEmpty(transId)) {
                    transId = EventDetailTracker.enterEdit(eventInfo.getEventTypeEnum(), eventInfo.getBID(), getRole());
                }
            }
        }
    }

    /**
     * With no reply info the plain list is shown. Otherwise the stored replies are merged into
     * contactInfoList with CalendarUtil.getContactInfoList and shown with states, then the accept
     * and refuse buttons are checked again on the main thread.
     */
    void resetContactInfoListByInviteInfo() {
        if (null == inviteInfoList || inviteInfoList.isEmpty()) {
            LogTools.d(TAG, "上次访问网络保存的状态=null");
            presenterView.setTextJoinContact(contactInfoList);
            return;
        }
        // With no event loaded the merge is skipped and the current list is not redrawn.
        if (null == eventInfo) {
            return;
        }
        contactInfoList = CalendarUtil.getContactInfoList(contactInfoList, inviteInfoList);
        LogTools.jsonD(TAG, "上次访问网络保存的状态=", inviteInfoList);
        presenterView.setTextJoinContact(true, contactInfoList);
        postMainThread(new Runnable() {
            @Override
            public void run() {
                performCheckInviteStates();
            }
        });
    }


    /**
     * Entering edit mode always passes. Leaving it validates the view, reads back the edited
     * objects and checks for changes; a real change posts 540, and the save starts from that event
     * rather than from this method.
     */
    protected boolean editState(boolean isEdit) {
        if (!isEdit) {
            hasCheck.set(true);
            // Any result other than 31000 from the view check posts 541 and refuses to leave edit
            // mode.
            if (presenterView.checkOutCodeCanCreative(eventInfo.getEType()) != 31000) {
                hasCheck.set(false);
                postEvent(new CalendarCodeEvent(getAccountNo(), 541));
                return false;
            }
            eventInfo = presenterView.getEventInfoFromView(eventInfo, contactInfoList, notifyContactInfoList, isSyncPuer); // 更改
            remindInfo = presenterView.getRemindInfoFromView(eventInfo, remindInfo, beforeEventTime, intervalEventTime);//更改日程和提醒的对象

            // In offline mode the baseline is taken from the local database instead of load time.
            // The reminder is looked up by getID, then by getBID, and is used only when enabled.
            if (!isOnline()) {
                T_CAL_EventInfo databaseEventInfo = mModel.selectEventInfoForID(eventInfo.getID());//本地数据库中的日程活动对象
                if (null != databaseEventInfo) {
                    dbeventinfo = databaseEventInfo.compareString();
                }

                T_CAL_RemindInfo databaseRemindInfo = mModel.selectRemindInfoForEID(eventInfo.getID());//本地数据库中的提醒对象
                if (null == databaseRemindInfo) {
                    databaseRemindInfo = mModel.selectRemindInfoForEID(eventInfo.getBID());
                }
                if (null != databaseRemindInfo && databaseRemindInfo.isEnable()) {
                    dbremindinfo = databaseRemindInfo.compareString();
                }
            }

            //数据未作任何的更改
            if (!CalendarUtil.compareDataHasChange(eventInfo, remindInfo, dbeventinfo, dbremindinfo)) {
                hasCheck.set(false);
                return true;
            }

            // Only online mode needs a connection; offline edits carry on without one.
            if (!NetworkUtil.isNetworkAvailable(presenterView.getContext()) && isOnline()) {
                onNetWorkFailed();
                hasCheck.set(false);
                return false;
            }

            postEvent(new CalendarCodeEvent(getAccountNo(), 540));
        }

        return true;
    }


    /**
     * Progress is shown on the main thread and commitEdit runs in postAsync.
     */
    private void saveChange() {
        presenterView.showProgress(true);
        postAsync(new Runnable() {
            @Override
            public void run() {
                commitEdit();
            }
        });
    }

    private EventType getEventType() {
        return getEventInfo().getEventTypeEnum();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarCodeEvent event) {
        if (getAccountNo() != null && !getAccountNo().equals(event.getAccountNo())) {
            return;
        }
        LogTools.d(TAG, "onEventMainThread(CalendarCodeEvent): " + event + " ,doDeletedFinished: " + doDeletedFinished);
        if (doDeletedFinished) {
            hasCommit.set(false);
            hasCheck.set(false);
            return;
        }
        int code = event.getCode();
        if (540 == code) {
            // Starts a save only when no save is running, and tracks the confirm with the shared
            // transId.
            if (hasCommit.compareAndSet(false, true)) {
                hasCheck.set(false);
                EventDetailTracker.sure(eventInfo.getEventTypeEnum(), eventInfo.getBID(), transId, getRole());
                saveChange();
            }
        } else if (541 == code) {
            // Failed validation frees the commit guard and puts the view back into edit mode if it
            // is not already in it.
            hasCommit.set(false);
            if (isEdit) {
                return;
            }
            presenterView.showViewForEditState(true, mCDT);
            isEdit = true;
        } else if (546 == code) {
            ResponseInfo info = event.getInfo();
            LogTools.jsonD(TAG, "访问网络更新回复的返回状态=", info);
            // Replies are applied only on success with a non-null list; an error whose errMsg
            // contains "recordnotexisted" is silent, and any other error shows a toast.
            if (ResponseInfo.enumResponseCode.SUCCESS.equals(info.getResponseCode())) {
                List<InviteInfo> inviteInfoList = (List<InviteInfo>) info.getObject();
                if (null != inviteInfoList) {
                    handleSuccess(inviteInfoList);
                }
            } else if (info.errMsg == null || !info.errMsg.contains("recordnotexisted")) {
                presenterView.showToast(R.string.connect_server_fail);
            }
        } else if (547 == code) {
            performCheckInviteStates();
        } else if (code == 549) {
            ResponseInfo<String> responseInfo = event.getInfo();
            // No occupancy, or a failed or empty result, calls commitEdit directly on the main
            // thread; otherwise the occupying user is shown and the guard is freed so the user can
            // retry.
            if (responseInfo == null || !responseInfo.isSuccess() || responseInfo.getObject() == null) {
                commitEdit();
            } else {
                presenterView.hideProgress();
                presenterView.showToast(String.format(getString(R.string.promote_takeup_has), responseInfo.getObject()));
                hasCommit.getAndSet(false);
            }
        } else if (code == 510) {
            onNetWorkFailed();
        }
    }

    private void handleSuccess(final List<InviteInfo> inviteInfoList) {
        LogTools.d(TAG, "访问网络完成刷新状态");
        this.inviteInfoList = inviteInfoList;
        resetContactInfoListByInviteInfo();
    }

    /**
     * Applies only to meetings the current account did not create: a null status hides the accept
     * and refuse buttons, and any other status shows them with that status applied.
     */
    private void performCheckInviteStates() {
        LogTools.d(TAG, "inviteRefStatus==null?" + (eventReceiveStatue == null ? "true" : "false") + " == " + eventReceiveStatue);
        if (eventInfo != null && eventInfo.isMeeting() && !eventInfo.isCreatorUser(getAccountNo())) {
            if (eventReceiveStatue == null) {
                presenterView.showOrHideReceiveOrRefuse(false, persionRelation);
            } else {
                presenterView.showOrHideReceiveOrRefuse(true, persionRelation);
                presenterView.setBtnstatus(eventReceiveStatue, persionRelation);
            }
        }
    }

    /**
     * In online mode the method returns after the request and leaves completion to
     * editEventCallBack. In offline mode it completes at once: it caches the edited event, posts
     * the modify change, finishes the screen, frees the guard and tracks success.
     */
    private void commitEdit() {
        mModel.editEvent(eventInfo, remindInfo, transId, editEventCallBack);
        if (isOnline()) {
            return;
        }
        CalEventMonthProvider.cachePut(getCalendarAccount(),  SimpleEventInfo.fromDataModel(eventInfo,remindInfo));//修改之后缓存修改后的eventinfo
        postEvent(CalendarEventChangeCode.modify(getAccountNo(), eventInfo));
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.hideProgress();
                presenterView.finishAndInterceptInput();
                hasCommit.set(false);
            }
        });

        EventDetailTracker.success(getEventType(), eventInfo.getBID(), transId, getRole());
    }

    /**
     * Runs on the main thread and frees the commit guard so a later save can be tried.
     */
    void onNetWorkFailed() {
        postMainThread(new Runnable() {
            @Override
            public void run() {
                hasCommit.getAndSet(false);
                presenterView.hideProgress();
                presenterView.showToast(R.string.connect_server_fail);
            }
        });
    }

    /**
     * On success it caches the edited event and posts the modify change. In online mode it
     * finishes the screen and returns before the guard reset at the end. In offline mode it tracks
     * success and writes the server result to local data and the system calendar when the result
     * is non-null.
     */
    ICalendarOperateCallBack editEventCallBack = new ICalendarOperateCallBack<List<CALAddEventCallbackInfo>>() {//事件编辑回调
        @Override
        public void callback(ResponseInfo<List<CALAddEventCallbackInfo>> info) {
            LogTools.jsonD(TAG, "界面调用editEventCallBack -- info = " + JsonUtil.toJson(info.getObject()) + " == ", info);
            if (info.getResponseCode() == ResponseInfo.enumResponseCode.SUCCESS) {
                CalEventMonthProvider.cachePut(getCalendarAccount(),SimpleEventInfo.fromDataModel(eventInfo,remindInfo));//修改之后缓存修改后的eventinfo
                postEvent(CalendarEventChangeCode.modify(getAccountNo(), eventInfo));
                if (isOnline()) {
                    postMainThread(new Runnable() {
                        @Override
                        public void run() {
                            presenterView.finishAndInterceptInput();
                        }
                    });
                    return;
                }
                EventDetailTracker.success(getEventType(), eventInfo.getBID(), transId, getRole());
                if (info.getObject() != null) {
                    mModel.updateLocalAddOrEditAllEventDataByServerData(info.getObject(), eventInfo, remindInfo);
                    mModel.updateSystemCalendar(eventInfo);
                }
            } else {
                // On failure only offline mode records a failure and shows a toast; online mode
                // just hides the progress.
                if (!isOnline()) {
                    EventDetailTracker.failed(getEventType(), eventInfo.getBID(), transId, getRole());
                    presenterView.showToast(R.string.calendar_edit_failed);
                    presenterView.hideProgress();
                } else {
                    presenterView.hideProgress();
                }
            }
            hasCommit.set(false);
        }
    };

    /**
     * Replaces the whole participant or notify list with the picker result and redraws it without
     * reply states.
     */
    protected void handleUserResult(List<T_ZM_ContactInfo> personList, boolean isparticipant) {
        LogTools.d(TAG, "handleUserResult==" + personList.size());
        if (isparticipant) {
            contactInfoList = personList;
            presenterView.setTextJoinContact(personList);
        } else {
            notifyContactInfoList = personList;
            presenterView.setTextNotifyContact(personList);
        }
    }

    /**
     * Compares the raw getEType string with MEETING.toString(), so a null event or type counts as
     * not a meeting.
     */
    boolean isMeeting() {
        return eventInfo != null && EventType.MEETING.toString().equals(eventInfo.getEType());
    }
    //endregion
    //===================================================================================================

    //region 事件受邀者邀约操作
    /**
     * 接受邀约
     */
    @Override
    public void receiveInvite() {
        // Progress is posted to the main thread while the controller call runs on the caller's
        // thread, using getBID and the last update date.
        postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.showProgress(true);
            }
        });
        inviteController.clickReceiveBtn(eventInfo.getBID(), eventInfo.getLastUpdateDate());
    }

    @Override
    public void refuseInvite() {
        inviteController.clickRefuseBtn();
    }

    @Override
    public void showRefuseDialog() {
        presenterView.showRefuseDialog();
    }


    @Override
    public void onClickRefuse(final String refuseMsg) {
        presenterView.showProgress(true);
        postAsync(new Runnable() {
            @Override
            public void run() {
                inviteController.requestRefuseInvite(eventInfo.getBID(), eventInfo.getLastUpdateDate(), refuseMsg);
            }
        });

    }

    @Override
    public void onClickModifyRecord() {
        // Before the detail loads there is no getBID to open the record screen with, so the click
        // is ignored.
        if (getEventInfo() == null){
            return;
        }
        EventModifyRecordActivity.launch(getContext(),getEventInfo().getBID());
    }

    /**
     * 展示取消事件的权限dialog
     */
    @Override
    public void onClickCancelEvent() {
        // The permission dialog needs the viewer relation, so it is not shown before the event
        // loads.
        if (null == eventInfo) {
            return;
        }
        presenterView.showPermissionDialog(persionRelation, isMeeting());
    }

    @Override
    public void onClickCancel() {

        // When no event is loaded the cancel is tracked as a meeting with an empty id.
        if (getEventInfo() != null){
            EventDetailTracker.cancel(getEventInfo().getEventTypeEnum(), eventInfo.getBID(), transId, getRole());
        }else {
            EventDetailTracker.cancel(EventType.MEETING, "", transId, getRole());
        }
        presenterView.finishAndInterceptInput();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only if initData ran, hence the null check before its bus
        // registration is released.
        if (inviteController != null) {
            inviteController.releaseEventBus();
        }
    }

    /**
     * 接受或拒绝的返回结果
     *
     * @param requestResult
     */
    @Override
    public void inviteRequestResult(final InviteRequestResultCode requestResult) {
        // Results that arrive while the screen is in the background are dropped, including the
        // progress hide that _inviteRequestResult would do.
        if (!presenterView.isForground()) {
            return;
        }
        postMainThread(new Runnable() {
            @Override
            public void run() {
                _inviteRequestResult(requestResult);
            }
        });
    }

    /**
     * Accept sets button status "1" and refuse sets "2"; both post modifyInvite with the result's
     * value so other screens update. Expired, cancelled and network results only show a message.
     */
    public void _inviteRequestResult(InviteRequestResultCode requestResult) {
        presenterView.hideProgress();
        switch (requestResult) {
            case RECEIVE_SUCCESS:
                presenterView.setBtnstatus("1", persionRelation);
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_receice_invite_message);
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eventInfo.getBID(), requestResult.getValue()));
                break;
            case REFUSE_SUCCESS:
                presenterView.setBtnstatus("2", persionRelation);
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_refuse_invite_message);
                //更新邀约状态到数据库,并通知邮件界面显示接受/推荐信息
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eventInfo.getBID(), requestResult.getValue()));
                break;
            case INVITE_DELAY:
                presenterView.showToastLocation(Gravity.CENTER, R.string.invitation_expired);
                break;
            case INVITE_CANCEL:
                presenterView.showToastLocation(Gravity.CENTER, R.string.meeting_cancelled);
                break;
            case NET_EXCEPTION:
                presenterView.showToast(getString(R.string.respones_false));
                break;
            default:
                break;
        }

    }
    //endregion

    //=====================================================================================================

    //region: 日历相应页面处理

    /**
     * 对不同类型的条目点击操作进行统一处理
     *
     * @param viewId
     */
    @Override
    public boolean onClickView(int viewId) {
        // Outside edit mode no item opens a picker, and false is returned.
        if (!isEdit) {
            return false;
        }
        if (viewId == R.id.see_theme_case) {
            // 主题条目无需处理
        } else if (viewId == R.id.see_start_time) {
            presenterView.openStartTime();
        } else if (viewId == R.id.see_end_time) {
            presenterView.openEndTime();
        } else if (viewId == R.id.see_reminder_time) {
            presenterView.openBeforeTime(beforeEventTime);
        } else if (viewId == R.id.see_interval_time) {
            presenterView.openInterValTime(intervalEventTime);
        } else if (viewId == R.id.see_repeat_time) {
            presenterView.openRepeatTime();
        } else if (viewId == R.id.calendarPUserView) {
            // When participants are synced, the participant item does nothing but still returns
            // true.
            if (!isSyncWithParticipant()) {
                presenterView.addPerson(contactInfoList, true);
            }
        } else if (viewId == R.id.calendarNotifyView) {
            presenterView.addPerson(notifyContactInfoList, false);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogTools.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode);
        if (resultCode == SelectAheadTimeListActivity.EXTRA_RESULT_CODE) {
            EventTime time = (EventTime) data.getSerializableExtra("extra_before_time");
            if (time != null) {
                beforeEventTime = time;
                presenterView.onRemindAHeadType(time, true);
            }
        } else if (resultCode == SelectIntervalTimeListActivity.EXTRA_RESULT_CODE) {
            EventTime time = (EventTime) data.getSerializableExtra("extra_interval_time");
            if (time != null) {
                intervalEventTime = time;
                presenterView.handleIntervalResult(intervalEventTime, true);
            }
        } else if (resultCode == SelectRepeatTimeListActivity.EXTRA_RESULT_CODE) {
            // The index picks a RepeatType by declaration order and defaults to the first constant
            // when the extra is missing; for example, index 2 gives the third constant.
            int index = data.getIntExtra("extra_repeat_time", 0);
            presenterView.onRepeatTypeResult(RepeatType.values()[index]);
        } else if (resultCode == 4) {//参与人员
            List<T_ZM_ContactInfo> personList2 = (List<T_ZM_ContactInfo>) data.getExtras().getSerializable("person");
            handleUserResult(personList2, true);
        } else if (resultCode == 6) {//知会人员
            List<T_ZM_ContactInfo> ownList = (List<T_ZM_ContactInfo>) data.getExtras().getSerializable("person");
            handleUserResult(ownList, false);
        } else if (resultCode == SelectRepeatEndTimeActivity.EXTRA_RESULT_CODE) {
            String endDate = data.getStringExtra("extra_repeat_endt_time");
            presenterView.setTextShowRepeatEndTime(endDate);
        } else if (resultCode == TimeZoneSelectActivity.EXTRA_RESULT_CODE) {
            // The returned zone id is resolved through TimeZoneDataLogic; an empty id or an id
            // that cannot be found is reported through catError and the view is left unchanged.
            String timeZoneId = data.getStringExtra("data");
            if (!TextUtils.isEmpty(timeZoneId)) {
                TimeZoneDataLogic timeZoneDataLogic = new TimeZoneDataLogic();
                T_ZM_TimeZone selectedTimeZone = timeZoneDataLogic.tzId(timeZoneId).timeZone();
                if (selectedTimeZone != null) {
                    presenterView.onTimeZoneSelect(selectedTimeZone);
                }else {
                    TimeZoneUtil.catError("创建日历时区选择有误!", TAG + "onActivityResult 时区查找不到: "+timeZoneId);
                }
            }else {
                TimeZoneUtil.catError("创建日历时区选择有误!", TAG + "onActivityResult 时区id为空: "+timeZoneId);
            }
        }
    }


    /**
     * 请求冲突检测
     */
    ConflictCallBack conflictCallBack = new ConflictCallBack() {
        @Override
        public void success(final int schedule, final int notifier, List<T_ZM_ContactInfo> contactInfoRetList) {
            contactInfoList = contactInfoRetList;
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != presenterView) {
                        presenterView.hideProgress();
                        presenterView.setConflictCountText(schedule, notifier);
                        resetJoinStatus();
                        if (notifier != 0) {
                            handleConflictTip(contactInfoList, notifier);
                        }
                    }
                }
            });


        }

        @Override
        public void failure(Throwable t) {
            LogTools.e(TAG, "Conflict callBack exception : " + t.getMessage());
            postMainThread(new Runnable() {
                @Override
                public void run() {
                    if (null != presenterView) {
                        presenterView.hideProgress();
                        presenterView.showToast(R.string.connect_server_fail);
                        presenterView.setConflictCountText(0, 0);
                        resetJoinStatus();
                    }
                }
            });

        }
    };

    /**
     * Hides no progress itself; conflictCallBack does that in both outcomes. The query runs in
     * postAsync through the calendar module for the current mail account, with "3" passed
     * alongside the participant list.
     */
    private void getConflictData(final String synno, final String esdate, final String eedate) {
        presenterView.showProgress(false);
        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "getConflictData  QUERY_TAKEUP_LIST  esdate=[%s]  eedate= [%s]", esdate, eedate);
                ModuleManager.get(getCurrMailAccount(), ICalendarManager.class)
                        .queryConfligFromTakeupList(contactInfoList, synno, esdate, eedate, "3", conflictCallBack);
            }
        });
    }

    /**
     * The reply-state flag is true only when invite info is present and non-empty; the merge
     * always runs, even with no invite info.
     */
    private void resetJoinStatus() {
        contactInfoList = CalendarUtil.getContactInfoList(contactInfoList, inviteInfoList);
        presenterView.setJoinContact(null != inviteInfoList && !inviteInfoList.isEmpty(), contactInfoList);
    }
    //endregion

}
