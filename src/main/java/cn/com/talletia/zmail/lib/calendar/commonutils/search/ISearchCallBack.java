package cn.com.talletia.zmail.lib.calendar.commonutils.search;

import java.util.List;

/**
 * CalenderSearchOperator calls only the three-argument onSearchResult, always on the main looper.
 * result is null for an empty key.
 */
public interface ISearchCallBack<T> {

    /**
     * 搜索前操作
     * @param searchKey
     */
    void onPreSearch(String searchKey);

    /**
     * 搜索中操作
     * @param searchKey
     */
    void onSearching(String searchKey);

    /**
     * 返回搜索结果
     * @param result
     * @param currSearchKey
     * @param isLoadMore
     */
    void onSearchResult(List<T> result, String currSearchKey, boolean isLoadMore);

    /**
     * 返回搜索结果
     * @param result
     * @param currSearchKey
     * @param isLoadMore
     * @param hasLocal
     * @param hasWait
     */
    void onSearchResult(List<T> result, String currSearchKey, boolean isLoadMore, boolean hasLocal, boolean hasWait);


}
