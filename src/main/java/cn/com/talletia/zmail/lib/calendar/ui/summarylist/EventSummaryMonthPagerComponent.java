/*
 * Ties a swipeable month calendar, an event RecyclerView and a pull-to-refresh wrapper together so
 * that choosing a day, swiping a page or pulling the list all keep one selected day in step. The
 * constructor only stores collaborators, and initViews must run before any other method because it
 * assigns every view and adapter field. The container fragment holds the selected day and top
 * time, while the presenter holds the visible month and the event data. Each request to scroll the
 * list is stamped in scrollListId and runs after a delay, so older requests drop out and only the
 * newest one moves the list.
 */
package cn.com.talletia.zmail.lib.calendar.ui.summarylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.DateFormatUtil;
import cn.com.talletia.app.base.commonutils.TimeZoneUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;
import cn.com.talletia.zmail.lib.calendar.entity.information.TitleEvent;
import cn.com.talletia.zmail.lib.calendar.module.cload.CalDataLoader;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.type.CalendarEventAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets.EventClassicsFooter;
import cn.com.talletia.zmail.lib.calendar.ui.summarylist.widgets.EventClassicsHeader;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.CalUtils;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.core.CalendarAttr;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.ifs.OnSelectDateListener;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.vo.CalendarDate;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CalendarViewMonthAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.CustomDetailDayView;
import cn.com.talletia.zmail.lib.calendar.ui.view.calview.widget.MonthPagerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings({"WeakerAccess"})
public class EventSummaryMonthPagerComponent {
    private final String TAG = "MonthPagerComponent";
    public RecyclerView mCalEventListView;
    protected CalendarEventAdapter mCalEventListAdapter;
    private CalendarViewMonthAdapter mCalMonthAdapter;
    private MonthPagerView mCalMonthView;
    private SmartRefreshLayout mRefreshLayout;

    private Context mContext;
    private EventSummaryListFragment mContainer;
    private IEventSummaryListContract.Presenter mPresenter;
    private RecyclerViewScroller mRecyclerViewScroller;

    // The context is read once from the container here and reused for every adapter, view and
    // string lookup below.
    public EventSummaryMonthPagerComponent(EventSummaryListFragment container, IEventSummaryListContract.Presenter presenter) {
        this.mContainer = container;
        this.mPresenter = presenter;
        this.mContext = container.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    public IEventSummaryListContract.Presenter getPresenter() {
        return mPresenter;
    }

    // The order matters: the scroller wraps mCalEventListView, which is only assigned inside
    // initEventListView.
    void initViews(View contentView) {

        initCalMonthView(contentView);
        initEventListView(contentView);

        mRecyclerViewScroller = new RecyclerViewScroller(mCalEventListView, new LinearLayoutManager(getContext()), mContainer);

        EventSummaryListUtil.initWeekDateTitleView(ViewHelper.findById(contentView, R.id.days),
                getContext().getResources().getStringArray(R.array.array_week));


        initListPullChangeView(contentView);
    }

    // Passed to the role's item adapters in initEventListView, so clicks on rows reach the
    // presenter and the delete dialog.
    protected CalendarEventAdapter.ItemClick itemClickListener = new CalendarEventAdapter.ItemClick() {
        @Override
        public void onClick(View view, IEvent event) {
            getPresenter().onClickListItem(getContext(), event);
        }

        @Override
        public void onRightClick(final ListItemView view, final IEvent event) {
            //展示删除对话框
            view.showCenter();

            // Rich meeting rows still open their centre panel but never get the delete dialog.
            if (EventType.MEETING_RICH.toString().equals(event.getType())) {
                return;
            }

            if (view.getTag() == null || TextUtils.isEmpty(view.getTag().toString())) {
                //无唯一Id的事件，是不删除的
                return;
            }

            mContainer.showDeleteSureDialog(view, event);
        }
    };

    private void initEventListView(View contentView) {
        mCalEventListView = ViewHelper.findById(contentView, R.id.all_event_list);

        mCalEventListAdapter = new CalendarEventAdapter(mContext);
        mCalEventListAdapter.setListView(mCalEventListView);

        ListItemView.ItemChildChangedListener listener = new ListItemView.ItemChildChangedListener() {
            @Override
            public void onShowChild(int position, ListItemView listItemVIew) {
                if (listItemVIew.getTag() != null && position == 1826) {
                    ListItemView.hiddenRightAndLeftViewWithOut(mCalEventListView, listItemVIew.getTag().toString());
                }
            }
        };
        // The account's role decides which row types the adapter gets. An accept click shows
        // progress before calling the presenter, while a refusal calls it with no progress shown.
        mContainer.getCalendarAccount().getRole().getListItemTypeAdapter(mCalEventListAdapter, listener, itemClickListener, new IEventSummaryListContract.OnClickBtnListener() {
            @Override
            public void clickBtn(boolean accept, String orgId, String eventId) {
                if (accept) {
                    mContainer.showProgress();
                    getPresenter().receiveInvite(orgId, eventId);
                } else {
                    getPresenter().refuseInvite(orgId, eventId);
                }
            }
        });


        mCalEventListView.setHasFixedSize(true);


        mCalEventListView.setAdapter(mCalEventListAdapter);
    }

    private void initCalMonthView(View contentView) {

        mCalMonthView = ViewHelper.findById(contentView, R.id.calendar_view);

        // Picking a day first collapses the pager to its top-week form, then records the day in
        // the container. If the day lies in another month than the one the presenter shows, only
        // the pager is paged, towards earlier or later. Otherwise the top time is set and the list
        // is scrolled to that day.
        OnSelectDateListener selectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                if (!mCalMonthView.isTopWeek()) {
                    mCalMonthView.toggle2TopWeek(true);
                }

                mContainer.setSelectDay(date);
                mContainer.setFocusDate(date);

                boolean isChanged = CalUtils.checkHasMonthChanged(getPresenter().getCurrMonthVisibleDate(), date);
                LogTools.d(TAG,"onSelectDate: %s == %s, %s", date, getPresenter().getCurrMonthVisibleDate(), isChanged);
                if (isChanged) {
                    if (date.before(getPresenter().getCurrMonthVisibleDate())) {
                        mCalMonthView.toPreviousPage();
                    } else {
                        mCalMonthView.toNextPage();
                    }
                } else {
                    mContainer.setTopTime(date);
                    scrollListToDate();

                }
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                mCalMonthView.selectOtherMonth(offset);
            }
        };

        CustomDetailDayView customDetailDayView = new CustomDetailDayView(getContext());
        mCalMonthAdapter = new CalendarViewMonthAdapter(getContext(), selectDateListener, customDetailDayView);
        mCalMonthAdapter.setOnCalendarTypeChangedListener(new CalendarViewMonthAdapter.OnCalendarTypeChanged() {
            @Override
            public void onCalendarTypeChanged(CalendarAttr.CalendarType newType) {

                // The count is used as a size, so the last row is count - 1; for 12 rows, row 11
                // is rebound. The guard stops an empty list from notifying position -1.
                int lastItemPosition = mCalEventListAdapter.getItemCount();
                LogTools.d(TAG,"onCalendarTypeChanged: " + newType + " == " + mContainer.getSelectDay() + " == " + lastItemPosition);
                if(lastItemPosition > 0) {
                    mCalEventListAdapter.notifyItemChanged(lastItemPosition - 1);
                }
                scrollListToDate();
            }

            @Override
            public void onCalendarMonthDate(CalendarDate seedInitDate, CalendarDate startDate, CalendarDate endDate) {
                LogTools.d(TAG, "MonthSync-onCalendarMonthDate: " + seedInitDate);
                getPresenter().onCalendarMonthDate(seedInitDate, startDate, endDate);
            }

            @Override
            public void onInstantiateItem(final CalendarDate seedDate) {
                LogTools.d(TAG, "MonthSync-onInstantiateItem: " + seedDate);

                // Loading the new page's month data waits one second and covers the first through
                // the last day of the seed date's month.
                mContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getPresenter().onSyncMonthData(false, seedDate, CalUtils.getMonthStartDate(seedDate),
                                CalUtils.getMonthEndDate(seedDate));
                    }
                }, 1000L);
            }

            @Override
            public void onScrollPageToSelectDate(CalendarDate selectDate, boolean isUserScroll) {
                mContainer.setSelectDay(selectDate);
                mContainer.setTopTime(selectDate);
                // A page change made by code also scrolls the list. A swipe by the user only
                // updates the selected day and the top time.
                if(!isUserScroll) {
                    scrollListToDate();
                }
            }
        });
        mCalMonthAdapter.attachMonthView(mCalMonthView);

        // Sets the first top time from the container's selected date before any date has been
        // picked.
        mContainer.setTopTime(mContainer.getSelectDate());
    }

    // Both checks hold only after initCalMonthView has run, so stopping before initViews does
    // nothing.
    public void onStop() {
        if (mCalMonthView != null && mCalMonthAdapter != null) {
            mCalMonthView.toggle2TopWeek(false);
        }

    }

    public void refreshEventById(String date, IEvent event) {
        mCalEventListAdapter.refreshEventById(date, event);
    }

    // Pulling down moves to the previous month and pulling up moves to the next. Load-more stays
    // allowed when the list is short and does not start by itself at the bottom, so changing month
    // always needs a deliberate pull.
    private void initListPullChangeView(View contentView) {
        mRefreshLayout = ViewHelper.findById(contentView, R.id.id_srl_layout_refresh);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setEnableNestedScroll(true);

        mRefreshLayout.setFooterHeight(60);
        mRefreshLayout.setHeaderHeight(60);

        initialRefreshHeaderAndFooter(getContext());

        mRefreshLayout.setRefreshHeader(new EventClassicsHeader(getContext()));
        mRefreshLayout.setRefreshFooter(new EventClassicsFooter(getContext()));

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The last day of the month before the visible one becomes the selected day and is
                // stored through the month adapter before the pager moves. The pager pages at once
                // if that month's data is already loaded, otherwise one second later. The refresh
                // finishes in both cases.
                CalendarDate lastMonthInDate = getPresenter().getCurrMonthVisibleDate().lastMonthEnd();
                getPresenter().setSelectDay(lastMonthInDate);
                CalendarViewMonthAdapter.saveSelectedDate(lastMonthInDate);

                boolean completed = CalDataLoader.isLoadedCompleted(mContainer.getCalendarAccount(), CalUtils.getMonthKey(lastMonthInDate));
                if(completed) {
                    mCalMonthView.toPreviousPage();

                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalMonthView.toPreviousPage();

                            mRefreshLayout.finishRefresh();
                        }
                    }, 1000);
                }
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Mirrors onRefresh, but uses the first day of the following month and finishes
                // the load-more instead.
                CalendarDate nextMonthInDate = getPresenter().getCurrMonthVisibleDate().nextMonthStart();

                getPresenter().setSelectDay(nextMonthInDate);
                CalendarViewMonthAdapter.saveSelectedDate(nextMonthInDate);

                boolean completed = CalDataLoader.isLoadedCompleted(mContainer.getCalendarAccount(), CalUtils.getMonthKey(nextMonthInDate));
                if(completed) {
                    mCalMonthView.toNextPage();

                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mCalMonthView.toNextPage();

                            mRefreshLayout.finishLoadMore();
                        }
                    }, 1000);
                }

            }
        });
    }

    // These are static fields of the library's header and footer classes, so the texts apply
    // process-wide and not just to this layout. An empty finish or failed text shows nothing when
    // the pull ends, and the header's update text is a month-day hour-minute pattern.
    void initialRefreshHeaderAndFooter(Context context) {
        //设置 Header 为 下拉刷新, Footer 为 上拉加载
        ClassicsHeader.REFRESH_HEADER_PULLING = context.getString(R.string.calendar_pull_down_previous_event);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = context.getString(R.string.calendar_pull_loading);
        ClassicsHeader.REFRESH_HEADER_LOADING = context.getString(R.string.calendar_pull_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = context.getString(R.string.calendar_pull_down_release);
        //设置 Header 更新为""
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_FAILED = "";
        ClassicsHeader.REFRESH_HEADER_UPDATE = "MM-dd HH:mm";

        ClassicsFooter.REFRESH_FOOTER_PULLING = context.getString(R.string.calendar_pull_up_next_event);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = context.getString(R.string.calendar_pull_up_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = context.getString(R.string.calendar_pull_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = context.getString(R.string.calendar_pull_loading);
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsFooter.REFRESH_FOOTER_FAILED = "";
        ClassicsFooter.REFRESH_FOOTER_NOTHING = context.getString(R.string.list_load_no_more);
    }

    // This overload hands the date to the month adapter and does not touch the event list.
    public void scrollListToDate(CalendarDate date) {
        mCalMonthAdapter.scrollToDate(date);
    }

    // The calendar redraw is posted to the view's queue, while the list scroll goes through the
    // delayed, stamped path below.
    public void refreshCalendar() {
        mCalMonthView.post(new Runnable() {
            @Override
            public void run() {
                mCalMonthAdapter.notifyDataChanged();
            }
        });
        scrollListToDate();
    }

    void scrollListToDate() {
        scrollListToDate(mContainer.getSelectDay());
    }

    // Holds the stamp of the newest scroll request. Each new request overwrites it, so runnables
    // posted earlier see a different value and give up.
    AtomicLong scrollListId = new AtomicLong();

    // The scroll runs 100 ms later, which lets several quick selections collapse into one scroll
    // to the latest day.
    private void scrollListToDate(String selectDate) {
        scrollListId.set(System.currentTimeMillis());
        mContainer.postDelayed(new PostScrollToRunnable(selectDate, scrollListId.get()), 100L);
    }

    // Carries the day and the stamp it was posted with, so that when it runs it can tell whether
    // it is still the newest request.
    class PostScrollToRunnable implements Runnable {
        public long id;
        String selectDate;
        public PostScrollToRunnable(String selectDate, long id) {
            this.id = id;
            this.selectDate = selectDate;
            LogTools.d(TAG, "PostScrollToRunnable post: %s, id: %d", selectDate, id);
        }

        @Override
        public void run() {
            // Any fling still moving the list is halted first, so the later jump is not overridden
            // by leftover momentum.
            if(mRecyclerViewScroller.mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                mRecyclerViewScroller.mRecyclerView.stopScroll();
            }
            // Gives up if the container's selected day has changed since posting or a newer
            // request has replaced the stamp.
            if(!selectDate.equals(mContainer.getSelectDay()) || scrollListId.get() != this.id) {
                LogTools.v(TAG, "PostScrollToRunnable 已过期: %s : %s, %d, %d",
                        mContainer.getSelectDay(), selectDate, scrollListId.get(), this.id);
                return;
            }

            // Appending midnight turns the day into a start-of-day time key that can be compared
            // with the rows' order times.
            final int firstDatePositionBy = getFirstDatePositionBy(selectDate + " 00:00:00");

            // The stamp is checked again inside this extra post, because a newer request may
            // arrive between computing the position and scrolling.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    if(scrollListId.get() != PostScrollToRunnable.this.id) {
                        LogTools.w(TAG, "PostScrollToRunnable 已过期: %d, %d", scrollListId.get(), PostScrollToRunnable.this.id);
                        return;
                    }
                    mRecyclerViewScroller.scrollToPosition(firstDatePositionBy);
                }
            });
        }
    }

    // The app-time key is first converted to server time so it matches the rows' order values. It
    // then works on a copy of the presenter's event list, and an empty list gives position 0.
    private int getFirstDatePositionBy(String srcDate) {
        String orderTimeKey = TimeZoneUtil.getApp2ServerTime(srcDate);

        List<IEvent> events = new ArrayList<>(getPresenter().getAllEventData());
        if(events.isEmpty()) {
            return 0;
        }

        //减少不必要的遍历，二分法
        int end = events.size();
        int start = 0;
        int index = 0;

        // Lists over 50 rows are probed once in the middle to halve the scan. With 100 rows the
        // probe is row 50: if the key falls on or before row 50's time, rows 0 to 49 are scanned
        // with the fallback reset to 0; otherwise rows 50 to 99 are scanned with row 50 as the
        // fallback.
        if (end > 50) {
            index = (end + 1) / 2;
            if (!isTimeBeforeOrEquals(orderTimeKey, events.get(index))) {
                start = index;
            } else {
                end = index;
                index = 0;
            }
        }

        LogTools.d(TAG,"RecyclerViewScroller getFirstDatePositionBy: (%d, %d) == %s", start, end, orderTimeKey);
        // Only title rows count. The first title for which isTimeBeforeOrEquals holds wins, and
        // while none does, the index keeps the latest title passed. If the range has no title, the
        // probe-based fallback above is returned.
        for (int i = start; i < end; i++) {
            IEvent eventVO = events.get(i);
            if (eventVO instanceof TitleEvent) {
                if(isTimeBeforeOrEquals(orderTimeKey, events.get(i))) {
                    index = i;
                    break;
                }
                //未命中时退回到最后一个更早的标题
                index = i;
            }
        }
        LogTools.i(TAG,"RecyclerViewScroller getFirstDatePositionBy: %s == %s: %d", events.get(index).getOrderTimeValue(), orderTimeKey, index);
        return index;
    }

    // True on an exact string match, otherwise whatever DateFormatUtil.compareDate returns for the
    // key and the row's order time.
    private boolean isTimeBeforeOrEquals(String srcTime, IEvent eventVO) {
        String timeValue = eventVO.getOrderTimeValue();
        return srcTime.equals(timeValue) || DateFormatUtil.compareDate(srcTime, timeValue);
    }

    public void queueIdle() {

    }

    // Replaces the adapter's rows directly, while setListEventData below passes the list to the
    // adapter's diffing setter together with the callback.
    public void setListEventDataForce(List<IEvent> data) {
        mCalEventListAdapter.setData(data);
    }


    public void setListEventData(List<IEvent> data, Runnable doOnNextRefresh) {
        mCalEventListAdapter.setDataWithDiff(data, doOnNextRefresh);
    }

    // Clears the adapter's own list in place and drops the click listener reference held by this
    // component.
    public void onDestroy() {

        itemClickListener = null;

        if(mCalEventListAdapter != null) {
            List<IEvent> data = mCalEventListAdapter.getData();
            if(data != null) {
                data.clear();
            }
        }
    }
}
