/*
 * Builds and fills the list row for received messages of type 3, showing only an optional time
 * header and the public account's avatar. getView reuses a view only when its holder's msgType and
 * sourceType match, and otherwise inflates pub_acc_msg_item_default_receive. bindViewData then
 * fills the holder that getView created.
 */
package com.talletia.softda.moa.pubaccount.bean;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemDefaultHolder;
import com.talletia.softda.moa.pubaccount.holder.ChattingItemHolder;
import com.talletia.softda.sdk_psmodule.PsModuleDatacache;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;
import com.talletia.softda.util.avatar.PortraitUtil;

public class ChattingItemDefaultReceive extends BaseChattingItem
{
    private static final String TAG = "ChattingItemDefaultReceive";
    public ChattingItemDefaultReceive()
    {
        // Type 3 and sourceType 2 are fixed, so a reused view must carry a holder with these two
        // values.
        super(3, 2);
    }

    @Override
    public View getView(LayoutInflater inflater, View convertView)
    {
        boolean notFound = true;
        if(convertView != null)
        {
            // A reused view must carry a ChattingItemHolder as its main tag, because the cast is
            // not checked.
            ChattingItemHolder viewHolder = (ChattingItemHolder) convertView.getTag();
            if((viewHolder.msgType == msgType) && (viewHolder.sourceType == sourceType))
            {
                notFound = false;
            }
        }

        if(notFound)
        {
            // The time, avatar, picture and tips views are all looked up once here and kept in the
            // holder for later binds.
            convertView = inflater.inflate(R.layout.pub_acc_msg_item_default_receive, null);
            ChattingItemDefaultHolder viewHolder = new ChattingItemDefaultHolder(msgType, sourceType);
            viewHolder.chattingTimeTV = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.chattingAvatarIV = (ImageView) convertView.findViewById(R.id.iv_avatar);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tvTips = (TextView) convertView.findViewById(R.id.tv_unknow_msg);
            convertView.setTag(viewHolder);
        }
        return convertView;
    }

    @Override
    public void bindViewData(ChattingItemHolder chattingItemHolder, int position, ChattingUI ui, final ImMessage message, boolean isShowTime)
    {
        UcsLog.d(TAG, "bindViewData position["+position+"] msg["+message+"] isShowTime["+isShowTime+"]");

        // Any exception while binding is logged and swallowed, so a failure leaves the row partly
        // filled instead of propagating to the caller.
        try {
            final ChattingItemDefaultHolder holder = (ChattingItemDefaultHolder) chattingItemHolder;
            if(isShowTime)
            {
                holder.chattingTimeTV.setVisibility(View.VISIBLE);
                holder.chattingTimeTV.setText(DateFormatUtil.formatDate(message.getShowTime()));
            }
            else
            {
                holder.chattingTimeTV.setVisibility(View.GONE);
            }
            // The avatar comes from the screen's current public account, not from the message,
            // using the logo cached for that id; ivPic and tvTips are not touched and keep their
            // layout state.
            PortraitUtil.fillIcenterPubAccountPortrait(ui, ui.getPubAccId(), PsModuleDatacache.getPubAccountLogo(ui.getPubAccId()), holder.chattingAvatarIV);
        } catch (Exception e) {
            UcsLog.d(TAG, "bindViewData exception["+e.toString()+"]");
            e.printStackTrace();
        }
    }
}
