/*
 * Long-pressing an AI chat message opens a small dialog with delete, copy and forward rows, shown
 * according to the message's status and subtype. The outer listener holds the context and message,
 * set through a constructor or the setters. Both must be set before a long click, because
 * onLongClick reads message fields and the menu actions use the context. The inner
 * MenuClickListener handles the rows. Copy puts the text on the clipboard and records a trace.
 * Forward turns the message into an ImMessage and starts contact selection. Delete only posts a
 * DeleteAiMsgEvent on EventBus for a subscriber to remove the message.
 */
package com.talletia.softda.ai.click;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.talletia.softda.MainService;
import com.talletia.softda.R;
import com.talletia.softda.ai.AiMsgUtil;
import com.talletia.softda.ai.event.DeleteAiMsgEvent;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.im.bean.LinkMessageContent;
import com.talletia.softda.moa.pubaccount.event.ChatViewMonitorEvent;
import com.talletia.softda.modules.message.MessageHelper;
import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.monitor.MonitorManager;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class AiMsgLongClickListener implements View.OnLongClickListener {
    private static final String TAG = "AiMsgLongClickListener";
    private static final String AI_MSG_ACTIVITY = "AiChatActivity";
    private Context mContext;
    private BaseMessage message;

    public AiMsgLongClickListener(Context context, BaseMessage msg) {
        mContext = context;
        message = msg;
    }

    public AiMsgLongClickListener() {
    }

    public AiMsgLongClickListener(Context context) {
        mContext = context;
    }

    public void setMessage(BaseMessage msg) {
        message = msg;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public boolean onLongClick(View view) {
        UcsLog.i(TAG, "onLongClick message=" + message);
        // The menu opens only for status 3 or 2; a long click in any other status is logged and
        // ignored.
        if(message.msgStatus == 3 || message.msgStatus == 2){
            showLongClickMenu(mContext, message);
        }
        // Returns false whether or not the menu opened, so the long click is reported as not
        // consumed.
        return false;
    }

    /**
     * Row visibility comes from the message argument, while the actions bound to the rows act on
     * this listener's message field.
     */
    public void showLongClickMenu(Context context, BaseMessage message) {
        AlertDialog dlg = new AlertDialog.Builder(context).create();
        Window win = dlg.getWindow();
        // The custom layout goes on the window only after show(), once the dialog has built its
        // own content, so the dialog's default layout does not replace it.
        dlg.show();
        dlg.setCanceledOnTouchOutside(true);
        AiMsgLongClickListener.MenuClickListener listener = new AiMsgLongClickListener.MenuClickListener(dlg, this.message);
        win.setContentView(R.layout.dlg_menu_msg);
        LinearLayout liDel = (LinearLayout) win.findViewById(R.id.ll_msg_del);
        liDel.setOnClickListener(listener);
        LinearLayout liCopy = (LinearLayout) win.findViewById(R.id.ll_msg_copy);
        liCopy.setOnClickListener(listener);
        LinearLayout liForward = (LinearLayout) win.findViewById(R.id.ll_msg_forward);
        liForward.setOnClickListener(listener);
        // Delete is always shown; copy and forward are switched on only for subtypes 1, 2 and 6,
        // and other subtypes keep the layout's visibility for them.
        liDel.setVisibility(View.VISIBLE);
        switch (message.msgSubType) {
            case 1:
                liCopy.setVisibility(View.VISIBLE);
                liForward.setVisibility(View.VISIBLE);
                break;
            case 2:
                liForward.setVisibility(View.VISIBLE);
                break;
            case 6:
                liCopy.setVisibility(View.VISIBLE);
                liForward.setVisibility(View.VISIBLE);
                break;
        }
        // Hides the second child of the first visible row in the order forward, copy, delete. For
        // example, subtype 2 shows forward and delete, so forward's second child is hidden.
        if (liForward.getVisibility() == View.VISIBLE) {
            liForward.getChildAt(1).setVisibility(View.GONE);
        } else if (liCopy.getVisibility() == View.VISIBLE) {
            liCopy.getChildAt(1).setVisibility(View.GONE);
        } else if(liDel.getVisibility() == View.VISIBLE){
            liDel.getChildAt(1).setVisibility(View.GONE);
        } else {
            dlg.cancel();
        }
    }

    /**
     * The inner class is non-static so that it can reach the outer mContext for the clipboard
     * service.
     */
    private class MenuClickListener implements View.OnClickListener {
        private BaseMessage baseMessage;
        private Dialog dialog;

        public MenuClickListener(Dialog dialog, BaseMessage m) {
            this.baseMessage = m;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // The dialog is dismissed first, whichever row was tapped.
            dialog.dismiss();
            int id = view.getId();
            if (id == R.id.ll_msg_copy) {
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Nothing is copied or traced when the clipboard service is missing or the message
                // has no content.
                if (cmb != null && baseMessage.content != null) {
                    cmb.setPrimaryClip(ClipData.newPlainText(null, baseMessage.content));
                    String strContent = MessageHelper.buildCopyTextTraceContent(baseMessage.msgId, baseMessage.direction,
                            3, AiMsgUtil.getItRobotChatUri(), baseMessage.senderUri, baseMessage.displayName);
                    MonitorManager.getInstance().traceUiCustomContent(1002, strContent);
                }
            } else if (id == R.id.ll_msg_forward) {
                UcsLog.d(TAG, "MenuClickListener onClick ll_msg_forward message=" + baseMessage);
                // Copies the AI message's id, sender, content, direction and time into an
                // ImMessage, so that the contact chooser can forward it like an ordinary chat
                // message.
                ImMessage msg = new ImMessage();
                msg.messageId = baseMessage.msgId;
                msg.loginUserUri = MainService.getCurrentAccount();
                msg.senderUri = baseMessage.senderUri;
                msg.content = baseMessage.content;
                msg.type = baseMessage.direction;
                msg.sdkTime = baseMessage.msgTime;
                msg.msgDirection = baseMessage.direction;
                msg.mid = baseMessage.mid;
                msg.fileState = 2;
                // Subtypes 1, 6 and 8 become plain text (messageType 0, sdkMsgType 1). Subtype 2
                // becomes a link message whose LinkMessageContent is serialised with formatForXml
                // into subContent. Any other subtype keeps the ImMessage defaults.
                switch (baseMessage.msgSubType) {
                    case 1:
                    case 6:
                    case 8:
                        msg.messageType = 0;
                        msg.sdkMsgType = 1;
                        break;
                    case 2:
                        msg.messageType = 22;
                        msg.sdkMsgType = 11;
                        LinkMessageContent content = new LinkMessageContent();
                        content.setSummary(baseMessage.content);
                        content.setContent(baseMessage.content);
                        content.setLinkUrl(baseMessage.linkUrl);
                        content.setForward(0);
                        content.setIsPublic(0);
                        content.setTitle(baseMessage.title);
                        content.setPubAccId(AiMsgUtil.getItRobotChatUri());
                        content.setMsgId(baseMessage.msgId);
                        msg.subContent = content.formatForXml();
                        break;
                }
                // A monitor event for the AI chat screen is posted before contact selection
                // starts.
                EventBus.getDefault().post(new ChatViewMonitorEvent(AI_MSG_ACTIVITY, 1));
                MessageHelper.choseContact(103, AiMsgUtil.getItRobotChatUri(), msg);
            } else if (id == R.id.ll_msg_del) {
                EventBus.getDefault().post(new DeleteAiMsgEvent(baseMessage.msgId));
            }
        }
    }
}
