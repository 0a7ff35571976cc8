/*
 * Renders a received business-trip text message as a list row. getView reuses a recycled row only
 * when its tag is a MsgBusinessTripTxtReceiveHolder and then takes the long-click listener back
 * from the row's keyed tag; otherwise it inflates a new row and stores the current listener there.
 * setDataValue fills the holder from a BusinessTripMsg and needs getView to have run first, since
 * it uses the mInflater saved there. A tapped action is posted on the default EventBus as a
 * BusinessActionClickEvent.
 */
package com.talletia.softda.ai.bean.msgitem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.bean.holder.BaseItemHolder;
import com.talletia.softda.ai.bean.holder.MsgBusinessTripTxtReceiveHolder;
import com.talletia.softda.ai.bean.message.BusinessTripAction;
import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.event.BusinessActionClickEvent;
import com.talletia.softda.modules.message.event.BaseMsgEvent;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.ai.bean.BusinessTripMsg;
import com.talletia.softda.util.DateFormatUtil;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

/**
 * 接收出差相关纯文本消息
 *
 */
public class BusinessTripTxtItemReceive extends BaseMsgItem {
    public static final String TAG = "BusinessTripTxtItemReceive";

    /**
     * Saved by getView and used by setDataValue to inflate action views; null until getView has
     * run.
     */
    public LayoutInflater mInflater;

    // 首条未读消息rowid
    public int firstUnreadMsgRowId;

    /**
     * firstRowId is the mid of the first unread message; 0 means no row shows the unread bar.
     */
    public BusinessTripTxtItemReceive(BaseMessage message, int firstRowId) {
        super(message);
        this.firstUnreadMsgRowId = firstRowId;
    }

    @Override
    public void setEvent(BaseMessage message, BaseMsgEvent event) {

    }

    @Override
    public View getView(LayoutInflater inflater, View convertView) {
        mInflater = inflater;
        boolean needInflate = true;
        if(convertView != null){
            BaseItemHolder holder = (BaseItemHolder) convertView.getTag();
            // A missing tag or a holder of another message type fails this check, so a fresh
            // layout is inflated.
            if(holder instanceof MsgBusinessTripTxtReceiveHolder /*匹配视图*/){
                // The listener kept on the row under the content container's id replaces whatever
                // setLongClick gave this item, so a recycled row keeps the listener from its first
                // inflation.
                longClickListener = (AiMsgLongClickListener) convertView.getTag(
                        ((MsgBusinessTripTxtReceiveHolder) holder).llMsgContent.getId());    //获取当前listener
                needInflate = false;
            }
        }

        if(needInflate){
            convertView = inflater.inflate(R.layout.ai_msg_business_trip_item, null);
            MsgBusinessTripTxtReceiveHolder itemHolder = new MsgBusinessTripTxtReceiveHolder();
            itemHolder.tvMsgTime = (TextView) convertView.findViewById(R.id.tv_ai_msg_time);                 // 时间显示
            itemHolder.llActionList = (LinearLayout) convertView.findViewById(R.id.ll_business_trip_actions);
            itemHolder.tvSenderName = (TextView) convertView.findViewById(R.id.tv_ai_name);   // 发送者昵称
            itemHolder.llMsgContent = (LinearLayout) convertView.findViewById(R.id.ll_msg_content);     //消息item部分主框架
            itemHolder.tvMsgText = (TextView) convertView.findViewById(R.id.tv_business_trip_msg);
            itemHolder.unReadTipsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_chating_unReadTips);

            // Keyed by a view id so it does not clash with the plain holder tag; if setLongClick
            // was never called, null is stored here.
            convertView.setTag(itemHolder.llMsgContent.getId(), longClickListener);
            // This plain tag is what getView tests with instanceof when the row is recycled.
            convertView.setTag(itemHolder); //设置整个 convertView
        }
        return convertView;
    }

    /**
     * The holder must be a MsgBusinessTripTxtReceiveHolder and the message a BusinessTripMsg, or
     * the casts throw ClassCastException. longClickListener must be non-null, since setMessage is
     * called on it. context, position and isFelxibleMode are not used here.
     */
    @Override
    public void setDataValue(final Context context, final BaseItemHolder holder, int position, boolean isFelxibleMode) {
        BusinessTripMsg tripMsg = (BusinessTripMsg) getMessage();
        UcsLog.d(TAG, "setViewDataValue tripMsg=" + tripMsg);

        final MsgBusinessTripTxtReceiveHolder hd = (MsgBusinessTripTxtReceiveHolder) holder;

        // 首条未读消息
        if(firstUnreadMsgRowId != 0 && firstUnreadMsgRowId == tripMsg.mid){
            // Only the row whose mid equals firstUnreadMsgRowId shows the bar, e.g. firstRowId 42
            // shows it on the message with mid 42; the else branch hides it again on recycled
            // rows.
            hd.unReadTipsLayout.setVisibility(View.VISIBLE);  //显示未读消息条
        }else{
            hd.unReadTipsLayout.setVisibility(View.GONE); //隐藏未读消息条
        }

        // 显示时间
        if(tripMsg.isShowTime){
            hd.tvMsgTime.setVisibility(View.VISIBLE);
            // Hiding the label in the else branch keeps a recycled row from showing a stale time.
            hd.tvMsgTime.setText(DateFormatUtil.formatDate(tripMsg.getShowTime()));
        }else{
            hd.tvMsgTime.setVisibility(View.GONE);
        }

        // 消息内容
        if (MainService.isShowCNNameByLocaleAndVersionType()) {
            // Chinese title when MainService calls for Chinese names, English title otherwise;
            // action labels below follow the same rule.
            hd.tvMsgText.setText(tripMsg.title);
        } else {
            hd.tvMsgText.setText(tripMsg.titleEn);
        }

        // 动作列表
        if(tripMsg.actionList != null){
            hd.llActionList.setVisibility(View.VISIBLE);
            // Old action views are cleared because the row may carry actions from another message.
            hd.llActionList.removeAllViews();

            // 防御式编程 最多展示3个
            int actionNum = tripMsg.actionList.size();
            // A list of five actions shows its first three; an empty list leaves a visible but
            // empty container.
            if (actionNum > 3) {
                actionNum = 3;
            }

            for(int i = 0; i < actionNum; i++){
                // Final so the click listener below captures this particular action.
                final BusinessTripAction action = tripMsg.actionList.get(i);

                // 加载单个动作
                View oneActionView = mInflater.inflate(R.layout.ai_one_business_trip_action, null );
                // The rl_one_action view gets the label, the click handler and the place in the
                // action list.
                RelativeLayout oneActionLy = (RelativeLayout) oneActionView.findViewById(R.id.rl_one_action);

                TextView tvAction = (TextView) oneActionLy.findViewById(R.id.tv_action);

                if (MainService.isShowCNNameByLocaleAndVersionType()) {
                    tvAction.setText(action.actionDescZh);
                } else {
                    tvAction.setText(action.actionDescEn);
                }

                // 单击动作，发送事件
                oneActionLy.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View arg){
                        // Clicks post an event rather than act here; handling per actionType is
                        // left to subscribers of BusinessActionClickEvent.
                        EventBus.getDefault().post(new BusinessActionClickEvent(action));
                    }
                });

                //插入动作列表
                hd.llActionList.addView(oneActionLy);
            }
        }else{
            // A null action list hides the container entirely.
            hd.llActionList.setVisibility(View.GONE);
        }

        // 长按监听
        longClickListener.setMessage(tripMsg);
        // The shared listener was just pointed at this message, so a long press on the content
        // reports it.
        hd.llMsgContent.setOnLongClickListener(longClickListener);
    }
}
