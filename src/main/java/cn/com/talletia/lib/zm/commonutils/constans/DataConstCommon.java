package cn.com.talletia.lib.zm.commonutils.constans;

/**
 * Description : 数据常量定义
 */

public class DataConstCommon {

    /**
     * 清理缓存Action
     */
    public static final String ACTION_CLEAN_CACHE = "cn.com.talletia.zmail.app.ui.fragment.SetFragment_clean_cache_data";

    /**
     * 清理缓存中Action
     */
    public static final String ACTION_CLEAN_CACHE_ING = "cn.com.talletia.zmail.app.ui.fragment.SetFragment_cleaning_cache_data";
}
