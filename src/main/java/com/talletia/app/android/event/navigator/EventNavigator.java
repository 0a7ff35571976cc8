/*
 * Dispatches an event payload to the first registered navigator whose matcher accepts it, through
 * a lazily created shared instance that holds the RN and web navigators.
 */
package com.talletia.app.android.event.navigator;

import android.app.Activity;

import com.talletia.app.android.event.utils.EventLogger;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * @Description:跳转导航
 **/
public class EventNavigator {

    private static final String TAG = "EventNavigator";

    private Set<IEventNavigator> navigators;

    public EventNavigator() {
        // This is a HashSet, so matchers are tried in hash order, not insertion order, and a
        // second navigator equal by class and type would be dropped.
        navigators = new HashSet<>(10);
        //添加默认跳转处理器
        navigators.add(new EventRnAppNavigator());
        navigators.add(new EventH5Navigator());
    }

    public static EventNavigator getInstance() {
        return Holder.INSTANCE;
    }

    public void navigate(Activity activity, JSONObject eventData) {
        if (eventData == null) {
            EventLogger.w(TAG, "event data is null.");
            return;
        }
        IEventNavigator navigator = null;
        for (IEventNavigator nav: navigators) {
            // matcher also stores the payload in each navigator it is called on, and the chosen
            // navigator later reads it in navigate.
            if (nav.matcher(eventData)) {
                //if match
                navigator = nav;
                break;
            }
        }
        if (navigator != null) {
            navigator.navigate(activity);
        } else {
            EventLogger.w(TAG, "No match to navigator. eventData : " + eventData.toString());
        }
    }

    private static class Holder {
        private static EventNavigator INSTANCE = new EventNavigator();
    }

}
