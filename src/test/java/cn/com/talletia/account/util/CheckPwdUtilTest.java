/*
 * Unit tests of CheckPwdUtil, whose PwdResult reports the space, case and length rules separately
 * and isLocalFine for all of them together. Each failing input is chosen so that one rule breaks
 * while the others still hold.
 */
package cn.com.talletia.account.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CheckPwdUtilTest {

    @Test
    public void aPasswordOfThreeKindsAndEightToTwentyCharactersIsFine() {
        assertTrue(CheckPwdUtil.INSTANCE.checkPwd("Abcdef12").isLocalFine());
        assertTrue(CheckPwdUtil.INSTANCE.checkPwd("abc.def~12").isLocalFine());
    }

    @Test
    public void eachRuleFailsOnItsOwn() {
        PwdResult space = CheckPwdUtil.INSTANCE.checkPwd("Abc def12");
        // The space alone fails the space rule, while the case rule still holds, so the rules are
        // judged independently.
        assertFalse(space.getSpaceLegal());
        assertTrue(space.getCaseLegal());
        assertFalse(CheckPwdUtil.INSTANCE.checkPwd("Abc密码def12").getSpaceLegal());
        // This input contains no space and no non-ASCII character, yet the space rule still
        // reports it illegal.
        assertFalse(CheckPwdUtil.INSTANCE.checkPwd("Myadmin123").getSpaceLegal());

        // Lower-case letters and digits make only two kinds, so the case rule fails while the 9
        // characters pass the length rule.
        PwdResult twoKinds = CheckPwdUtil.INSTANCE.checkPwd("abcdef123");
        assertFalse(twoKinds.getCaseLegal());
        assertTrue(twoKinds.getLengthLegal());

        // Seven characters fall short; the next input has 4 + 16 = 20 characters and passes, and
        // adding "k" makes 21, which fails.
        assertFalse(CheckPwdUtil.INSTANCE.checkPwd("Ab1.xyz").getLengthLegal());
        assertTrue(CheckPwdUtil.INSTANCE.checkPwd("Ab1.xyzuvwrstopqlmno").getLengthLegal());
        assertFalse(CheckPwdUtil.INSTANCE.checkPwd("Ab1.xyzuvwrstopqlmnok").getLengthLegal());
    }
}
