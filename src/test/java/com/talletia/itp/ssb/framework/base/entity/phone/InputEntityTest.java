/*
 * Checks InputEntity's lookups over filters parsed from JSON, and the state OutputEntity's
 * input-error setter leaves behind.
 */
package com.talletia.itp.ssb.framework.base.entity.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talletia.itp.ssb.framework.commonutil.JSONUtil;

import org.junit.Test;

public class InputEntityTest {

    @Test
    public void filtersReadFromJsonAreLookedUpByKeyAndTheFirstEntryWins() {
        InputEntity input = JSONUtil.convertStringToObject(InputEntity.class,
                "{\"C\":\"GetList\",\"F\":[{\"K\":\"a\",\"V\":\"1\"},{\"K\":\"a\",\"V\":\"2\"},{\"K\":\"b\",\"V\":\"3\"}],"
                        + "\"FD\":[{\"K\":\"d\",\"V\":\"4\"}]}");

        assertEquals("GetList", input.getC());
        // Key a appears twice, with 1 then 2; the lookup returns 1.
        assertEquals("1", input.GetFV("a"));
        assertEquals("3", input.GetFV("b"));
        // A key with no entry gives an empty string rather than null.
        assertEquals("", input.GetFV("missing"));
        assertTrue(input.IsFContainsK("b"));
        // d is only in the FD list, so the F check does not find it.
        assertFalse(input.IsFContainsK("d"));
        assertEquals("4", input.GetFDV("d"));
        // The JSON sets no L, yet getL returns 2052.
        assertEquals("2052", input.getL());
    }

    @Test
    public void anErrorClearsTheDataAndPicksTheMessageByLanguage() {
        OutputEntity<String> output = new OutputEntity<>();
        output.setD("data");
        // With the argument 1033 the message is input string Err.; the code becomes 1003, S
        // becomes false, and the earlier data is cleared to null.
        output.SetErrInputDataErr("1033");
        assertEquals("1003", output.getC());
        assertEquals("input string Err.", output.getM());
        assertEquals(Boolean.FALSE, output.getS());
        assertEquals(null, output.getD());
    }
}
