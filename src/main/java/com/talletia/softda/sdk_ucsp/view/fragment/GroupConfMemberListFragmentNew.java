/*
 * Shows the member list of the current conference, with a search box and, for the sponsor,
 * mute-all, host-change, invite and member-removal controls. Taps and events are turned into
 * ConfClickEvent posts and calls on UcspManager. Member data is loaded on a background thread and
 * returned through a ConfDataLoadFinishedEvent, which fills the adapter and re-runs the button
 * layout. UcspManager's edit status (1 while removing members) is shared with the loader and the
 * adapter. The search keyword and the search-open flag decide which rows are asked for and when
 * the empty-result text appears.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.adapter.ConfMemberItemAdapterNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfDataLoadFinishedEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.event.OnBackPressedEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.sdk_ucsp.view.SelectConfHostActivity;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.ThreadUtil;
import com.talletia.softda.util.avatar.UserLogoChangeEvent;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the TextWatcher of the search box, so each edit there can re-query the member list
 * through afterTextChanged.
 */
public class GroupConfMemberListFragmentNew extends BaseFragment implements TextWatcher{
    public static final String TAG = "GroupConfMemberListFragmentNew";

    private LinearLayout rlField;
    private TextView tvLeft, tvRightAddMember;//管理员：左侧静音；右侧加号
    private TextView tvMiddle;//管理员：中间切换主持人
    private RecyclerView lvMemberList;
    private ConfMemberItemAdapterNew mGroupmemberAdapter;
    private RelativeLayout rlRemoveMember;
    private TextView tvRemoveCancel;
    private TextView tvRemoveAll;
    private TextView tvTitle;
    private ImageView ivMemberSearch;
    private ImageView ivMemberEdit;
    private RelativeLayout rlSearch;
    private EditText etMemberSearch;
    private ImageView ivSearchClear;
    private TextView tvSearchCancel;
    private TextView tvNoResult;
    private View mainView;

    /**
     * Copied from UcspManager in initConfInfo, which runs again on some conference state events;
     * checkMute and checkMemberEdit read it to show or hide the sponsor-only controls.
     */
    private boolean isSponsor;
    /**
     * True from tapping the search icon until the search is cancelled; it hides the edit icon and
     * allows the no-result text.
     */
    private boolean isSearchOpen;
    private String groupUri;

    /**
     * Set in onCreateView before init runs, because initConfInfo reads the group URI and sponsor
     * flag through it.
     */
    private UcspManager manager;

    //防止数据响应过于频繁
    private long lastRefreshMemberTime;
    /**
     * Minimum gap in milliseconds between two member loads; refreshMemberListData postpones calls
     * that come sooner.
     */
    private static final long HALF_OF_ONE_SECOND_TIME = 500;
    /**
     * Keeps onResume from starting the member loop a second time while it already runs;
     * onDestroyView reads it to decide whether to stop the loop.
     */
    private boolean isStartLoopGetMember;
    private TextView tvShareMeeting;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned before init, since init calls initConfInfo, which dereferences this
        // field.
        manager = UcspManager.getInstance();
        mainView = inflater.inflate(R.layout.layout_conf_member_list_new,container,false);
        init();
        ConfLog.i(TAG," onCreateView group uri["+groupUri+"]isSponsor["+isSponsor+"]");
        return mainView;
    }

    @Override
    public void onResume() {
        ConfLog.d(TAG, "onResume");
        // The loop starts only when UcspManager reports it is needed, so the flag can stay false
        // after onResume.
        if (!isStartLoopGetMember) {
            loopGetMember();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        ConfLog.d(TAG, "onPause");
        // Always stops the loop on pause, whether or not it was started, and clears the flag so
        // the next onResume can start it again.
        stopLoopGetMember();
        super.onPause();
    }

    private void init() {
        // Registered here, once per created view, and unregistered in onDestroyView; the
        // member-list and state subscribers below only run in between.
        EventBus.getDefault().register(this);
        rlField = mainView.findViewById(R.id.llv_bottom_btn_field);
        tvLeft = mainView.findViewById(R.id.tv_left);
        tvRightAddMember = mainView.findViewById(R.id.tv_member_list_add);
        tvMiddle = mainView.findViewById(R.id.tv_middle);
        lvMemberList = mainView.findViewById(R.id.lv_member_list);
        tvShareMeeting = mainView.findViewById(R.id.tv_share_meeting);
        rlRemoveMember =  mainView.findViewById(R.id.rl_remove_member);
        tvRemoveCancel = mainView.findViewById(R.id.tv_remove_cancel);
        tvRemoveAll = mainView.findViewById(R.id.tv_remove);
        tvTitle = mainView.findViewById(R.id.tv_member);
        ivMemberSearch = mainView.findViewById(R.id.img_member_search);
        ivMemberEdit =  mainView.findViewById(R.id.img_edit_top);
        rlSearch = mainView.findViewById(R.id.rl_search);
        etMemberSearch = mainView.findViewById(R.id.et_conf_member_search);
        etMemberSearch.addTextChangedListener(this);
        ivSearchClear = mainView.findViewById(R.id.img_search_clear);
        tvSearchCancel = mainView.findViewById(R.id.tv_search_cancel);
        tvNoResult = mainView.findViewById(R.id.tv_no_result);
        // The fragment's listener is handed to the adapter, so taps on row views (header, more,
        // check, invite, select-all) reach the same onClick as the toolbar buttons.
        mGroupmemberAdapter = new ConfMemberItemAdapterNew(getActivity(),lvMemberList,onClickListener);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        lvMemberList.setLayoutManager(manager);
        lvMemberList.setAdapter(mGroupmemberAdapter);
        // initConfInfo must run before the first refresh, because checkMute reads isSponsor and
        // the refresh result calls checkMute again.
        initConfInfo();
        handleClick();
        refreshMemberListData();
    }

    /**
     * Sets the flag only when the loop is actually started, so onDestroyView skips stopping a loop
     * that never ran.
     */
    private void loopGetMember() {
        if (UcspManager.getInstance().isNeedLoopMember()) {
            isStartLoopGetMember = true;
            UcspManager.getInstance().loopMembersTask();
        }
    }

    private void stopLoopGetMember() {
        UcspManager.getInstance().stopLoopMembersTask();
        isStartLoopGetMember = false;
    }

    /**
     * Makes the search field focusable and focused before asking the input method to show, because
     * showSoftInput acts on the view that has focus.
     */
    public void showSoftInput() {
        etMemberSearch.setFocusable(true);
        etMemberSearch.setFocusableInTouchMode(true);
        etMemberSearch.requestFocus();
        InputMethodManager im = (InputMethodManager) etMemberSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.showSoftInput(etMemberSearch, 0);
    }

    /**
     * Hides the keyboard by the search field's window token; it is used when the search is
     * cancelled.
     */
    private void hideSoftInput(){
        InputMethodManager im = (InputMethodManager) etMemberSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(etMemberSearch.getWindowToken(), 0);
    }

    /**
     * Re-reads the group URI and sponsor flag and then redraws the bottom buttons, so a change of
     * host shows up in the visible controls.
     */
    private void initConfInfo() {
        groupUri = manager.getCurrentGroupUri();
        isSponsor = manager.isSponsor();
        checkMute();
    }

    private void checkMemberEdit() {
        // The edit icon is shown only to the sponsor, and only while the search is closed.
        if (!isSearchOpen && isSponsor) {//打开搜索用不管和编辑
            ivMemberEdit.setVisibility(View.VISIBLE);
        } else {
            ivMemberEdit.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes which bottom buttons are visible and how the mute button looks, then re-spaces
     * them through changViewMargin; it runs after every member load, so it must stay cheap.
     */
    private void checkMute() {
        checkMemberEdit();
        // 如果是云视讯类型的会议room 中“加号”不显示
        rlField.setVisibility(View.VISIBLE);
        // The share button appears only when the conference is not a group meeting.
        if(UcspManager.getInstance().isGroupMeeting()){
            tvShareMeeting.setVisibility(View.GONE);
        }else {
            tvShareMeeting.setVisibility(View.VISIBLE);
        }

        // Outside group meetings the add button is hidden when getIsNeedToCloudMeetingServer is
        // true; in group meetings it is always shown.
        if (!UcspManager.getInstance().isGroupMeeting()) {
            if (!UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
                tvRightAddMember.setVisibility(View.VISIBLE);
            } else {
                tvRightAddMember.setVisibility(View.GONE);
            }
        } else {
            tvRightAddMember.setVisibility(View.VISIBLE);
        }
        if (isSponsor) {
            Drawable drawable;
            if (UcspManager.getInstance().isHadMute()) {
                tvLeft.setText(R.string.ucsp_cancel_all_mute);
                // setCompoundDrawables uses the drawable's bounds as they are, so each icon is
                // given its intrinsic size first; without that it would draw with empty bounds.
                drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_voice_open);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            } else {
                tvLeft.setText(R.string.ucsp_mute_all);
                drawable = ContextCompat.getDrawable(mContext, R.drawable.icon_voice_close);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            }
            tvLeft.setCompoundDrawables(null, drawable, null, null);  //只放上边
            // 编辑状态：1 为编辑中
            if (UcspManager.getInstance().getEditStatus() == 1) {
                rlField.setVisibility(View.GONE);
            } else {
                rlField.setVisibility(View.VISIBLE);
            }
            tvLeft.setVisibility(View.VISIBLE);
            tvMiddle.setVisibility(View.VISIBLE);
            // For the sponsor both buttons are first made visible and are then hidden only outside
            // group meetings when getIsNeedToCloudMeetingServer is true.
            if (!UcspManager.getInstance().isGroupMeeting()) {
                //云视讯：取消全局静音&主持人操作按钮都不显示
                if (UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
                    tvMiddle.setVisibility(View.GONE);
                }
            }

            if (!UcspManager.getInstance().isGroupMeeting()) {
                //云视讯：取消全局静音&主持人操作按钮都不显示
                if (UcspManager.getInstance().getIsNeedToCloudMeetingServer()) {
                    tvLeft.setVisibility(View.GONE);
                }
            }
        } else {
            // Non-sponsors never see mute-all or host change; the bar itself stays visible for the
            // add and share buttons.
            tvLeft.setVisibility(View.GONE);
            tvMiddle.setVisibility(View.GONE);
        }
        // Must run after all visibility changes above, because it counts the visible buttons to
        // choose margins.
        changViewMargin();
    }

    /**
     * 是否延迟刷新会议成员列表
     * @param delay
     */
    private void putMemberRefreshTask(boolean delay){
        // Without delay the list is loaded at once; with delay, several state events inside 3000
        // ms collapse into one load, since memberRefreshing blocks new posts until the runnable
        // runs.
        if(!delay){
            refreshMemberListData();
            return;
        }
        if(memberRefreshing){
            return;
        }
        memberRefreshing = true;
        if (handler != null) {
            handler.postDelayed(memberRefreshRunnable, MEMBER_REFRESH_DURATION);
        }
    }

    /**
     * Delay in milliseconds used by putMemberRefreshTask for the coalesced refresh.
     */
    final int MEMBER_REFRESH_DURATION = 3000;
    /**
     * Created with the constructing thread's Looper, which is the main thread for a fragment, so
     * the posted refreshes run where views may be touched.
     */
    private Handler handler = new Handler();
    /**
     * True while a delayed refresh is waiting in the handler; refreshMemberListData clears it, so
     * only one delayed refresh is pending at a time.
     */
    boolean memberRefreshing;
    /**
     * One shared instance is needed so removeCallbacks can cancel the exact runnable that
     * postDelayed scheduled.
     */
    private Runnable memberRefreshRunnable = this::refreshMemberListData;
    /**
     * Trimmed text of the search box; null until the first search, and passed to the loader and
     * the adapter for filtering and highlighting.
     */
    private String searchKeyword;

    /**
     * Loads at most once per 500 ms: a call inside that window reschedules itself for the
     * remaining time, and otherwise the list is fetched on the conference worker thread and
     * returned as an event.
     */
    @MainThread
    private synchronized void refreshMemberListData(){
        memberRefreshing = false;
        ConfLog.d(TAG, "refreshMemberListData " + " searchKeyword:" + searchKeyword);

        long currentTimeMillis = System.currentTimeMillis();
        // Example: last load at 10 000 ms and a call at 10 200 ms gives a gap of 200, so any
        // pending run is removed and a new one is posted 300 ms later; repeated calls keep just
        // one pending run.
        if (currentTimeMillis - lastRefreshMemberTime < HALF_OF_ONE_SECOND_TIME) {
            if (handler != null) {
                memberRefreshing = true;
                handler.removeCallbacks(memberRefreshRunnable);
                handler.postDelayed(memberRefreshRunnable,
                        HALF_OF_ONE_SECOND_TIME - (currentTimeMillis - lastRefreshMemberTime));
            }
            return;
        }
        // The timestamp is taken before the background work starts, so the throttle counts from
        // the request, not from when the data arrives.
        lastRefreshMemberTime = currentTimeMillis;

        // The list is built off the main thread; the result returns through EventBus to the
        // MAIN-mode subscriber below, which is the only place the adapter receives data.
        ThreadUtil.executeConfLocalSingle(() -> {
            // Edit status is read on the worker thread, so the callers set it before calling this
            // method to get the matching rows.
            boolean isEditStatus = UcspManager.getInstance().getEditStatus() == 1;
            List<ConfMemberItem> confMemberItemList = UcspManager.getInstance().getConfMemberItemList(searchKeyword,isEditStatus);
            ConfDataLoadFinishedEvent event = new ConfDataLoadFinishedEvent ();
            event.setConfMemberItemList(confMemberItemList);
            event.setSearchStr(searchKeyword);
            EventBus.getDefault().post(event);
            ConfLog.d(TAG, "refreshMemberListData " + " end");
        });
    }

    /**
     * Leaves removal mode: hides the remove bar, restores the title, and sets the edit status to 0
     * before reloading so the loader builds normal rows.
     */
    private void cancelEdit(){
        rlRemoveMember.setVisibility(View.GONE);
        tvTitle.setText(R.string.ucsp_participants);
        UcspManager.getInstance().setEditStatus(0);
        refreshMemberListData();
    }

    /**
     * The remove button gets the solid style and white text only while at least one member is
     * checked; otherwise it uses the transparent style.
     */
    private void updateTvRemoteAllUI() {
        ConfLog.d(TAG, "updateTvRemoteAllUI");
        if(mGroupmemberAdapter!=null&& mGroupmemberAdapter.getCheckedMembers().size()>0){
            tvRemoveAll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_light_black));
            tvRemoveAll.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else{
            tvRemoveAll.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_conf_rectangle_light_black_transparent));
            tvRemoveAll.setTextColor(ContextCompat.getColor(mContext,R.color.conf_FFFFFF_26));
        }

    }

    /**
     * The add and share buttons only post click events; every other control goes through the
     * shared onClickListener.
     */
    private void handleClick() {
        mainView.findViewById(R.id.img_member_list_back).setOnClickListener(onClickListener);
        tvRightAddMember.setOnClickListener(v ->
                EventBus.getDefault().post(new ConfClickEvent(1100014)));

        tvShareMeeting.setOnClickListener(v -> EventBus.getDefault().post(new ConfClickEvent(1100020)));
        ivMemberSearch.setOnClickListener(onClickListener);
        ivSearchClear.setOnClickListener(onClickListener);
        tvSearchCancel.setOnClickListener(onClickListener);
        tvRemoveCancel.setOnClickListener(onClickListener);
        tvRemoveAll.setOnClickListener(onClickListener);
        tvLeft.setOnClickListener(onClickListener);
        ivMemberEdit.setOnClickListener(onClickListener);
        tvMiddle.setOnClickListener(onClickListener);
    }

    /**
     * Dispatches on view id. Row views carry their ConfMember as a tag, and a missing tag ends the
     * click with no action.
     */
    final private View.OnClickListener onClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.img_member_list_back) {
                //如果处于编辑模式，则返回上一级；如果处于普通模式，则退出成员列表栏
                if(UcspManager.getInstance().getEditStatus()==1){
                    cancelEdit();
                }else{
                    //退出成员列表
                    EventBus.getDefault().post(new ConfClickEvent(1100013));
                }
            } else if (id == R.id.tv_left) {
                //全员静音,取消全员静音
                if(manager.isHadMute()){
                    // The branch follows the mute state before the call; checkMute then re-reads
                    // the state to update the label and icon.
                    UcspManager.getInstance().muteAll(false);
                    EventBus.getDefault().post(new ConfClickEvent(110010));
                    checkMute();
                }else{
                    UcspManager.getInstance().muteAll(true);
                    EventBus.getDefault().post(new ConfClickEvent(110009));
                    checkMute();
                }
            } else if(id == R.id.tv_middle){
                // The host picker is opened for a result with request code 1.
                Intent intent = new Intent(mContext,SelectConfHostActivity.class);
                startActivityForResult(intent,1);
            } else if (id == R.id.img_edit_top) {
                //进入删除模式
                EventBus.getDefault().post(new ConfClickEvent(110012));
                rlField.setVisibility(View.GONE);
                rlRemoveMember.setVisibility(View.VISIBLE);
                tvTitle.setText(R.string.ucsp_delete_member );
                updateTvRemoteAllUI();
                // Edit status is set to 1 before the refresh, because the loader reads it to build
                // rows for removal mode.
                UcspManager.getInstance().setEditStatus(1);
                refreshMemberListData();
            } else if(id == R.id.iv_header1 || id == R.id.grid_member_calling
                    || id == R.id.grid_member_shield){
                //查看成员信息名片
                ConfMember member = (ConfMember)v.getTag(R.id.conf_member);
                ConfLog.d(TAG, "onclick header ConfMemberItem:" + member);
                if (member == null) {
                    return;
                }
                ConfClickEvent confClickEvent = new ConfClickEvent(110017);
                confClickEvent.setStrData(member.getDisplayMemberID());
                EventBus.getDefault().post(confClickEvent);
            }else if (id == R.id.tv_more) {
                //选择操作(禁言或者踢出)
                ConfMember member = (ConfMember)v.getTag();
                ConfLog.d(TAG, "onclick more ConfMemberItem:" + member);
                if (member == null) {
                    return;
                }
                showMemberMoreDialog(member);
            } else if (id == R.id.iv_check || id == R.id.rl_member_content) {
                // Check taps count only in removal mode; in normal mode the row content click is
                // ignored here.
                if(UcspManager.getInstance().getEditStatus()!=1){
                    return;
                }
                ConfMember member = (ConfMember)v.getTag();
                ConfLog.d(TAG, "onclick iv_check ConfMemberItem:" + member);
                if (member == null) {
                    return;
                }
                // The sponsor cannot be checked, so removal can never include the sponsor through
                // this path.
                if(member.isSponsor()){
                    return;//踢人列表，主持人不可以被点选
                }
                mGroupmemberAdapter.checkedConfMember(member);
                updateTvRemoteAllUI();
            } else if (id == R.id.tv_invite) {
                //邀请呼叫
                ConfMember member = (ConfMember)v.getTag();
                ConfLog.d(TAG, "onclick tv_invite ConfMemberItem:" + member);
                if (member == null) {
                    return;
                }
                // Invites one member by user URI; tv_invite_all below instead calls callMember
                // with an empty string and true.
                UcspManager.getInstance().addMember(member.getUserUri());
                EventBus.getDefault().post(new ConfClickEvent(110014));
            } else if (id == R.id.tv_invite_all) {
                //邀请呼叫
                ConfLog.d(TAG, "onclick tv_invite_all");
                UcspManager.getInstance().callMember("",true);
                EventBus.getDefault().post(new ConfClickEvent(110022));
            }else if(id == R.id.cb_select_all){
               // The adapter toggles all rows and returns the new state, which is only logged; the
               // remove button style is then recomputed.
               boolean isSelectAll= mGroupmemberAdapter.checkedOrUnCheckedAllMembers();
               ConfLog.d(TAG, "onclick tv_select_all isSelectAll："+isSelectAll);
               updateTvRemoteAllUI();
            }else if(id == R.id.tv_remove_cancel){
                //取消，返回
                cancelEdit();
            } else if (id == R.id.tv_remove) {
                // 踢出
                ConcurrentHashMap<String, ConfMember> selectedMembers = mGroupmemberAdapter.getCheckedMembers();
                // With nothing checked the remove tap does nothing, and removal mode stays open.
                if (selectedMembers == null || selectedMembers.isEmpty()) {
                    return;
                }
                for (ConfMember selectedMember : selectedMembers.values()) {
                    UcspManager.getInstance().endMember(selectedMember, true);
                }
                // Checked members are cleared before cancelEdit, so a later removal mode starts
                // with no selection.
                mGroupmemberAdapter.clearCheckedMembers();
                cancelEdit();
                EventBus.getDefault().post(new ConfClickEvent(110018));
            } else if (id == R.id.img_member_search) {
                //打开搜索输入框
                isSearchOpen = true;
                // The flag is set first so checkMemberEdit below hides the edit icon.
                showSoftInput();
                rlSearch.setVisibility(View.VISIBLE);
                ivSearchClear.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                ivMemberSearch.setVisibility(View.GONE);
                checkMemberEdit();
                EventBus.getDefault().post(new ConfClickEvent(110013));
            } else if (id == R.id.img_search_clear) {
                // Clearing the text fires afterTextChanged, which resets the keyword and reloads
                // the full list when a keyword was set.
                etMemberSearch.setText("");
                ivSearchClear.setVisibility(View.GONE);
            } else if (id == R.id.tv_search_cancel) {
                isSearchOpen = false;
                hideSoftInput();
                rlSearch.setVisibility(View.GONE);
                ivSearchClear.setVisibility(View.GONE);
                // Emptying the field here also clears searchKeyword through afterTextChanged, so
                // closing the search restores the unfiltered list.
                etMemberSearch.setText("");
                tvTitle.setVisibility(View.VISIBLE);
                ivMemberSearch.setVisibility(View.VISIBLE);
                // The icon is made visible and then checkMemberEdit sets the final state, which
                // hides it again for non-sponsors.
                ivMemberEdit.setVisibility(View.VISIBLE);
                checkMemberEdit();
            }
        }
    };

    /**
     * A system back press only leaves removal mode; in normal mode this subscriber does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(OnBackPressedEvent event) {
        int editStatus = UcspManager.getInstance().getEditStatus();
        ConfLog.d(TAG, "OnBackPressedEvent event:" + event + " editStatus:" + editStatus);
        if (editStatus == 1) {
            cancelEdit();
        }
    }

    /**
     * Receives the loader's result on the main thread, puts rows and keyword in the adapter, then
     * refreshes the buttons, since the mute and edit state may have changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealEvent(ConfDataLoadFinishedEvent event){
        ConfLog.d(TAG, "ConfDataLoadFinishedEvent event:" + event);
        List<ConfMemberItem> confMemberItemList = event.getConfMemberItemList();
        if(mGroupmemberAdapter!=null){
            mGroupmemberAdapter.setData(confMemberItemList);
            mGroupmemberAdapter.setSearchStr(event.getSearchStr());
        }
        // The no-result text needs an open search and a null or empty list; an empty list with the
        // search closed shows nothing.
        if (isSearchOpen && (confMemberItemList == null || confMemberItemList.size()<=0)) {
            //输入框打开，成员为空
            tvNoResult.setVisibility(View.VISIBLE);
        }else{
            tvNoResult.setVisibility(View.GONE);
        }
        checkMute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent event) {
        ConfLog.d(TAG, "dealConfStateChange " + event);
        switch (event.getConfState()) {
            // These two states re-read the conference info and request the coalesced 3000 ms
            // refresh, so bursts of state changes trigger one load.
            case 130001:
            case 130002:
                initConfInfo();
                putMemberRefreshTask(true);
                break;
            case 130014:
                initConfInfo();
                break;
            // Removal mode is left only when UcspManager reports isConference; in other cases only
            // the info is refreshed.
            case 130016:
                initConfInfo();
                if (UcspManager.getInstance().isConference()) {
                    cancelEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        ConfLog.d(TAG, "onDestroyView "+" isStartLoopGetMember:"+isStartLoopGetMember);
        // The member loop is stopped only if this fragment started it.
        if(isStartLoopGetMember){
            stopLoopGetMember();
        }
        // Removing the pending runnable keeps a delayed refresh from running after the view is
        // gone.
        if(handler!=null)
            handler.removeCallbacks(memberRefreshRunnable);
        super.onDestroyView();
        // The edit status lives in UcspManager and outlives the fragment, so it is reset to 0 here
        // so the next list opens in normal mode.
        UcspManager.getInstance().setEditStatus(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds a three-item menu for one member: mute or unmute, remove, and cancel.
     */
    private void showMemberMoreDialog(final ConfMember member) {
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        // The custom layout is set after show(), because AlertDialog installs its own content
        // while showing and would replace one set earlier.
        window.setContentView(R.layout.dlg_menu_3_items_center);
        TextView item1 = window.findViewById(R.id.tv_item_1);
        if(member.isMute()){
            item1.setText(R.string.ucsp_unmute);//取消禁言
        }else {
            item1.setText(R.string.sipmute); //禁言
        }
        TextView item2 = window.findViewById(R.id.tv_item_2);
        item2.setTextColor(ContextCompat.getColor(mContext, R.color.conf_D9211E));
        item2.setText(R.string.ucsp_remove_from_meeting); //踢出会议
        TextView item3 = window.findViewById(R.id.tv_item_3);
        item3.setText(R.string.cancel); //取消菜单
        // The event code is chosen from member.isMute() after muteMember returns: 110021 if it
        // then reports muted, 110020 otherwise.
        item1.setOnClickListener(v -> {
            UcspManager.getInstance().muteMember(member);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (member == null) {
                return;
            }
            if(member.isMute()){
                EventBus.getDefault().post(new ConfClickEvent(110021));
            }else{
                EventBus.getDefault().post(new ConfClickEvent(110020));
            }

        });
        // Removes just this member with the same endMember call the bulk removal uses, then closes
        // the dialog.
        item2.setOnClickListener(v -> {
            UcspManager.getInstance().endMember(member,true);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            EventBus.getDefault().post(new ConfClickEvent(110018));
        });
        item3.setOnClickListener(v -> {
            //取消
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shows the clear icon only for text with non-space characters, then reloads with the trimmed
     * text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s != null && s.toString().trim().length() > 0) {
            ivSearchClear.setVisibility(View.VISIBLE);
        } else {
            ivSearchClear.setVisibility(View.GONE);
        }
        // Null input is treated as an empty string so the checks below need no null tests.
        String str = s != null ? s.toString() : "";
        str = str == null ? "" : str;
        ConfLog.d(TAG, "afterTextChanged START S[" + str + "]");
        // Skips the reload when both the text and the previous keyword are empty, so clearing an
        // already empty field does no work.
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(searchKeyword)) {
            ConfLog.d(TAG, "afterTextChanged searchStr&searchKeyword is null");
            return;
        }
        // Example: typing " ab " sets the keyword to "ab"; whitespace alone sets it to "", which
        // loads the full list.
        searchKeyword = str.trim();
        refreshMemberListData();
        // The click event is posted only for a non-empty keyword.
        if(!TextUtils.isEmpty(searchKeyword)){
            EventBus.getDefault().post(new ConfClickEvent(110013));
        }

    }

    /**
     * An avatar change only redraws the current rows; the member data is not reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealUserLogoChangeEvent(UserLogoChangeEvent event) {
        if(mGroupmemberAdapter!=null){
            mGroupmemberAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Counts the visible bottom buttons and picks button and bar margins for that count; with zero
     * visible, no margins change.
     */
    private void changViewMargin(){
        if(rlField==null || tvLeft==null || tvRightAddMember==null
                || tvShareMeeting==null || tvMiddle==null){
            return;
        }
        int count = 0;
        if(tvMiddle.getVisibility()==View.VISIBLE){
            count++;
        }
        if(tvLeft.getVisibility()==View.VISIBLE){
            count++;
        }
        if(tvRightAddMember.getVisibility()==View.VISIBLE){
            count++;
        }
        if(tvShareMeeting.getVisibility()==View.VISIBLE){
            count++;
        }

        // Example: with two buttons visible, each gets an 11 dp left margin and no right margin,
        // and the bar gets 19 dp left and 30 dp right.
        if(count==1){
            changeFourButtonMargin(DisplayUtil.dip2px(0),DisplayUtil .dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(111), DisplayUtil.dip2px(111), rlField);
        }else if(count==2){
            changeFourButtonMargin(DisplayUtil.dip2px(11),DisplayUtil .dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(19), DisplayUtil.dip2px(30), rlField);
        }else if(count==3){
            changeFourButtonMargin(DisplayUtil.dip2px(6),DisplayUtil .dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(9), DisplayUtil.dip2px(15), rlField);
        }else if(count==4){
            changeFourButtonMargin(DisplayUtil .dip2px(5),DisplayUtil.dip2px(0));
            changeViewMargin(DisplayUtil.dip2px(10), DisplayUtil.dip2px(15), rlField);
        }
    }

    /**
     * Sets only the left and right margins; the cast requires the view's parent to use
     * MarginLayoutParams.
     */
    private void changeViewMargin(int start, int end, View view) {
        ViewGroup.MarginLayoutParams lll = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        lll.leftMargin = start;
        lll.rightMargin = end;
        view.setLayoutParams(lll);
    }


    /**
     * Only visible buttons get new margins; hidden ones keep whatever they had until they become
     * visible and this runs again.
     */
    private void changeFourButtonMargin(int start, int end){
        if(rlField==null || tvLeft==null || tvRightAddMember==null
        || tvShareMeeting==null || tvMiddle==null){
            return;
        }
        if(tvMiddle.getVisibility()==View.VISIBLE){
            changeViewMargin(start,end,tvMiddle);
        }
        if(tvLeft.getVisibility()==View.VISIBLE){
            changeViewMargin(start,end,tvLeft);
        }
        if(tvRightAddMember.getVisibility()==View.VISIBLE){
            changeViewMargin(start,end,tvRightAddMember);
        }
        if(tvShareMeeting.getVisibility()==View.VISIBLE){
            changeViewMargin(start,end,tvShareMeeting);
        }
    }



}
