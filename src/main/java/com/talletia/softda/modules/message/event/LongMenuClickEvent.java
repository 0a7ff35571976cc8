/*
 * Reports a menu type chosen for one message, in the session URI passed to the base class. The
 * constructor fixes the message and the menu type, and the other fields are filled in later.
 */
package com.talletia.softda.modules.message.event;

import com.talletia.softda.im.bean.ImMessage;

/** Posted on the event bus. */
public class LongMenuClickEvent extends BaseMsgEvent
{
    public ImMessage message;
    public int menuType;
    /**
     * This field is public and can also be set through setIndex; it stays 0 if neither is used.
     */
    public int index;
    /**
     * Public with no setter, so a poster assigns copyContent and isTrans_Long_Click directly; they
     * stay null and false otherwise.
     */
    public String copyContent;
    public boolean isTrans_Long_Click;
    private String chatTag;

    public LongMenuClickEvent(String sessionUri, ImMessage message, int menuType)
    {
        super(sessionUri);
        this.message = message;
        this.menuType = menuType;
    }

    public ImMessage getMessage()
    {
        return message;
    }

    public int getMenuType()
    {
        return menuType;
    }

    public int getIndex()
    {
        return index;
    }

    public String getCopyContent()
    {
        return copyContent;
    }

    public boolean getIsTrans_Long_Click()
    {
        return isTrans_Long_Click;
    }

    public String getChatTag()
    {
        return chatTag;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setChatTag(String chatTag)
    {
        this.chatTag = chatTag;
    }
}
