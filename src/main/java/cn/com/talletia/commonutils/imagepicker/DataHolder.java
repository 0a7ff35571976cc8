package cn.com.talletia.commonutils.imagepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands a large object (such as a folder's image list) from one picker screen to the next
 * without putting it in an Intent.
 */
public class DataHolder {

    public static final DataHolder INSTANCE = new DataHolder();

    private final Map<String, Object> data = new HashMap<>();

    private DataHolder() {
    }

    public synchronized void save(String id, Object object) {
        data.put(id, object);
    }

    /** Takes the object out: a second call gives null. */
    public synchronized Object retrieve(String id) {
        return data.remove(id);
    }
}
