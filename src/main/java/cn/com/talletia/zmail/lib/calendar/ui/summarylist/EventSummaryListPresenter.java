/*
 * Drives a calendar month view and the event summary list beneath it, between a view and a model
 * supplied through attach. The visible range reported by onCalendarMonthDate becomes a date-time
 * window. That window is queried through the model and also passed to CalDataLoader to sync that
 * month, with month changes synced after a one-second debounce on a Handler. Deletes and invite
 * answers go through the model and an InviteController, and their results come back through
 * callbacks that toast, refresh and broadcast changes on the event bus. Bus events for date, time
 * zone, account and data changes re-point the calendar and reload the range.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import cn.com.talletia.zmail.lib.calendar.data.EventConsts;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;

import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.common.util.NetworkUtil;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.track.AppTracker;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.commonutils.LogUtils;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.logger.LogInfo;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.BaseCalendarAccountCommonPresenter;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.commonutils.CleanInvalidCacheUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.enums.InviteRequestResultCode;
import cn.com.talletia.zmail.lib.calendar.data.EMailAccountProvider;
import cn.com.talletia.zmail.lib.calendar.data.domain.EventSummaryFetchObject;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_Takeup;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.SyncFlag;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.calendar.CalendarViewTracker;
import cn.com.talletia.zmail.lib.calendar.entity.information.track.edit.EventDetailTracker;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.module.calauth.CalAuthMemberProvider;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICalendarOperateCallBack;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.IDelTakeupCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.activity.InterfaceView.IInviteView;
import cn.com.talletia.zmail.lib.calendar.ui.activity.TakeUpDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.controls.InviteController;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarAccountCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarEventChangeCode;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarSelectDateChange;
import cn.com.talletia.zmail.lib.calendar.ui.event.DateTimeChangeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.event.TimeZoneChangeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailPresenter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 月视图的数据处理
 */

public class EventSummaryListPresenter extends BaseCalendarAccountCommonPresenter<IEventSummaryListContract.View> implements IInviteView, IEventSummaryListContract.Presenter {

    /**
     * Created by initController from initData, so receiveInvite, refuseInvite and
     * onClickInviteRefuseSure need initData to have run first.
     */
    protected InviteController inviteController;
    /**
     * Starts as an immutable empty list and is replaced wholesale by the list carried in each
     * CalendarSelectDateChange.
     */
    public List<IEvent> allData = Collections.emptyList();
    //接受或拒绝邀请的异步请求返回后需要用到，所以在P层记录状态
    private String eid;
    /**
     * Kept only for the refuse flow, because that request is sent later from
     * onClickInviteRefuseSure; receiveInvite passes its time straight through instead.
     */
    private String lastUpdateTime;

    /**
     * 系统当前日期
     */
    private CalendarDate mCurrentDay;

    /**
     * 选中的日期，
     */
    private CalendarDate mSelectDay;

    /**
     * 当前日历视图显示的月份时间：就是当前的中间显示月
     */
    private CalendarDate mCurrMonthVisibleDate;

    /**
     * First and last days shown by the calendar grid, set together with mCurrMonthVisibleDate in
     * onCalendarMonthDate; while null, refreshCalendarData and fetchDataWithCurrMonth do nothing.
     */
    private CalendarDate mFirstVisibleDate;
    private CalendarDate mLastVisibleDate;


    /**
     * The no-argument Handler in mSyncMonthTaskHandler binds to the Looper of the thread running
     * this constructor, so the presenter must be built on a thread that has one, normally the main
     * thread.
     */
    public EventSummaryListPresenter() {
    }

    private String userNo;
    private String transId;
    /**
     * Written only by checkToChangeMonthViewData and used only in its log line.
     */
    private String lastMonthKey;


    //智能显示（根据当前的身份智能，默认过滤器的类型）
    private int eventFilterCode = EventConsts.EVENT_FILTER_ALL;//默认过滤器类型

    /**
     * Set by attach; every data request and sync flag goes through it.
     */
    private IEventSummaryListContract.Model mModel;

    /**
     * Binds the controller to the mail account current at this moment and registers this presenter
     * as the view that receives its results.
     */
    private void initController() {
        inviteController = new InviteController(getCurrMailAccount(), this);
    }


    /**
     * Builds the default model for the current calendar account and delegates to the two-argument
     * attach.
     */
    @Override
    public void attach(IEventSummaryListContract.View view) {
        this.attach(view, new EventSummaryModel(getCalendarAccount()));
    }


    /**
     * The view is attached before the model is stored, so nothing here may use mModel until this
     * method returns.
     */
    @Override
    public void attach(IEventSummaryListContract.View view, IEventSummaryListContract.Model model) {
        super.attach(view);
        this.mModel = model;
    }

    @Override
    public Context getContext() {
        return presenterView.getContext();
    }


    /**
     * Tracking is limited to a non-visitor main role and carries the transId read from the intent
     * in initData.
     */
    @Override
    public void onViewInit() {
        if (!getRole().isVisitor() && getRole().isMain()) {
            CalendarViewTracker.viewInit(transId, getRole());
        }
    }


    /**
     * Called after the first non-reloaded list arrives in onEvent(CalendarSelectDateChange).
     */
    @Override
    public void onViewEventVisible() {
        if (!getRole().isVisitor() && getRole().isMain()) {
            CalendarViewTracker.eventVisible(transId, getRole());
        }
    }


    /**
     * Runs once on view creation: starts cache cleanup in the background, picks the default filter
     * by role, records the tracking id, sets today as both current and selected day and creates
     * the invite controller.
     */
    @Override
    public void initData(Intent intent) {

        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "用户工号==%s, %s, isMain: %s", userNo, mainAccountNo, getRole().isMain());
                if (getRole().isMain()) {
                    // 清理无效本地缓存
                    CleanInvalidCacheUtil.cleanCalendarCache(getCurrMailAccount());
                }
            }
        });


        //根据身份设置默认过滤器类型
        if (getRole().isMain() && getRole().isVip()) {
            //主人VIP身份，显示全部日程：【我的日程、我参与的日程】
            eventFilterCode = EventConsts.EVENT_FILTER_HANDLED;
        } else {
            //其他，一律显示：我的日程
            eventFilterCode = EventConsts.EVENT_FILTER_ALL;
        }

        // Both levels are null-checked because the account or its user info may be absent; the
        // value is then replaced by mainAccountNo two lines below.
        if (this.getCurrMailAccount() != null && this.getCurrMailAccount().getUserInfo() != null) {
            this.userNo = this.getCurrMailAccount().getUserInfo().getUserNO();
        }

        transId = AppTracker.injectTransId(intent);
        userNo = mainAccountNo;

        // One CalendarDate instance serves as both current and selected day until either is
        // replaced.
        CalendarDate date = new CalendarDate();

        setCurrentDay(date);
        setSelectDay(date);

        initController();
        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "用户工号==%s, %s", userNo, mainAccountNo);
            }
        });

    }

    /**
     * Returns the filter chosen in initData or the last one accepted by onFilterEventChanged.
     */
    @Override
    public int getEventFilterCode() {
        return eventFilterCode;
    }


    /**
     * 当消息队列空闲时触发
     */
    @Override
    public void queueIdle() {
        // Work here is deferred until the message queue first goes idle, so it does not compete
        // with view setup.
        super.queueIdle();
        this.onViewInit();

        // Member data for the main role loads five seconds later on the main thread, after the
        // first screen has settled.
        if (getRole().isMain()) {
            postDelayedMainThread(new Runnable() {
                @Override
                public void run() {
                    CalAuthMemberProvider.initAccountData(getCalendarAccount());
                }
            }, 5 * 1000);
        }
    }

    /**
     * 检测切换到新的月视图时，是否重新加载月数据：
     * <p>
     * 主线程调用
     *
     * @param monthVisibleDate 当前日历视图日期
     */
    @Override
    public void checkToChangeMonthViewData(CalendarDate monthVisibleDate) {

        LogTools.w(TAG, "MonthSync-checkToSyncMonthData: %s , %s ==> %s ", monthVisibleDate, lastMonthKey, this.mCurrMonthVisibleDate);
        // Only a real month change triggers a sync; swiping within the same month does nothing.
        // mCurrMonthVisibleDate is not updated here but in onCalendarMonthDate.
        if (CalUtils.checkHasMonthChanged(this.mCurrMonthVisibleDate, monthVisibleDate)) {

            lastMonthKey = CalUtils.getMonthKey(monthVisibleDate);

            // The sync covers the whole calendar month, not the wider grid range used by
            // refreshCalendarData.
            CalendarDate startDate = CalUtils.getMonthStartDate(monthVisibleDate);
            CalendarDate endDate = CalUtils.getMonthEndDate(monthVisibleDate);

            LogTools.i(TAG, "MonthSync-checkToSyncMonthData==》: %s , %s ==> %s ", monthVisibleDate, startDate, endDate);
            // Passing true debounces the load, so fast paging only syncs the month settled on.
            this.onSyncMonthData(true, monthVisibleDate, startDate, endDate);
        }
    }

    /**
     * 基类执行删除操作
     *
     * @param context
     * @param event
     */
    @Override
    public void baseDelete(Context context, IEvent event, final String itemId) {
        LogTools.w(TAG, "baseDelete: " + itemId + " = " + event.getClass().getSimpleName() + " == " + JsonUtil.toJson(event));

        // Without a network the delete is dropped with a toast before any progress is shown.
        if (!(NetworkUtil.isNetworkAvailable(context))) {
            this.onNetWorkFailed();
            return;
        }

        // Progress shown here is hidden in handleDelResponse, which every delete callback reaches
        // on success or failure.
        this.presenterView.showProgress();
        this.postAsync(new Runnable() {
            @Override
            public void run() {
                // The request is chosen by runtime type; any other IEvent sends no request and no
                // callback arrives.
                if (event instanceof T_CAL_EventInfo) {
                    mModel.deleteEvent((T_CAL_EventInfo) event, new ICalendarOperateCallBack() {
                        @Override
                        public void callback(ResponseInfo resultInfo) {
                            handleDelResponse(itemId, resultInfo);
                        }
                    });
                } else if (event instanceof SimpleEventInfo) {
                    // The summary item is turned into its view model first, because the model
                    // deletes events in that form.
                    mModel.deleteEvent(((SimpleEventInfo) event).toViewModel(), new ICalendarOperateCallBack() {
                        @Override
                        public void callback(ResponseInfo resultInfo) {
                            handleDelResponse(itemId, resultInfo);
                        }
                    });
                } else if (event instanceof T_CAL_Takeup) {
                    // Takeups are deleted by itemId alone, not by the event object.
                    mModel.deleteTakeup(itemId, new IDelTakeupCallBack() {
                        @Override
                        public void callback(ResponseInfo resultInfo) {
                            handleDelResponse(itemId, resultInfo);
                        }
                    });
                }
            }
        });

    }


    /**
     * 网络连接失败
     */
    void onNetWorkFailed() {
        // Posted to the main thread so the toast is safe even if this is called from a background
        // thread.
        this.postMainThread(new Runnable() {
            @Override
            public void run() {
                presenterView.showToast(R.string.connect_server_fail);
            }
        });
    }


    /**
     * 根据responsInfo进行相应的处理
     *
     * @param resultInfo
     */
    void handleDelResponse(String itemId, ResponseInfo resultInfo) {
        // On success the account-level delete callback receives the same response before the
        // visible range is reloaded.
        if (resultInfo.isSuccess()) {

            ICalendarOperateCallBack callBack = CalendarUtil.getDeleteEventCallBack(getCalendarAccount(), itemId);
            callBack.callback(resultInfo);

            LogTools.d(TAG, "执行删除(" + itemId + ")成功： ");
            refreshCalendarData();
        } else {
            LogTools.d(TAG, "执行删除(" + itemId + ")失败： ");
            MyToast.show(getContext(), R.string.auth_member_del_fail);
        }
        // Reached in both branches so the progress from baseDelete is always closed.
        presenterView.hideProgress();
    }


    /**
     * 获取当前全部的日程数据
     *
     * @return
     */
    @Override
    public List<IEvent> getAllEventData() {
        // Never returns null: a null field is replaced by a new mutable list, which is then kept.
        if (allData == null) {
            allData = new ArrayList<>();
        }
        return allData;
    }


    public CalendarDate getCurrentDate() {
        return mCurrentDay;
    }

    public String getCurrentDay() {
        // Falls back to today when nothing has been set, so the returned string is never derived
        // from null.
        if (this.mCurrentDay == null) {
            this.mCurrentDay = new CalendarDate();
        }
        return this.mCurrentDay.toString();
    }

    public void setCurrentDay(CalendarDate date) {
        LogTools.d(TAG, "setCurrentDay: " + date);
        this.mCurrentDay = date;
    }

    @Override
    public String getSelectDay() {
        // Same lazy fallback to today as getCurrentDay, while getSelectDate returns the raw field,
        // which may still be null.
        if (this.mSelectDay == null) {
            this.mSelectDay = new CalendarDate();
        }
        return this.mSelectDay.toString();
    }

    @Override
    public CalendarDate getSelectDate() {
        return mSelectDay;
    }

    @Override
    public void setSelectDay(CalendarDate date) {
        LogTools.i(TAG, "setSelectDay: %s => %s", mSelectDay, date);
        // A null date leaves the previous selection in place and only writes a warning log with
        // both days.
        if (date != null) {
            this.mSelectDay = date;
        } else {
            LogUtils.writeSystemWarnLogs(new LogInfo.Builder()
                    .logDesc("设置选中日期为空!")
                    .logStr("Select: " + getSelectDay() + " ,Today: " + getCurrentDay())
                    .build());
        }
    }

    /**
     * 获取月份的数据
     */
    @Override
    public void getMonthData(final boolean isNeedRefresh) {
        // The log runs in the background, the view changes are posted to the main thread, and the
        // reload itself is again posted async by refreshCalendarData.
        postAsync(new Runnable() {
            @Override
            public void run() {
                LogTools.d(TAG, "getMonthData(" + isNeedRefresh + "--" + isNeedRefresh + ")" + getSelectDay() + "::" + NetWorkUtil.netIsConnect(getContext()));
                postMainThread(new Runnable() {
                    @Override
                    public void run() {
                        presenterView.hideNoEventView();
                        presenterView.showLoadingProgress();

                        // Marks every filter as checked again so the reload uses an unfiltered
                        // type set.
                        presenterView.setAllCheckOrNot(true);
                    }
                });

                refreshCalendarData();
            }
        });
    }

    @Override
    public void removeContactForJoinList(int count) {

    }


    @Override
    public void onSure(List<String> selectList) {
        // A null selection means the filter dialog was dismissed without a choice, so nothing
        // reloads.
        if (selectList == null) {
            return;
        }

        presenterView.hideNoEventView();
        presenterView.showLoadingProgress();
        LogTools.i(TAG, "onFIlterTipe() ");
        this.postAsync(new Runnable() {
            @Override
            public void run() {
                // Clearing first keeps stale events from showing while the new filtered list
                // loads.
                if (allData != null) {
                    allData.clear();
                }

                if (getCurrentDay() == null) {
                    setCurrentDay(new CalendarDate());
                }

                refreshCalendarData();
            }
        });
    }

    @Override
    public void onFilterEventChanged(int filterCode) {
        // Selecting the filter already in use does not trigger a reload.
        if(this.eventFilterCode == filterCode ){
            return;
        }
        this.eventFilterCode = filterCode;
        presenterView.setEventFilterType(filterCode);

        // Old data is dropped and the calendar redrawn before the async reload, so no events of
        // the previous filter stay visible.
        if (allData != null) {
            allData.clear();
        }

        presenterView.refreshCalendar();
        presenterView.hideNoEventView();
        presenterView.showLoadingProgress();
        LogTools.i(TAG, "onFIlterTipe(%d) ", filterCode);
        this.postAsync(new Runnable() {
            @Override
            public void run() {

                if (getCurrentDay() == null) {
                    setCurrentDay(new CalendarDate());
                }

                refreshCalendarData();
            }
        });
    }

    /**
     * 按当前可见日期范围获取视图数据
     */
    @Override
    public void fetchDataWithCurrMonth() {
        // Before onCalendarMonthDate has supplied a range there is nothing to query.
        if (mFirstVisibleDate == null) {
            return;
        }
        this.postAsync(new Runnable() {
            @Override
            public void run() {
                // The window runs from midnight of the first visible day to the last second of the
                // last visible day; a grid from day A to day B becomes "A 00:00:00" to "B
                // 23:59:59".
                String beginDate = mFirstVisibleDate + " 00:00:00";
                String endDate = mLastVisibleDate + " 23:59:59";

                // The fetch combines the current day, the view's type filter, the event filter and
                // the role's account number, and its result is not returned here.
                EventSummaryFetchObject fetchObject = EventSummaryFetchObject.create(getCurrentDay(), presenterView.getFilterTypes(), eventFilterCode)
                        .accountKey(getRole().getAccountNo())
                        .startDateTime(beginDate)
                        .endDateTime(endDate);

                LogTools.i(TAG, "MonthSync-fetchDataWithCurrMonth(%s -- %s): %s", beginDate, endDate, accountKey);
                mModel.fetchViewDataWith(fetchObject);
            }
        });
    }


    /**
     * 刷新当前可见范围的日程数据，并加载该月的数据
     *
     */
    @Override
    public void refreshCalendarData() {
        // Same guard as fetchDataWithCurrMonth: until a range is known the refresh is a no-op.
        if (mFirstVisibleDate == null) {
            return;
        }

        this.postAsync(new Runnable() {
            @Override
            public void run() {
                // The month key comes from the middle month shown, while the dates span the whole
                // grid, which can reach into neighbouring months.
                String monthKey = CalUtils.getMonthKey(mCurrMonthVisibleDate);

                String beginDate = mFirstVisibleDate + " 00:00:00";
                String endDate = mLastVisibleDate + " 23:59:59";

                EventSummaryFetchObject fetchObject = EventSummaryFetchObject.create(getCurrentDay(), presenterView.getFilterTypes(), eventFilterCode)
                        .accountKey(getRole().getAccountNo())
                        .startDateTime(beginDate)
                        .endDateTime(endDate);

                LogTools.i(TAG, "MonthSync-refreshCalendarData(%s -- %s): %s", beginDate, endDate, accountKey);

                // Local data for the window is queried first so the list can show at once.
                mModel.fetchViewDataWith(fetchObject);


                // The same window is then synced through CalDataLoader under the month key,
                // without the debounce used by onSyncMonthData.
                CalDataLoader.load(getCalendarAccount(), monthKey, beginDate, endDate);

            }
        });

    }

    @Override
    public void onClickListItem(Context context, IEvent info) {
        // Only summary events and takeups open a detail screen; any other type is ignored.
        if (info instanceof SimpleEventInfo) {
            SimpleEventInfo eventInfo = (SimpleEventInfo) info;
            EventDetailPresenter.startActivity(context, eventInfo, EventDetailTracker.enter(eventInfo.getEventTypeEnum(), eventInfo.getBID(), getRole()));
        } else if (info instanceof T_CAL_Takeup) {
            T_CAL_Takeup takeup = (T_CAL_Takeup) info;
            TakeUpDetailActivity.startActivity(context, takeup, EventDetailTracker.enterTakeUp(takeup.getBID(), getRole()));
        }
    }

    @Override
    public void onClickRefresh(Context context) {
        presenterView.showToast(R.string.csa_text_start_synchronization);
        this.postAsync(new Runnable() {
            @Override
            public void run() {
                // The account cache is released before the sync so the reloaded data is not served
                // from it.
                mModel.releaseAccountCache();
                onSyncMonthData(true, mCurrMonthVisibleDate, mFirstVisibleDate, mLastVisibleDate);
                // When isOnline is false, an extra sync is also requested through the model,
                // tagged as a click refresh for tracking.
                if (!isOnline()) {
                    mModel.postSyncData(SyncFlag.clickRefresh(getRole()));
                }
            }
        });
    }

    /**
     * 同步日历服务器的内容的数据到本地
     *
     * @param checkFirst 为 true 时取消之前的同步任务并延迟 1 秒执行
     */
    @Override
    public void onSyncMonthData(boolean checkFirst, final CalendarDate monthDate, CalendarDate beginDate, CalendarDate endDate) {

        // Strings are built at call time, so the delayed task loads exactly the range passed in
        // even if fields change later.
        final String currMonthKey = CalUtils.getMonthKey(monthDate);
        final String startDateTime = beginDate.toString() + " 00:00:00";
        final String endDateTime = endDate.toString() + " 23:59:59";

        // With checkFirst false the load starts at once and any pending delayed load stays queued.
        if (!checkFirst) {
            LogTools.i(TAG, "MonthSync-onSyncMonthData==》: %s , %s ==> %s ", currMonthKey, startDateTime, endDateTime);
            CalDataLoader.load(getCalendarAccount(), currMonthKey, startDateTime, endDateTime);
        } else {
            // Cancels every pending delayed load, so three calls within one second lead to a
            // single load for the last range, one second after the final call.
            this.mSyncMonthTaskHandler.removeCallbacksAndMessages(null);
            this.mSyncMonthTaskHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogTools.i(TAG, "MonthSync-onSyncMonthData==》: %s , %s ==> %s ", currMonthKey, startDateTime, endDateTime);
                    CalDataLoader.load(getCalendarAccount(), currMonthKey, startDateTime, endDateTime);
                }
            }, 1000l);
        }
    }

    /**
     * Holds only the debounced month loads; onDestroy empties it so no load fires after the
     * presenter is gone.
     */
    Handler mSyncMonthTaskHandler = new Handler();

    @Override
    public void onCalendarMonthDate(CalendarDate monthDate, CalendarDate firstVisibleDate, CalendarDate lastVisibleDate) {
        // Any missing bound leaves the stored range untouched.
        if (monthDate == null || firstVisibleDate == null || lastVisibleDate == null) {
            return;
        }


        // Re-reporting the same month and grid does not trigger a refresh.
        if (monthDate.equals(this.mCurrMonthVisibleDate) && firstVisibleDate.equals(this.mFirstVisibleDate) && lastVisibleDate.equals(this.mLastVisibleDate)) {
            return;
        }

        this.mCurrMonthVisibleDate = monthDate;
        this.mFirstVisibleDate = firstVisibleDate;
        this.mLastVisibleDate = lastVisibleDate;

        // The three fields are read later inside the async task, so the refresh uses whatever
        // range is stored when it runs.
        this.refreshCalendarData();
    }

    @Override
    public CalendarDate getCurrMonthVisibleDate() {
        return mCurrMonthVisibleDate;
    }

    /**
     * 接受会议
     *
     * @param eid
     */
    @Override
    public void receiveInvite(String eid, String lastUpdateTime) {
        // eid is remembered so inviteRequestResult can tell that the answer came from this list
        // and which item to refresh.
        this.eid = eid;
        this.inviteController.clickReceiveBtn(eid, lastUpdateTime);
    }

    /**
     * 拒绝会议
     *
     * @param eid
     */
    @Override
    public void refuseInvite(String eid, String lastUpdateTime) {
        // The refuse request is not sent yet: the controller first asks for a reason through
        // showRefuseDialog.
        this.eid = eid;
        this.lastUpdateTime = lastUpdateTime;
        this.inviteController.clickRefuseBtn();
    }

    @Override
    public void onClickInviteRefuseSure(String reason) {
        presenterView.showProgress();
        // Uses the eid and time saved by refuseInvite; progress is hidden when the result comes
        // back.
        inviteController.requestRefuseInvite(eid, lastUpdateTime, reason);

    }

    @Override
    public void showRefuseDialog() {
        // Called by the controller as its IInviteView during the refuse flow.
        presenterView.showRefuseDialog();
    }

    @Override
    public void inviteRequestResult(InviteRequestResultCode inviteRequestResultCode) {
        // Results that arrive while the view is not in the foreground are dropped, and so are
        // those of answers made on another screen, which every controller also receives: eid is
        // set only by an answer made here. The detail's answer reaches this list through the
        // CalendarEventChangeCode that the detail posts.
        if (!presenterView.isForground() || eid == null) {
            return;
        }
        presenterView.hideProgress();

        // Only the two success codes broadcast a change; the other codes only show a centred
        // toast.
        switch (inviteRequestResultCode) {
            //接受会议成功
            case RECEIVE_SUCCESS:
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_receice_invite_message);
                presenterView.refreshEventById(eid);
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eid, inviteRequestResultCode.getValue()));
                break;
            //拒绝会议成功
            case REFUSE_SUCCESS:
                presenterView.showToastLocation(Gravity.CENTER, R.string.md_refuse_invite_message);
                postEvent(CalendarEventChangeCode.modifyInvite(getAccountNo(), eid, inviteRequestResultCode.getValue()));
                // A refused meeting is removed from the system calendar as well.
                mModel.deleteSystemCalendar(eid);

                break;
            //邀请过期
            case INVITE_DELAY:
                presenterView.showToastLocation(Gravity.CENTER, R.string.invitation_expired);
                break;
            //日程取消
            case INVITE_CANCEL:
                presenterView.showToastLocation(Gravity.CENTER, R.string.meeting_cancelled);
                break;
            //网络问题
            case NET_EXCEPTION:
                presenterView.showToastLocation(Gravity.CENTER, R.string.respones_false);
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller exists only if initData ran.
        if (inviteController != null) {
            inviteController.releaseEventBus();
        }

        // Drops any debounced month load still pending so it cannot run after destruction.
        this.mSyncMonthTaskHandler.removeCallbacksAndMessages(null);
        //清理标记数据
        CalUtils.cleanMarkData();

        //通知其他界面日历已销毁
        postEvent(new CalendarAccountCodeEvent(getAccountNo()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarSelectDateChange change) {
        // Data for another account, or arriving while another account is shown, is ignored.
        if (EMailAccountProvider.isCurrUIAccount(getAccountNo()) && getAccountNo().equals(change.accountNo)) {
            LogTools.i(TAG, "queryMyTakeupListFromLocal 刷新列表数据: %s ,isReloaded: %s", getAccountNo(), change.isReloaded());
            LogTools.d(TAG, "onEvent 刷新列表数据: " + getAccountNo() + " ," + allData.isEmpty() + " == > " + change.getData().isEmpty());
            allData = change.getData();
            // A reload replaces the list in place; a first delivery initialises it and records the
            // event-visible tracking.
            if (change.isReloaded()) {
                presenterView.reloadDatas(allData);
            } else {
                presenterView.initDatas(allData);
                onViewEventVisible();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarAccountCodeEvent event) {
        String currentDay = getCurrentDay();
        LogTools.i("EventLoader", "CalendarAccountCodeEvent(%s) 账号改变了: %s => %s", getAccountNo(), currentDay, getSelectDate());
        // This presenter's account becomes the current UI account again, which the other handlers
        // check before reacting.
        if (this.getCalendarAccount() != null) {
            EMailAccountProvider.currUIAccount(this.getCalendarAccount());
        }

        // Unlike the other handlers, this one is not filtered by account, so any account change
        // redraws this calendar.
        if (presenterView == null) {
            return;
        }

        presenterView.refreshCalendar();
        //跳转到选中日期
        presenterView.dumpToDate(getSelectDate());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DateTimeChangeEvent event) {
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo())) {
            return;
        }

        // Read before the reset only so the log can show the day before and after.
        String currentDay = getCurrentDay();
        if (presenterView == null) {
            return;
        }
        presenterView.refreshCalendar();
        LogTools.i(TAG, "TimeZone(%s) 日期改变了: %s => %s", getAccountNo(), currentDay, getCurrentDay());
        // The current day is reset to today and the calendar jumps there, since a system date
        // change can move today.
        this.setCurrentDay(new CalendarDate());
        presenterView.dumpToDate(getCurrentDate());

        this.getMonthData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimeZoneChangeEvent event) {
        // On a time zone change the calendar returns to the selected day rather than to today.
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo())) {
            return;
        }

        LogTools.i(TAG, "TimeZoneChangeEvent()");
        presenterView.refreshCalendar();
        presenterView.dumpToDate(getSelectDate());
        this.getMonthData(true);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarCodeEvent event) {
        // A presenter without an account number accepts the events of every account.
        if ((this.getAccountNo() != null) && !this.getAccountNo().equals(event.getAccountNo())) {
            return;
        }

        LogTools.d(TAG, "CalendarCodeEvent()" + event.getCode());

        // Events that report no data change leave the view as it is.
        if (event.isDataHasChange()) {
            this.getMonthData(true);
            presenterView.refreshCalendar();
            presenterView.dumpToDate(getSelectDate());
        }
    }

    /**
     * Runs on an EventBus background thread, not the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(CalendarEventChangeCode event) {
        LogTools.w(TAG, "CalendarEventChangeCode()" + event.code + " == " + getAccountNo() + " , " + event.accountNo + " , isCurrUIAccount: " + EMailAccountProvider.isCurrUIAccount(getAccountNo()));

        // Filtered the same way as CalendarSelectDateChange: current UI account and matching
        // account number.
        if (!EMailAccountProvider.isCurrUIAccount(getAccountNo()) || !getAccountNo().equals(event.accountNo)) {
            return;
        }

        // An event that names an id and is changed without a position refreshes just that item;
        // every other change reloads the whole visible range.
        if (!TextUtils.isEmpty(event.eventId) && event.isEventModifyWithoutPosition()) {
            presenterView.refreshEventById(event.eventId);
        } else {
            this.refreshCalendarData();
        }
    }

}
