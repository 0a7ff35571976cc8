/*
 * Lets the user search calendar events by keyword and page through the matches. The search
 * operator watches etSearch and calls back here: onPreSearch shows or hides the clear button, and
 * onSearchResult wraps each T_CAL_EventInfo as a SimpleEventInfo and hands the batch to
 * onLoadMoreFinish. That method either replaces the list for a new search or appends to it for the
 * next page. Further pages are asked for with the last item's getED, either when the last row
 * becomes visible or when the footer is tapped. finish plays the hide animation before closing,
 * and a CalendarCodeEvent 542 for the current account runs the search again.
 */
package cn.com.talletia.zmail.lib.calendar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.app.base.commonutils.soft.MyToast;
import cn.com.talletia.app.base.commonutils.soft.NetWorkUtil;
import cn.com.talletia.app.base.commonutils.soft.ViewsUtil;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.BaseZMAppPullRecyclerAppListActivity;
import cn.com.talletia.lib.zm.base.impl.SimpleAnimationListener;
import cn.com.talletia.lib.zm.commonutils.AnimUtil;
import cn.com.talletia.lib.zm.module.account.CurrUserManager;
import cn.com.talletia.lib.zm.view.ViewNetworkRemind;
import cn.com.talletia.lib.zm.view.adapter.viewholder.BaseAppRecyclerListViewHolder;
import cn.com.talletia.lib.zm.view.adapter.viewholder.RecyclerFooterViewHolder;
import cn.com.talletia.lib.zm.view.widget.library.BasePullToRefresh;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.commonutils.calendar.CalendarUtil;
import cn.com.talletia.zmail.lib.calendar.commonutils.search.CalenderSearchOperator;
import cn.com.talletia.zmail.lib.calendar.commonutils.search.ISearchCallBack;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventInfo;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.SimpleEventInfo;
import cn.com.talletia.zmail.lib.calendar.ui.adapter.CalendarSearchAdapter;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarCodeEvent;
import cn.com.talletia.zmail.lib.calendar.ui.eventdetail.EventDetailPresenter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 日历搜索界面
 *
 */

public class CalendarSearchActivity extends BaseZMAppPullRecyclerAppListActivity<SimpleEventInfo, CalendarSearchAdapter> implements ISearchCallBack, View.OnClickListener {

    /**
     * Cancel button; tapping it goes through the animated finish.
     */
    private LinearLayout tvCancel;
    private View ivClearSearchcontent;
    private EditText etSearch;
    private View llSearchHaveResult;
    private View llSearchNoResult;
    protected ViewNetworkRemind viewNetworkRemind;
    private View rlTop;
    boolean mLastItemVisible = false;
    /**
     * Set true whenever the latest batch is null or empty.
     */
    boolean isNoMore;

    /**
     * Built in initData around etSearch, so findViews must already have run.
     */
    private CalenderSearchOperator searchOperator;


    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CalendarSearchActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        // The layout is set before super runs, so anything the base class does in initContentView
        // already sees this layout.
        setContentView(R.layout.activity_calendar_search);
        super.initContentView();
    }

    @Override
    protected void findViews() {
        super.findViews();
        tvCancel = (LinearLayout) ViewHelper.findById(this, R.id.csa_tv_cancel);
        ivClearSearchcontent = ViewHelper.findById(this, R.id.csa_iv_clear_searchcontent);
        etSearch = (EditText) ViewHelper.findById(this, R.id.csa_et_search);
        rlTop = ViewHelper.findById(this, R.id.csa_rl_top);
        llSearchHaveResult = ViewHelper.findById(this, R.id.csa_ll_search_have_result);
        llSearchNoResult = ViewHelper.findById(this, R.id.csa_ll_search_no_result);
        viewNetworkRemind = (ViewNetworkRemind) ViewHelper.findById(this, R.id.view_network_remind);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // No automatic refresh on open and no pull-down refresh, so the list changes only through
        // searches.
        mPullToRefreshRecyclerView.setFirstAutoRefresh(false);
        mPullToRefreshRecyclerView.setWhetherTriggerDropDownRefresh(false);
        mPullToRefreshRecyclerView.setOnLastItemVisibleListener(new BasePullToRefresh.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {

                // The last item's getED is the paging cursor; with an empty list no next page is
                // requested.
                SimpleEventInfo lastItem = listAdapter.getLastItem();
                if (lastItem != null) {
                    LogTools.i("xu", "onLastItemVisible" + lastItem.getED());
                    searchOperator.onSearchNextPage(lastItem.getED());
                }
            }
        });
        if (rlTop != null) {
            rlTop.setVisibility(View.VISIBLE);
            AnimUtil.showSearchAnim(mContext, rlTop);
        }
    }

    @Override
    protected void initData() {
        // listList and searchOperator are set up before super.initData runs.
        listList = new ArrayList<>();
        if (null != getIntent()) {
            LogTools.d("search", "搜索日历::");
        }
        searchOperator = new CalenderSearchOperator(mContext, etSearch, CurrUserManager.getIns().getCurrMainEMailAccountInfo(), this);
        super.initData();
    }


    /**
     * 搜索结果返回后的处理
     *
     * @param loadMoreFlag 是否为加载更多
     */
    private void onLoadMoreFinish(final List<SimpleEventInfo> result, final String searchKey, final boolean loadMoreFlag) {
        // Runs as a posted task, so the adapter and views change in the queued task rather than
        // inside the search callback.
        post(new Runnable() {
            @Override
            public void run() {
                // Only a non-empty batch counts as data; null and empty are treated the same.
                boolean haveMoreData = result != null && !result.isEmpty();
                isNoMore = !haveMoreData;
                //要显示没有的情况下，有可能还是空的
                boolean showNoData = !loadMoreFlag && !haveMoreData;
                List<SimpleEventInfo> loadResult = result;
                // A new search clears the list and switches between the result and no-result
                // panels, while a load-more keeps the existing items. For example, a new search
                // with no hits clears the list and shows no-result, but an empty load-more leaves
                // the list unchanged.
                if (!loadMoreFlag) {
                    listAdapter.clearAllItems();
                    showNoData(showNoData);
                }
                if (haveMoreData) {
                    // The items to append are built from both the current list and the new batch.
                    List<SimpleEventInfo> infos = CalendarUtil.getTCALEventInfos(CalendarSearchActivity.this,listAdapter.getData(),loadResult);
                    listAdapter.addItems(infos);
                }
                listAdapter.setCalendarSearchKey(searchKey);

                // The search field is enabled and focused again after every result.
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.setEnabled(true);
                etSearch.requestFocus();
                loadMoreFinish();
                // Since isNoMore equals !haveMoreData, this reduces to an empty batch from a
                // load-more: loadMoreFlag true with 0 results shows the no-more toast.
                if ((!haveMoreData || isNoMore) && loadMoreFlag) {
                    MyToast.show(mContext, R.string.sbf_msg_new_mail_no_more);
                }
            }
        });
    }

    @Override
    public int getIndexFromList(String mid) {
        // Returns 0 for any mid.
        return 0;
    }


    /**
     * True shows the no-result panel and hides the result list; false does the reverse.
     */
    private void showNoData(boolean value) {
        if (value) {
            llSearchNoResult.setVisibility(View.VISIBLE);
            llSearchHaveResult.setVisibility(View.GONE);
        } else {
            llSearchNoResult.setVisibility(View.GONE);
            llSearchHaveResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        //弹出键盘
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 200 ms delay, the keyboard is raised; flag 2 is
                // InputMethodManager.SHOW_FORCED.
                etSearch.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 2);
            }
        }, 200);
        super.onResume();
    }


    @Override
    protected void initViewEvents() {
        tvCancel.setOnClickListener(this);
        ivClearSearchcontent.setOnClickListener(this);
        super.initViewEvents();
    }

    @Override
    protected void onViewHolderItemClick(int position, int viewType, BaseAppRecyclerListViewHolder<SimpleEventInfo> baseViewHolder) {
        LogTools.d(TAG, "onItemClick(" + position + ")");
        // Negative positions, such as a row that is no longer bound, are ignored.
        if (position < 0) {
            return;
        }
        // 2456 为底部加载更多视图类型
        if (viewType != 2456) {
            onItemClick(position);
            return;
        } else if (baseViewHolder instanceof RecyclerFooterViewHolder) {
            RecyclerFooterViewHolder footerViewHolder = (RecyclerFooterViewHolder) baseViewHolder;
            LogTools.d(TAG, "footerViewHolder canLoadMore: " + footerViewHolder.canLoadMore());
            if (!footerViewHolder.canLoadMore()) {
                return;
            }
            footerViewHolder.onLoadMoreStart();
            onLastItemVisible();
            return;
        }
        // Reached only when the view type is 2456 but the holder is not a
        // RecyclerFooterViewHolder.
        List<SimpleEventInfo> data = listAdapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        SimpleEventInfo eventInfo = data.get(position);
        // Rows flagged isWhetherDateMarkingLogo open nothing, and only event rows open the detail
        // screen.
        if (!eventInfo.isWhetherDateMarkingLogo()){
            EventDetailPresenter.startActivity(mContext, eventInfo, null);
        }
    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        List<SimpleEventInfo> data = listAdapter.getData();
        if (data == null || data.isEmpty()) {
            return;
        }
        SimpleEventInfo eventInfo = data.get(position);
        // Same rule as the footer path: date-marking rows are skipped.
        if (!eventInfo.isWhetherDateMarkingLogo()){
            EventDetailPresenter.startActivity(mContext, eventInfo, null);
        }
    }

    private void onLoadMoreStart() {

    }

    @Override
    protected void handleNetworkResult() {
        // The offline banner is shown only if it is not already showing, and it is hidden once a
        // connection exists.
        if (viewNetworkRemind != null) {
            if (!NetWorkUtil.netIsConnect(mContext)) {
                //显示无网络状态顶部提示栏
                if (!viewNetworkRemind.isShowing()) {
                    viewNetworkRemind.show();
                }
            } else {
                //隐藏无网络状态顶部提示栏
                if (NetWorkUtil.netIsConnect(mContext)) {
                    viewNetworkRemind.hide();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.csa_tv_cancel) {
            finish();

        } else if (id == R.id.csa_iv_clear_searchcontent) {
            // Clearing the text goes through the operator's watch on etSearch.
            etSearch.setText("");
        }
    }


    @Override
    public void onPreSearch(final String searchKey) {
        // Posted through a view so the clear button changes from a queued task; an empty key hides
        // it.
        llSearchNoResult.post(new Runnable() {
            @Override
            public void run() {
                //主要用于控制清除按钮是否可显示
                if (searchKey.length() == 0) {
                    ivClearSearchcontent.setVisibility(View.GONE);
                } else {
                    ivClearSearchcontent.setVisibility(View.VISIBLE);
                }
                // The time modulo 100000 keeps the last five digits of the milliseconds for the
                // log line.
                LogTools.i(TAG, "searchKey=" + searchKey + ",Start:" + System.currentTimeMillis() % 100000);
            }
        });
    }

    @Override
    public void onSearchResult(List result, String searchKey, boolean loadMoreFlag) {
        // The operator hands on the stored events that match; the list shows them as SimpleEventInfo.
        List<SimpleEventInfo> events = null;
        // A null result stays null, which onLoadMoreFinish treats like an empty batch; an element
        // that is not a T_CAL_EventInfo throws ClassCastException.
        if (result != null) {
            events = new ArrayList<>();
            for (Object event : result) {
                events.add(SimpleEventInfo.fromDataModel((T_CAL_EventInfo) event));
            }
        }
        onLoadMoreFinish(events, searchKey, loadMoreFlag);
    }

    @Override
    public void onSearchResult(List result, String searchKey, boolean z, boolean z1, boolean z2) {

    }

    @Override
    public void onSearching(String searchKey) {

    }

    @Override
    protected CalendarSearchAdapter initAdapter() {
        LogTools.e(TAG, "搜索--->InboxClassAdapter");
        CalendarSearchAdapter calendarSearchAdapter = new CalendarSearchAdapter(mContext, listList, listListView);
        // The adapter's own load-more is off, so paging comes only from the last-item listener and
        // the footer tap.
        calendarSearchAdapter.setLoadMoreEnabled(false);
        return calendarSearchAdapter;
    }

    @Override
    public void finish() {
        // Both panels are hidden before the closing animation starts.
        llSearchNoResult.setVisibility(View.GONE);
        llSearchHaveResult.setVisibility(View.GONE);
        // When hideSearchAnim returns false, no animation runs and the activity closes at once;
        // otherwise it closes in onAnimationEnd. The keyboard is hidden on both paths.
        boolean hideAnim = AnimUtil.hideSearchAnim(mContext, rlTop, new SimpleAnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
// 隐藏输入法
                ViewsUtil.hideSoftInputMethod(etSearch);
                finishThis();
            }
        });
        if (!hideAnim) {
            // 隐藏输入法
            ViewsUtil.hideSoftInputMethod(etSearch);
            finishThis();
        }
        // 隐藏输入法
        ViewsUtil.hideSoftInputMethod(etSearch);
    }

    private void finishThis() {
        // super.finish skips the animated override above, and the exit uses the not_move animation
        // with no enter animation.
        super.finish();
        overridePendingTransition(0, R.anim.not_move);
    }

    /**
     * 返回键
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 隐藏输入法
        ViewsUtil.hideSoftInputMethod(etSearch);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CalendarCodeEvent event) {
        // Events for other accounts are dropped, but if the current account has no user number,
        // every event is handled.
        if (getCurrMailAccount() != null && getCurrMailAccount().getUserInfo() != null && !TextUtils.isEmpty(getCurrMailAccount().getUserInfo().getUserNO())
                && !getCurrMailAccount().getUserInfo().getUserNO().equals(event.getAccountNo())) {
            return;
        }
        switch (event.getCode()){
            // 刷新列表：重新设置搜索关键字以触发搜索
            case 542:
                String key = etSearch.getText().toString();
                // Writing the same text back into the field makes the operator search again with
                // the current keyword.
                etSearch.setText(key);
                break;
        }
    }
}
