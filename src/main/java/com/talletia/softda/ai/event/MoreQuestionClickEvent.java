/*
 * Event for a click on the more-questions entry of a message. It carries the message id and its
 * QuestionCard, both fixed by the constructor and only read afterwards.
 */
package com.talletia.softda.ai.event;

import com.talletia.softda.sdk.ai.bean.QuestionCard;

public class MoreQuestionClickEvent {

    private QuestionCard card;
    private String msgId;

    public MoreQuestionClickEvent(String msgId, QuestionCard card) {
        this.card = card;
        this.msgId = msgId;
    }

    public QuestionCard getCard() {
        return card;
    }

    public String getMsgId() {
        return msgId;
    }

    @Override
    public String toString() {
        return "MoreQuestionClickEvent{" +
                "card=" + card +
                ", msgId='" + msgId + '\'' +
                '}';
    }
}
