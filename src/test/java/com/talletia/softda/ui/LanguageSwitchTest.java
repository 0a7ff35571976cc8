package com.talletia.softda.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.settings.R;
import cn.com.talletia.app.settings.ui.SettingGeneralActivity;
import cn.com.talletia.app.settings.ui.SettingLanguageActivity;
import cn.com.talletia.commonutils.imagepicker.ui.ImageGridActivity;

import com.google.android.material.navigation.NavigationView;
import com.talletia.softda.host.SignIn;
import com.talletia.softda.host.Waits;
import com.talletia.standin.config.AppConfigStandInServer;
import com.talletia.standin.sso.SSOStandInServer;

import java.util.Locale;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The language setting of a signed-in user, with the app that the manifest names (it starts in Chinese). */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, as the app starts in a process of its own. The package is only the
// sandbox's key; it holds no class.
@Config(instrumentedPackages = "com.talletia.softda.host.process.language")
public class LanguageSwitchTest {

    private static SSOStandInServer sso;
    private static AppConfigStandInServer config;

    @BeforeClass
    public static void startServers() throws Exception {
        sso = SSOStandInServer.start();
        config = AppConfigStandInServer.start();
    }

    @AfterClass
    public static void stopServers() {
        config.stop();
        sso.stop();
    }

    /** The space module's lifecycle (a manifest module of the app) starts Koin with each test's app. */
    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void englishShowsSettingsHomesDrawerAndTheImagePickerInEnglishAndSimplifiedChineseBackInChinese() throws Exception {
        assertNotEquals(general(Locale.ENGLISH), general(Locale.SIMPLIFIED_CHINESE));
        // signed in on the login screen, the app goes home
        SignIn.signIn("10001", "secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();

        pickerShows(Locale.SIMPLIFIED_CHINESE);
        home = pick(openGeneral(home, Locale.SIMPLIFIED_CHINESE), R.id.languageEnglishLayout);
        pickerShows(Locale.ENGLISH);
        home = pick(openGeneral(home, Locale.ENGLISH), R.id.languageChineseLayout);
        openGeneral(home, Locale.SIMPLIFIED_CHINESE);
    }

    /** The drawer's General item in the language's words, tapped: the general settings show their title in them, and the layouts below their words. */
    private static SettingGeneralActivity openGeneral(HomeActivity home, Locale language) throws Exception {
        NavigationView drawer = home.findViewById(R.id.settingNavTop);
        // the item carries a dot after its words while the translation setting is new
        assertTrue(String.valueOf(drawer.getMenu().findItem(R.id.settingNavItemGeneral).getTitle()).startsWith(general(language)));
        assertTrue(home.getString(R.string.setting_about).contentEquals(((NavigationView) home.findViewById(R.id.settingNavBottom)).getMenu().findItem(R.id.settingNavItemAbout).getTitle()));
        drawer.getMenu().performIdentifierAction(R.id.settingNavItemGeneral, 0);
        SettingGeneralActivity settings = Robolectric.buildActivity(SettingGeneralActivity.class,
                started(SettingGeneralActivity.class)).setup().get();
        assertTrue(shows(settings.getWindow().getDecorView(), general(language)));
        for (int[] words : LAYOUT_WORDS) {
            View screen = LayoutInflater.from(settings).inflate(words[0], null);
            String word = inLanguage(words[1], language);
            assertTrue(settings.getResources().getResourceEntryName(words[0]), shows(screen, word));
            // English words, or Chinese ones
            assertEquals(word, language.equals(Locale.SIMPLIFIED_CHINESE), word.matches(".*\\p{IsHan}.*"));
        }
        return settings;
    }

    /** Words that layouts of settings, search, log upload, meeting detail, app update, projects, the create-group dialog and the image picker give: the layout and its string. */
    private static final int[][] LAYOUT_WORDS = {
            {R.layout.activity_setting, R.string.app_name_channel}, {R.layout.activity_setting, R.string.setting_nav_upload_logs},
            {R.layout.activity_setting, R.string.setting_delete_account}, {R.layout.layout_catefory_base, R.string.search_filter},
            {R.layout.dialog_search_content_filter, R.string.search_filter_reset}, {R.layout.dialog_search_content_filter, R.string.search_filter_time_half_year},
            {R.layout.layout_search_doc_filter, R.string.search_filter_reset}, {R.layout.upload_log_moa, R.string.str_sys_network_type},
            {R.layout.upload_log_moa, R.string.str_send}, {R.layout.view_search_artivipans, R.string.search_default_title},
            {R.layout.activity_meeting_detail, R.string.str_qr_code}, {R.layout.dialog_app_update, R.string.str_gatedlaunch_update},
            {R.layout.activity_project_list, R.string.project_no_data}, {R.layout.dialog_group_create, R.string.str_cancel},
            {R.layout.dialog_group_create, R.string.permission_common_confirm}, {R.layout.activity_image_grid, R.string.complete},
            {R.layout.activity_image_grid, R.string.all_image},
    };

    /** The image picker, opened now, shows its words in the language. */
    private static void pickerShows(Locale language) {
        View picker = Robolectric.buildActivity(ImageGridActivity.class).setup().get().getWindow().getDecorView();
        for (int word : new int[]{R.string.all_image, R.string.complete}) {
            assertTrue(inLanguage(word, language), shows(picker, inLanguage(word, language)));
        }
    }

    /** On the language screen that General opens, the row is picked and confirmed: the app reopens home. */
    private static HomeActivity pick(SettingGeneralActivity settings, int row) throws Exception {
        settings.findViewById(R.id.generalLanguageButton).performClick();
        SettingLanguageActivity language = Robolectric.buildActivity(SettingLanguageActivity.class,
                started(SettingLanguageActivity.class)).setup().get();
        language.findViewById(row).performClick();
        language.findViewById(R.id.languageSureButton).performClick();
        return Robolectric.buildActivity(HomeActivity.class, started(HomeActivity.class)).setup().get();
    }

    /** The screen that the app starts next, as it starts it. */
    private static Intent started(Class<?> screen) throws InterruptedException {
        Intent intent = Waits.started(screen);
        assertNotNull(screen.getSimpleName(), intent);
        return intent;
    }

    /** The word "General" of settings, in the language. */
    private static String general(Locale language) {
        return inLanguage(R.string.setting_nav_general_setting, language);
    }

    private static String inLanguage(int string, Locale language) {
        Application app = ApplicationProvider.getApplicationContext();
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.setLocale(language);
        return app.createConfigurationContext(configuration).getString(string);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
