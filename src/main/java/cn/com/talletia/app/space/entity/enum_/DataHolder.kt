/*
 * Keeps one string in a single-instance enum so that one caller can hand it to another. Reading
 * data returns the stored string and clears it, so each stored value can be read only once.
 */
package cn.com.talletia.app.space.entity.enum_

enum class DataHolder {
    /**
     * 单例
     */
    INSTANCE;

    /**
     * 缓存的字符串数据
     */
    private var mObjectString: String? = null

    companion object {
        /**
         * 是否有缓存的数据
         *
         * @return true，有，false，无
         */
        fun hasData(): Boolean {
            // This only checks the value; it does not consume it, unlike reading data.
            return INSTANCE.mObjectString != null
        }

        /**
         * 获取缓存数据之后自动被移除
         */
        val data: String?
            get() = INSTANCE.run {
                val cache: String? = mObjectString
                // The value is cleared after it is copied, so a second read returns null and
                // hasData becomes false until setData is called again.
                mObjectString = null
                return@run cache
            }

        /**
         * 设置缓存数据
         */
        fun setData(objectString: String?) {
            INSTANCE.mObjectString = objectString
        }
    }
}
