package cn.com.talletia.image.loader;

import android.content.Context;

/**
 * DisplayConfig is the backend's own option type; defaultConfig is kept for subclasses to build on
 * in convertConfig.
 */
public abstract class ImageCore<DisplayConfig> implements ImageLoader {
    protected DisplayConfig defaultConfig;

    public ImageCore(DisplayConfig defaultConfig){
        this.defaultConfig = defaultConfig;
    }

    /**
     * function : 转换默认配置文件
     * @param url   url
     * @param options   相关配置参数
     * @return  转换后的显示配置参数
     */
    public abstract DisplayConfig convertConfig(Context context, String url, DisplayerOptions options);

}
