/*
 * Checks DesAlgorithmUtil.encryptDES by decrypting its hex output with the JDK's
 * DES/CBC/PKCS5Padding, using the 8-byte key as both key and IV.
 */
package com.talletia.softda.util;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;

public class DesAlgorithmUtilTest
{
    /**
     * The two hex digits at 2i and 2i+1 make byte i, so the hex string's length must be even.
     */
    private static String decrypt(String hex, byte[] key8) throws Exception
    {
        byte[] data = new byte[hex.length() / 2];
        for (int i = 0; i < data.length; i++)
        {
            data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key8)), new IvParameterSpec(key8));
        return new String(c.doFinal(data), StandardCharsets.UTF_8);
    }

    @Test
    public void shortKeyIsPaddedWithZeroBytes() throws Exception
    {
        String hex = DesAlgorithmUtil.encryptDES("account-42", "abc");
        // "abc" is three bytes, and copyOf fills bytes 3–7 with zeros to reach DES's 8-byte key.
        assertEquals("account-42", decrypt(hex, Arrays.copyOf("abc".getBytes(StandardCharsets.UTF_8), 8)));
        // "account-42" is 10 bytes; PKCS5 pads it to 16, which prints as 32 hex digits.
        assertEquals(32, hex.length());
    }

    @Test
    public void onlyFirstEightKeyBytesCount() throws Exception
    {
        // Equal output for the two keys shows that bytes after the eighth are dropped.
        assertEquals(DesAlgorithmUtil.encryptDES("text", "12345678"), DesAlgorithmUtil.encryptDES("text", "12345678-extra"));
    }
}
