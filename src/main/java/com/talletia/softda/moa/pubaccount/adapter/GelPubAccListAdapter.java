package com.talletia.softda.moa.pubaccount.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.emotion.util.FaceParser;
import com.talletia.softda.im.bean.SessionSnapShot;
import com.talletia.softda.moa.pubaccount.activity.PubAccDetailsActivity;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List of public-account sessions, each with portrait, name, draft or last message, time and
 * unread badge.
 */
public class GelPubAccListAdapter extends BaseAdapter
{
    private static final String TAG = "GelPubAccListAdapter";
    private Context mContext;
    /**
     * Replaced by the constructor and by setPubAccList. It must not be null there, since getCount
     * and getView call it without a check.
     */
    private List<SessionSnapShot> pubAccList = new ArrayList<>();
    private LayoutInflater mInflater;
    /**
     * The draft of the row being bound, overwritten on each getView whose snapshot is not null.
     */
    private String lastNotSendmsg; // 最后一条草稿内容
    public GelPubAccListAdapter(Context context, List<SessionSnapShot> list)
    {
        mContext = context;
        pubAccList = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    /**
     * 赋值公众号列表数据
     * @param list
     */
    public void setPubAccList(List<SessionSnapShot> list){
        UcsLog.d(TAG, "setUriData start");
        // Does not call notifyDataSetChanged; the caller must do so for the list to redraw.
        pubAccList=list;
        UcsLog.d(TAG, "setUriData end");
    }

    @Override
    public int getCount()
    {
        return pubAccList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return pubAccList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        UcsLog.d(TAG, "getView start");
        View converView = convertView;
        ViewHolder holder;
        SessionSnapShot gelpubAcc = pubAccList.get(position);
        if (gelpubAcc != null ) {
            lastNotSendmsg = gelpubAcc.lastNotSendmsg;
        }
        // Rows are recycled through the ViewHolder tag. A reused row keeps whatever an earlier
        // bind set, unless this bind sets it again.
        if (converView == null)
        {
            converView = mInflater.inflate(R.layout.lv_gel_pubacc_list_item, null);
            holder = new ViewHolder();
            holder.mPotraitImageView = (ImageView) converView.findViewById(R.id.iv_pubacc_list_item_potrait);
            holder.tvLine = (LinearLayout) converView.findViewById(R.id.gray_div);
            holder.mNameTextView = (TextView) converView.findViewById(R.id.tv_pubacc_list_item_name);
            holder.tvUnreadMsgCount = (TextView) converView.findViewById(R.id.tv_unread);
            holder.tvLastMsg  = (TextView) converView.findViewById(R.id.tv_pubacc_list_item_last_msg);
            holder.tvTime  = (TextView) converView.findViewById(R.id.tv_pubacc_list_item_time);
            converView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) converView.getTag();
        }
        if (gelpubAcc != null)
        {            
            UcsLog.d(TAG, "getView gelpubAcc is not null, pubAccSessionSnap["+gelpubAcc.toString()+"]");

            // When the account is not cached, the portrait, click listener and name are left
            // untouched.
            final PubAccount pubAccount = PsModuleDatacache.getPubAccount(gelpubAcc.sessionUri);

            // 头像图片
            if (null != pubAccount)
            {
                PortraitUtil.fillIcenterPubAccountPortrait(mContext, gelpubAcc.sessionUri, pubAccount.logoPath, holder.mPotraitImageView);
                holder.mPotraitImageView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View paramView)
                    {
                        Intent intent = new Intent(mContext,PubAccDetailsActivity.class);
                        intent.putExtra("PUB_ACC", pubAccount);
                        mContext.startActivity(intent);
                    }
                });
                holder.mNameTextView.setText(PsModuleDatacache.getPubAccountName(pubAccount.uri));
            }
            // 消息发送失败提示
            if (gelpubAcc.getSendFailedFlag() > 0 )
            {
                Drawable alert = ContextCompat.getDrawable(mContext, R.drawable.alert);
                // setCompoundDrawables draws with the drawable's own bounds, so they must be set
                // to the intrinsic size or the icon has no size.
                alert.setBounds(0, 0, alert.getIntrinsicWidth(), alert.getIntrinsicHeight());
                holder.tvLastMsg.setCompoundDrawables(alert, null, null, null);
                holder.tvLastMsg.setCompoundDrawablePadding(10);
            } 
            else 
            {
                holder.tvLastMsg.setCompoundDrawables(null, null, null, null);
            }
            // The last-message text is set only for rows with a non-empty sessionUri and isFindMe
            // equal to 0.
            if (!TextUtils.isEmpty(gelpubAcc.sessionUri) && gelpubAcc.isFindMe == 0) {
                // Priority: the in-memory draft from MainService.draftContentMap, then the
                // snapshot's lastNotSendmsg, then the last message itself.
                String draftContent = MainService.draftContentMap.get(gelpubAcc.sessionUri);
                if (!TextUtils.isEmpty(draftContent)) {
                    String draftFirstStr =mContext.getString(R.string.chat_draft);
                    SpannableStringBuilder sb = new SpannableStringBuilder(draftFirstStr);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

                    // Only the draft prefix is red. append adds the face-parsed draft after it,
                    // uncoloured.
                    sb.setSpan(redSpan, 0, draftFirstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvLastMsg.setText(sb);
                    holder.tvLastMsg.append(FaceParser.getInstance().faceParse(draftContent, mContext, ""));
                } else if (!TextUtils.isEmpty(lastNotSendmsg)) {
                    String draftFirstStr =mContext.getString(R.string.chat_draft);
                    SpannableStringBuilder sb = new SpannableStringBuilder(draftFirstStr);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);

                    sb.setSpan(redSpan, 0, draftFirstStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.tvLastMsg.setText(sb);
                    holder.tvLastMsg.append(FaceParser.getInstance().faceParse(lastNotSendmsg, mContext, ""));
                } else {
                    // messageType 1: 图片消息
                    if (gelpubAcc.messageType == 1) {
                        // messageType 1 shows a picture label instead of content.
                        holder.tvLastMsg.setText(R.string.pic);
                    } else {

                        // HTML in content is reduced to plain text before emoticon parsing.
                        holder.tvLastMsg.setText(FaceParser.getInstance()
                                .faceParse(Html.fromHtml(gelpubAcc.content).toString(), mContext, ""));
                    }
                }
            }
            // 时间
            if (gelpubAcc.getTime() != null)
            {
                // getTime is a string parsed to long; a non-numeric value throws
                // NumberFormatException.
                holder.tvTime.setText(DateFormatUtil.msgSessionformatDate(Long.valueOf(gelpubAcc.getTime())));
            }
            // 未读消息
            if (gelpubAcc.getShowUnreadNum() > 0)
            {
                holder.tvUnreadMsgCount.setVisibility(View.VISIBLE);
                // The badge is capped: 99 shows "99", and 100 or more shows "99+".
                if (gelpubAcc.getShowUnreadNum() < 100)
                {
                    holder.tvUnreadMsgCount.setText(String.valueOf(gelpubAcc.getShowUnreadNum()));
                }
                else
                {
                    holder.tvUnreadMsgCount.setText("99+");
                }
            }
            else
            {
                holder.tvUnreadMsgCount.setVisibility(View.GONE);
            }
        }
        // The divider is hidden on the first row only.
        if (position == 0)
        {
            holder.tvLine.setVisibility(View.GONE);
        }
        else
        {
            holder.tvLine.setVisibility(View.VISIBLE);
        }
        return converView;
    }
    
    class ViewHolder
    {
        /** 头像图片 */
        public ImageView mPotraitImageView;
        
        public LinearLayout tvLine;
        
        /** 名称 */
        public TextView mNameTextView;
        
        /** 未读消息数量 */
        public TextView tvUnreadMsgCount;

        /** 最后一条消息*/
        public TextView tvLastMsg;
        
        /** 时间 */
        public TextView tvTime;
    }

}
