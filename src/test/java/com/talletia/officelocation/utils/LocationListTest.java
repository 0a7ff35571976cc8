/*
 * Parses list responses with Gson into BaseAppReturnData of Division, then checks the index-letter
 * sort, the empty-key filter and the success flag.
 */
package com.talletia.officelocation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talletia.officelocation.http.base.BaseAppReturnData;
import com.talletia.officelocation.model.Division;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationListTest {

    /**
     * The anonymous TypeToken subclass keeps the Division type argument, which a plain class
     * literal loses to erasure, so the rows parse as Division objects.
     */
    private static BaseAppReturnData<Division> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<BaseAppReturnData<Division>>() { }.getType());
    }

    @Test
    public void aListResponseIsSortedByIndexLetterWithHashLast() {
        BaseAppReturnData<Division> response = parse("{\"code\":{\"code\":\"0000\",\"msg\":\"\"},\"bo\":{\"rows\":["
                + "{\"DESC3\":\"#\",\"DESC5\":\"Other\",\"CODE\":\"9\",\"DESC3WORD\":\"#\"},"
                + "{\"DESC3\":\"C\",\"DESC5\":\"Chile\",\"CODE\":\"3\",\"DESC3WORD\":\"C\"},"
                + "{\"DESC3\":\"A\",\"DESC5\":\"Angola\",\"CODE\":\"1\",\"DESC3WORD\":\"A\"}]}}");
        assertTrue(response.isSuccess());

        List<Division> rows = new ArrayList<>(response.getBo().getRows());
        // Sorts in place: A (code 1), C (code 3), then # (code 9), though # came first in the
        // JSON.
        ListUtilsKt.sortSourceDatas(rows);
        assertEquals("1", rows.get(0).getCode());
        assertEquals("3", rows.get(1).getCode());
        assertEquals("9", rows.get(2).getCode());
        // An empty key finds nothing rather than every row.
        assertTrue(LocationUtil.filterKey(rows, "").isEmpty());
    }

    @Test
    public void onlyTheCode0000IsASuccess() {
        // Any code other than 0000 is a failure, and so is a body with no code object at all.
        assertFalse(parse("{\"code\":{\"code\":\"0001\",\"msg\":\"busy\"}}").isSuccess());
        assertFalse(parse("{}").isSuccess());
    }
}
