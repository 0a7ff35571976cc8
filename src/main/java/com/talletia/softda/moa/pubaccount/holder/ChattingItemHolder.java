/*
 * Base row holder that stores the message and source type plus the views every row shares.
 * getHolder looks up four of these views by id in a row's root view. chattingUserTv is not set
 * there and has to be assigned elsewhere.
 */
package com.talletia.softda.moa.pubaccount.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.softda.R;

/**
 * ViewHolder (语音/图片等不同类型holder统一继承于此)
 * 将各消息共用属性提取到父类处
 *
 */
public class ChattingItemHolder
{
    //消息类型（TEXT，PIC,MUSIC,...）
    public int msgType;

    //消息来源（TEXT，PIC,MUSIC）
    public int sourceType;

    //显示消息时间
    public TextView chattingTimeTV;

    //头像
    public ImageView chattingAvatarIV;

    //整体点击区域
    public View chattingClickArea;

    //消息状态
    public ImageView chattingStateIV;

    public TextView chattingUserTv;

    public ChattingItemHolder(int msgType, int sourceType)
    {
        this.msgType = msgType;
        this.sourceType = sourceType;
    }

    public final void getHolder(View convertView)
    {
        // findViewById returns null for an id missing from the layout, so that field is left null
        // without any error.
        chattingTimeTV = convertView.findViewById(R.id.chatting_time_tv);
        chattingAvatarIV = convertView.findViewById(R.id.chatting_avatar_iv);
        chattingClickArea = convertView.findViewById(R.id.chatting_click_area);
        chattingStateIV = convertView.findViewById(R.id.chatting_state_iv);

    }
}
