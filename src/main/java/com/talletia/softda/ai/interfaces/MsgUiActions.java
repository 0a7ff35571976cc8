/*
 * Contract for rendering one kind of message in a list. getView returns a row view from an
 * inflater and a possibly reused convertView. setDataValue fills a holder for a position, with a
 * showTime flag. setEvent links a message with an event.
 */
package com.talletia.softda.ai.interfaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;

public interface MsgUiActions {
    View getView(LayoutInflater mInflater, View convertView);
    //BaseItemHolder面向view
    void setDataValue(Context context, BaseItemHolder holder, int position, boolean showTime);
    //BaseMsgEvent面向本地的答案显示事件
    void setEvent(BaseMessage msgEvent, BaseMsgEvent event);
}
