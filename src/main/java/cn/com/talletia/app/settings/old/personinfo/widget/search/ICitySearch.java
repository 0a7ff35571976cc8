/*
 * Callbacks that a city search box fires for clearing, for a new key and for an empty key.
 */
package cn.com.talletia.app.settings.old.personinfo.widget.search;

/**
 * 城市搜索框的回调
 */
public interface ICitySearch {

    /**
     * 点击清除
     */
    void clearn();

    void searchKey(String key);

    void searchKeyEmpty();
}
