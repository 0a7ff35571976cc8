/*
 * Shows the signed-in account's memos as a paged, sectioned list and handles taps on each row.
 * initData calls syncFetchNetFirstPageData, which calls syncFetchNetData. That method queries
 * ICalendarManager on a background thread and passes each answer to fetchDataCallBack, skipping
 * answers from requests made before the latest reload. fetchDataCallBack advances currPageNo and
 * posts adapter updates to the main thread. Status toggles and deletes go through
 * commitUpdateCallBack, which posts a MemoOperateEvent on success. This activity subscribes to
 * that event and reloads from page 1, so every change shows up through a fresh query.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.android.app.common.helper.ViewHelper;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.base.module.ModuleManager;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.calendar.enums.EventType;
import cn.com.talletia.lib.zm.view.ListItemView;
import cn.com.talletia.zmail.lib.calendar.R;
import cn.com.talletia.zmail.lib.calendar.base.activity.CalendarAccountCommonActivity;
import cn.com.talletia.zmail.lib.calendar.commonutils.CalendarPermissionUtil;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;
import cn.com.talletia.zmail.lib.calendar.module.ICalendarManager;
import cn.com.talletia.zmail.lib.calendar.serverproxy.ifs.icallback.ICommonCallBack;
import cn.com.talletia.zmail.lib.calendar.ui.event.CalendarDataEvent;
import cn.com.talletia.zmail.lib.calendar.ui.memo.add.MemoDetailActivity;
import cn.com.talletia.zmail.lib.calendar.ui.view.calendartopbar.CalendarTopBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *
 * Description : 备忘列表、创建
 */

public class MemoListActivity extends CalendarAccountCommonActivity {


    private RecyclerView mRvMemoListView;
    private CalendarTopBar mTopbar;

    /**
     * Count of pages already merged into the list: 0 right after a reload, and only
     * fetchDataCallBack advances it, once per answer it accepts.
     */
    int currPageNo;

    /**
     * Bumped whenever page 1 is requested again; answers from requests made before that are dropped.
     */
    private volatile int fetchGeneration;

    /**
     * Id of the last memo deleted because of a CalendarDataEvent, so a repeated event with the
     * same id does not send a second delete.
     */
    String currEventSyncDelId;
    CalMemoInfoAdapter mMemoAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MemoListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_calendar_memo);
    }

    @Override
    protected void findViews() {
        super.findViews();
        mRvMemoListView = ViewHelper.findById(this, R.id.id_rv_recyclew);
        mTopbar = ViewHelper.findById(this, R.id.id_topbar);
    }

    @Override
    protected void initViews() {
        super.initViews();
        initLoadingDialog();
        mTopbar.setLeftImageClickListener(activityFinishClick(this));
        mTopbar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemoDetailActivity.launch(mContext, null);
            }
        });
        initAdapter();
        // This spinner stays up until the first query answer reaches fetchDataCallBack, which
        // hides it.
        showProgress();
    }



    @Override
    protected void initData() {
        super.initData();
        syncFetchNetFirstPageData();
    }

    private void initAdapter() {
        mMemoAdapter = new CalMemoInfoAdapter(R.layout.item_calendar_memo_section, R.layout.item_calendar_memo, mRvMemoListView);
        //布局
        mRvMemoListView.setLayoutManager(new LinearLayoutManager(mContext));
        mRvMemoListView.setAdapter(mMemoAdapter);

        mMemoAdapter.getLoadMoreModule().setEnableLoadMore(true);

        //加载更多监听
        mMemoAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogTools.i(TAG, "onLoadMoreRequested: " + currPageNo);
                // 调用请求分页数据的方法
                syncFetchNetData(currPageNo + 1);
            }
        });

        //item点击监听
        mMemoAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                CalMemoInfoSection item = (CalMemoInfoSection) adapter.getItem(position);
                LogTools.d(TAG, "onItemChildClick: " + position + " ,item: " + item);
                // Section headers and rows without a memo ignore child clicks.
                if (item == null || item.isHeader() || item.listBean == null) {
                    return;
                }
                CalMemoInfo listBean = item.listBean;
                LogTools.i(TAG, "onItemChildClick: " + listBean.getID() + " ,memoInfo: " + listBean.getTI());
                // A memo with no id cannot be opened, updated or deleted on the server, so the tap
                // is dropped.
                if (TextUtils.isEmpty(listBean.getID())) {
                    return;
                }
                if (view.getId() == R.id.id_tv_title) {
                    MemoDetailActivity.launch(getContext(), listBean);
                } else if (view.getId() == R.id.id_ll_status) {
                    // The toggled copy is saved through calendarMemoAdd; the row itself changes
                    // only after the success event reloads the list.
                    syncCommitData(listBean.clone().toggleStatus());
                } else if (view.getId() == R.id.id_memo_data_to_meeting) {
                    ListItemView.hiddenRightAndLeftViewWithOut(mRvMemoListView, null);
                    CalMemoUtil.dumpCreateEvent(getContext(), getRole(), EventType.MEETING, listBean);
                } else if (view.getId() == R.id.id_memo_data_to_schedule) {
                    ListItemView.hiddenRightAndLeftViewWithOut(mRvMemoListView, null);
                    CalMemoUtil.dumpCreateEvent(getContext(), getRole(), EventType.REMINED, listBean);
                } else if (view.getId() == R.id.id_memo_delete) {
                    ListItemView.hiddenRightAndLeftViewWithOut(mRvMemoListView, null);
                    syncCommitDelete(listBean.getID());
                }
            }
        });
    }

    private void syncFetchNetFirstPageData() {
        // Any request still in flight keeps the old number, e.g. a page-3 load-more sent under
        // generation 5 is ignored once this bumps it to 6, so it cannot be appended to the
        // reloaded list.
        fetchGeneration++;
        // With 0 here, the next accepted answer becomes page 1 and is built on an empty base,
        // replacing everything shown.
        currPageNo = 0;
        syncFetchNetData(1);
    }

    //备忘列表数据返回监听
    ICommonCallBack fetchDataCallBack = new ICommonCallBack() {
        @Override
        public void callback(ResponseInfo responseInfo) {
            LogTools.i(TAG, "syncFetchNetData callback: : " + responseInfo);
            hideProgress();

            if (!responseInfo.isSuccess()) {
                //用于判断是否是权限问题
                if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                    showToast(R.string.connect_server_fail);
                }
                // Adapter state is changed only on the main thread, so the failure mark is posted;
                // currPageNo is kept, so a retry asks for the same page again.
                post(new Runnable() {
                    @Override
                    public void run() {
                        LogTools.i(TAG, "loadMoreFail: " + currPageNo);
                        mMemoAdapter.getLoadMoreModule().loadMoreFail();
                    }
                });
                return;
            }



            //数据为空
            List<CalMemoInfo> memoInfos = (List<CalMemoInfo>) responseInfo.getObject();
            boolean isEmptyData = memoInfos == null || memoInfos.isEmpty();
            // An empty later page only ends paging and returns with currPageNo unchanged. An empty
            // first answer, seen while currPageNo is still 0, falls through so the adapter still
            // gets data built from an empty base.
            if (isEmptyData) {
                postDataNoMore();
                if (currPageNo != 0) {
                    return;
                }
            }

            // Trace: a reload answer with 10 memos takes currPageNo from 0 to 1; the next
            // load-more answer takes it to 2.
            currPageNo = currPageNo + 1;
            LogTools.i(TAG, "syncFetchNetData currPageNo: " + currPageNo);
            if (currPageNo == 1) {
                // Page 1 starts from an empty list so stale rows from before the reload are not
                // merged in.
                postDataNextPage(CalMemoUtil.buildSection(Collections.EMPTY_LIST, memoInfos));
            } else {
                // Later pages are merged onto the rows the adapter already holds, and the combined
                // list is then handed back whole through setNewData.
                postDataNextPage(CalMemoUtil.buildSection(mMemoAdapter.getData(), memoInfos));
            }
        }
    };

    //增加新备忘，更新备忘状态接口返回监听
    ICommonCallBack commitUpdateCallBack = new ICommonCallBack() {
        @Override
        public void callback(ResponseInfo responseInfo) {
            LogTools.i(TAG, "update callback: " + responseInfo);

            if (!responseInfo.isSuccess()) {
                hideProgress();
                //用于判断是否是权限问题
                if (!CalendarPermissionUtil.isMissionAccess(responseInfo)) {
                    showToast(R.string.connect_server_fail);
                }
                return;
            }
            // The progress dialog is not hidden here; the page-1 reload this event triggers hides
            // it in fetchDataCallBack.
            postEvent(new MemoOperateEvent("Success"));
        }
    };

    private void postDataNextPage(List<CalMemoInfoSection> memoInfos) {
        post(new Runnable() {
            @Override
            public void run() {
                LogTools.i(TAG, "loadMoreComplete: " + currPageNo);
                // Replaces the adapter's whole data with the merged sections, then marks the
                // load-more request as finished so another can fire.
                mMemoAdapter.setNewData(memoInfos);
                mMemoAdapter.getLoadMoreModule().loadMoreComplete();
            }
        });
    }

    private void postDataNoMore() {
        post(new Runnable() {
            @Override
            public void run() {
                LogTools.i(TAG, "loadMoreEnd: " + currPageNo);
                // Marks the end of paging, so scrolling to the bottom stops asking for more pages.
                mMemoAdapter.getLoadMoreModule().loadMoreEnd(true);
            }
        });
    }


    /**
     * Runs the query through postAsync; pageNo starts at 1. Results of requests made since the
     * latest page-1 reload arrive in fetchDataCallBack, which alone updates currPageNo.
     */
    private void syncFetchNetData(int pageNo) {
        LogTools.i(TAG, "syncFetchNetData: " + pageNo);
        // Captured on the calling thread, before the background work starts, so the callback can
        // compare it with the latest value.
        final int generation = fetchGeneration;
        postAsync(new Runnable() {
            @Override
            public void run() {
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarMemoQuery(null, "0", pageNo,
                        new ICommonCallBack() {
                            @Override
                            public void callback(ResponseInfo responseInfo) {
                                // Answers from before the latest page-1 reload are dropped
                                // silently, so they neither hide the progress dialog nor move
                                // currPageNo.
                                if (generation == fetchGeneration) {
                                    fetchDataCallBack.callback(responseInfo);
                                }
                            }
                        }
                );
            }
        });
    }

    private void syncCommitData(CalMemoInfo memoInfo) {
        // The dialog stays until commitUpdateCallBack fails or the reload after success answers.
        showProgress(false);
        postAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList list = new ArrayList<>();
                list.add(memoInfo);
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarMemoAdd(list,
                        commitUpdateCallBack
                );
            }
        });
    }

    private void syncCommitDelete(String id) {
        showProgress(false);
        postAsync(new Runnable() {
            @Override
            public void run() {
                ArrayList<String> list = new ArrayList<>();
                list.add(id);
                ModuleManager.get(getCalendarAccount(), ICalendarManager.class).calendarMemoDelete(list,
                        commitUpdateCallBack
                );
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MemoOperateEvent event) {
        // Fired by this screen's own commitUpdateCallBack and by MemoDetailActivity after a save
        // or delete, so either way the list is refetched from page 1.
        syncFetchNetFirstPageData();
    }

    //事件删除通知处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CalendarDataEvent event) {
        LogTools.i(TAG, "createSuccessCallbackStr: " + event.getT() + " == " + currEventSyncDelId);
        if (TextUtils.isEmpty(event.getT())) {
            return;
        }
        // Only a change of id triggers a delete: ids A, A, B, A send deletes for A, B and A.
        if (!event.getT().equals(currEventSyncDelId)) {
            currEventSyncDelId = event.getT();
            syncCommitDelete(event.getT());
        }
    }

}
