// Stand-in for sun.misc.BASE64Encoder (a JDK-internal class that neither Android nor Java 17
// offers, and whose package a class path can't add to): the same Base64 text, lines of 76
// characters split by "\n", by java.util.Base64.
package sunmisc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encode(byte[] data) {
        return new String(Base64.getMimeEncoder(76, new byte[]{'\n'}).encode(data), StandardCharsets.US_ASCII);
    }
}
