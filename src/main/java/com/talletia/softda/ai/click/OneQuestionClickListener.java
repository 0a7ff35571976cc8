/*
 * Clicking a suggested question posts a OneQuestionClickEvent with the question text, its origin
 * type and origin key, which the subscriber uses to handle the question. The same instance can be
 * reused for another question through the setters.
 */
package com.talletia.softda.ai.click;

import android.content.Context;
import android.view.View;

import com.talletia.softda.ai.event.OneQuestionClickEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class OneQuestionClickListener implements View.OnClickListener {
    private static final String TAG = "OneQuestionClickListener";
    private String question;
    private Context mContext;
    private int originType;
    private String originKey;

    public OneQuestionClickListener(Context context, String text, int questionType, String originKey) {
        mContext = context;
        question = text;
        this.originType = questionType;
        this.originKey = originKey;
    }

    /**
     * The no-arg constructor leaves the question and origin key null and the origin type 0 until
     * the setters run. A click before then posts an event with those defaults.
     */
    public OneQuestionClickListener() {
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public void setQuestion(String text) {
        question = text;
    }

    public void setOriginType(int questionType) {
        originType = questionType;
    }

    public void setOriginKey(String oriKey) {
        originKey = oriKey;
    }

    @Override
    public void onClick(View view) {
        UcsLog.d(TAG, " OneQuestion question [" + question + "],originType [" + originType + "]");
        EventBus.getDefault().post(new OneQuestionClickEvent(question, originType, originKey));
    }
}
