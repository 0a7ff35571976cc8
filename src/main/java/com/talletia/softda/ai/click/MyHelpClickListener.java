/*
 * Clicking a help entry posts a GotoMyHelpEvent carrying the detail flag fixed at construction.
 */
package com.talletia.softda.ai.click;

import android.view.View;

import com.talletia.softda.ai.event.GotoMyHelpEvent;
import com.talletia.softda.util.UcsLog;

import org.greenrobot.eventbus.EventBus;

public class MyHelpClickListener implements View.OnClickListener {
    private static final String TAG = "MyHelpClickListener";
    /**
     * The flag is passed unchanged to the event, whose subscriber decides which help view it
     * selects.
     */
    private boolean isDetail;

    public MyHelpClickListener(boolean detail) {
        isDetail = detail;
    }

    @Override
    public void onClick(View view) {
        UcsLog.d(TAG, " onClick isDetail=[" + isDetail + "]");
        EventBus.getDefault().post(new GotoMyHelpEvent(isDetail));
    }
}
