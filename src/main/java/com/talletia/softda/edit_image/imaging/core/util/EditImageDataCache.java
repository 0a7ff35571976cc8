package com.talletia.softda.edit_image.imaging.core.util;

import com.talletia.softda.edit_image.imaging.core.bean.EditImageInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps, for each edited picture's path, what was done to it (EditImageInfo) until the picture is
 * sent or dropped.
 */
public final class EditImageDataCache {

    private static final ConcurrentHashMap<String, EditImageInfo> CACHE = new ConcurrentHashMap<>();

    private EditImageDataCache() {
    }

    public static void addEditImageInfo(String path, EditImageInfo info) {
        if (path != null && info != null) {
            CACHE.put(path, info);
        }
    }

    public static void deletEditImageInfo(String path) {
        if (path != null) {
            CACHE.remove(path);
        }
    }
}
