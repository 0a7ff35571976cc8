/*
 * Tests that ViewsProxyer puts a proxy in front of the click listeners of the views under a root.
 * After the layout passes, one click on the button must call the proxy first and then the button's
 * own listener, each exactly once. Dispatching the layout pass twice checks that a listener
 * already wrapped is not wrapped again, which would call the proxy twice.
 */
package cn.com.talletia.app.base.proxy;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewsProxyerTest {

    @Test
    public void clicksReachTheProxyFirstAndThenTheViewsOwnListenerOnce() {
        // A set-up activity with the root as its content view gives the views a window and a
        // working view tree observer.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        Button button = new Button(activity);
        root.addView(button);
        activity.setContentView(root);

        List<String> calls = new ArrayList<>();
        // The own listener is set before the proxyer exists, so it is the listener that must be
        // wrapped.
        button.setOnClickListener(v -> calls.add("own"));
        new ViewsProxyer(this, root, (base, v) -> calls.add("proxy"));

        // two layout passes: the listener is wrapped once only
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        button.performClick();

        List<String> expected = new ArrayList<>();
        expected.add("proxy");
        expected.add("own");
        assertEquals(expected, calls);
    }
}
