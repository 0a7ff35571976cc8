/*
 * Checks two account crypto helpers against the JDK's own ciphers: RSAUtil must split long text
 * over several RSA blocks and join it back, and AESFactory's AES must match a plain Cipher set up
 * as stated.
 */
package cn.com.talletia.account.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Base64;

import cn.com.talletia.account.utils.AESFactory;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoHelpersTest {

    @Test
    public void rsaTextLongerThanOneBlockComesBackWhole() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit key makes each RSA block 256 bytes, the unit that the length assertion counts
        // in.
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP);
        String privateKey = Base64.encodeToString(pair.getPrivate().getEncoded(), Base64.NO_WRAP);
        char[] chars = new char[600];
        Arrays.fill(chars, 'x');
        // 19 + 600 = 619 bytes of text, more than one block can hold, so RSAUtil must split it.
        String text = "uuid#1700000000000#" + new String(chars);

        String encrypted = RSAUtil.encrypt(text, publicKey);
        // The 619 bytes must come out as exactly three blocks: 768 bytes after Base64 decoding.
        assertEquals(3 * 256, Base64.decode(encrypted, Base64.NO_WRAP).length);
        assertEquals(text, RSAUtil.decrypt(encrypted, privateKey));
        // A key string that does not decode to a key must give null, not an exception.
        assertNull(RSAUtil.decrypt(encrypted, "not a key"));
    }

    @Test
    public void aesKeyIsThePassPaddedToSixteenBytesAndServesAsIv() throws Exception {
        String encrypted = AESFactory.INSTANCE.getAES("pass").encrypt("12345678");
        // Zero-padded to 16 bytes: "pass" becomes its four bytes and twelve zero bytes, used below
        // as both key and IV.
        byte[] key = Arrays.copyOf("pass".getBytes(StandardCharsets.UTF_8), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        assertEquals("12345678", new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertNotEquals(encrypted, AESFactory.INSTANCE.getAES("other").encrypt("12345678"));
    }
}
