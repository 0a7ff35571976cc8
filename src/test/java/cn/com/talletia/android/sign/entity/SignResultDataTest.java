/*
 * Checks SignResultData's Parcelable round trip and its two derived flags. The first test fills
 * every setter, writes the object to a Parcel, rewinds it and rebuilds the object through the
 * Parcel constructor. The second test shows that a new object reports neither flag and that the
 * agreed check does not ignore case.
 */
package cn.com.talletia.android.sign.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignResultDataTest {

    @Test
    public void aParcelGivesBackEveryField() {
        SignResultData data = new SignResultData();
        data.setUserId("u1");
        data.setSign(1);
        data.setFinishApp(2);
        data.setTreatyVersion("3.0");
        data.setTreatyContentCn("cn");
        data.setTreatyContentEn("en");
        data.setFromArea("gdpr");
        data.setAppId("app");
        data.setScenes("agreed");
        data.setLanguageType("en");
        data.setTreatyFrom(4);
        data.setSignStatusCode(5);

        Parcel parcel = Parcel.obtain();
        data.writeToParcel(parcel, 0);
        // Rewinding is required because after writing, the read position sits at the end of the
        // data, so the constructor would read nothing.
        parcel.setDataPosition(0);
        SignResultData read = new SignResultData(parcel);
        parcel.recycle();

        // Equal toString output shows equality only for the fields that toString prints.
        assertEquals(data.toString(), read.toString());
        // With sign set to 1 and scenes set to "agreed", both derived flags still hold after the
        // round trip.
        assertTrue(read.isSigned());
        assertTrue(read.scenesIsAgreed());
    }

    @Test
    public void anUnfilledResultIsNeitherSignedNorAgreed() {
        SignResultData data = new SignResultData();
        assertFalse(data.isSigned());
        assertFalse(data.scenesIsAgreed());
        // With a capital A the scenes value is no longer agreed, so the comparison is
        // case-sensitive.
        data.setScenes("Agreed");
        assertFalse(data.scenesIsAgreed());
    }
}
