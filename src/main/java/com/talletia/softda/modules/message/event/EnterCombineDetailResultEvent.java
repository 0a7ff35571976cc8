/*
 * Pairs a CombineMsg with a list of ImMessage objects, both fixed at construction; getMsgList
 * returns the stored list itself, not a copy.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import java.util.List;

/** Posted on the event bus. */
public class EnterCombineDetailResultEvent
{
    private CombineMsg combineMsg;
    private List<ImMessage> msgList;

    public EnterCombineDetailResultEvent(CombineMsg combineMsg, List<ImMessage> msgList)
    {
        this.combineMsg = combineMsg;
        this.msgList = msgList;
    }

    public CombineMsg getCombineMsg()
    {
        return combineMsg;
    }

    public List<ImMessage> getMsgList()
    {
        return msgList;
    }
}
