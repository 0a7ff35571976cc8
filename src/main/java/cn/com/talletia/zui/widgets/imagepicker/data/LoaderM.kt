/*
 * Helpers that take a path's parent directory name and find a folder by name.
 */
package cn.com.talletia.zui.widgets.imagepicker.data

import cn.com.talletia.zui.widgets.imagepicker.entity.Folder

open class LoaderM {
    // Name of the directory that directly contains the given path
    fun getParent(path: String): String {
        var ss = path.split("/")
        // For "a/b/c.jpg" this yields "b"; a path without a slash throws.
        return ss[ss.size - 2]
    }

    companion object {
        const val UN_KNOW_NAME = "unKnow"
    }

    fun hasDir(folders: ArrayList<Folder>, dirName: String): Int {
        // Returns the first folder whose name matches, or -1 if none does.
        folders.forEachIndexed { index, it ->
            if (it.name == dirName)
                return index
        }
        return -1
    }
}
