/*
 * Backs the member list used to remove people from a group. Each row shows a portrait, the
 * member's display name with search matches marked, and a checkbox. The selection is a list of
 * uris kept by the adapter, changed through addSelectedUri and removeSelectedUri, and every bind
 * rebuilds the row's checkbox from it. While the scroll flag is set, new member data is dropped so
 * the rows do not change under a scrolling list.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.FriendItem;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Function: 删除群成员的适配器
 */
public class DeleteGroupMembersListItemAdapter extends BaseAdapter {
    private Context mContext;

    /**
     * Shared with the caller rather than copied, so changes to the caller's list show up on the
     * next redraw.
     */
    private List<FriendItem> mData ;

    private LayoutInflater mInflater;

    /**
     * Stored lowercased. An empty string turns off search marking.
     */
    private String searchStr = "";

    /**
     * Uris of the members ticked for removal. Duplicates are kept, and removeSelectedUri drops
     * only the first match.
     */
    private ArrayList<String> mSelectedUriList;

    /**
     * Set through setScrollState. While it is true, setMemberData ignores the list it is given.
     */
    private boolean isOnScroll = false;

    public DeleteGroupMembersListItemAdapter(Context context, List<FriendItem> dataList) {
        mContext = context;
        mData = dataList;
        mSelectedUriList = new ArrayList<String>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        // Lowercased so matching ignores case. A null argument throws NullPointerException.
        this.searchStr = searchStr.toLowerCase();
    }

    public void addSelectedUri(String uri) {
        mSelectedUriList.add(uri);
    }

    public void removeSelectedUri(String uri) {
        mSelectedUriList.remove(uri);
    }

    public void setMemberData(List<FriendItem> dataList) {
        // A list passed during a scroll is discarded rather than kept for later, so the caller
        // must pass it again once scrolling stops.
        if (!isOnScroll) {
            mData = dataList;
        }
    }

    public void setScrollState(boolean state) {
        isOnScroll = state;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_delete_group_members_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mHeader = (ImageView) convertView.findViewById(R.id.iv_header);
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name);

            viewHolder.mEmployeeIDTextView = (TextView) convertView.findViewById(R.id.tv_employee_id);
            viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.iv_check);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        FriendItem member = mData.get(position);
        //item: 头像
        if (!SystemUtil.isEmpty(member.uri)) {
            PortraitUtil.fillIcenterPortrait(mContext, member.uri, viewHolder.mHeader);
        } else {
            viewHolder.mHeader.setImageResource(R.drawable.icon_default_header);
        }

        //item: 姓名
        String strName = "";
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            strName = member.name;
        } else {
            strName = member.enName;
        }
        strName = MessageHelper.getShowName(strName, SystemUtil.getUsernameFromUriNumber(member.uri));
        // With a search string set, StringUtil.getSearchContent builds the name text from the name
        // and the key.
        if (!TextUtils.isEmpty(searchStr)) {
            viewHolder.mNameTextView.setText(StringUtil.getSearchContent(mContext, strName, searchStr));
        } else {
            viewHolder.mNameTextView.setText(strName);
        }

        //item: CheckBox
        if(member.uri.equals(MainService.getCurrentAccount())){
            viewHolder.mCheckBox.setVisibility(View.INVISIBLE);
        }
        else{
            viewHolder.mCheckBox.setVisibility(View.VISIBLE);
        }

        // A recycled CheckBox keeps its previous state, so the box is set both ways: checked when
        // the uri is in the selection, and unchecked otherwise.
        boolean isCheckedItem = false;
        if (mSelectedUriList != null && mSelectedUriList.size() > 0) {
            for (String uri : mSelectedUriList) {
                if (member.uri.equals(uri)) {
                    viewHolder.mCheckBox.setChecked(true);
                    isCheckedItem = true;
                    break;
                }
            }
        }

        if ( !isCheckedItem) {
            viewHolder.mCheckBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * Colours every case-insensitive occurrence of key in content with a light red span. The key
     * is escaped first so regex characters match literally. Matching runs on a lowercased copy and
     * its offsets are applied to the original text, so content "Team Alpha" with key "AL" colours
     * characters 5 to 7.
     */
    private SpannableString getSearchContent(String content, String key) {

        String contentL = content.toLowerCase();
        SpannableString s = new SpannableString(content);
        key = SystemUtil.escapeExprSpecialWord(key).toLowerCase();
        Pattern p = Pattern.compile(key);
        Matcher m = p.matcher(contentL);
        while (!TextUtils.isEmpty(p.pattern().toString()) && m.find()) {
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.light_red_color));
            s.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    /**
     * Cached child views of one member row.
     */
    class ViewHolder {

        public ImageView mHeader;

        public TextView mNameTextView;

        public CheckBox mCheckBox;

        public TextView mEmployeeIDTextView;

    }

}
