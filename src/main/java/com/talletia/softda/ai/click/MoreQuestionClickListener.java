/*
 * Clicking a "more questions" entry posts a MoreQuestionClickEvent with the message id and
 * question card, for an EventBus subscriber to act on.
 */
package com.talletia.softda.ai.click;

import android.view.View;

import com.talletia.softda.ai.event.MoreQuestionClickEvent;
import com.talletia.softda.sdk.ai.bean.QuestionCard;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class MoreQuestionClickListener implements View.OnClickListener {
    private static final String TAG = "MoreQuestionClickListener";
    public QuestionCard card;
    public String msgId;

    public MoreQuestionClickListener(String id, QuestionCard qc) {
        card = qc;
        msgId = id;
    }

    /**
     * This constructor leaves card and msgId null, so the public fields must be assigned before a
     * click; card.toString() in onClick needs a non-null card.
     */
    public MoreQuestionClickListener() {
    }

    @Override
    public void onClick(View view) {
        UcsLog.d(TAG, " MoreQuestion onClick QuestionCard[" + card.toString() + "]");
        EventBus.getDefault().post(new MoreQuestionClickEvent(msgId, card));
    }
}
