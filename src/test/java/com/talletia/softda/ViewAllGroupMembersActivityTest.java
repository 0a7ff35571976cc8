/*
 * Puts a group into the group module's data cache, opens the all-members screen on its URI and
 * reads what the list and the toasts show. The app context and ARouter are set up before each
 * test, and the cache and Koin are cleared after it, so a group added in one test cannot be found
 * in the next. Member names are registered with the name util as the members are built, so the
 * screen has a name to show for each URI.
 */
package com.talletia.softda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import cn.com.talletia.app.base.ui.BaseApp;

import com.alibaba.android.arouter.launcher.ARouter;
import com.talletia.softda.sdk.group.bean.GroupInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk_groupmodule.adapter.GroupModuleNameUtil;
import com.talletia.softda.sdk_groupmodule.data.GroupModuleDataCache;
import com.talletia.softda.util.MoaGlobalVarManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class ViewAllGroupMembersActivityTest {

    /**
     * The owner is also one of the three members, which the owner-first order relies on.
     */
    private static final String GROUP = "sip:g100@moa.group";
    private static final String OWNER = "sip:300@moa.com";

    @Before
    public void setUp() {
        MoaGlobalVarManager.setAppContext(ApplicationProvider.getApplicationContext());
        ARouter.init(ApplicationProvider.getApplicationContext());
    }

    /** The space module's lifecycle (a manifest module of BaseApp) starts Koin with each test's app. */
    @After
    public void tearDown() {
        // Without this, the second test could find a group left by the first.
        GroupModuleDataCache.clear();
        GlobalContextExtKt.stopKoin();
    }

    /**
     * Builds a member and, as a side effect, registers its English name for its URI.
     */
    private static GroupMemberInfo member(String uri, String name) {
        GroupMemberInfo member = new GroupMemberInfo(uri, name);
        GroupModuleNameUtil.addNameEn(uri, name);
        return member;
    }

    private static ViewAllGroupMembersActivity launch(String groupUri) {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ViewAllGroupMembersActivity.class)
                .putExtra("groupUri", groupUri);
        // setup() takes the screen through create, start and resume; the screen looks the group up
        // by the groupUri extra.
        return Robolectric.buildActivity(ViewAllGroupMembersActivity.class, intent).setup().get();
    }

    /** The members are gathered on a worker thread and handed to the screen through its handler. */
    private static List<String> shownNames(RecyclerView list, int count) throws InterruptedException {
        // Polls at most 200 times, sleeping 10 ms and draining the main looper each time, so it
        // gives up after roughly two seconds; it stops early once the adapter exists and holds
        // exactly count items. If it gives up, the names read below are whatever is laid out then.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() != count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric lays nothing out by itself: measuring and laying the list out at 1080 by
        // 1920 makes the RecyclerView create its rows. Only rows that fit in that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void listsTheMembersOwnerFirstAndRefusesToAddToAFullGroup() throws InterruptedException {
        GroupInfo group = new GroupInfo();
        group.groupUri = GROUP;
        group.groupOwnerUri = OWNER;
        group.isValid = true;
        group.isAllowAddGroupMemberByOther = true;
        // A limit of 3 with three members makes the group full.
        group.memberLimit = 3;
        // Members are given as Bob, Zed, Amy, so the expected Zed, Amy, Bob shows the owner moved
        // first and the other two not left in the order given.
        group.memberList = new ArrayList<>(Arrays.asList(member("sip:200@moa.com", "Bob"), member(OWNER, "Zed"),
                member("sip:100@moa.com", "Amy")));
        GroupModuleNameUtil.addName(group.memberList);
        GroupModuleDataCache.add(group);

        ViewAllGroupMembersActivity activity = launch(GROUP);
        RecyclerView list = activity.findViewById(R.id.recyclerView_all_members);

        assertEquals(Arrays.asList("Zed", "Amy", "Bob"), shownNames(list, 3));
        // The add button is shown even though the group is full; the limit only shows on the click
        // below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_sumbit).getVisibility());

        // The group is full: adding opens no picker and says so.
        activity.findViewById(R.id.btn_sumbit).performClick();
        assertEquals(activity.getString(R.string.toast_group_chat_member_already_reach_max_num), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aGroupNoLongerKnownClosesTheScreen() {
        // No group was put in the cache for this URI, so the lookup finds nothing.
        ViewAllGroupMembersActivity activity = launch("sip:gone@moa.group");

        assertEquals(activity.getString(R.string.toast_room_not_exists), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
