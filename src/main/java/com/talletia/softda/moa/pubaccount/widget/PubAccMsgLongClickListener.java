package com.talletia.softda.moa.pubaccount.widget;

import android.view.View;

import com.talletia.softda.R;
import com.talletia.softda.im.bean.ImMessage;
import com.talletia.softda.moa.pubaccount.activity.ChattingUI;
import com.talletia.softda.widget.LongClickMenu;

/**
 * Long press on a public-account message row: shows the long-press menu over the pressed view for
 * the message last set. The view's pubAcc_msg_index tag is the article index the menu reports back
 * in its LongMenuClickEvent. The list is disabled while the menu shows; the screen enables it
 * again on RemoveLongClickMenuEvent.
 */
public class PubAccMsgLongClickListener implements View.OnLongClickListener {
    private final ChattingUI chattingUI;
    private ImMessage message;

    public PubAccMsgLongClickListener(ChattingUI chattingUI) {
        this.chattingUI = chattingUI;
    }

    public void setMessage(ImMessage message) {
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        if (message == null) {
            return false;
        }
        Object index = v.getTag(R.id.pubAcc_msg_index);
        LongClickMenu menu = new LongClickMenu(chattingUI);
        menu.setChatTag(chattingUI.chatTag);
        menu.setIndex(index instanceof Integer ? (Integer) index : 0);
        if (chattingUI.xlvPubAccMsgList != null) {
            chattingUI.xlvPubAccMsgList.setEnabled(false);
        }
        // 2: a message the account sent; 99: one the user sent to the account
        menu.showLongClickMenu(chattingUI.getPubAccId(), message.type == 1 ? 99 : 2, message, v,
                chattingUI.getShowSelectTextMaxY());
        return true;
    }
}
