/*
 * Checks that ObjectConvertil.setFieldValue parses a string into the named field's type, both for
 * private fields declared on a subclass and for ID and LUD, which Row inherits from
 * DataEntityWithDCID.
 */
package com.talletia.itp.ssb.framework.common.annotation;

import static org.junit.Assert.assertEquals;

import com.talletia.itp.ssb.framework.base.entity.DataEntityWithDCID;

import java.util.Date;

import org.junit.Test;

public class ObjectConvertilTest {

    /**
     * Declares private int and float fields; rate has no getter and is read directly, which works
     * because the test is the enclosing class.
     */
    public static class Row extends DataEntityWithDCID {
        private int count;
        private float rate;

        public int getCount() {
            return count;
        }
    }

    @Test
    public void stringValuesAreConvertedToTheFieldsType() {
        Row row = new Row();
        ObjectConvertil.setFieldValue(row, "count", int.class, "12");
        ObjectConvertil.setFieldValue(row, "rate", float.class, "1.5");
        ObjectConvertil.setFieldValue(row, "ID", String.class, "row-1");
        ObjectConvertil.setFieldValue(row, "LUD", Date.class, "2024-01-02 03:04:05");

        assertEquals(12, row.getCount());
        assertEquals(1.5f, row.rate, 0f);
        assertEquals("row-1", row.getID());
        // Formatting the parsed date back with DateHelp gives the same text, so the date is kept
        // to the second.
        assertEquals("2024-01-02 03:04:05",
                com.talletia.itp.ssb.framework.commonutil.DateHelp.ConvertDateToString(row.getLUD()));
    }
}
