/*
 * Checks that the SSO LoginReason and the account module's LoginReason convert into each other by
 * ordinal, each constant keeping its name, that out-of-range ordinals fall back to NORMAL, and
 * that SSOResult.Success leaves its token out of toString.
 */
package cn.com.talletia.app.ztesso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class LoginReasonTest {

    @Test
    public void theAccountModulesReasonsMapOntoTheSessionsByOrder() {
        for (cn.com.talletia.account.LoginReason reason : cn.com.talletia.account.LoginReason.values()) {
            assertEquals(reason.name(), LoginReason.Companion.getReason(reason.ordinal()).name());
            assertEquals(reason, cn.com.talletia.account.LoginReason.Companion.getReason(
                    LoginReason.valueOf(reason.name()).ordinal()));
        }
        // Both -1 and values().length, one past the last ordinal, yield NORMAL rather than
        // throwing.
        assertEquals(LoginReason.NORMAL, LoginReason.Companion.getReason(-1));
        assertEquals(LoginReason.NORMAL, LoginReason.Companion.getReason(LoginReason.values().length));
    }

    @Test
    public void aSuccessNeverPrintsItsToken() {
        assertFalse(new SSOResult.Success("token-1", null).toString().contains("token-1"));
    }
}
