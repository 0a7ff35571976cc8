package cn.com.talletia.app.space.entity.netentity

import cn.com.talletia.commonutils.imagepicker.bean.ImageItem

import java.io.Serializable

/**
 * Java serialization of this object succeeds only if every ImageItem in images is serializable.
 */
class EditorPickImageInfo(
        /**
         * 选中的图片
         */
        var images: ArrayList<ImageItem>,
        /**
         * 标识是否选中原图
         */
        var isOrigin: Boolean) : Serializable {
    override fun toString(): String {
        return "EditorPickImageInfo(images=$images, isOrigin=$isOrigin)"
    }
}
