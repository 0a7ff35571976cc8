/*
 * Abstract base for one row in the message list: it wraps a BaseMessage, holds the long-press
 * listener that subclasses swap with the one kept on recycled views, and orders rows by message
 * time. Subclasses implement getView and setDataValue from MsgUiActions. compareTo turns the GMT
 * time strings into epoch milliseconds through gmtConvertLong.
 */
package com.talletia.softda.ai.bean.msgitem;

import com.talletia.softda.ai.click.AiMsgLongClickListener;
import com.talletia.softda.ai.interfaces.MsgUiActions;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.util.TimeUtil;
import com.talletia.softda.util.UcsLog;

import java.text.ParseException;
import java.util.Date;

/**
 * 消息列表中单条消息的item
 */
public abstract class BaseMsgItem implements MsgUiActions, Comparable<BaseMsgItem> {
    protected BaseMessage message;
    public AiMsgLongClickListener longClickListener;

    public BaseMsgItem(BaseMessage message) {
        this.message = message;
    }

    public BaseMessage getMessage() {
        return message;
    }

    public void setMessage(BaseMessage message) {
        this.message = message;
    }

    public void setLongClick(AiMsgLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    //like order by msg.msgTime
    @Override
    public int compareTo(BaseMsgItem other) {
        int ret = 0;
        // A row with no time compares as equal to any other row.
        if (this.message.msgTime == null || other.message.msgTime == null) {
            return ret;
        }

        try {
            Date curdate = new Date(gmtConvertLong(this.message.msgTime));
            Date othdate = new Date(gmtConvertLong(other.message.msgTime));
            // Earlier time sorts first, e.g. 1000 ms against 2000 ms returns -1.
            if(curdate.before(othdate)){
                return -1;
            } else if (othdate.before(curdate)) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            // Any other exception is logged and the two rows are treated as equal.
            UcsLog.e("RobotMsg",
                    "compareTo is Error !  this.msgTime:" + this.message.msgTime + " oth.msgTime: " +
                            other.message.msgTime + " e:" + e.toString());
        }
        return ret;
    }

    /**
     * A string that throws ParseException yields 0, so that row sorts as if its message were sent
     * at the epoch.
     */
    public static long gmtConvertLong(String time) {
        long gmtTime = 0;
        try {
            gmtTime = TimeUtil.gmtConvertLong(time);
            return gmtTime;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return gmtTime;
    }
}
