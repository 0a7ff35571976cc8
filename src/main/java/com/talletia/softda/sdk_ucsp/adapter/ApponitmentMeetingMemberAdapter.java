/*
 * Backs a list view of booked meeting members, one row per member showing the display name, the
 * raw user id and a portrait. The portrait key is built from the user id, first through
 * SystemUtil.constructSipAccountIfNeed and then GroupModuleNameUtil.getAccount. The adapter holds
 * the caller's list by reference rather than a copy, and setData, addData and delectData change it
 * and then ask the list view to redraw. Rows are recycled through a holder object stored as the
 * inflated view's tag.
 */
package com.talletia.softda.sdk_ucsp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_ucsp.bean.BookMeetingMember;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

public class ApponitmentMeetingMemberAdapter extends BaseAdapter {
    private final String TAG = ApponitmentMeetingMemberAdapter.class.getSimpleName();
    private Context mContext;

    private LayoutInflater mInflater;
    private List<BookMeetingMember> mData;

    /**
     * A null list becomes a new empty ArrayList, so getCount and the mutators never meet a null
     * list.
     */
    public ApponitmentMeetingMemberAdapter(Context context, List<BookMeetingMember> list) {
        this.mContext = context;
        this.mData = list == null ? new ArrayList<>() : list;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public long getItemId(int id) {
        // The row position doubles as the id, so ids are not stable across changes to the list.
        return id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {

        if (mData == null) {
            return convertView;
        }

        // A null entry returns convertView unchanged, which may be null when no recycled row is
        // offered.
        BookMeetingMember member = mData.get(position);

        if (member == null) {
            return convertView;
        }

        ViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its children; a recycled row reuses the
        // holder from its tag, so each bind skips the findViewById calls.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.appointment_meeting_member_item, null);
            viewHolder = new ViewHolder();
            viewHolder.memberHead = convertView.findViewById(R.id.member_head);
            viewHolder.memberName = convertView.findViewById(R.id.member_name);
            viewHolder.memberId = convertView.findViewById(R.id.member_id);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.memberName.setText(member.getShowName());
        viewHolder.memberId.setText(member.userId);
        PortraitUtil.fillIcenterPortrait(mContext, GroupModuleNameUtil.getAccount(SystemUtil.constructSipAccountIfNeed(member.userId)),
                viewHolder.memberHead);

        return convertView;
    }

    /**
     * Keeps the three child views of one inflated row so rebinding can write to them directly.
     */
    class ViewHolder {
        ImageView memberHead;
        TextView memberName;
        TextView memberId;

    }

    /**
     * Replaces the held list rather than copying into it, so later addData and delectData calls
     * change the list passed here.
     */
    public void setData(List<BookMeetingMember> bookMeetingBeans) {
        this.mData = bookMeetingBeans == null ? new ArrayList<>() : bookMeetingBeans;
        notifyDataSetChanged();
    }

    /**
     * Appends to the held list, which may be the caller's own list, and redraws every row.
     */
    public void addData(List<BookMeetingMember> bookMeetingBeans) {
        mData.addAll(bookMeetingBeans);
        notifyDataSetChanged();
    }

    /**
     * removeAll drops every element that equals an entry of the argument, so duplicates of one
     * member all go.
     */
    public void delectData( List<BookMeetingMember> bookMeetingBeans) {
        mData.removeAll(bookMeetingBeans);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<BookMeetingMember> getData() {
        return mData;
    }
}
