/*
 * A process-wide helper for SharedPreferences string and string-set values and for JSON text files
 * in a given directory. init creates the single instance once and keeps the application context
 * from the first call. File errors are logged and never thrown: a failed save leaves nothing
 * written, and a failed or missing load returns "".
 */
package com.talletia.app.android.event.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Set;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Volatile so the double-checked locking in init publishes a fully built instance.
     */
    private static volatile FileUtil instance;

    private final Context applicationContext;

    private FileUtil(Context applicationContext) {
        // Keeps the application context, so passing an Activity does not hold on to it.
        this.applicationContext = applicationContext.getApplicationContext();
    }

    /**
     * A context passed after the first call is ignored.
     */
    public static FileUtil init(Context context) {
        if (instance == null) {
            synchronized (FileUtil.class) {
                if (instance == null) {
                    instance = new FileUtil(context);
                }
            }
        }

        return instance;
    }

    public void saveString(String name, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // the save sees the new value.
        applicationContext.getSharedPreferences(name,
                Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public String getString(String name, String key, String defaultValue) {
        return applicationContext.getSharedPreferences(name,
                Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public void saveStringSet(String name, String key, Set<String> value) {
        applicationContext.getSharedPreferences(name,
                Context.MODE_PRIVATE)
                .edit().putStringSet(key, value).apply();
    }

    public Set<String> getStringSet(String name, String key, Set<String> defaultValue) {
        return applicationContext.getSharedPreferences(name,
                Context.MODE_PRIVATE).getStringSet(key, defaultValue);
    }

    public void saveJsonFile(String fileDir, String fileName, String json) {
        File cacheFile = new File(fileDir);

        EventLogger.i(TAG, "cache file is " + cacheFile.getAbsolutePath());

        if (!cacheFile.exists()) {
            // mkdir creates only the last directory level; if a parent is missing it fails, and
            // the write below then throws and is logged.
            boolean make = cacheFile.mkdir();
            if (!make) {
                EventLogger.w(TAG, "cache dir create fail.");
            }
        }

        FileWriter fileWriter = null;

        try {
            // Overwrites any existing file and writes with the default charset.
            fileWriter = new FileWriter(new File(cacheFile, fileName));
            fileWriter.write(json);
        } catch (IOException e) {
            EventLogger.e(TAG, "save json to file fail.", e);
        } finally {
            if (null != fileWriter) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    EventLogger.w(TAG, "fileWriter close fail.");
                }
            }
        }
    }

    /**
     * Returns "" both for a missing file and for a read error, so callers cannot tell these apart
     * from an empty file.
     */
    public String loadJsonFile(String fileDir, String fileName) {
        String json = "";
        BufferedReader bufferedReader = null;

        try {
            File jsonCacheFile = new File(fileDir, fileName);
            if (jsonCacheFile.exists()) {
                EventLogger.i(TAG, "Load cache from " + jsonCacheFile.getAbsolutePath());

                StringBuilder stringBuilder = new StringBuilder();
                FileReader fileReader = new FileReader(jsonCacheFile);
                bufferedReader = new BufferedReader(fileReader);

                String nextLine;

                // readLine drops line terminators, so "a\nb" loads as "ab".
                while (null != (nextLine = bufferedReader.readLine())) {
                    stringBuilder.append(nextLine);
                }
                json = stringBuilder.toString();
            }
        } catch (IOException e) {
            EventLogger.e(TAG, "Load json to file fail. fileName is " + fileName, e);
        } finally {
            if (null != bufferedReader) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    EventLogger.e(TAG, "bufferedReader close fail.", e);
                }
            }
        }

        return json;
    }
}
