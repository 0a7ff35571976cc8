/*
 * Builds the TopBarBt lists behind the + button. Each create method returns a new list of local
 * buttons whose names come from string resources through the given Context.
 * addActionShortcut2TopBarBts instead turns AddActionShortcut items from the information area into
 * non-local buttons that the service area can load. No state is shared between calls.
 */
package cn.com.talletia.html.utils

import android.content.Context

import cn.com.talletia.app.html.R
import cn.com.talletia.html.bean.AddActionShortcut
import cn.com.talletia.html.bean.TopBarBt
import cn.com.talletia.html.type.EnumDefault
import cn.com.talletia.html.type.EnumIsUsable

/**
 * +按钮显示数据工具
 *
 */
object ServiceAddUtils {


    /**
     * Returns two local buttons in a fixed order, the h5_service_add_group entry first and the
     * h5_service_add_setting entry second, both marked EnumIsUsable.UNUsable.
     */
    fun createDefaultData(isAdmin: Boolean, context: Context): List<TopBarBt> {
        val data = ArrayList<TopBarBt>()
        var bt = TopBarBt()
        bt.id = "000001"
        bt.isLocal = true
        bt.ivResourceId = R.mipmap.icon_h5_user_mgr
        bt.name = context.resources.getString(R.string.h5_service_add_group)
        bt.usable = EnumIsUsable.UNUsable.value
        data.add(bt)
        // bt gets a new TopBarBt before the second entry; reusing the first object would make both
        // list slots point at the same button.
        bt = TopBarBt()
        bt.id = "000000"
        bt.isLocal = true
        bt.ivResourceId = R.mipmap.icon_h5_base_info
        bt.name = context.resources.getString(R.string.h5_service_add_setting)
        bt.usable = EnumIsUsable.UNUsable.value
        data.add(bt)
        return data
    }

    /**
     * Returns one usable local button with the icon_bar_add icon; createContentData differs only
     * in id and label.
     */
    fun createTaskData(context: Context): List<TopBarBt> {
        val data = ArrayList<TopBarBt>()
        var bt = TopBarBt()
        bt.id = "100003"
        bt.isLocal = true
        bt.usable = EnumIsUsable.USABLE.value
        bt.ivResourceId = R.mipmap.icon_bar_add
        bt.name = context.resources.getString(R.string.h5_service_create_task)
        data.add(bt)

        return data
    }

    fun createContentData(context: Context): List<TopBarBt> {
        val data = ArrayList<TopBarBt>()
        var bt = TopBarBt()
        bt.id = "100004"
        bt.isLocal = true
        bt.usable = EnumIsUsable.USABLE.value
        bt.ivResourceId = R.mipmap.icon_bar_add
        bt.name = context.resources.getString(R.string.h5_service_create_content)
        data.add(bt)

        return data
    }

    /**
     * Returns two local upload entries, both UNUsable, which use drawable rather than mipmap
     * icons.
     */
    fun createDocumentData(context: Context): List<TopBarBt> {
        val data = ArrayList<TopBarBt>()
        var bt = TopBarBt()
        bt.id = "1000012"
        bt.isLocal = true
        bt.usable = EnumIsUsable.UNUsable.value
        bt.ivResourceId = R.drawable.ic_h5_doc_upload_file
        bt.name = context.resources.getString(R.string.h5_service_document_upload)
        data.add(bt)

        bt = TopBarBt()
        bt.id = "1000022"
        bt.isLocal = true
        bt.usable = EnumIsUsable.UNUsable.value
        bt.ivResourceId = R.drawable.ic_h5_doc_file_list
        bt.name = context.resources.getString(R.string.h5_service_document_upload_list)
        data.add(bt)

        return data
    }


    /**
     * 将信息区的按钮转换成服务区也可加载的按钮
     */
    fun addActionShortcut2TopBarBts(addActionShortcuts: List<AddActionShortcut>?): List<TopBarBt> {
        val result = ArrayList<TopBarBt>()
        // A null or empty input gives an empty list, never null.
        if (addActionShortcuts != null && !addActionShortcuts.isEmpty()) {
            val len = addActionShortcuts.size
            for (i in 0 until len) {
                val topBarBt = addActionShortcut2TopBarBt(addActionShortcuts[i])
                // Null elements convert to null and are skipped, so the result can be shorter than
                // the input while keeping order.
                if (topBarBt != null) {
                    result.add(topBarBt)
                }
            }
        }

        return result
    }

    /**
     * 将信息区的按钮转换成服务区也可加载的按钮
     */
    private fun addActionShortcut2TopBarBt(addActionShortcut: AddActionShortcut?): TopBarBt? {
        var topBarBt: TopBarBt? = null
        if (addActionShortcut != null) {
            // The same EnumDefault.DEFAULT value goes into btType, visible and usable, whereas the
            // local buttons set usable from EnumIsUsable.
            val true_ = EnumDefault.DEFAULT.value
            topBarBt = TopBarBt()
            topBarBt.id = addActionShortcut.id
            topBarBt.setIconuseable(addActionShortcut.iconurl)
            topBarBt.name = addActionShortcut.name
            // The button is marked non-local, and its icon comes from the shortcut's iconurl
            // through setIconuseable rather than from ivResourceId.
            topBarBt.isLocal = false
            topBarBt.btType = true_
            topBarBt.responseData = addActionShortcut.responseData
            topBarBt.callBack = addActionShortcut.callBack
            topBarBt.visible = true_
            topBarBt.usable = true_
        }

        return topBarBt
    }

}
