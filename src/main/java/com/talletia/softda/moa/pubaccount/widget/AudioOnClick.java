/*
 * Click handler for a public-account audio message. It acts only when both pubAccRealFileStatus
 * and fileState of the message equal 2. In that case it posts an AudioStopEvent and then an
 * AudioClickEvent for the message's chat room on the default EventBus; otherwise it does nothing.
 * The setters let one handler be reused for different messages.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.event.AudioClickEvent;
import com.talletia.softda.modules.message.event.AudioStopEvent;

import org.greenrobot.eventbus.EventBus;

public class AudioOnClick implements View.OnClickListener {

    private ImMessage pubAccMsg;
    private String chatTag;

    public AudioOnClick(String chatTag, ImMessage pubAccMsg){
        this.pubAccMsg = pubAccMsg;
        this.chatTag = chatTag;
    }

    /**
     * With this constructor, setPubAccMsg must be called before the first click, because onClick
     * reads the message's fields without a null check.
     */
    public AudioOnClick(){

    }

    public void setPubAccMsg(ImMessage pubAccMsg) {
        this.pubAccMsg = pubAccMsg;
    }

    public void setChatTag(String chatTag){
        this.chatTag = chatTag;
    }
    @Override
    public void onClick(View v) {
        if (pubAccMsg.pubAccRealFileStatus == 2) {
            if (pubAccMsg.fileState != 2)
                return;
            // The stop event is posted before the click event. Subscribers that handle events in
            // posting order therefore see any playback for this chatTag stopped before the new
            // request arrives.
            EventBus.getDefault().post(new AudioStopEvent(chatTag));
            EventBus.getDefault().post(new AudioClickEvent(pubAccMsg.chatRoomUri, chatTag, pubAccMsg));
        }
    }
}
