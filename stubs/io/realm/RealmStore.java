// Part of the Realm stand-in (io.realm:realm-android-library, whose native library does not load on the JVM
// that runs the app under Robolectric): the objects of one Realm file, kept per class in insertion order
// and keyed by their @PrimaryKey field. Each commit writes them to the file as JSON (Gson); the first
// instance of a configuration reads them back. One write transaction at a time holds the lock.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Holds the objects of each Realm file path once per process in memory, shared by every instance
 * opened on that path, and rewrites the whole file as JSON through a temporary file on each
 * commit; then every listener is told, whether or not its object or results changed, unlike Realm,
 * which tells an object or results listener only of changes that touch it.
 */
final class RealmStore {
    private static final Map<String, RealmStore> STORES = new HashMap<>();
    static final Gson GSON = new Gson();

    final File file;
    final ReentrantLock writeLock = new ReentrantLock();
    private Map<String, List<Object>> objects = new LinkedHashMap<>();
    private long schemaVersion;
    private int openCount;
    /** Counts every change, so that live results know when to run their query again. */
    volatile long changes;
    private final List<Object[]> listeners = new CopyOnWriteArrayList<>();

    private RealmStore(RealmConfiguration configuration) {
        file = new File(configuration.getPath());
        schemaVersion = read();
        // With neither deleteRealmIfMigrationNeeded nor a migration set, a file of another schema
        // version opens here as it is, whereas Realm throws RealmMigrationNeededException.
        if (file.exists() && schemaVersion != configuration.schemaVersion) {
            if (configuration.deleteRealmIfMigrationNeeded) {
                objects.clear();
                file.delete();
            } else if (configuration.migration != null) {
                configuration.migration.migrate(new DynamicRealm(), schemaVersion, configuration.schemaVersion);
            }
        }
        schemaVersion = configuration.schemaVersion;
    }

    static RealmStore open(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store == null) {
                store = new RealmStore(configuration);
                STORES.put(configuration.getPath(), store);
            }
            store.openCount++;
            return store;
        }
    }

    void release() {
        synchronized (STORES) {
            openCount--;
        }
    }

    static boolean delete(RealmConfiguration configuration) {
        synchronized (STORES) {
            RealmStore store = STORES.get(configuration.getPath());
            if (store != null && store.openCount > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remove all the open Realms before deleting: " + configuration.getPath());
            }
            STORES.remove(configuration.getPath());
            File file = new File(configuration.getPath());
            return !file.exists() || file.delete();
        }
    }

    /** Reads the file into objects and gives its schema version (0 without a file). */
    private long read() {
        Map<String, List<Object>> read = new LinkedHashMap<>();
        long version = 0;
        if (file.exists()) {
            try {
                JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                version = root.get("schemaVersion").getAsLong();
                for (Map.Entry<String, JsonElement> entry : root.getAsJsonObject("objects").entrySet()) {
                    Class<?> type = Class.forName(entry.getKey());
                    List<Object> list = new ArrayList<>();
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        list.add(manage(GSON.fromJson(element, type)));
                    }
                    read.put(entry.getKey(), list);
                }
            } catch (IOException | ClassNotFoundException | RuntimeException e) {
                throw new io.realm.exceptions.RealmException("Could not read " + file, e);
            }
        }
        objects = read;
        changes++;
        return version;
    }

    private Object manage(Object object) {
        if (object instanceof RealmObject) ((RealmObject) object).realmStore = this;
        return object;
    }

    private void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    List<Object> objectsOf(Class<?> type) {
        List<Object> list = objects.get(type.getName());
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    static Object copy(Object object) {
        return GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    static Object valueOf(Object object, String fieldName) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + object.getClass().getSimpleName() + "'.");
    }

    private static Field primaryKey(Class<?> type) {
        for (; type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    /** Stores a copy of object in place of the stored object with its primary key, else after the others. */
    void insertOrUpdate(Object object) {
        checkInTransaction();
        List<Object> list = objects.computeIfAbsent(object.getClass().getName(), k -> new ArrayList<>());
        Object stored = manage(copy(object));
        Field key = primaryKey(object.getClass());
        changes++;
        if (key != null) {
            try {
                Object value = key.get(object);
                for (int i = 0; i < list.size(); i++) {
                    if (Objects.equals(key.get(list.get(i)), value)) {
                        list.set(i, stored);
                        return;
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        list.add(stored);
    }

    void remove(Object object) {
        checkInTransaction();
        List<Object> list = objects.get(object.getClass().getName());
        if (list == null) return;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                if (object instanceof RealmObject) ((RealmObject) object).realmStore = null;
                changes++;
                return;
            }
        }
    }

    void commit() {
        JsonObject classes = new JsonObject();
        for (Map.Entry<String, List<Object>> entry : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (Object object : entry.getValue()) array.add(GSON.toJsonTree(object));
            classes.add(entry.getKey(), array);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", schemaVersion);
        root.add("objects", classes);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            File temporary = new File(file.getPath() + ".tmp");
            Files.write(temporary.toPath(), root.toString().getBytes(StandardCharsets.UTF_8));
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new io.realm.exceptions.RealmException("Could not write " + file, e);
        }
        changes++;
        for (Object[] entry : listeners) {
            @SuppressWarnings("unchecked")
            RealmChangeListener<Object> listener = (RealmChangeListener<Object>) entry[1];
            Runnable call = () -> listener.onChange(entry[0]);
            if (entry[2] != null) ((Handler) entry[2]).post(call);
            else call.run();
        }
    }

    /** Drops what the transaction changed: the objects come back from the file. */
    void rollback() {
        read();
    }

    /**
     * A listener added on a thread without a Looper is kept here and run on the committing thread,
     * whereas Realm refuses such a listener with IllegalStateException.
     */
    void addListener(Object owner, RealmChangeListener<?> listener) {
        Looper looper = Looper.myLooper();
        listeners.add(new Object[]{owner, listener, looper == null ? null : new Handler(looper)});
    }

    void removeListener(Object owner, RealmChangeListener<?> listener) {
        for (Object[] entry : listeners) {
            if (entry[0] == owner && entry[1] == listener) listeners.remove(entry);
        }
    }
}
