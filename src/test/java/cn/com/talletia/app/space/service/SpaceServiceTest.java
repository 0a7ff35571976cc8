/*
 * Checks which screen SpaceService starts and with what extras, under Robolectric with a bare
 * Application. Each test takes the started intent off the application's shadow and does not run
 * the activity. A shared message's space and content ids become a ContentDetailActivity intent, a
 * dev link is sent to the zdc target from the discover source, and a share with no share_param
 * starts nothing.
 */
package cn.com.talletia.app.space.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.space.ui.activity.ContentDetailActivity;
import cn.com.talletia.router.space.EnumWikiSource;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SpaceServiceTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void aSharedWikiMessageOpensItsContent() throws Exception {
        // The ids sit two levels down, under src_param and then share_param, and the assertions
        // expect them copied into the spaceId and contentId extras.
        JSONObject share = new JSONObject("{\"src_param\":{\"share_param\":{\"space_id\":\"s1\",\"content_id\":\"c9\"}}}");
        new SpaceService().openWiKiUri(app, share);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("s1", started.getStringExtra("spaceId"));
        assertEquals("c9", started.getStringExtra("contentId"));
        // The share carries no comment id, and the service fills commentId with the string 0
        // rather than leaving it out.
        assertEquals("0", started.getStringExtra("commentId"));
        assertEquals(EnumWikiSource.SOURCE_MESSAGE, started.getSerializableExtra("source"));
        assertEquals("content", started.getStringExtra("target"));
    }

    @Test
    public void devContentOpensTheDevPageAndABrokenShareOpensNothing() throws Exception {
        SpaceService service = new SpaceService();
        service.openDevUri(app, "s1", "c9");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("zdc", started.getStringExtra("target"));
        assertEquals(EnumWikiSource.SOURCE_DISCOVER, started.getSerializableExtra("source"));

        // src_param has no share_param here. getNextStartedActivity already took the dev intent
        // off the queue, so the null must come from this call starting nothing.
        service.openWiKiUri(app, new JSONObject("{\"src_param\":{}}"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
