/*
 * Opens a tapped image message in ShowWebImagePageActivity. The message comes from the
 * three-argument constructor or from setMessage, and until one is set, clicks do nothing. The
 * image url is the decrypted big-image url for image messages, or filePath for public-account
 * image messages, and an empty url stops the click. For a non-gif, the viewer gets the message and
 * public account id, and ImageViewModel gets a copy of the chat list under that id. For a gif,
 * only the url is passed.
 */
package com.talletia.softda.moa.pubaccount.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.model.ImageViewModel;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.moa.pubaccount.activity.ShowWebImagePageActivity;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.util.UcsLog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PicMsgClickListener implements View.OnClickListener {
    private ChattingUI act;
    private Context context;
    private ImMessage message;
    private static String TAG = "PicMsgClickListener";

    public PicMsgClickListener(ChattingUI act, Context context, ImMessage message) {
        this.act = act;
        this.context = context;
        this.message = message;
        UcsLog.d(TAG, "PicMsgClickListener message["+message+"]");
    }

    public PicMsgClickListener(ChattingUI act, Context context) {
        this.act = act;
        this.context = context;
    }

    public void setMessage(ImMessage m) {
        this.message = m;
    }

    public void onClick(View v) {
        UcsLog.d(TAG,"show image");
        if(message != null)  {
            // A snapshot copy of the chat list is taken, so the list later stored in
            // ImageViewModel does not change when the chat adds messages.
            ArrayList<ImMessage> imSource=new ArrayList<ImMessage>(act.getChatMessageList());
            UcsLog.d(TAG,"pubAccMsg Source length["+imSource.size()+"]");

            Intent intent = new Intent();

            String url = "";
            if(message.isImgMsg()) {
                url = message.getImgBigDecryptUrl();
            } else if(message.isPubAccImgMsg()){
                url = message.filePath;
            }
            if(TextUtils.isEmpty(url)){
                return;
            }

            // ".gif" is matched anywhere in the url, not only as the extension.
            if(!url.contains(".gif")){
                intent.putExtra("isFromWebPage", false);
                intent.putExtra("isGif",false);
                intent.putExtra("imMessage", message);
            }
            if(TextUtils.isEmpty(url)){
                return;
            }
            // The monitor event is posted only after a non-empty url was found, just before the
            // viewer starts.
            EventBus.getDefault().post(new ChatViewMonitorEvent(act.chatTag, 1));
            if(!url.contains(".gif")){
                intent.putExtra("isFromWebPage", false);
                intent.putExtra("isGif",false);
                intent.putExtra("imMessage", message);
                intent.putExtra("PUB_ACC_ID", act.getPubAccId());
                // Stored under the public account id, the same value passed as PUB_ACC_ID, so the
                // viewer can look up the message list with that extra.
                ImageViewModel.getIns().putFilesMsgs(act.getPubAccId(),imSource);
                intent.setClass(context, ShowWebImagePageActivity.class);

                context.startActivity(intent);
            }else{
                intent.putExtra("isFromWebPage", false);
                intent.putExtra("isGif",true);
                intent.putExtra("imageUrl",url);
                intent.setClass(context, ShowWebImagePageActivity.class);
                context.startActivity(intent);
            }
        }
    }
}
