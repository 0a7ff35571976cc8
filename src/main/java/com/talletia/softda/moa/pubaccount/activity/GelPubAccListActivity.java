/*
 * Lists the subscribed group-sending public account sessions, sorted in reverse of
 * SessionSnapShot's natural order. The list reloads on every onResume and on EventBus events for a
 * successful deletion, any session data change, and session updates of type 3. Tapping a row opens
 * that account's message history. Long-pressing opens a dialog whose delete action asks
 * MessageHelper to delete the session, and the DeleteSessionEvent that follows refreshes the list.
 * The EventBus registration lasts from onCreate to onDestroy.
 */
package com.talletia.softda.moa.pubaccount.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.softda.R;
import com.talletia.softda.UcsActivity;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.pubaccount.adapter.GelPubAccListAdapter;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.modules.message.event.DeleteSessionEvent;
import com.talletia.softda.modules.message.event.NotifySessionDataChangeEvent;
import com.talletia.softda.modules.message.event.SessionDataEvent;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.widget.XListView.XListView;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GelPubAccListActivity extends UcsActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener {
    public static final String TAG = "GelPubAccListActivity";
    private TextView tvTitleName;
    private Context mContext;
    private ImageView mBackButton; // 返回
    private XListView mPubAccsListView; // 订阅公众账号列表
    private LinearLayout mLoadingTextView; // 正在加载提示
    private LinearLayout mGelPubAccLayout; // List布局
    private LinearLayout mNoPubAccPromptLayout; // 无订阅群发公众账号提示布局

    /**
     * Replaced on every initData. It is the same list object the adapter shows, so row indexes in
     * the click handlers refer to it.
     */
    private List<SessionSnapShot> gelPubAccSessionList = null;
    private GelPubAccListAdapter gelPubAccListAdapter = null;

    /**
     * Holds the most recently shown option dialog, so onDestroy can dismiss it if it is still
     * visible.
     */
    private Dialog gelPubAccDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UcsLog.d(TAG, "onCreate start");
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.view_gel_pubacc_list);
        // Subscribers run on the main thread, so they can call initData and touch views directly.
        EventBus.getDefault().register(this);
        initWidget();

        PreferenceUtil.setSubscribPubaccTip(false);
        UcsLog.d(TAG, "onCreate end");
    }

    @Override
    protected void onResume() {
        UcsLog.d(TAG, "onResume start");
        super.onResume();
        // Reloading on every resume makes the list current when the user comes back from a message
        // screen.
        initData();
    }

    @Override
    protected void onDestroy() {
        UcsLog.d(TAG, "onDestroy ");
        if (gelPubAccDialog != null && gelPubAccDialog.isShowing()) {
            gelPubAccDialog.dismiss();
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化组件
     */
    private void initWidget() {
        UcsLog.d(TAG, "initWidget start");
        mBackButton = findViewById(R.id.btn_back);
        tvTitleName = findViewById(R.id.tv_title_name);

        mLoadingTextView = findViewById(R.id.view_load);
        mGelPubAccLayout = findViewById(R.id.rl_pubacc_list);
        mPubAccsListView = findViewById(R.id.lv_pubacc_list);
        // Pubacc列表禁止下拉刷新和上拉加载
        mPubAccsListView.setPullRefreshEnable(false);
        mPubAccsListView.setPullLoadEnable(false);
        mNoPubAccPromptLayout = findViewById(R.id.ll_no_pubacc);

        mBackButton.setOnClickListener(this);
        mPubAccsListView.setOnItemClickListener(this);
        mPubAccsListView.setOnItemLongClickListener(this);

        UcsLog.d(TAG, "initWidget end");
    }

    /**
     * 查询已订阅公众号
     */
    private void initData() {
        UcsLog.d(TAG, "GelPubAccListActivity initData call start");

        if (null == mPubAccsListView) {
            return;
        }

        // 停止加载更多
        mPubAccsListView.stopLoadMore();

        tvTitleName.setText(R.string.str_gel_pubacc_list_title);

        // 群发类型
        gelPubAccSessionList = MessageHelper.getSubscribeGroupPubList();
        mLoadingTextView.setVisibility(View.GONE);
        mGelPubAccLayout.setVisibility(View.VISIBLE);

        if (gelPubAccSessionList != null && gelPubAccSessionList.size() > 0) {
            UcsLog.d(TAG, "GelPubAccListActivity initData gelPubAccSessionList.size()=" + gelPubAccSessionList.size());
            // 会话降序排序
            Collections.sort(gelPubAccSessionList, Collections.<SessionSnapShot>reverseOrder());
            mNoPubAccPromptLayout.setVisibility(View.GONE);
            // The adapter is created on the first non-empty load; later loads only swap its list.
            if (null == gelPubAccListAdapter) {
                gelPubAccListAdapter = new GelPubAccListAdapter(mContext, gelPubAccSessionList);
                mPubAccsListView.setAdapter(gelPubAccListAdapter);
            } else {
                gelPubAccListAdapter.setPubAccList(gelPubAccSessionList);
            }
            gelPubAccListAdapter.notifyDataSetChanged();
        } else {
            UcsLog.d(TAG, "initData pubaccs no data");
            // 无数据
            mGelPubAccLayout.setVisibility(View.GONE);
            mNoPubAccPromptLayout.setVisibility(View.VISIBLE);
        }

        UcsLog.d(TAG, "GelPubAccListActivity initData end");
    }

    /**
     * 响应点击事件
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    /**
     * ItemClick响应
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        UcsLog.d(TAG, "onItemClick start position=" + position);

        // XListView counts its header views in position, so they are subtracted; with one header,
        // position 3 becomes index 2 and tapping the header gives -1.
        int index = position - mPubAccsListView.getHeaderViewsCount();
        if (index < 0){
            UcsLog.i(TAG, "onItemClick:index < 0 so return.");
            return;
        }
        UcsLog.d(TAG, "onItemClick start index=" + index);

        if (null != gelPubAccSessionList && index < gelPubAccSessionList.size()) {
            SessionSnapShot gelPubAccSessionSnapShot = gelPubAccSessionList.get(index);
            if( null != gelPubAccSessionSnapShot) {
                UcsLog.d(TAG, "onItemClick sessionUri=" + gelPubAccSessionSnapShot.sessionUri);
                // The unread count is cleared only on this snapshot. The next initData replaces it
                // with freshly loaded data.
                gelPubAccSessionSnapShot.unReadCount = 0;
                // 进入该公众号历史消息列表
                MessageHelper.startPubAccMsgActivity(mContext, gelPubAccSessionSnapShot.sessionUri, false);
            }
        }
        UcsLog.d(TAG, "onItemClick end");
    }

    /**
     * Item长按响应
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        UcsLog.d(TAG, "onItemLongClick arg2[" + position + "]arg3[" + id + "]");

        int index = position - mPubAccsListView.getHeaderViewsCount();
        // A header position returns false, leaving the long press unconsumed. A stale index
        // returns true, consuming it without showing a dialog.
        if (index < 0){
            UcsLog.i(TAG, "onItemLongClick:index < 0 so return.");
            return false;
        }
        UcsLog.d(TAG, "onItemLongClick start index=" + index);

        if (null == gelPubAccSessionList || index >= gelPubAccSessionList.size()) {
            return true;
        }

        showOptDialog(gelPubAccSessionList.get(index));
        return true;
    }

    private void showOptDialog(final SessionSnapShot gelPubAccMsg) {
        gelPubAccDialog = new AlertDialog.Builder(mContext).create();
        Window window = gelPubAccDialog.getWindow();
        // The window's content is replaced only after this first show(), once AlertDialog has
        // installed its own layout.
        gelPubAccDialog.show();
        window.setContentView(R.layout.dlg_delete_msgandfriend);
        TextView deleteTV = window.findViewById(R.id.tv_delete_msgandfriend);
        TextView nameTV = window.findViewById(R.id.tv_name);
        // 隐藏工号
        TextView tv_workno = window.findViewById(R.id.tv_workno);
        tv_workno.setVisibility(View.GONE);
        deleteTV.setText(R.string.delete_thischat);
        String accountName = PsModuleDatacache.getPubAccountName(gelPubAccMsg.sessionUri);
        // Falls back to the raw sessionUri when no cached account name exists.
        nameTV.setText(TextUtils.isEmpty(accountName) ? gelPubAccMsg.sessionUri
                : accountName);
        deleteTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gelPubAccDialog.dismiss();
                if (gelPubAccSessionList == null) {
                    return;
                }
                // contains relies on SessionSnapShot.equals. If the list was reloaded while the
                // dialog was open, the delete is requested only when an equal snapshot is still
                // present.
                if (gelPubAccSessionList.contains(gelPubAccMsg)) {
                    MessageHelper.delSession(gelPubAccMsg.id, gelPubAccMsg.sessionUri, 2);
                }
            }
        });

        gelPubAccDialog.setCanceledOnTouchOutside(true);
        gelPubAccDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDeleteSessionEvent(DeleteSessionEvent event) {
        UcsLog.d(TAG, "dealDeleteSessionEvent event:" + event);
        if (event == null) {
            return;
        }
        int code = event.getResultCode();
        // Only result codes 0 and 200 count as success; any other code is ignored without a toast
        // or refresh.
        if (code == 0 || code == 200) {
            Toast.makeText(mContext, R.string.str_friends_clear_finish,
                    Toast.LENGTH_SHORT).show();
            //刷新界面
            initData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealSessionDataEvent(SessionDataEvent event) {
        UcsLog.d(TAG, "dealSessionDataEvent event:" + event);
        if (event == null) {
            return;
        }
        //刷新会话界面
        initData();
    }

    //订阅事件,会话数据变化时更新此界面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealNotifySessionDataChangeEvent(NotifySessionDataChangeEvent event) {
        UcsLog.d(TAG, "dealNotifySessionDataChangeEvent event:" + event);
        if (event == null) {
            return;
        }

        // Only event type 3 reloads the list; other types are ignored.
        if (event.getEventType() == 3) {//更新session
            //刷新会话界面
            initData();
        }
    }
}
