/*
 * Contract for a view that offers categories of type T: setCategory loads them and onCategoryClick
 * receives the one a user taps.
 */
package cn.com.talletia.app.ztesearch.widget.emptycatetory

/**
 * 回调反馈查询类型
 * @ClassName:      CategoryView
 */
interface CategoryView<T> {

    fun setCategory()

    /**
     * 类型点击
     */
    fun onCategoryClick(category: T)
}
