package cn.com.talletia.app.space.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.talletia.account.repository.AccountRepository;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.app.space.R;
import cn.com.talletia.app.space.ui.activity.SpaceCreateActivity;
import cn.com.talletia.app.space.ui.activity.SpaceDetailActivity;
import cn.com.talletia.app.space.utils.constant.DataConstant;

import com.talletia.standin.space.SpaceStandInServer;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class SpaceMimeFragmentTest {

    @After
    public void stopSpaceModule() {
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void aCreatedSpaceIsListedAmongTheSpacesIManage() throws Exception {
        SpaceStandInServer.start();
        DataConstant.INSTANCE.setSPACE_BASE_URL(System.getProperty("space.server"));
        AccountRepository.INSTANCE.getCurrentUserId().setValue("10001");

        SpaceCreateActivity create = Robolectric.buildActivity(SpaceCreateActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.mSpaceName)).setText("Team A");
        shadowOf(Looper.getMainLooper()).idle();
        create.findViewById(R.id.mCreateBtn).performClick();
        Intent detail = waitFor(() -> shadowOf(create).getNextStartedActivity());
        assertEquals(SpaceDetailActivity.class.getName(), detail.getComponent().getClassName());

        SpaceMimeFragment managed = SpaceMimeFragment.Companion.getIns("space_mime_manager");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, managed).commitNow();
        RecyclerView list = managed.requireView().findViewById(R.id.mRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 1 ? Boolean.TRUE : null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        TextView name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name);
        assertEquals("Team A", name.getText().toString());
    }

    private static <T> T waitFor(Supplier<T> check) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = check.get();
            if (value != null) return value;
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }
}
