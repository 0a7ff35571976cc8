/*
 * Lists the members of the current conference and lets the sponsor mute, unmute, call back or
 * remove them. Member data comes from UcspManager's enabled member list and is copied into
 * memberItemList, the same list ConfMemberItemAdapter renders, so refreshMemberListData refills it
 * in place and notifies the adapter. Row buttons, the two title buttons and list clicks drive a
 * three-state mode (no mute, partial mute, edit) held in memberOperateState, and user actions go
 * out as ConfClickEvent posts. ConfStateEvent 130001 and 130002 reload the list, and 130016
 * re-reads the sponsor role. EventBus registration is made in init and dropped in onDestroyView.
 */
package com.talletia.softda.sdk_ucsp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.talletia.softda.R;
import com.talletia.softda.moa.main.BaseFragment;
import com.talletia.softda.sdk_ucsp.adapter.ConfMemberItemAdapter;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.event.ConfClickEvent;
import com.talletia.softda.sdk_ucsp.event.ConfStateEvent;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupConfMemberListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    public static final String TAG = "GroupConfMemberListFragment";

    /**
     * Set in onCreateView before init, which reads the group URI, sponsor role and media type from
     * it.
     */
    private UcspManager manager;

    private ConfMemberItemAdapter mGroupmemberAdapter;

    // 正常状态
    private static final int OPERATE_STATE_NO_MUTE = 0;
    // 处于 部分静音状态中
    private static final int OPERATE_STATE_PARTIAL_MUTE = 1;
    // 处于进入编辑状态
    private static final int OPERATE_STATE_EDIT = 2;

    private View mainView;

    private TextView tvLeft;

    private TextView tvRight;

    private ImageButton btnAddMemberLandscape;

    /**
     * Cached role, refreshed only on event 130016; the mute and call row handlers re-read the role
     * from UcspManager instead of using this field.
     */
    private boolean isSponsor;
    private String groupUri;
    /**
     * Handed to the adapter by reference in init, so it must be changed in place and never
     * reassigned; refreshMemberListData and onItemClick lock it while touching it.
     */
    private volatile List<ConfMember> memberItemList = new ArrayList<>();
    /**
     * 处于的操作状态
     * 0：正常状态 OPERATE_STATE_NO_MUTE
     * 1：处于 部分静音状态中 OPERATE_STATE_PARTIAL_MUTE
     * 2：处于进入编辑状态 OPERATE_STATE_EDIT
     */
    private int memberOperateState = OPERATE_STATE_NO_MUTE;

    private TextView tvOnlineMembersCount;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        manager = UcspManager.getInstance();
        mainView = inflater.inflate(R.layout.layout_conf_member_list, container, false);
        init();

        refreshMemberListData();
        ConfLog.i(TAG, " onCreateView group uri[" + groupUri + "]isSponsor[" + isSponsor + "]");
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Shared by the title buttons (attached in handleClick) and the adapter's row buttons (passed
     * in init). A row identifies its member through the view tag, and a null tag does nothing.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            ConfMember tagConfMember;
            if (id == R.id.ib_mute) {
                tagConfMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick mute ConfMemberItem:" + tagConfMember);
                if (tagConfMember == null) {
                    return;
                }
                // Only a sponsor may mute, and never a member who is itself a sponsor; which event
                // is posted depends on isMute, read after muteMember returns.
                boolean isSponsor = UcspManager.getInstance().isSponsor();
                if (isSponsor) {
                    if (!tagConfMember.isSponsor()) {
                        UcspManager.getInstance().muteMember(tagConfMember);
                        if (tagConfMember.isMute()) {
                            EventBus.getDefault().post(new ConfClickEvent(110021));
                        } else {
                            EventBus.getDefault().post(new ConfClickEvent(110020));
                        }
                    }
                }
            } else if (id == R.id.tv_left) {
                // The state itself is not changed here; refreshMemberListData recomputes partial
                // or no mute from isHadMute the next time it runs.
                if (memberOperateState == OPERATE_STATE_NO_MUTE) {
                    UcspManager.getInstance().muteAll(true);
                    EventBus.getDefault().post(new ConfClickEvent(110009));
                } else if (memberOperateState == OPERATE_STATE_PARTIAL_MUTE) {
                    UcspManager.getInstance().muteAll(false);
                    EventBus.getDefault().post(new ConfClickEvent(110010));
                } else if (memberOperateState == OPERATE_STATE_EDIT) {
                    cancelEdit();
                }
            } else if (id == R.id.tv_right) {
                // Entering edit switches the adapter to status 1, relabels the buttons to cancel
                // and delete, and greys delete until a member is checked.
                if (memberOperateState == OPERATE_STATE_NO_MUTE ||
                        memberOperateState == OPERATE_STATE_PARTIAL_MUTE) {
                    mGroupmemberAdapter.setEditStatus(1);
                    mGroupmemberAdapter.notifyDataSetChanged();
                    memberOperateState = OPERATE_STATE_EDIT;
                    tvLeft.setText(R.string.cancel);
                    tvRight.setText(R.string.delete);
                    tvRight.setTextColor(ContextCompat.getColor(tvRight.getContext(), R.color.forward_forbidden));
                } else if (memberOperateState == OPERATE_STATE_EDIT) {
                    ConcurrentHashMap<String, ConfMember> checkedMember = mGroupmemberAdapter.getCheckedMembers();
                    // With nothing checked, the press is ignored and the fragment stays in edit
                    // mode.
                    if (checkedMember == null || checkedMember.isEmpty()) {
                        return;
                    }
                    for (ConfMember item : checkedMember.values()) {
                        // Each checked member is ended with true, unlike the single-member call
                        // path below, which passes false.
                        UcspManager.getInstance().endMember(item, true);
                    }
                    mGroupmemberAdapter.clearCheckedMembers();

                    cancelEdit();
                    EventBus.getDefault().post(new ConfClickEvent(110018));
                }
            } else if (id == R.id.ib_call) {
                tagConfMember = (ConfMember) v.getTag();
                ConfLog.d(TAG, "onclick call ConfMemberItem:" + tagConfMember);

                if (tagConfMember == null) {
                    return;
                }
                if (UcspManager.getInstance().isSponsor()) {
                    if (!tagConfMember.isSponsor()) {
                        int memberStatus = tagConfMember.getStatus();
                        // Statuses 0 to 3 end the member; any other status re-invites the member
                        // by user URI.
                        if (memberStatus == 3 ||
                                memberStatus == 0 ||
                                memberStatus == 1 ||
                                memberStatus == 2) {
                            UcspManager.getInstance().endMember(tagConfMember, false);
                            EventBus.getDefault().post(new ConfClickEvent(110018));
                        } else {
                            UcspManager.getInstance().addMember(tagConfMember.getUserUri());
                            EventBus.getDefault().post(new ConfClickEvent(110014));
                        }
                    }
                }

            }
        }
    };

    private LinearLayout llvAudioTitleLayout;
    private RelativeLayout llvVideoTitleLayout;


    private void init() {
        EventBus.getDefault().register(this);
        groupUri = manager.getCurrentGroupUri();
        isSponsor = manager.isSponsor();
        tvLeft = mainView.findViewById(R.id.tv_left);
        tvRight = mainView.findViewById(R.id.tv_right);
        ListView lvMemberlist = mainView.findViewById(R.id.lv_member_list);
        tvOnlineMembersCount = mainView.findViewById(R.id.tv_online_members_count);
        tvOnlineMembersCount.setText(String.format(getString(R.string.talking), 0));
        btnAddMemberLandscape = mainView.findViewById(R.id.btn_add_member_landscape);
        llvAudioTitleLayout = mainView.findViewById(R.id.llv_group_audio_member_list_title);
        llvVideoTitleLayout = mainView.findViewById(R.id.llv_group_video_member_list_title);
        mGroupmemberAdapter = new ConfMemberItemAdapter(getActivity(), memberItemList, onClickListener);
        // Media type 1 switches the adapter to layout style 1; other types keep its default.
        if (manager.getCurrentMediaType() == 1) {
            mGroupmemberAdapter.setLayoutStyle(1);
        }
        lvMemberlist.setAdapter(mGroupmemberAdapter);
        lvMemberlist.setOnItemClickListener(this);
        if (isSponsor) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
            // For a sponsor, call type 5 hides the landscape add button.
            if (UcspManager.getInstance().getCurrentCallType() == 5) {
                btnAddMemberLandscape.setVisibility(View.GONE);
            } else {
                btnAddMemberLandscape.setVisibility(View.VISIBLE);
            }
            // The sponsor starts in the no-mute state with adapter status 2 and an empty checked
            // set; the refreshMemberListData call that follows init then sets the real mute state.
            memberOperateState = 0;
            mGroupmemberAdapter.setEditStatus(2);

            tvLeft.setText(R.string.ucsp_mute_all);
            tvRight.setText(R.string.ucsp_delete_member);
            tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.font_color_313b40));
            mGroupmemberAdapter.clearCheckedMembers();
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
            // 非主席仅在呼叫类型 2 和 7 时可添加成员
            int curCallType = UcspManager.getInstance().getCurrentCallType();
            if (curCallType == 2 || curCallType == 7) {
                btnAddMemberLandscape.setVisibility(View.VISIBLE);
            } else {
                btnAddMemberLandscape.setVisibility(View.GONE);
            }
            // Non-sponsors get adapter status 0, and their title buttons are hidden.
            mGroupmemberAdapter.setEditStatus(0);
        }

        // Media type 2 shows the video title layout; every other type shows the audio one.
        if (manager.getCurrentMediaType() == 2) {
            llvAudioTitleLayout.setVisibility(View.GONE);
            llvVideoTitleLayout.setVisibility(View.VISIBLE);
        } else {
            llvAudioTitleLayout.setVisibility(View.VISIBLE);
            llvVideoTitleLayout.setVisibility(View.GONE);
        }
        handleClick();
    }

    @MainThread
    private synchronized void refreshMemberListData() {
        List<ConfMember> allMemberList = UcspManager.getInstance().getEnabledMemberList();
        ConfLog.d(TAG, "initMemberListData enabledMemberList:" + allMemberList);
        tvOnlineMembersCount.setText(String.format(getString(R.string.talking), allMemberList.size()));

        List<ConfMember> tempList = new ArrayList<>();
        //添加有效成员
        tempList.addAll(allMemberList);

        synchronized (memberItemList) {
            memberItemList.clear();
            memberItemList.addAll(tempList);
        }
        mGroupmemberAdapter.notifyDataSetChanged();

        if (memberOperateState != OPERATE_STATE_EDIT) {
            if (UcspManager.getInstance().isHadMute()) {
                memberOperateState = OPERATE_STATE_PARTIAL_MUTE;
                tvLeft.setText(R.string.ucsp_cancel_all_mute);
            } else {
                memberOperateState = OPERATE_STATE_NO_MUTE;
                tvLeft.setText(R.string.ucsp_mute_all);
            }
        } else {
            if (mGroupmemberAdapter.getCheckedMembers().isEmpty()) {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.forward_forbidden));
            } else {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.conf_FF3B30));
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        synchronized (memberItemList) {
            // position indexes the same list the adapter shows. Only in edit mode are rows passed
            // to checkedConfMember, and sponsor rows are never passed.
            ConfMember confMember = memberItemList.get(position);
            if (memberOperateState == OPERATE_STATE_EDIT && !confMember.isSponsor()) {
                mGroupmemberAdapter.checkedConfMember(confMember);
            }
        }
        //刷新界面
        mGroupmemberAdapter.notifyDataSetChanged();
        // Delete turns red once at least one member is checked and grey when none are.
        if (memberOperateState == OPERATE_STATE_EDIT) {
            if (mGroupmemberAdapter.getCheckedMembers().isEmpty()) {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.forward_forbidden));
            } else {
                tvRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.conf_FF3B30));
            }
        }

    }

    /**
     * Shows or hides the buttons per isSponsor and returns the adapter to status 2, or 0 for a
     * non-sponsor. It then picks
     * the mute state from isHadMute and reloads the list.
     */
    private void cancelEdit() {
        if (isSponsor) {
            tvLeft.setVisibility(View.VISIBLE);
            tvRight.setVisibility(View.VISIBLE);
        } else {
            tvLeft.setVisibility(View.GONE);
            tvRight.setVisibility(View.GONE);
        }

        mGroupmemberAdapter.setEditStatus(isSponsor ? 2 : 0);
        mGroupmemberAdapter.notifyDataSetChanged();
        if (UcspManager.getInstance().isHadMute()) {
            memberOperateState = OPERATE_STATE_PARTIAL_MUTE;
            tvLeft.setText(R.string.ucsp_cancel_all_mute);
        } else {
            memberOperateState = OPERATE_STATE_NO_MUTE;
            tvLeft.setText(R.string.ucsp_mute_all);
        }
        // The closing refreshMemberListData runs with the state already out of edit, so it repeats
        // the isHadMute choice and reloads the rows.
        tvRight.setText(R.string.ucsp_delete_member);
        tvRight.setTextColor(ContextCompat.getColor(tvRight.getContext(), R.color.font_color_313b40));
        refreshMemberListData();
    }

    private void handleClick() {
        //返回、添加成员点击事件
        mainView.findViewById(R.id.img_member_list_back).setOnClickListener(v -> EventBus.getDefault().post(new ConfClickEvent(1100013)));
        mainView.findViewById(R.id.img_member_list_add).setOnClickListener(v -> EventBus.getDefault().post(new ConfClickEvent(1100014)));
        btnAddMemberLandscape.setOnClickListener(v -> EventBus.getDefault().post(new ConfClickEvent(1100014)));
        tvLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealConfStateChange(ConfStateEvent confStateEvent) {
        ConfLog.d(TAG, "dealConfStateChange " + confStateEvent);
        // Not sticky, so only states posted while this view is registered are seen.
        switch (confStateEvent.getConfState()) {
            case 130001:
            case 130002://刷新成员列表
                refreshMemberListData();
                break;
            case 130016://主席变更
                // The role is re-read before cancelEdit so the title buttons are shown or hidden
                // for the new role; this also leaves edit mode.
                isSponsor = UcspManager.getInstance().isSponsor();
                if (UcspManager.getInstance().isConference()) {
                    //设置标题中恢复 / 全体静音按钮值
                    cancelEdit();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in init, which runs once per created view.
        EventBus.getDefault().unregister(this);
    }
}
