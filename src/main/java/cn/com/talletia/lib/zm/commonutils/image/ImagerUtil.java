/*
 * Supplies display settings to the shared loader from Imager.getInstance(). Three getters build
 * their options on first call and then return the cached object. Each uses one drawable for the
 * loading, failure and empty-address images. init gives the loader an ImageCore plus app-wide
 * defaults, and the pauseOnScroll methods attach the loader's scroll pausing to a list.
 */
package cn.com.talletia.lib.zm.commonutils.image;

import android.content.Context;
import android.widget.AbsListView;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.image.loader.Config;
import cn.com.talletia.image.loader.DisplayerOptions;
import cn.com.talletia.image.loader.ImageCore;
import cn.com.talletia.image.loader.ImageLoader;
import cn.com.talletia.image.loader.Imager;
import cn.com.talletia.lib.zm.R;
import cn.com.talletia.lib.zm.view.widget.library.PullToRefreshRecyclerView;

/**
 * 图片缓存加载管理
 */
public class ImagerUtil {
    /**
     * Each field stays null until its getter first runs, and from then on the getter returns that
     * same object.
     */
    private static DisplayerOptions userOptions;
    private static DisplayerOptions localResOptions;
    private static DisplayerOptions systemOptions;


    /**
     * 用户头像
     */
    public static DisplayerOptions getUserOptions() {
        if (userOptions == null) {
            userOptions = getImageOptions(R.drawable.lv_user_head_default);
        }
        return userOptions;
    }

    /**
     * 本地res 默认图，不缓存到磁盘
     */
    public static DisplayerOptions getAppResOptions() {
        if (localResOptions == null) {
            // Uses the same drawable as getUserOptions and differs only in passing false for disk
            // caching.
            localResOptions = getResOptions(R.drawable.lv_user_head_default);
        }
        return localResOptions;
    }

    /**
     * 系统图标的
     */
    public static DisplayerOptions getSystemOptions() {
        if (systemOptions == null) {
            systemOptions = getImageOptions(R.drawable.systemdefault);
        }
        return systemOptions;
    }


    private static DisplayerOptions getResOptions(int resId) {
        return getDislpayImageOptions(resId, false);
    }


    private static DisplayerOptions getImageOptions(int resId) {
        return getDislpayImageOptions(resId, true);
    }

    /**
     * 图片加载设置
     * 始终缓存到内存，是否缓存到磁盘由cacheOnDisk参数决定
     *
     * @param resId
     * @param cacheOnDisk
     */
    public static DisplayerOptions getDislpayImageOptions(int resId, boolean cacheOnDisk) {
        // Builds a fresh object on every call with no view reset before loading and centerInside
        // scaling. Reuse comes from the cached getters.
        return new DisplayerOptions.Builder()
                .imageResForEmptyUri(resId)
                .imageResOnFail(resId)
                .imageResOnLoading(resId)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .centerInside()
                .build();
    }

    public static ImageLoader getImageLoader() {
        return Imager.getInstance();
    }

    public static void init(ImageCore imageCore) {
        // Wraps the given ImageCore and defaultDisplayOptions in a Config and passes it to the
        // singleton that getImageLoader also returns.
        Imager.getInstance().init(new Config.Builder()
                .imageCore(imageCore)
                .options(defaultDisplayOptions())
                .build());
    }

    /**
     * 默认设置
     * imageResOnLoading :图片加载中默认
     * imageResOnFail:加载失败默认
     * imageResForEmptyUri 加载空图，没有地址默认
     */

    private static DisplayerOptions defaultDisplayOptions() {
        // Unlike getDislpayImageOptions, these defaults reset the view before loading and set no
        // centerInside scaling.
        return new DisplayerOptions.Builder()
                .imageResOnLoading(R.drawable.ico_pic_default)
                .imageResOnFail(R.drawable.ico_pic_default)
                .imageResForEmptyUri(R.drawable.ico_pic_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * 设置滚动监听暂停加载图片
     *
     * @param pullToRefreshListView
     */
    public static void pauseOnScroll(PullToRefreshRecyclerView pullToRefreshListView) {
        // Takes the context from ContextProviderKt instead of from the caller, and installs the
        // loader's listener through setOnScrollListener.
        pullToRefreshListView.setOnScrollListener(getImageLoader().getPauseOnScroll(ContextProviderKt.context()));
    }

    /**
     * 设置滚动监听暂停加载图片
     *
     * @param context
     * @param absListView
     */
    public static void pauseOnScroll(Context context, AbsListView absListView) {
        ImagerUtil.getImageLoader().pauseOnScroll(context, absListView);
    }

}
