// Stand-in for sun.misc.BASE64Decoder (a JDK-internal class that neither Android nor Java 17
// offers, and whose package a class path can't add to): decodes Base64 text, line breaks
// included, by java.util.Base64.
package sunmisc;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Decoder {

    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }

    public byte[] decodeBuffer(InputStream in) throws IOException {
        return decodeBuffer(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
    }
}
