/*
 * Shows meeting participants in a BaseAdapter list. Each row has a portrait, the show name
 * followed by the user id, and the department, plus a checkbox for picking members when
 * showCheckBox is set. Picked members are kept in selectList: setData, addChoseList and row
 * checkbox changes all add to it, and getChooseList hands back that same list. When a search term
 * is set, name and department text pass through FaceParser.addSmileySpans with that term. Each
 * checkbox change posts a SELECT_ACTION MeetingMemberEvent on the default EventBus.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.sdk_ucsp.event.MeetingMemberEvent;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MeetingParticipantAdapter extends BaseAdapter {
    private final String TAG = MeetingParticipantAdapter.class.getSimpleName();
    /**
     * Starts empty so getCount is 0 before setData. After setData it is the caller's own list, so
     * addData appends into that list.
     */
    private List<BookMeetingMember> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean showCheckBox;//是否显示checkbox
    /**
     * contains and remove decide membership, so two members count as the same pick whenever
     * BookMeetingMember.equals says so.
     */
    private List<BookMeetingMember> selectList = new ArrayList<>();
    /**
     * Null or empty means plain text. setSearchWork does not refresh, so a new term shows only on
     * the next bind.
     */
    private String searchWork;

    public MeetingParticipantAdapter(Context mContext, boolean showCheckBox) {
        this.mContext = mContext;
        this.showCheckBox = showCheckBox;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return convertView;
        }

        BookMeetingMember member = mData.get(position);
        if (member == null) {
            return convertView;
        }

        ViewHolder holder = null;
        // Rows are recycled: a view is inflated and its holder stored as the tag only once, and
        // later binds reuse that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.meeting_participant_item, null);
            holder = new ViewHolder();
            holder.root = (RelativeLayout) convertView.findViewById(R.id.root);
            holder.memberHead = (ImageView) convertView.findViewById(R.id.member_head);
            holder.memberName = (TextView) convertView.findViewById(R.id.member_name);
            holder.memberId = (TextView) convertView.findViewById(R.id.member_id);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The user id is appended straight to the show name, so a show name A with userId 1001
        // displays as A1001.
        String shName = member.getShowName() + member.userId;
        if (TextUtils.isEmpty(searchWork)) {
            holder.memberName.setText(shName);
            holder.memberId.setText(member.getShowDeptFullName());
        }
        else{
            holder.memberName.setText(FaceParser.getInstance().addSmileySpans(mContext, shName, new String[]{searchWork}));
            holder.memberId.setText(FaceParser.getInstance().addSmileySpans(mContext, member.getShowDeptFullName(), new String[]{searchWork}));
        }

        // The portrait account comes from userId, first through constructSipAccountIfNeed and then
        // through GroupModuleNameUtil.getAccount.
        PortraitUtil.fillIcenterPortrait(mContext, GroupModuleNameUtil.getAccount(SystemUtil.constructSipAccountIfNeed(member.userId)), holder.memberHead);
        if (showCheckBox) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A memberRole row gets its checkbox disabled, its own checked state and no click
            // action; handleCheckStyle is not run for it.
            if (member.memberRole) {
                // Cleared first because a recycled checkbox may still carry another member's
                // listener, which setChecked would fire and so change selectList.
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(selectList.contains(member));
                holder.checkBox.setEnabled(false);
                holder.root.setOnClickListener(null);
            }
            else{
                holder.checkBox.setEnabled(true);
                handleCheckStyle(holder, member);
            }
        }
        else {
            holder.checkBox.setVisibility(View.GONE);
            // A recycled row may still carry the toggle click action from checkbox mode, so it is
            // cleared here.
            holder.root.setOnClickListener(null);
        }
        return convertView;
    }

    /**
     * Syncs the checkbox with selectList, then wires it so that toggling adds or removes the
     * member and posts an event. A click on the whole row toggles the checkbox, so both paths go
     * through the same listener.
     */
    protected void handleCheckStyle(final ViewHolder holder, final BookMeetingMember member) {
        holder.checkBox.setOnCheckedChangeListener(null);//这行主要是防止以更新checkbox状态的被通知
        holder.checkBox.setEnabled(true);
        if (selectList.contains(member)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                selectList.add(member);
            } else {
                selectList.remove(member);
            }
            // The event carries no member, so receivers read the selection through getChooseList.
            EventBus.getDefault().post(new MeetingMemberEvent(null, MeetingMemberEvent.TYPE.SELECT_ACTION));
        });

        holder.root.setOnClickListener(view -> {
            holder.checkBox.setChecked(!holder.checkBox.isChecked());
        });
    }

    public List<BookMeetingMember> getChooseList() {
        // Returns the live list, so later toggles also change the list the caller holds.
        return selectList;
    }

    public void addChoseList(List<BookMeetingMember> selList) {
        // Unlike setData, this does not skip members already present and does not refresh, so
        // visible checkboxes change on the next bind.
        selectList.addAll(selList);
    }

    /**
     * 设置数据源
     *
     * @param data 与会人员列表
     */

    public void setData(List<BookMeetingMember> data, boolean isSelect) {
        // Null becomes a fresh empty list so getCount and getView keep working.
        mData = data == null ? new ArrayList<>() : data;
        // Adds all members on top of earlier picks without clearing them, skipping members
        // already picked.
        if(isSelect) {
            for (BookMeetingMember member : mData) {
                if (!selectList.contains(member)) {
                    selectList.add(member);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setSearchWork(String value) {
        searchWork = value;
    }

    /**
     * 更新数据源
     */
    public void addData(List<BookMeetingMember> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 获取数据源
     */
    public List<BookMeetingMember> getData() {
        return mData;
    }


    /**
     * Caches the row's views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        RelativeLayout root;
        ImageView memberHead;
        TextView memberName;
        TextView memberId;
        CheckBox checkBox;
    }
}
