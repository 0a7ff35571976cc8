package cn.com.talletia.lib.zm.preloader;

/**
 * <p>
 *     视图级数据对象
 * </p>
 */
public interface IViewData<T> {
    /**
     *  返回视图数据
     */
    T viewData();
}
