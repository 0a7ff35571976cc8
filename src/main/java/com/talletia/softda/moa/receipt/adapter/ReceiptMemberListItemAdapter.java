/*
 * Binds ReceiptDetailItem rows to list items showing a display name and portrait, reusing recycled
 * views through a ViewHolder. The row list is shared with the caller by reference, and
 * setMemberData replaces it without refreshing.
 */
package com.talletia.softda.moa.receipt.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;

public class ReceiptMemberListItemAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    private List<ReceiptDetailItem> mData;
    
    public ReceiptMemberListItemAdapter(Context context, List<ReceiptDetailItem> data)
    {
        mContext = context;
        mData = data;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    class ViewHolder
    {
        public TextView mMemberNameTextView;

        public TextView mEmployeeIDTextView;
        
        public ImageView mHeader;
        
    }
    
    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged, as the receipt
     * fragments do right after this.
     */
    public void setMemberData(List<ReceiptDetailItem> memberData)
    {
        this.mData = memberData;
    }
    
    public int getCount()
    {
        return mData.size();
    }
    
    public Object getItem(int position)
    {
        return mData.get(position);
    }
    
    public long getItemId(int position)
    {
        // Ids are positions, so they change whenever the list is replaced or reordered.
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (null == convertView)
        {
            // The inflated view's children are looked up once and cached in its tag; recycled
            // views reuse that holder instead of searching again.
            convertView = mInflater.inflate(R.layout.lv_group_member_item, null);
            holder = new ViewHolder();
            holder.mHeader = (ImageView)convertView.findViewById(R.id.iv_header1);
            holder.mEmployeeIDTextView = (TextView)convertView.findViewById(R.id.tv_employee_id);
            holder.mMemberNameTextView = (TextView)convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        ReceiptDetailItem member = mData.get(position);
        String pnumber = SystemUtil.getUsernameFromUriNumber(member.personUri);
        // Picks userName or fullSpellName from MainService's setting, then resolves the final text
        // through MessageHelper.getShowName with the account parsed from personUri.
        String showname = MainService.isShowCNNameByLocaleAndVersionType() ? member.userName : member.fullSpellName;
        showname = MessageHelper.getShowName(showname,pnumber);
        holder.mMemberNameTextView.setText(showname);

        // The portrait is filled on every bind, including recycled rows, so the image always
        // follows the current item's personUri.
        PortraitUtil.fillIcenterPortrait(mContext,member.personUri, holder.mHeader);

        return convertView;
    }

}
