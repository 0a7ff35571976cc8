package cn.com.talletia.lib.zm.preloader;

/**
 * <p>
 *     预加载
 * </p>
 *
 */
public interface IPreLoader<T> {
    /**
     * Returns the preloaded value of type T.
     */
    T onPrepared();

}
