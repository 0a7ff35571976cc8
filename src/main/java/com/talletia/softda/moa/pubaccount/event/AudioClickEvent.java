/*
 * Event carrying a tapped voice message and the chat tag of the view it was tapped in. The session
 * URI is passed to BaseMsgEvent. The constructor sets all three values and the getters only read
 * them back.
 */
package com.talletia.softda.moa.pubaccount.event;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.modules.message.event.BaseMsgEvent;

/**
 * 语音点击播放
 */
public class AudioClickEvent extends BaseMsgEvent
{
    private ImMessage pubAccMsg;

    public String getChatTag()
    {
        return chatTag;
    }

    private String chatTag;

    public ImMessage getPubAccMsg()
    {
        return pubAccMsg;
    }

    public AudioClickEvent(String sessionUri, String chatTag, ImMessage pubAccMsg)
    {
        super(sessionUri);
        this.pubAccMsg = pubAccMsg;
        this.chatTag = chatTag;
    }

    @Override
    public String toString() {
        // The text includes the session URI inherited from BaseMsgEvent along with both fields set
        // here.
        return "AudioClickEvent{" +
                "pubAccMsg=" + pubAccMsg +
                ", chatTag='" + chatTag + '\'' +
                ", sessionUri='" + sessionUri + '\'' +
                '}';
    }
}
