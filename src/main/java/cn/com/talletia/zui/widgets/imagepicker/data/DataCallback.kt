package cn.com.talletia.zui.widgets.imagepicker.data

import cn.com.talletia.zui.widgets.imagepicker.entity.Folder

/** Receives the loaded folders; the first one holds every media. */
interface DataCallback {
    fun onData(data: ArrayList<Folder>)
}
