/*
 * Checks validAlphaIp. When the flag is false, a null address array still passes. When it is true,
 * it passes only with exactly two valid IP addresses.
 */
package cn.com.talletia.lib.zm.commonutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountUtilsTest {

    @Test
    public void aCheckedAlphaServerNeedsExactlyTwoValidAddresses() {
        assertTrue(AccountUtils.validAlphaIp(false, null));
        assertTrue(AccountUtils.validAlphaIp(true, new String[]{"10.1.2.3", "172.16.0.9"}));
        assertFalse(AccountUtils.validAlphaIp(true, new String[]{"10.1.2.3"}));
        // A host name in the second slot fails even though the count is right.
        assertFalse(AccountUtils.validAlphaIp(true, new String[]{"10.1.2.3", "mail.example"}));
        assertFalse(AccountUtils.validAlphaIp(true, null));
    }
}
