/*
 * Tests ManifestParser.parseFromMetaData over application meta-data. parserWith writes one entry,
 * mapping a class name to a value, into the app's package info and builds a parser on it. The
 * cases show that an entry is loaded only when its value is exactly ModuleAppLifecycleObserve,
 * case included. They also show that a class which is not a lifecycle, or does not exist, raises
 * ZTEBaseException.
 */
package cn.com.talletia.app.base.ui.delegate;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import cn.com.talletia.framework.data.exception.ZTEBaseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManifestParserTest {

    private ManifestParser parserWith(String className, String value) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(className, value);
        // The shadow's mutable package info is what the PackageManager hands back, so the parser
        // reads this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        return new ManifestParser(app);
    }

    @Test
    public void onlyMetaDataMarkedAsModuleIsLoadedAndItMustBeALifecycle() {
        // With a lower-case first letter the entry is skipped, so String is never checked and
        // nothing is returned.
        assertTrue(parserWith("java.lang.String", "moduleAppLifecycleObserve").parseFromMetaData().isEmpty());
        assertThrows(ZTEBaseException.class,
                () -> parserWith("java.lang.String", "ModuleAppLifecycleObserve").parseFromMetaData());
        assertThrows(ZTEBaseException.class,
                () -> parserWith("no.such.Lifecycle", "ModuleAppLifecycleObserve").parseFromMetaData());
    }
}
