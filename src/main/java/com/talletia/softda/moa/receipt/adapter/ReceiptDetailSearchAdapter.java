/*
 * Binds ReceiptDetailItem rows to a list that can be searched. Each row shows the display name,
 * with matches of the current search text highlighted, plus the portrait and a read-state label.
 * The caller supplies rows at construction or through setMemberData, and search text through
 * setSearchStr. Neither setter refreshes the view, so the caller must notify the adapter.
 * messageType is fixed at construction and selects which pair of state labels is used.
 */
package com.talletia.softda.moa.receipt.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.util.DisplayUtil;
import com.talletia.softda.util.StringUtil;
import com.talletia.softda.util.SystemUtil;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReceiptDetailSearchAdapter extends BaseAdapter
{
    private LayoutInflater mInflater;
    
    private Context mContext;
    
    private List<ReceiptDetailItem> mData;
    
    /**
     * An empty value turns highlighting off; setSearchStr stores it lowercased in the default
     * locale.
     */
    private String searchStr = "";

    private int messageType;
    
    public ReceiptDetailSearchAdapter(Context context, List<ReceiptDetailItem> data, int type)
    {
        mContext = context;
        mData = data;
        messageType = type;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public String getSearchStr()
    {
        return searchStr;
    }
    
    public void setSearchStr(String searchStr)
    {
        // A null argument is ignored and the previous search text stays; pass an empty string to
        // clear highlighting.
        if (searchStr != null)
        {
            this.searchStr = searchStr.toLowerCase();
        }
    }
    
    class ViewHolder
    {
        public TextView mMemberNameTextView;

        public TextView mEmployeeIDTextView;
        
        public ImageView mHeader;
        
        public TextView mReceiptState;
    }
    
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
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (null == convertView)
        {
            convertView = mInflater.inflate(R.layout.lv_group_member_item, null);
            holder = new ViewHolder();
            holder.mHeader = (ImageView)convertView.findViewById(R.id.iv_header1);
            holder.mEmployeeIDTextView = (TextView)convertView.findViewById(R.id.tv_employee_id);
            holder.mMemberNameTextView = (TextView)convertView.findViewById(R.id.tv_name);
            // The name column is set to 260 dp, converted to pixels for this screen, only when a
            // row is first inflated; recycled rows keep that width.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.mMemberNameTextView.getLayoutParams();
            params.width = DisplayUtil.dp2px(mContext, 260.0F);
            holder.mMemberNameTextView.setLayoutParams(params);

            holder.mReceiptState = (TextView) convertView.findViewById(R.id.tv_receipt_state);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)convertView.getTag();
        }
        ReceiptDetailItem member = mData.get(position);
        String pnumber = SystemUtil.getUsernameFromUriNumber(member.personUri);
        // The shown name is userName or fullSpellName depending on MainService's setting, then
        // passed with the account from personUri through MessageHelper.getShowName.
        String showname = MainService.isShowCNNameByLocaleAndVersionType() ? member.userName : member.fullSpellName;
        showname = MessageHelper.getShowName(showname,pnumber);
        if(!TextUtils.isEmpty(searchStr))
        {
        	// Highlighting here is done by StringUtil.getSearchContent, not by the private
        	// getSearchContent below.
        	SpannableString content = StringUtil.getSearchContent(mContext, showname, searchStr);
            holder.mMemberNameTextView.setText(content);
        }
        else
        {
            holder.mMemberNameTextView.setText(showname);
        }

        // Clearing the image for an empty URI keeps a recycled row from showing the previous
        // person's portrait.
        if (!SystemUtil.isEmpty(member.personUri))
        {
            PortraitUtil.fillIcenterPortrait(mContext,member.personUri, holder.mHeader);
        }
        else
        {
            holder.mHeader.setImageDrawable(null);
        }

        holder.mReceiptState.setVisibility(View.VISIBLE);
        // Any isReaded value other than 1 counts as not read. Type 31 swaps in the downloaded and
        // undownloaded hints; read labels are blue and unread labels use the secondary font color.
        if (member.isReaded == 1) {
            if (messageType == 31) {
                holder.mReceiptState.setText(R.string.str_receipt_single_downloaded_hint);
                holder.mReceiptState.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_blue));
            } else {
                holder.mReceiptState.setText(R.string.str_receipt_single_readed_hint);
                holder.mReceiptState.setTextColor(ContextCompat.getColor(mContext, R.color.font_color_blue));
            }
        } else {
            if (messageType == 31) {
                holder.mReceiptState.setText(R.string.str_receipt_single_undownloaded_hint);
                holder.mReceiptState.setTextColor(ContextCompat.getColor(mContext, R.color.font_secondary_color));
            } else {
                holder.mReceiptState.setText(R.string.str_receipt_single_unread_hint);
                holder.mReceiptState.setTextColor(ContextCompat.getColor(mContext, R.color.font_secondary_color));
            }
        }

        return convertView;
    }
    
    private SpannableString getSearchContent(String content, String serarchStr)
    {
        // Matching runs on a lowercased copy while spans go on the original text. For example,
        // content "Anna" with search "an" gives "anna", where find matches only 0..2, so only "An"
        // is colored.
        String tempStr = content.toLowerCase(Locale.ENGLISH);
        SpannableString s = new SpannableString(content);

        // The search text is passed through SystemUtil.escapeExprSpecialWord and lowercased before
        // being compiled as a pattern.
        serarchStr = SystemUtil.escapeExprSpecialWord(serarchStr).toLowerCase();

        Pattern p = Pattern.compile(serarchStr);
        Matcher m = p.matcher(tempStr);
        boolean result = true;
        // An empty pattern never enters the loop; otherwise each find adds one span, and the first
        // failed find ends the loop.
        while (!SystemUtil.isNullOrEmpty(m.pattern().pattern()) && result)
        {
            if (m.find())
            {
                s.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.light_red_color)),
                        m.start(),
                        m.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else
            {
                result = false;
            }
        }

        return s;
    }

}
