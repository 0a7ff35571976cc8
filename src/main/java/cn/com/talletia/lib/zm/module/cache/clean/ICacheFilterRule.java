package cn.com.talletia.lib.zm.module.cache.clean;

import java.io.File;

/**
 * <p> 过滤规则
 */

public interface ICacheFilterRule {

    /**
     * 返回文件的有效期时间
     */
    long getFileValidTimeMills(File file);

}
