/*
 * Checks the shared string and crypto helpers: parsing URL query parameters, joining strings with
 * a separator, hashing to hex, and AES encryption to and from hex text.
 */
package cn.com.talletia.commons;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonsTest {

    @Test
    public void urlParamsKeepPairsWithAValueAndTheLastOfARepeatedKey() {
        Map<String, String> expected = new HashMap<>();
        expected.put("a", "2");
        expected.put("c", "3");
        // b has no value and is dropped, and a appears twice with the later value, 2, winning; a
        // null URL gives an empty map.
        assertEquals(expected, StrUtilsKt.getUrlParams("https://host/p?a=1&b&c=3&a=2"));
        assertTrue(StrUtilsKt.getUrlParams(null).isEmpty());
    }

    @Test
    public void joinStringPutsTheSeparatorOnlyBetweenItems() {
        assertEquals("a,b", StrUtilsKt.joinString(new String[]{"a", "b"}, ","));
        assertEquals("a::b", StrUtilsKt.joinString(Arrays.asList("a", "b"), "::"));
        // An empty array gives an empty string, with no separator.
        assertEquals("", StrUtilsKt.joinString(new String[0], ","));
    }

    @Test
    public void hashesAreLowerCaseHexWithTwoDigitsAByte() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoKt.md5Hash("abc"));
        // Each byte becomes two lower-case digits, and 0x0A is written as 0a, keeping its leading
        // zero.
        assertEquals("0abc", CryptoKt.bytesToHexString(new byte[]{0x0A, (byte) 0xBC}));
    }

    @Test
    public void aesHexRoundTripsAndReadsUpperCaseHex() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] data = "hello".getBytes(StandardCharsets.UTF_8);
        // The key's 16 bytes make an AES-128 key.
        String hex = CryptoKt.encryptAesHex(data, key, "AES/ECB/PKCS5Padding", null);
        assertArrayEquals(data, CryptoKt.decryptAesHex(hex, key, "AES/ECB/PKCS5Padding", null));
        // Decrypting the upper-cased hex gives the same bytes, so the hex reader ignores case.
        assertArrayEquals(data, CryptoKt.decryptAesHex(hex.toUpperCase(), key, "AES/ECB/PKCS5Padding", null));
    }
}
