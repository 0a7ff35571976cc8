/*
 * Delivers a list of ImMessage objects for the session URI passed to the base class; the list
 * reference is stored and returned as given.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class LoadFileMsgsFinishedEvent extends BaseMsgEvent
{
    private List<ImMessage> msgList;

    public LoadFileMsgsFinishedEvent(String sessionUri, List<ImMessage> msgList)
    {
        super(sessionUri);
        this.msgList = msgList;
    }

    public List<ImMessage> getMsgList()
    {
        return msgList;
    }
}
