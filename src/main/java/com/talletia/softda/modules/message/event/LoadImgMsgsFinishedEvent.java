package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;
import java.util.List;

/** Posted on the event bus. */
public class LoadImgMsgsFinishedEvent extends BaseMsgEvent
{
    private List<ImMessage> descImgMsgList;

    public LoadImgMsgsFinishedEvent(String sessionUri, List<ImMessage> descImgMsgList)
    {
        super(sessionUri);
        this.descImgMsgList = descImgMsgList;
    }

    public List<ImMessage> getDescImgMsgList()
    {
        return descImgMsgList;
    }

    /** The same messages: the screens read them under this name for a query towards later ones. */
    public List<ImMessage> getImgMsgList()
    {
        return descImgMsgList;
    }
}
