/*
 * Builds ACache instances for calendar data, either from a file name inside a per-user folder
 * under the shared SD cache directory or from a directory given directly.
 */
package cn.com.talletia.zmail.lib.calendar.business.cache;

import cn.com.talletia.app.base.commonutils.GistAccountGetDirUtils;
import cn.com.talletia.lib.zm.module.cache.ACache;

import java.io.File;

public class CalPersistCache {
    public static final String CACHE_DIR =  GistAccountGetDirUtils.SD_CACHE_DIR;
    public static ACache get(String cacheFileName, String userNo) {
        // The cache lives at CACHE_DIR/userNo/cacheFileName, so each user number gets its own
        // folder and equal file names under different users do not collide.
        return ACache.getWithOutProcess(new File(CACHE_DIR + File.separator + userNo, cacheFileName));
    }
    public static ACache get(File cacheDir) {
        return ACache.getWithOutProcess(cacheDir);
    }
}
