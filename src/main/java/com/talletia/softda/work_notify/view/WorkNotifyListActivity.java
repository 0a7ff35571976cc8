/*
 * Shows a scrolling list of work notifications for the conversation whose URI arrives in the
 * "DialogueURI" intent extra. onCreate wires the views, the adapter and a WorkNotifyPresenter,
 * registers that URI with MessageHelper, and then asks the presenter for data. Pull-down and
 * load-more gestures are forwarded to the presenter. The presenter answers through the
 * IWorkNotifyView callbacks, which change the adapter and close the refresh and load-more
 * indicators. A row tap goes to presenter.read, whose outcome comes back as onNotifyReaded, and
 * onDestroy clears the URI and releases the presenter.
 */
package com.talletia.softda.work_notify.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;
import com.talletia.softda.work_notify.model.bean.WorkNotifyBean;
import com.talletia.softda.work_notify.preseter.IWorkNotifyPresenter;
import com.talletia.softda.work_notify.preseter.WorkNotifyPresenter;
import com.talletia.softda.work_notify.view.adapter.WorkNotifyAdapter;

import java.util.ArrayList;

public class WorkNotifyListActivity extends UcsActivity implements IWorkNotifyView, OnRefreshListener,
        OnLoadMoreListener, WorkNotifyAdapter.OnItemClickListener, View.OnClickListener{

    private static final String TAG = "WorkNotifyListActivity";
    RecyclerView notifyList;
    SmartRefreshLayout swipeRefreshLayout;

    private WorkNotifyAdapter workNotifyAdapter;
    private IWorkNotifyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_notify_list);

        notifyList = findViewById(R.id.notify_list);
        swipeRefreshLayout =  findViewById(R.id.swipe_refresh_layout);
        TextView backBtn =  findViewById(R.id.btn_back);
        final View view = findViewById(R.id.water_background_work_notify);
        PortraitUtil.setViewWaterMark(view, this);

        TextView title_name =  findViewById(R.id.tv_title_name);
        title_name.setText(R.string.str_work_notify);
        View send =  findViewById(R.id.btn_sumbit);
        // The submit button in this layout is hidden; back is the only title-bar action wired
        // here.
        send.setVisibility(View.GONE);
        backBtn.setOnClickListener(this);

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setOnLoadMoreListener(this);
        swipeRefreshLayout.setNestedScrollingEnabled(true);//支持嵌套滑动

        // The adapter must exist before presenter.initData runs, because every presenter callback
        // writes straight into workNotifyAdapter.
        workNotifyAdapter = new WorkNotifyAdapter(this);
        notifyList.setAdapter(workNotifyAdapter);
        workNotifyAdapter.setOnItemClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        notifyList.setLayoutManager(linearLayoutManager);

        //若当前有会议，则在界面上显示会议流动窗
        showConferenceFlowWindowIfIsMeeting();

        String currentSessionUri = getIntent().getStringExtra("DialogueURI");
        presenter = new WorkNotifyPresenter(this, currentSessionUri);
        // The URI stays registered while this screen is open and is reset to an empty string in
        // onDestroy.
        MessageHelper.setCurrentSessionUri(currentSessionUri);
        presenter.initData();
    }

    //swipe下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        UcsLog.i(TAG, "onRefresh");
        if (presenter != null) {
            presenter.refreshData();
        } else {
            // With no presenter there is nothing to load, so the spinner is simply closed after
            // the longer 1000 ms delay.
            finishLoading(true);
        }
    }
    //swipe滑动底部加载
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        UcsLog.i(TAG, "onLoadmore");
        if (presenter != null) {
            presenter.loadMore();
        } else {
            finishLoading(true);
        }
    }


    @Override
    public void onUpdateView(ArrayList<WorkNotifyBean> notifies) {
        UcsLog.i(TAG, "onUpdateView");
        // A null or empty result keeps the rows already shown and only redraws them; any other
        // result replaces the adapter's list.
        if(notifies == null || notifies.isEmpty()){
            workNotifyAdapter.notifyDataSetChanged();
        }else{
            workNotifyAdapter.setNotifies(notifies);
        }
        // Whichever gesture led here, both indicators close after the short 10 ms delay.
        finishLoading(false);
    }

    @Override
    public void onNewNotify(WorkNotifyBean be) {
        UcsLog.i(TAG, "onNewNotify");
        workNotifyAdapter.addNotify(be);
        finishLoading(false);
    }

    @Override
    public void onNotifyReaded(WorkNotifyBean be) {
        UcsLog.i(TAG, "onNotifyReaded");
        workNotifyAdapter.setNotifyReaded(be);
        finishLoading(false);
    }

    //点击通告消息
    @Override
    public void onItemClick(WorkNotifyBean bean) {
        if(presenter != null) {
            // The row's read state changes only when the presenter later calls onNotifyReaded, not
            // here.
            presenter.read(bean);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * isLoadnew picks the delay in milliseconds before the indicators close: 1000 when true, 10
     * when false. Refresh and load-more are both finished because the callers don't track which
     * gesture is running.
     */
    private void finishLoading(boolean isLoadnew) {
        swipeRefreshLayout.finishRefresh(isLoadnew ? 1000 : 10);
        swipeRefreshLayout.finishLoadMore(isLoadnew ? 1000 : 10);
    }

    @Override
    protected void onDestroy() {
        // Clears the session URI set in onCreate before the presenter is released.
        MessageHelper.setCurrentSessionUri("");
        presenter.destroy();
        super.onDestroy();
    }
}
