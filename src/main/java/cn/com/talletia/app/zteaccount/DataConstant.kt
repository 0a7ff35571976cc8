/*
 * Holds constants: an advertise-picture cache path under BaseApp's cache directory, computed when
 * this object is first used, plus two string keys.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.app.base.ui.BaseApp

/**
 * @Descprition DataConstant
 */
object DataConstant{
    /**
     * 首页广告图片缓存目录
     */
    var HOME_ADVERTISE_PIC_PATH = BaseApp.instance.cacheDir.absolutePath + "/" + "homeAdversise" +
            "/"

    /**
     * 供应商通信录引导页面
     */
    const val SUPPLIER_ADDRESS_BOOK_GUIDE="SUPPLIER_ADDRESS_BOOK_GUIDE"

    const val SHOULD_SHOW_ADDRESS_BOOK="SHOULD_SHOW_ADDRESS_BOOK"
}
