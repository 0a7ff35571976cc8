/*
 * Interprets touches on chat message portraits with a GestureDetector and turns taps, double taps
 * and long presses into events or screen launches. onTouch first records the touched view's id and
 * the ImMessage stored under the message_of_this_head tag key, and the gesture callbacks then act
 * on those fields, so each callback sees the view of the latest touch. A single tap posts a
 * ConvertViewItemOnclickEvent. A double tap opens UserVersionInfoActivity when
 * MainService.isSpecialPerson() allows it. A long press on a received portrait in chat type 1
 * posts a LongClickHeaderEvent.
 */
package com.talletia.softda.modules.message.chat.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.UserVersionInfoActivity;
import com.talletia.softda.modules.message.event.ConvertViewItemOnclickEvent;
import com.talletia.softda.modules.message.event.LongClickHeaderEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class ChatItemOnTouchListener implements View.OnTouchListener {
    private static final String TAG = "ChatItemOnTouchListener";

    private Context context;
    private int chatType;
    private String sessionUri;
    private String chatTag;

    /**
     * Built in the constructor from the listener field, which is already set there because
     * instance field initializers run before the constructor body.
     */
    private GestureDetector detector;

    private ImMessage message;
    private int viewId;

    public ChatItemOnTouchListener(Context context, int chatType, String sessionUri, String chatTag) {
        this.context = context;
        this.chatType = chatType;
        this.sessionUri = sessionUri;
        this.chatTag = chatTag;

        detector = new GestureDetector(context, listener);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // These fields must be stored before detector.onTouchEvent runs, since the callbacks take
        // the view id and message from them rather than from the motion event.
        viewId = view.getId();
        message = (ImMessage) view.getTag(R.id.message_of_this_head);
        // The detector's answer is returned to the view; because onDown answers true, the down
        // event is consumed and the view keeps receiving the rest of the gesture.
        return detector.onTouchEvent(motionEvent);
    }

    GestureDetector.SimpleOnGestureListener listener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            /**
             * 当[长按]的时候，必须要返回true，不然没有反应的
             */
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A portrait without a stored message produces no action for any gesture.
            if (message == null) {
                return false;
            }

            if (viewId == R.id.dialogueReceiveItemPortrait) {
                UcsLog.d(TAG, "onSingleTapConfirmed dialogueReceiveItemPortrait chatType:" + chatType);
                // Received portraits post code 160645 only in chat types 0 and 1; any other chat
                // type leaves the tap unhandled.
                if (chatType == 0 ||
                        chatType == 1) {
                    ConvertViewItemOnclickEvent convertViewItemOnclickEvent = new ConvertViewItemOnclickEvent(
                            chatTag, 160645, message);
                    EventBus.getDefault().post(convertViewItemOnclickEvent);
                }
            } else if (viewId == R.id.dialogueSendItemPortrait) {
                UcsLog.d(TAG, "onSingleTapConfirmed dialogueSendItemPortrait chatType:" + chatType);
                ConvertViewItemOnclickEvent convertViewItemOnclickEvent = new ConvertViewItemOnclickEvent(
                        chatTag, 160644, message);
                EventBus.getDefault().post(convertViewItemOnclickEvent);
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (message == null) {
                return false;
            }

            if (viewId == R.id.dialogueReceiveItemPortrait) {
                UcsLog.d(TAG, "onDoubleTap dialogueReceiveItemPortrait chatType:" + chatType);
                // Double taps do nothing unless MainService.isSpecialPerson() returns true, and
                // this is checked before the chat type.
                if(!MainService.isSpecialPerson())
                {
                    return false;
                }
                if (chatType == 0 ||
                        chatType == 1) {
                    // A received portrait opens version info for the message sender, while a sent
                    // portrait uses the logged-in user's uri.
                    UserVersionInfoActivity.startUserVersionInfoActivity(context, message.senderUri);
                }
            } else if (viewId == R.id.dialogueSendItemPortrait) {
                UcsLog.d(TAG, "onDoubleTap dialogueSendItemPortrait chatType:" + chatType);
                if(!MainService.isSpecialPerson())
                {
                    return false;
                }
                if (chatType == 0 ||
                        chatType == 1) {
                    UserVersionInfoActivity.startUserVersionInfoActivity(context, message.loginUserUri);
                }
            }
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (message == null) {
                return;
            }

            if (viewId == R.id.dialogueReceiveItemPortrait) {
                UcsLog.d(TAG, "onLongPress dialogueReceiveItemPortrait chatType:" + chatType);
                // Only chat type 1 reacts, passing the message's atName and sender uri; long
                // presses on sent portraits fall through with no action.
                if (chatType == 1) {
                    LongClickHeaderEvent longClickHeaderEvent = new LongClickHeaderEvent(
                            message.atName, message.senderUri);
                    EventBus.getDefault().post(longClickHeaderEvent);
                }
            }
        }

    };
}
