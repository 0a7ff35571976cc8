/*
 * Stores each string value in its own file in one folder, named after the key's hashCode. The
 * first line of the file holds the expiry time in epoch milliseconds and the value follows the
 * newline. getWithOutProcess keeps one instance per absolute folder path in a static map, so every
 * caller of that path shares one instance and one lock. put and getAsString are synchronized on
 * that instance. The JSONObject methods only convert to and from text around these two.
 */
package cn.com.talletia.lib.zm.module.cache;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A cache of strings on disk, one file a key in one folder, each kept for a given number of
 * seconds: a value read after its time is deleted and reads as null.
 */
public class ACache {

    /**
     * Keyed by absolute path, so two File objects that name the same folder through different
     * relative paths get the same instance.
     */
    private static final Map<String, ACache> CACHES = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The cache of a folder, the same for every process of the app. */
    public static synchronized ACache getWithOutProcess(File dir) {
        ACache cache = CACHES.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            CACHES.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        // Example: the key "a" has hashCode 97, so it is stored in a file named "97" in the
        // folder.
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, String value, int saveTimeSeconds) {
        // The folder is created on the first write; if it cannot be created, the value is dropped
        // without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // Example: 60 seconds written at time T gives an expiry of T + 60000. The 1000L makes the
        // product a long, so a large second count does not overflow int.
        long expiry = System.currentTimeMillis() + saveTimeSeconds * 1000L;
        try (OutputStream out = new FileOutputStream(file(key))) {
            out.write((expiry + "\n" + value).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write can leave a partial file; deleting it keeps a later read from
            // returning a truncated value.
            file(key).delete();
        }
    }

    public void put(String key, JSONObject value, int saveTimeSeconds) {
        put(key, value.toString(), saveTimeSeconds);
    }

    public synchronized String getAsString(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked, so it loops until the buffer is
            // full or the stream ends.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            String text = new String(data, 0, read, StandardCharsets.UTF_8);
            int line = text.indexOf('\n');
            // line > 0 needs both a newline and a non-empty expiry before it. A value is returned
            // while now ≤ expiry, e.g. expiry 5000 is still readable at 5000 and gone at 5001.
            if (line > 0 && Long.parseLong(text.substring(0, line)) >= System.currentTimeMillis()) {
                return text.substring(line + 1);
            }
        } catch (IOException | NumberFormatException e) {
            // unreadable: dropped below
        }
        // Reached for an expired, malformed or unreadable file; deleting it makes the next read
        // return null at once.
        file.delete();
        return null;
    }

    public JSONObject getAsJSONObject(String key) {
        String value = getAsString(key);
        try {
            // Text that is not valid JSON reads as null, but its file is kept.
            return value != null ? new JSONObject(value) : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
