package cn.com.talletia.lib.zm.module.contact.entity.searchcontact;

/**
 * isMatch and createSearchKey together decide whether an entry passes search filtering.
 */
public interface IMatch {

    /**
     * 筛选实现的接口，用来判断当前的Bean是否满足筛选条件
     *
     * @param keyword 搜索关键字
     * @return true -符合条件 false -不符合条件
     */
    boolean isMatch(String keyword);

    /**
     * 将可能被搜索到的属性进行整合
     *
     * @return 字符串
     */
    String createSearchKey();
}
