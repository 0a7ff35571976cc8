/*
 * Lists groups, either normally or as search results. Each row shows the group portrait and a name
 * looked up by uri through GroupModuleNameUtil. With no search keys the second line shows the
 * owner, and with keys it shows up to four members. The list is held by reference, so getData,
 * remove and setData all act on the caller's list, and none of them notifies the ListView.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.util.PreferenceUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 群组列表界面适配器
 */

public class GroupListItemAdapter extends BaseAdapter {

    private Context mContext;

    private List<GroupInfo> groupList;

    private LayoutInflater mInflater;

    /**
     * Search keys. Null or empty selects the normal layout; otherwise the search layout is used,
     * and every shown text is passed to FaceParser with these keys.
     */
    private ArrayList<String> searchKeyArray;

    public GroupListItemAdapter(Context context, List<GroupInfo> dataList) {
        UcsLog.d("GroupListItemAdapter", "new adapter");
        mContext = context;
        groupList = dataList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public List<GroupInfo> getData() {
        return groupList;
    }

    /**
     * Removes from the shared list, so the caller's list shrinks too. The ListView is not told
     * until notifyDataSetChanged is called.
     */
    public Object remove(int position){
        return groupList.remove(position);
    }

    public ArrayList<String> getSearchKeyArray() {
        return searchKeyArray;
    }

    public void setSearchKeyArray(ArrayList<String> searchKeyArray) {
        this.searchKeyArray = searchKeyArray;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    /**
     * Keeps the given list by reference. A null list throws when its size is logged.
     */
    public void setData(List<GroupInfo> groupList){
        this.groupList = groupList;
        UcsLog.d("GroupListItemAdapter", "setdata() size=" +this.groupList.size());
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Inflating with the parent and false gives the row the ListView's layout params
            // without attaching it.
            convertView = mInflater.inflate(R.layout.lv_group_item, parent, false);
            viewHolder = new ViewHolder();
            // Child views are looked up once per inflated row and reused from the tag afterwards.
            viewHolder.mGroupHeader = (ImageView) convertView.findViewById(R.id.iv_header1);
            viewHolder.mChatNameTextView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.mChatContentTextView = (TextView) convertView.findViewById(R.id.tv_tel_num);
            viewHolder.mChatNameOfSearch = (TextView) convertView.findViewById(R.id.tv_name_of_search);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupInfo info = groupList.get(position);
        UcsLog.d("GroupListItemAdapter", "getview() groupInfo=" +info);

        /***************************头像******************************/
        PortraitUtil.fillIcenterPortrait(mContext, info.groupUri, viewHolder.mGroupHeader);

        /***************************群名称******************************/
        String strGroupName = GroupModuleNameUtil.getName(info.groupUri);
        // A group with no known name falls back to the generic group chat title.
        if (TextUtils.isEmpty(strGroupName)) {
            strGroupName = mContext.getString(R.string.str_group_chat_title);
        }
        UcsLog.d("GroupListItemAdapter", "displaynameytest-->strGroupName="+strGroupName);

        /*************************群主名称*****************************/
        String ownerName = GroupModuleNameUtil.getName(info.groupOwnerUri) ;
        // The owner line is empty when the owner's name is unknown; otherwise it is the admin
        // label followed by the name.
        if (TextUtils.isEmpty(ownerName)) {
            ownerName = "";
        } else {
            //群主显示
            ownerName = mContext.getString(R.string.str_admin) + ownerName;
        }
        UcsLog.d("GroupListItemAdapter", "displaynameytest-->ownerName="+ownerName);

        if (searchKeyArray != null && !searchKeyArray.isEmpty()) {
            String searchContent = getSearchContent(info);
            // When there is no member summary, the name moves to the separate search text view and
            // the second line is hidden.
            if (TextUtils.isEmpty(searchContent)) {
                viewHolder.mChatNameTextView.setVisibility(View.GONE);
                viewHolder.mChatNameOfSearch.setVisibility(View.VISIBLE);
                viewHolder.mChatNameOfSearch.setText(FaceParser.getInstance().addSmileySpansOfTrim(mContext,
                        strGroupName, searchKeyArray));
                viewHolder.mChatContentTextView.setVisibility(View.GONE);
            } else {
                viewHolder.mChatNameOfSearch.setVisibility(View.GONE);
                viewHolder.mChatNameTextView.setVisibility(View.VISIBLE);
                viewHolder.mChatNameTextView.setText(FaceParser.getInstance().addSmileySpansOfTrim(mContext,
                        strGroupName, searchKeyArray));
                // The summary is prefixed with the members label and, like the name, passed
                // through FaceParser with the search keys.
                searchContent = mContext.getString(R.string.search_of_group_show_members) + searchContent;
                viewHolder.mChatContentTextView.setVisibility(View.VISIBLE);
                viewHolder.mChatContentTextView.setText(FaceParser.getInstance().addSmileySpansOfTrim(mContext,
                        searchContent, searchKeyArray));
            }
        } else {
            // Normal mode sets all three visibilities again, since a recycled row may still be in
            // one of the search layouts.
            viewHolder.mChatNameOfSearch.setVisibility(View.GONE);
            viewHolder.mChatNameTextView.setVisibility(View.VISIBLE);
            viewHolder.mChatContentTextView.setVisibility(View.VISIBLE);
            viewHolder.mChatNameTextView.setText(strGroupName);
            viewHolder.mChatContentTextView.setText(ownerName);
        }

        // Rows in this list never show a checkbox.
        viewHolder.mCheckBox.setVisibility(View.GONE);


        return convertView;
    }

    /**
     * Builds a member summary, writing each member as name then memberId then the "、" separator.
     * The count check comes after the append, so count reaches 3 only on the fourth member and the
     * loop stops after adding it, giving at most four members. The trailing separator is cut, so
     * members A with id 1 and B with id 2 give "A1、B2". The language comes from
     * PreferenceUtil.checkIsCnLanguage rather than the MainService check used by the other
     * adapters.
     */
    private String getSearchContent(GroupInfo groupChatInfo) {
        String contact = "";
        if (groupChatInfo.memberList != null && !groupChatInfo.memberList.isEmpty()) {
            int count = 0;
            for (GroupMemberInfo member : groupChatInfo.memberList) {

                if (PreferenceUtil.checkIsCnLanguage()) {
                    contact = contact + member.name + (member.memberId) + "、";
                } else {
                    contact = contact + member.enName + (member.memberId) + "、";
                }

                if (count >= 3) {
                    break;
                }
                count++;
            }
        }

        // A null or empty memberList returns the empty string, which getView treats as having no
        // summary.
        if (TextUtils.isEmpty(contact))
            return contact;

        String str = contact;
        str = str.substring(0, str.length() - 1);

        return str;
    }

    /**
     * Cached child views of one group row.
     */
    class ViewHolder {
        public ImageView mGroupHeader;

        public TextView mChatNameTextView;

        public TextView mChatContentTextView;

        public TextView mChatNameOfSearch;

        public CheckBox mCheckBox;

    }

}
