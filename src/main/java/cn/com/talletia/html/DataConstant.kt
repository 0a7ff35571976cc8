/*
 * Holds constants shared inside this package: path and directory strings, string flags, and an
 * image-picker request code.
 */
package cn.com.talletia.html

internal object DataConstant {
    const val ZTE_NEWS_FLAG = "topNewsVideo"
    const val ICENTER_PICH5_PATH = "/iCenter/h5/temp/pictures/"
    const val ICENTER_PICH5_DIR = "sdcard/iCenter/h5/temp/pictures/"
    const val TOPBAR_COMMONBT_FORWARD = "Comm_Forward"
    const val MOA_AT_GM = "@gm"
    const val REQUEST_IMAGE_PICKER = 4097
}
