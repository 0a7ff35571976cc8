/*
 * Drives RealmResultsListData with three transactions on the default Realm, and for each emission
 * records the user names joined in list order.
 */
package cn.com.talletia.account.ext;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import cn.com.talletia.account.db.AccountEntity;
import io.realm.Realm;

/** The account LiveData over Realm results follows each commit; accounts are keyed by userId. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RealmResultsListDataTest {

    private static void save(Realm realm, String userId, String userName) {
        AccountEntity account = new AccountEntity();
        account.setUserId(userId);
        account.setUserName(userName);
        realm.executeTransaction(r -> r.insertOrUpdate(account));
        // Realm delivers change notifications through the main looper, so idling it here makes
        // each commit's emission arrive before the next save.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listFollowsEachCommitNewestFirst() {
        Realm.init(ApplicationProvider.getApplicationContext());
        Realm realm = Realm.getDefaultInstance();
        RealmResultsListData<AccountEntity> data =
                new RealmResultsListData<>(realm.where(AccountEntity.class).findAll());
        List<String> names = new ArrayList<>();
        // An observer with no lifecycle owner, so it gets every emission.
        data.observeForever(list -> {
            StringBuilder text = new StringBuilder();
            for (AccountEntity account : list) text.append(account.getUserName());
            names.add(text.toString());
        });

        save(realm, "u1", "a");
        save(realm, "u1", "b");
        save(realm, "u2", "c");

        // Traced: the first emission is empty; u1 saved as a gives a; saving u1 again as b
        // replaces it, giving b; adding u2 as c puts it first, giving cb.
        assertEquals(List.of("", "a", "b", "cb"), names);
        realm.close();
    }
}
