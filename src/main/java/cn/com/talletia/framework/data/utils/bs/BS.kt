/*
 * Wraps two native file functions, patch and diff, whose library loads on first use.
 */
package cn.com.talletia.framework.data.utils.bs

object BS {

    init {
        System.loadLibrary("zte_android_base")
    }

    external fun patch(oldFile: String, newFile: String, patchFile: String): Boolean

    external fun diff(diffFile1: String, diffFile2: String, resultFile: String): Boolean

}
