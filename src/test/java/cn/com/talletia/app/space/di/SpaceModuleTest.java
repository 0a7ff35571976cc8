/*
 * Checks that a Koin container loaded with the space module alone can build each of 21 listed view
 * model classes. It runs under Robolectric with a plain Application rather than the app's own
 * class, so only the module given here supplies definitions.
 */
package cn.com.talletia.app.space.di;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import cn.com.talletia.app.space.ui.viewmodel.ContentCommentViewModel;
import cn.com.talletia.app.space.ui.viewmodel.ContentDetailViewModel;
import cn.com.talletia.app.space.ui.viewmodel.EditorParentContentViewModel;
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceSearchViewModel;
import cn.com.talletia.app.space.ui.viewmodel.EditorParentSpaceViewModel;
import cn.com.talletia.app.space.ui.viewmodel.EditorViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceCreateViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailLatestViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailTreeViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceDetailViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceFollowSortViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeAtViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeDynamicViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeEditViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeSearchViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceHomeVisitViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceInfoSettingViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceMemberSettingViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceMimeViewModel;
import cn.com.talletia.app.space.ui.viewmodel.SpaceSearchViewModel;

import java.util.Arrays;

import kotlin.jvm.JvmClassMappingKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.KoinApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceModuleTest {

    @Test
    public void everyScreensViewModelIsBuiltFromTheSpaceModules() {
        // The container is created by hand and held only by this test, not started as the global
        // Koin context, so the test must close it itself.
        KoinApplication app = KoinApplication.Companion.init();
        // Only the space module is loaded, so a view model that needs a definition from another
        // module cannot be built and fails the test.
        app.modules(SpaceModuleKt.getSpaceModule());
        try {
            // The list is kept by hand: a view model added to the module but not named here is
            // never checked.
            for (Class<?> model : Arrays.asList(SpaceHomeViewModel.class, SpaceHomeAtViewModel.class,
                    SpaceHomeDynamicViewModel.class, SpaceHomeEditViewModel.class, SpaceHomeVisitViewModel.class,
                    SpaceHomeSearchViewModel.class, SpaceMimeViewModel.class, SpaceFollowSortViewModel.class,
                    SpaceSearchViewModel.class, SpaceCreateViewModel.class, SpaceDetailViewModel.class,
                    SpaceDetailLatestViewModel.class, SpaceDetailTreeViewModel.class, SpaceMemberSettingViewModel.class,
                    SpaceInfoSettingViewModel.class, ContentDetailViewModel.class, ContentCommentViewModel.class,
                    EditorViewModel.class, EditorParentSpaceViewModel.class, EditorParentSpaceSearchViewModel.class,
                    EditorParentContentViewModel.class)) {
                // The two nulls mean no qualifier and no parameters. A missing definition or an
                // unresolved constructor dependency makes Koin throw here rather than return null.
                Object built = app.getKoin().get(JvmClassMappingKt.getKotlinClass(model), null, null);
                // The simple class name is the failure message, so a failing lookup names the view
                // model.
                assertNotNull(model.getSimpleName(), built);
            }
        } finally {
            // Closing in finally releases the container even when a lookup throws part-way through
            // the list.
            app.close();
        }
    }
}
