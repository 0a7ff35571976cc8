package cn.com.talletia.html.bean

/**
 * Callback contract for passing an H5 page title on; the title is non-null.
 */
interface IH5InfoJS {

    /**
     * 获取H5页面的Title
     *
     * @param title title
     */
    fun getH5Title(title: String)

}
