package cn.com.talletia.rn;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ZTEReactDelegateTest {

    @Test
    public void withoutAReactInstanceTheActivityKeepsItsOwnBackAndIntents() {
        ReactNativeHost host = new ReactNativeHost(ApplicationProvider.<Application>getApplicationContext()) {
            @Override
            public boolean getUseDeveloperSupport() {
                return false;
            }

            @Override
            protected List<ReactPackage> getPackages() {
                return Collections.emptyList();
            }
        };
        // a plain activity, no DefaultHardwareBackBtnHandler: that is checked only once React runs
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ZTEReactDelegate delegate = new ZTEReactDelegate(activity, host, "main", null);
        delegate.onHostResume();
        assertFalse(delegate.onBackPressed());
        assertFalse(delegate.onNewIntent(new Intent()));
        assertFalse(host.hasInstance());
    }
}
