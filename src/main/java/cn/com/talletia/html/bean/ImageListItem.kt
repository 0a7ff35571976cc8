/*
 * Serializable record of one image file. Two items are equal when their paths match ignoring case
 * and their creation times match, and hashCode follows the same rule so equal items hash alike.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class ImageListItem : Serializable{
    var name: String? = null //图片的名字

    var addTime: Long = 0 //图片的创建时间

    var path: String? = null //图片的路径

    var width: Int = 0

    var height: Int = 0

    var size: Long = 0  //文件的大小

    var mimeType: String? = null  //图片的类型


    /**
     * A null path equals only another null path, since it hashes to zero.
     */
    override fun equals(o: Any?): Boolean {
        return if (o is ImageListItem) {
            path.equals(o.path, ignoreCase = true) && addTime == o.addTime
        } else {
            super.equals(o)
        }
    }

    override fun hashCode(): Int {
        var result = 0
        // Upper- then lower-casing each char folds case as the ignore-case compare does, so
        // "A.JPG" and "a.jpg" hash alike.
        path?.forEach { result = 31 * result + Character.toLowerCase(Character.toUpperCase(it)).hashCode() }
        return 31 * result + addTime.hashCode()
    }

    override fun toString(): String {
        return "ImageItem{" +
                "name='" + name + '\''.toString() +
                ", path='" + path + '\''.toString() +
                ", size=" + size +
                '}'.toString()
    }
}
