/*
 * Backs the conference member list with two kinds of rows: category headers (view type 0) and
 * member rows (view type 1), both taken from the ConfMemberItem list given to setData. setData
 * also rebuilds connectedMembers, the non-host members with status 3. Multi-select state lives in
 * checkedMembers, keyed by user URI. It is changed by checkedConfMember, clearCheckedMembers and
 * checkedOrUnCheckedAllMembers, each of which calls notifyDataSetChanged. On rebind, member rows
 * and the header's select-all box read that state, but only while UcspManager reports edit status
 * 1. Row clicks go to the listener passed to the constructor, with the bound bean carried as the
 * view tag.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_ucsp.bean.ConfMember;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberCategory;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberInfoNew;
import com.talletia.softda.sdk_ucsp.bean.ConfMemberItem;
import com.talletia.softda.sdk_ucsp.bean.GroupMemberCategory;
import com.talletia.softda.sdk_ucsp.util.ConfLog;
import com.talletia.softda.sdk_ucsp.util.UcspManager;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 会议界面成员列表
 */
public class ConfMemberItemAdapterNew extends BaseRecyclerViewAdapter<ConfMemberItemAdapterNew.ViewHolder, ConfMemberItem>
{
    /**
     * View type of header rows; must match the value ConfMemberItem.getType returns for category
     * items.
     */
    private static final int CATEGORY_LAYOUT = 0;
    /**
     * View type of member rows; setData also relies on type 1 items holding a ConfMember.
     */
    private static final int MEMBER_LAYOUT = 1;
    private final String TAG = "ConfMemberItemAdapterNew";
    /**
     * 已选中的成员
     */
    private ConcurrentHashMap<String, ConfMember> checkedMembers = new ConcurrentHashMap<>();
    /**
     * When non-empty, member names are drawn with the matching text highlighted; the setter does
     * not refresh rows, so callers must notify or call setData afterwards.
     */
    private String searchStr;
    /**
     * Rebuilt on every setData call. Select-all fills checkedMembers from this list, and
     * isCheckedAll checks each of its members.
     */
    public List<ConfMember> connectedMembers = new ArrayList<>();

    public ConfMemberItemAdapterNew(Context context, RecyclerView recyclerView, View.OnClickListener listener)
    {
        super(context, recyclerView, listener);
    }

    public void setSearchStr(String searchStr)
    {
        this.searchStr = searchStr;
    }

    /**
     * 设置会议成员列表listview的数据,记录在会成员列表，方便多选功能使用
     *
     * @param data 会议成员列表listview的数据
     */
    @Override
    public synchronized void setData(List<ConfMemberItem> data)
    {
        // Cleared first so members that left or changed status since the last call drop out of
        // select-all.
        connectedMembers.clear();
        for (ConfMemberItem item : data)
        {
            // Only member rows (type 1) can hold a ConfMember; header rows are skipped.
            if (item.getType() != 1)
            {
                continue;
            }
            ConfMember confMember = (ConfMember)item.getItem();
            // Status 3 is the state member rows show as in the meeting, and the host is left out
            // because it cannot be selected.
            if (confMember != null && !confMember.isSponsor() && confMember.getStatus() == 3)
            {
                connectedMembers.add(confMember);
            }
        }
        // The list is rebuilt before the base class takes the data, so header rows bound after
        // this call see the new connectedMembers.
        super.setData(data);
    }

    /**
     * 选中或取消选中多选条目
     */
    public void checkedConfMember(ConfMember confMember)
    {
        // A null member is ignored. Otherwise the URI is used as the toggle key, so two member
        // objects with the same URI share one checked state.
        ConfLog.d(TAG, "checkedConfMember:" + confMember);
        if (confMember == null)
        {
            return;
        }
        String uri = confMember.getUserUri();
        synchronized (checkedMembers)
        {
            if (checkedMembers.containsKey(uri))
            {
                checkedMembers.remove(uri);
            }
            else
            {
                checkedMembers.put(uri, confMember);
            }
        }
        // Rebinds every row so both the member's checkbox and the header's select-all box pick up
        // the change.
        notifyDataSetChanged();
    }

    /**
     * 清除所有多选条目
     */
    public void clearCheckedMembers()
    {
        synchronized (checkedMembers)
        {
            checkedMembers.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 获取选中的成员列表
     */
    public ConcurrentHashMap<String, ConfMember> getCheckedMembers()
    {
        // Returns the live map, not a copy, so changes made by the caller change what the rows
        // show.
        return checkedMembers;
    }

    /**
     * 全选/取消全选
     */
    public synchronized boolean checkedOrUnCheckedAllMembers()
    {
        // Becomes true only on the select-all path, so the caller can tell which way the toggle
        // went. For example, with 3 connected and 2 checked, all 3 are put in and true is
        // returned; with all 3 checked, the map is emptied and false is returned.
        boolean checkedAll = false;
        synchronized (checkedMembers)
        {
            if (!isCheckedAll())
            {
                // Cleared before filling, so checked members that are no longer connected are
                // dropped rather than kept next to the new selection.
                checkedMembers.clear();
                for (ConfMember member : connectedMembers)
                {
                    checkedMembers.put(member.getUserUri(), member);
                }
                checkedAll = true;
            }
            else
            {
                checkedMembers.clear();
            }
        }
        notifyDataSetChanged();
        return checkedAll;
    }

    /**
     * 判断是否全选
     */
    public boolean isCheckedAll()
    {
        // Extra checked URIs that are not in connectedMembers do not affect the result; only
        // missing ones do.
        ConfLog.d(TAG, "isCheckedAll checkedMembers:" + checkedMembers.size() + " connectedMembers:" + connectedMembers.size());
        // Checks that every connected member is checked. With no connected members this is
        // always true, so select-all then just clears.
        for (ConfMember member : connectedMembers)
        {
            if (!checkedMembers.containsKey(member.getUserUri()))
            {
                return false;
            }
        }
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        ViewHolder holder;
        // Any view type other than 1, including the -1 returned for a missing item, gets a header
        // holder.
        if (MEMBER_LAYOUT == viewType)
        {
            // Inflated with no parent, so the layout's root layout params are not applied from a
            // parent.
            holder = new ConfMemberItemAdapterNew.MemberViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_conf_group_member_content, null));
        }
        else
        {
            holder = new ConfMemberItemAdapterNew.CategoryViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_conf_group_member_title, null));
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position)
    {
        ConfMemberItem item = getItem(position);
        if (item != null)
        {
            // The bean's own type code is used directly as the view type, so it must be 0 or 1 for
            // onBindViewHolder to bind the row.
            return item.getType();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Casts depend on getType matching the bean class: type 1 items must be ConfMemberInfoNew
        // and type 0 items ConfMemberCategory, or a ClassCastException follows.
        int viewType = getItemViewType(position);
        if (MEMBER_LAYOUT == viewType)
        {
            ConfMemberInfoNew data = (ConfMemberInfoNew) getItem(position);
            // Rows whose type is neither 0 nor 1, or whose item is null, are left as they were,
            // which can leave old content in a reused holder.
            if (data != null)
            {
                ((MemberViewHolder) holder).bind(data, position);
            }
        }
        else if (viewType == CATEGORY_LAYOUT)
        {
            ConfMemberCategory categoryMember = (ConfMemberCategory) getItem(position);
            if (categoryMember != null)
            {
                ((CategoryViewHolder) holder).bind(categoryMember, position);
            }
        }
    }

    /**
     * Header row for the in-meeting and not-in-meeting groups. Its invite and select-all clicks go
     * to the shared listener.
     */
    public class CategoryViewHolder extends ViewHolder
    {
        public TextView tvTitle;
        public TextView inviteBtn;
        public CheckBox cbSelectAll;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            inviteBtn = itemView.findViewById(R.id.tv_invite_all);
            cbSelectAll = itemView.findViewById(R.id.cb_select_all);
            // The listener can tell headers apart through the GroupMemberCategory set as the tag
            // in bind.
            setViewOnClickListener(inviteBtn);
            setViewOnClickListener(cbSelectAll);
        }

        void bind(ConfMemberCategory categoryMember, int position)
        {
            // The wrapped item is cast to GroupMemberCategory without a check, so category rows
            // must carry one.
            GroupMemberCategory category = (GroupMemberCategory) categoryMember.getItem();
            inviteBtn.setTag(category);
            cbSelectAll.setTag(category);
            boolean inMeeting = category.isInMeeting();
            int count = category.getMemberCount();

            // Both buttons are hidden first because holders are reused; each branch below turns on
            // only what applies.
            inviteBtn.setVisibility(View.GONE);
            cbSelectAll.setVisibility(View.GONE);
            String categoryStr;
            if (inMeeting)
            {
                categoryStr = mContext.getString(R.string.ucsp_members_in_meeting);
                // 多选状态，显示全选按钮
                if (UcspManager.getInstance().getEditStatus() == 1)
                {
                    // The select-all box is shown only when at least one non-host member is
                    // connected, since isCheckedAll would report true for an empty list.
                    if (connectedMembers.size() > 0)
                    {
                        cbSelectAll.setVisibility(View.VISIBLE);
                        if (isCheckedAll())
                        {
                            cbSelectAll.setChecked(true);
                        }
                        else
                        {
                            cbSelectAll.setChecked(false);
                        }
                    }
                }
            }
            else
            {
                // The invite-all button on the not-in-meeting header is offered only when the
                // current user is the host.
                if (UcspManager.getInstance().isSponsor())
                {
                    inviteBtn.setVisibility(View.VISIBLE);
                }
                categoryStr = mContext.getString(R.string.ucsp_members_not_in_meeting);
            }

            // For example, an in-meeting group of 5 shows the in-meeting label, a middle dot and
            // 5.
            String titleStr = categoryStr + "\u00B7" + count; // 标题 ·
            tvTitle.setText(titleStr);
        }
    }

    /**
     * Member row showing avatar, name, host badge, status text, volume icon and per-member
     * actions, with visibility chosen from the member's status and the current user's role.
     */
    public class MemberViewHolder extends ViewHolder
    {
        public RelativeLayout rlMemberContent;
        public ImageView mHeader;
        public GifImageView ivHeaderCalling;
        public ImageView ivHeaderShield;
        public TextView mMemberNameTextView;
        public TextView mTvHost;
        public TextView mTvStatus;
        public ImageView ivVolume;
        public ImageView mMore;
        public CheckBox mCheckBox;
        public TextView tvInvite;
        public View viewLine;

        public MemberViewHolder(View itemView)
        {
            super(itemView);
            rlMemberContent = itemView.findViewById(R.id.rl_member_content);
            mHeader = itemView.findViewById(R.id.iv_header1);
            ivHeaderCalling = itemView.findViewById(R.id.grid_member_calling);
            ivHeaderShield = itemView.findViewById(R.id.grid_member_shield);
            mMemberNameTextView = itemView.findViewById(R.id.tv_name);
            mTvHost = itemView.findViewById(R.id.tv_host);
            mTvStatus = itemView.findViewById(R.id.tv_status);
            ivVolume = itemView.findViewById(R.id.iv_volume);
            mMore = itemView.findViewById(R.id.tv_more);
            mCheckBox = itemView.findViewById(R.id.iv_check);
            tvInvite = itemView.findViewById(R.id.tv_invite);
            viewLine = itemView.findViewById(R.id.view_line);
            // Each clickable view is given the same listener; the bound ConfMember travels as its
            // tag.
            setViewOnClickListener(rlMemberContent);
            setViewOnClickListener(mHeader);
            setViewOnClickListener(ivHeaderShield);
            setViewOnClickListener(ivHeaderCalling);
            setViewOnClickListener(mMore);
            setViewOnClickListener(mCheckBox);
            setViewOnClickListener(tvInvite);
        }

        void bind(ConfMemberInfoNew memberInfo, int position)
        {
            ConfMember confMember = (ConfMember) memberInfo.getItem();
            rlMemberContent.setTag(confMember);
            // The avatar, shield and calling icons keep the member under the R.id.conf_member tag
            // key, while the other views use the plain tag, so the listener must read the matching
            // one.
            mHeader.setTag(R.id.conf_member, confMember);
            ivHeaderShield.setTag(R.id.conf_member, confMember);
            ivHeaderCalling.setTag(R.id.conf_member, confMember);
            mMore.setTag(confMember);
            mCheckBox.setTag(confMember);
            tvInvite.setTag(confMember);
            String memberName = confMember.getNameAndId();

            int state = confMember.getStatus();
            int endReason = confMember.getEndReason();
            int extendEndReason = confMember.getExtendEndReason();
            int volume = confMember.getVolume();
            boolean isSponsor = confMember.isSponsor();
            boolean isUiShowLine = confMember.isUiShowLine();

            // Every optional view is hidden first because holders are recycled; the status
            // branches below switch on only what applies.
            ivHeaderCalling.setVisibility(View.GONE);
            ivHeaderShield.setVisibility(View.GONE);
            ivVolume.setVisibility(View.GONE);
            mMore.setVisibility(View.GONE);
            mCheckBox.setVisibility(View.GONE);
            tvInvite.setVisibility(View.GONE);
            mTvHost.setVisibility(View.GONE);

            // Avatar lookup is keyed by the member's user URI.
            PortraitUtil.fillIcenterPortrait(mContext, confMember.getUserUri(), mHeader);
            // 查询成员不为空时需要高亮
            if (!TextUtils.isEmpty(searchStr))
            {
                mMemberNameTextView.setText(StringUtil.getSearchContent(mContext, memberName, searchStr, R.color.conf_FF3B92FB));
            }
            else
            {
                mMemberNameTextView.setText(memberName);
            }

            String statusStr;
            // Status 3 is drawn as in the meeting; network loss and the 20015 extended reason
            // replace the plain in-meeting text.
            if (state == 3)
            {
                if (confMember.isNetworkLossState()) {
                    statusStr = mContext.getString(R.string.ucsp_network_interruption);
                } else {
                    if (extendEndReason == 20015) {
                        statusStr = mContext.getString(R.string.ucsp_tel_calling);
                    } else {
                        statusStr = mContext.getString(R.string.ucsp_in_meeting);
                    }
                }
                mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_90));
                mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_52));
                ivVolume.setVisibility(View.VISIBLE);
                // A muted member gets the off icon whatever the volume. Otherwise the volume picks
                // one of four steps: for example, 75 gives the 60 icon, 30 gives the 30 icon and
                // 29 gives the 0 icon.
                if (!(confMember.isMuteOrselfMute()))
                {
                    if (volume >= 90)
                    {
                        ivVolume.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_90));
                    }
                    else if (volume >= 60)
                    {
                        ivVolume.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_60));
                    }
                    else if (volume >= 30)
                    {
                        ivVolume.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_30));
                    }
                    else
                    {
                        ivVolume.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_0));
                    }
                }
                else
                {
                    ivVolume.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ucsp_voice_off));
                }
                // 多选状态下显示复选框
                if (UcspManager.getInstance().getEditStatus() == 1)
                {
                    if (confMember.isSponsor())
                    {
                        // 主持人不可选择
                        mCheckBox.setVisibility(View.GONE);
                    }
                    else if (checkedMembers.containsKey(confMember.getUserUri()))
                    {
                        mCheckBox.setVisibility(View.VISIBLE);
                        mCheckBox.setChecked(true);
                    }
                    else
                    {
                        mCheckBox.setVisibility(View.VISIBLE);
                        mCheckBox.setChecked(false);
                    }
                }
                else
                {
                    // 网络中断时显示邀请按钮，否则主持人可对其他成员显示更多操作
                    if (confMember.isNetworkLossState()) {
                        tvInvite.setVisibility(View.VISIBLE);
                    } else {
                        // More actions appear only when the current user is the host, and never on
                        // the host's own row.
                        if (UcspManager.getInstance().isSponsor() && !confMember.isSponsor())
                        {
                            mMore.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            else if (state == 0 || state == 1 || state == 2)
            {
                // Statuses 0 to 2 share the inviting text and the animated calling overlay.
                statusStr = mContext.getString(R.string.ucsp_inviting);
                ivHeaderCalling.setVisibility(View.VISIBLE);
                ((GifDrawable)(ivHeaderCalling.getDrawable())).setAlpha(200);
                mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_52));
                mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_26));
            }
            else
            {
                // Any other status counts as not in the meeting. The end reason, and for 10013 the
                // extended reason, pick the text, with the disconnected text used when nothing
                // matches.
                if (endReason == 10011)
                {
                    statusStr = mContext.getString(R.string.ucsp_not_in);
                }
                else if (endReason == 10013)
                {
                    if (extendEndReason == 30004)
                    {
                        statusStr = mContext.getString(R.string.conf_status_version_unsupported);
                    }
                    else if (extendEndReason == 20001)
                    {
                        statusStr = mContext.getString(R.string.ucsp_not_answer);
                    }
                    else if (extendEndReason == 20015)
                    {
                        statusStr = mContext.getString(R.string.ucsp_tel_calling);
                    }
                    else if (extendEndReason == 20003)
                    {
                        statusStr = mContext.getString(R.string.ucsp_busy);
                    }
                    else
                    {
                        statusStr = mContext.getString(R.string.ucsp_disconnected);
                    }
                }
                else if (endReason == 10007 || endReason == 10003)
                {
                    statusStr = mContext.getString(R.string.ucsp_quited_the_meeting);
                }
                else
                {
                    statusStr = mContext.getString(R.string.ucsp_disconnected);
                }
                // Rows that are not in the meeting get the shield overlay, dimmed colours and an
                // invite button.
                ivHeaderShield.setVisibility(View.VISIBLE);
                mMemberNameTextView.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_52));
                mTvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.conf_FFFFFF_26));
                tvInvite.setVisibility(View.VISIBLE);
            }
            // 是否是主持人
            if (isSponsor)
            {
                mTvHost.setVisibility(View.VISIBLE);
                // For the host the badge sits before the status, and the leading space separates
                // the two.
                mTvStatus.setText(" " + statusStr);
            }
            else
            {
                mTvStatus.setText(statusStr);
            }
            // 加入的云会议服务器会议不显示邀请按钮
            if (UcspManager.getInstance().isJoinMeeting() && UcspManager.getInstance().getIsNeedToCloudMeetingServer())
            {
                tvInvite.setVisibility(View.GONE);
            }
            // 是否需要显示线条
            if (isUiShowLine) {
                viewLine.setVisibility(View.VISIBLE);
            } else {
                viewLine.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Common holder type so the adapter can hold both header and member holders.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }
}
