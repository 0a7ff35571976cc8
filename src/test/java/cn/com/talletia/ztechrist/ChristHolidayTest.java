/*
 * Tests the holiday topic feature as the host app sees it. init fetches topics from a local test
 * server, passes the raw answer to the host, caches it per user and opens ChristMainActivity with
 * only the topics whose start–end window contains now. Later starts can show topics from the
 * cache, and once the screen has been shown, a topic is not shown again to that user. The
 * ChristHolidayApplication instance is shared, so tearDown destroys it and clears its host
 * callback after each test. Topics are built as maps and turned into TopicEntity objects through a
 * Gson round trip.
 */
package cn.com.talletia.ztechrist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import cn.com.talletia.ztechrist.entity.TopicEntity;
import cn.com.talletia.ztechrist.ifs.IOpenUrlInterface;
import cn.com.talletia.ztechrist.manager.ChristHolidayApplication;
import cn.com.talletia.ztechrist.manager.ChristHolidayFileCacheUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.standin.holiday.HolidayStandInServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChristHolidayTest {
    /**
     * One day in milliseconds, used to place the topic windows around the current time.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private HolidayStandInServer server;

    /** The host app's side: the screen it is on, and what the feature tells it. */
    private static class Host implements IOpenUrlInterface {
        /**
         * A real started activity, so the feature can start screens from it and the tests can read
         * those starts through its shadow.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Set by onRequestSuccess; it stays null until the fetch answers, which is what
         * awaitAnswer polls for.
         */
        String topicJson;
        String opened;
        /**
         * open stores the payload and the activity code so the tap test can check both.
         */
        String openedCode;

        @Override
        public void open(String jsondata, String activityCode, String msg) {
            opened = jsondata;
            openedCode = activityCode;
        }

        @Override
        public void closeTopic(String activityCode, String msg) {
        }

        @Override
        public void onRequestSuccess(String topicJson) {
            this.topicJson = topicJson;
        }

        @Override
        public Context getCurContext() {
            return activity;
        }
    }

    /**
     * Taken from the shared singleton, so its state outlives each test unless tearDown resets it.
     */
    private final ChristHolidayApplication application = ADChristImpl.getInstance().application;
    private Host host;

    @Before
    public void setUp() throws Exception {
        server = HolidayStandInServer.start();
        host = new Host();
    }

    @After
    public void tearDown() {
        server.stop();
        application.onDestroy();
        application.iOpenUrlInterface = null;
    }

    /**
     * Builds one topic in the shape the server sends: id, name, type, the same URL for both
     * languages, start and end as strings of epoch milliseconds, and a nested data map whose
     * activityCode is "act" followed by the id.
     */
    private static Map<String, Object> topic(int id, int type, String url, long start, long end) {
        Map<String, Object> data = new HashMap<>();
        data.put("activityCode", "act" + id);
        Map<String, Object> topic = new HashMap<>();
        topic.put("id", id);
        topic.put("name", "topic" + id);
        topic.put("type", type);
        topic.put("url", url);
        topic.put("enUrl", url);
        topic.put("start", String.valueOf(start));
        topic.put("end", String.valueOf(end));
        topic.put("data", data);
        return topic;
    }

    /**
     * Turns the maps into JSON and back, which gives TopicEntity instances without calling any
     * setters.
     */
    private static List<TopicEntity> entities(Map<String, Object>... topics) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> topic : topics) {
            list.add(topic);
        }
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(list), new TypeToken<ArrayList<TopicEntity>>() {}.getType());
    }

    /** Runs the main looper until the fetch (a background task) has answered the host. */
    private void awaitAnswer() throws InterruptedException {
        // Up to 500 rounds of idling plus 20 ms sleeps, about 10 s, then fails if the host has
        // still heard nothing.
        for (int i = 0; i < 500 && host.topicJson == null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(host.topicJson);
    }

    @SuppressWarnings("unchecked")
    private static List<TopicEntity> topicsOf(Intent intent) {
        // The screen gets its topics as a serializable list under the "topics" extra.
        return (List<TopicEntity>) intent.getSerializableExtra("topics");
    }

    @Test
    public void initFetchesCachesAndShowsTheTopicsOnNow() throws Exception {
        long now = System.currentTimeMillis();
        // Topics 1 and 2 go to area "3" and topic 3 to area "1"; of these, only the windows of
        // topics 1 and 3 contain now.
        server.publish("3", topic(1, TopicEntity.TYPE_IMG, "http://127.0.0.1/1.png", now - DAY, now + DAY));
        server.publish("3", topic(2, TopicEntity.TYPE_H5, "http://127.0.0.1/2.html", now - 2 * DAY, now - DAY));
        server.publish("1", topic(3, TopicEntity.TYPE_H5, "http://127.0.0.1/3.html", now - DAY, now + DAY));

        application.init("u1", "token", "zh_CN", false, "4.4.2", host);
        awaitAnswer();

        // the host hears the whole answer of its area; only the topic on now is shown and cached
        List<TopicEntity> answered = new Gson().fromJson(host.topicJson, new TypeToken<List<TopicEntity>>() {}.getType());
        // Area "3" holds two topics, so the answer has two even though topic 2 has ended.
        assertEquals(2, answered.size());
        Intent started = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(ChristMainActivity.class.getName(), started.getComponent().getClassName());
        List<TopicEntity> shown = topicsOf(started);
        // Topic 2 ended a day ago, so topic 1 is the only one shown.
        assertEquals(1, shown.size());
        assertEquals(1, shown.get(0).getId());
        // The cache for user u1 keeps both topics, although only one is shown.
        assertEquals(2, ChristHolidayFileCacheUtils.getLocalEntity("u1").size());
    }

    @Test
    public void cachedTopicsAreShownOnceThenHiddenForTheUser() throws Exception {
        long now = System.currentTimeMillis();
        Map<String, Object> onNow = topic(5, TopicEntity.TYPE_IMG, "http://127.0.0.1/5.png", now - DAY, now + DAY);
        // Builds the state an earlier init would leave behind, with a host, a user and a cache
        // file for u2, without any fetch.
        application.iOpenUrlInterface = host;
        application.setUserNo("u2");
        ChristHolidayFileCacheUtils.saveJsonFile("u2", new Gson().toJson(entities(onNow)));

        // a later start shows what the cache holds
        assertEquals(5, application.getTopicEntitys().get(0).getId());
        application.display(host.activity);
        Intent started = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertEquals(5, topicsOf(started).get(0).getId());

        // once the screen is shown, a fetch of the same topic shows nothing more for this user
        Robolectric.buildActivity(ChristMainActivity.class, started).setup();
        // The flag under "u25" is true once the screen has been set up.
        assertTrue(application.getPreferencesValue("u25"));
        server.publish("3", onNow);
        // The same topic is published and fetched again; the host still hears the answer, but no
        // screen starts.
        application.init("u2", "token", "zh_CN", false, "4.4.2", host);
        awaitAnswer();
        assertNull(Shadows.shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void initAfterDestroyStillShowsTheTopicsOnNow() throws Exception {
        long now = System.currentTimeMillis();
        server.publish("3", topic(6, TopicEntity.TYPE_IMG, "http://127.0.0.1/6.png", now - DAY, now + DAY));
        // Destroyed before init, to check that init still works from a torn-down state.
        application.onDestroy();
        application.iOpenUrlInterface = host;

        // This init overload takes no host; the host set on the field above receives both the
        // answer and the started screen.
        application.init("u3", "token", "zh_CN", false, "4.4.2");
        awaitAnswer();
        Intent started = Shadows.shadowOf(host.activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(6, topicsOf(started).get(0).getId());
    }

    @Test
    public void screenPagesPicturesAndPagesWithADotEachAndOpensAPictureOnTap() {
        application.iOpenUrlInterface = host;
        long now = System.currentTimeMillis();
        Intent intent = new Intent(host.activity, ChristMainActivity.class);
        intent.putExtra("topics", new ArrayList<>(entities(
                topic(7, TopicEntity.TYPE_IMG, "http://127.0.0.1/7.png", now - DAY, now + DAY),
                topic(8, TopicEntity.TYPE_H5, "http://127.0.0.1/8.html", now - DAY, now + DAY),
                topic(9, TopicEntity.TYPE_IMG, "", now - DAY, now + DAY))));
        ActivityController<ChristMainActivity> controller = Robolectric.buildActivity(ChristMainActivity.class, intent).setup();
        ChristMainActivity activity = controller.get();

        // a picture without an address gets no page
        ViewPager pager = activity.findViewById(R.id.vp_viewpager);
        LinearLayout dots = activity.findViewById(R.id.ll_dot);
        // Three topics give two pages, with one dot per page and the first dot selected at the
        // start.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.ico_dot_selected, dotOf(dots, 0));
        assertEquals(R.drawable.ico_dot_normal, dotOf(dots, 1));

        // Moving to page 1 and idling moves the selected dot along with it.
        pager.setCurrentItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ico_dot_normal, dotOf(dots, 0));
        assertEquals(R.drawable.ico_dot_selected, dotOf(dots, 1));
        // The pager's child order is not relied on, so the web page may be either child.
        assertTrue(pager.getChildAt(1) instanceof MyProgressBridgeWebView
                || pager.getChildAt(0) instanceof MyProgressBridgeWebView);

        // Picks out the picture page from the pager's children.
        ImageView picture = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ImageView) {
                picture = (ImageView) pager.getChildAt(i);
            }
        }
        picture.performClick();
        // Tapping the picture passes the host topic 7's activity code and a JSON payload that
        // names topic 7 and not topic 8.
        assertEquals("act7", host.openedCode);
        assertTrue(host.opened.contains("\"activityCode\":\"act7\""));
        assertFalse(host.opened.contains("act8"));
    }

    /**
     * Reads which drawable resource a dot's image was created from.
     */
    private static int dotOf(LinearLayout dots, int index) {
        return Shadows.shadowOf(((ImageView) dots.getChildAt(index)).getDrawable()).getCreatedFromResId();
    }
}
