/*
 * Adapts an ICacheFilterRule to the log library's FileNameGenerator so cache files can be judged
 * by expiry time; only parseTimeMills does work, while dirName and generate return null.
 */
package cn.com.talletia.lib.zm.module.cache.clean;

import cn.com.talletia.lib.log.entity.LogType;
import cn.com.talletia.lib.log.naming.FileNameGenerator;

import java.io.File;

public class CacheFileNameGenerator implements FileNameGenerator<File>{

    /**
     * Set once in the constructor; parseTimeMills dereferences it on every call.
     */
    ICacheFilterRule mRule;
    public CacheFileNameGenerator(ICacheFilterRule rule) {
        mRule = rule;
    }

    /**
     * 返回文件截止有效期
     * @param t File
     */
    @Override
    public long parseTimeMills(File t) {
        return mRule.getFileValidTimeMills(t);
    }

    @Override
    public String dirName(LogType logType) {
        return null;
    }

    @Override
    public String generate(File file, long tm) {
        return null;
    }
}
