/*
 * Checks that GuidGenerater derives a key from a JssbTable annotation: the sequence's NEXTVAL
 * expression for a sequence table, and a random lowercase UUID string otherwise.
 */
package com.talletia.itp.ssb.framework.common.annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class GuidGeneraterTest {

    @JssbTable(pkType = PKType.sequence, seqTable = "SEQ_A")
    private static class SequenceTable {
    }

    /**
     * uuid36 gives the 36-character form with four dashes.
     */
    @JssbTable(pkType = PKType.uuid36, seqTable = "")
    private static class Uuid36Table {
    }

    private final GuidGenerater generater = new GuidGenerater();

    @Test
    public void aSequenceKeyIsTheSequencesNextValue() {
        assertEquals("SEQ_A.NEXTVAL",
                generater.getGuid(SequenceTable.class.getAnnotation(JssbTable.class), null, 0));
    }

    @Test
    public void uuidKeysComeWithOrWithoutDashes() {
        String uuid36 = (String) generater.getGuid(Uuid36Table.class.getAnnotation(JssbTable.class), null, 0);
        assertTrue(uuid36.matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}"));
        // With no annotation at all, the key is 32 lowercase hex digits without dashes.
        String noTable = (String) generater.getGuid(null, null, 0);
        assertTrue(noTable.matches("[0-9a-f]{32}"));
    }
}
