/*
 * Lists organisation contacts, each with a portrait, display name, a username derived from the id,
 * and a department. The display name follows MainService's locale check, falls back from the
 * pinyin name to one computed from the Chinese name, and is cut at the first comma. For contacts
 * who are neither the current account nor already friends, an add button posts message 58 carrying
 * the contact to the Handler given at construction.
 */
package com.talletia.softda.moa.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.bean.CompanyContact;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.HanziToPinyinUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 组织联系人listview适配器
 * */

public class CompanyContactsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The adapter keeps its own list. Later changes to the caller's list are not seen until
     * setData copies them in.
     */
    private List<CompanyContact> mData = new ArrayList<CompanyContact>();
    private LayoutInflater mInflater;
    /**
     * Receives add-friend messages. It may be null, in which case the add button does nothing.
     */
    private Handler msgHandler;

    public CompanyContactsAdapter(Context context, List<CompanyContact> dataList, Handler handler) {
        mContext = context;
        mData.addAll(dataList);
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        msgHandler = handler;
    }

    /**
     * Replaces the contents in place without notifying the list, so the caller must call
     * notifyDataSetChanged to redraw.
     */
    public void setData(List<CompanyContact> data) {
        mData.clear();
        mData.addAll(data);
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
        // Child views are looked up once per inflated row and cached in the tag for recycled rows.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lv_company_item, null);
            viewHolder = new ViewHolder();
            viewHolder.mHeader = (ImageView) convertView.findViewById(R.id.image_photo);
            viewHolder.mHeaderNameTextView = (TextView) convertView.findViewById(R.id.sub_header_name);
            viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.person_name);
            viewHolder.mEmployeeIDTextView = (TextView) convertView.findViewById(R.id.person_gonghao);
            viewHolder.mDepartmentTextView = (TextView) convertView.findViewById(R.id.person_bumen);
            viewHolder.mInviteButton = (TextView) convertView.findViewById(R.id.btn_invite);
            viewHolder.mAddButton = (TextView) convertView.findViewById(R.id.btn_add_friend);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final CompanyContact member = mData.get(position);
        // The portrait is loaded by contact id, the same id used below for the username and for
        // the self and friend checks.
        PortraitUtil.fillIcenterPortrait(mContext, member.getId(), viewHolder.mHeader);
        String strNmae = "";
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            strNmae = member.getName();
        } else {
            strNmae = member.getPinyinName();
            // An empty pinyin name falls back to HanziToPinyinUtil.getUpEname applied to the
            // Chinese name.
            if (SystemUtil.isEmpty(strNmae)) {
                strNmae = HanziToPinyinUtil.getUpEname(member.getName());
            }
        }
        // Names containing a comma show only the first segment, so "A B,AB" displays as "A B". A
        // string made only of commas splits to an empty array and is shown unchanged. Every branch
        // sets the same username text.
        if (!SystemUtil.isEmpty(strNmae) && strNmae.contains(",")) {
            String namelist[] = strNmae.split(",");
            if (namelist.length > 0) {
                strNmae = namelist[0];
                viewHolder.mNameTextView.setText(strNmae);
                viewHolder.mEmployeeIDTextView.setText(SystemUtil.getUsernameFromUriNumber(member.getId()));
            } else {
                viewHolder.mNameTextView.setText(strNmae);
                String userName = SystemUtil.getUsernameFromUriNumber(member.getId());
                viewHolder.mEmployeeIDTextView.setText(userName);
            }

        } else {
            viewHolder.mNameTextView.setText(strNmae);
            String userName = SystemUtil.getUsernameFromUriNumber(member.getId());
            viewHolder.mEmployeeIDTextView.setText(userName);
        }
        // The section header text is not used in this list, so it is hidden on every row.
        viewHolder.mHeaderNameTextView.setVisibility(View.GONE);
        viewHolder.mDepartmentTextView.setText(member.getDepart());
        // The user's own row and rows for existing friends show neither button.
        if(member.getId().equals(MainService.getCurrentAccount())){
            viewHolder.mInviteButton.setVisibility(View.GONE);
            viewHolder.mAddButton.setVisibility(View.GONE);
        }
        else {
            if(PsModuleDatacache.isMyFriend(member.getId())){
                viewHolder.mInviteButton.setVisibility(View.GONE);
                viewHolder.mAddButton.setVisibility(View.GONE);
            }else {
                // INVISIBLE hides the invite button but, unlike GONE, keeps its space in the
                // layout.
                viewHolder.mInviteButton.setVisibility(View.INVISIBLE);
                viewHolder.mAddButton.setVisibility(View.VISIBLE);
                // The listener is set again on every bind, so a recycled row sends the contact it
                // now shows rather than the one it showed before.
                viewHolder.mAddButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (msgHandler != null) {
                            Message msg = Message.obtain();
                            // message 58: add this contact as a friend
                            msg.what = 58;
                            // The message carries the CompanyContact itself, and the receiver
                            // reads it from obj.
                            msg.obj = member;
                            msgHandler.sendMessage(msg);
                        }
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * Cached child views of one contact row.
     */
    class ViewHolder {
        public ImageView mHeader;

        public TextView mHeaderNameTextView;

        public TextView mNameTextView;

        public TextView mEmployeeIDTextView;

        public TextView mDepartmentTextView;

        public TextView mInviteButton;

        public TextView mAddButton;
    }

}
