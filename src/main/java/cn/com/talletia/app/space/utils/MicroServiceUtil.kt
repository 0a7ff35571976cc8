/*
 * Builds fixed lists of SpaceTopBarBtn entries for several space screens, each with a string id, a
 * drawable resource, a label and a usable value. Every function creates new objects on each call
 * and sets isLocal to true and usable to EnumIsUsable.USABLE.value on all of them. Each label is
 * read from the given Context's resources, so it follows that context's locale. Only two builders
 * take a flag, and that flag can only remove one entry from the result.
 */
package cn.com.talletia.app.space.utils

import android.content.Context

import cn.com.talletia.app.space.R
import cn.com.talletia.app.space.entity.dataentity.SpaceTopBarBtn
import cn.com.talletia.app.space.entity.enum_.EnumIsUsable

object MicroServiceUtil {

    /**
     * 构建空间首页数据
     */
    fun createSpaceHomeData(context: Context) :List<SpaceTopBarBtn>{
        // No id repeats across the builders in this object (1000 to 1003, 2000s, 3000s, 20001 to
        // 20002 and the seven-digit ids), so an id alone tells which entry was chosen.
        val newSpaceBtn = SpaceTopBarBtn().apply {
            id = "1000"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_space
            // The label is resolved once here, so a later locale change does not update an entry
            // that was already built.
            name = context.resources.getString(R.string.space_new)
            usable = EnumIsUsable.USABLE.value
        }

        val newTextBtn = SpaceTopBarBtn().apply {
            id = "1001"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_text
            name = context.resources.getString(R.string.content_new_text)
            usable = EnumIsUsable.USABLE.value
        }

        val newPictureBtn = SpaceTopBarBtn().apply {
            id = "1002"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_camera
            name = context.resources.getString(R.string.content_new_photo)
            usable = EnumIsUsable.USABLE.value
        }

        val uploadPictureBtn = SpaceTopBarBtn().apply {
            id = "1003"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_allbum
            name = context.resources.getString(R.string.content_new_image)
            usable = EnumIsUsable.USABLE.value
        }

        return listOf(newSpaceBtn, newTextBtn, newPictureBtn, uploadPictureBtn)

    }

    /**
     * 构建空间详情数据
     */
    fun createSpaceDetailData(context: Context) :List<SpaceTopBarBtn>{

        val memberSetting = SpaceTopBarBtn().apply {
            id = "2000"
            isLocal = true
            ivResourceId = R.drawable.space_menu_member_setting
            name = context.resources.getString(R.string.space_setting_member)
            usable = EnumIsUsable.USABLE.value
        }

        val infoSetting = SpaceTopBarBtn().apply {
            id = "2001"
            isLocal = true
            ivResourceId = R.drawable.space_menu_info_setting
            name = context.resources.getString(R.string.space_setting_info)
            usable = EnumIsUsable.USABLE.value

        }

        return listOf(memberSetting, infoSetting)
    }

    /**
     * 构建空间内容详情数据
     */
    fun createContentDetailData(context: Context,hasDeletePermission:Boolean) :List<SpaceTopBarBtn>{

        // A mutable list is used because the second entry depends on hasDeletePermission, while
        // the first entry, 3000, is always present.
        val dataList = mutableListOf<SpaceTopBarBtn>()

        dataList.add(SpaceTopBarBtn().apply {
            id = "3000"
            isLocal = true
            ivResourceId = R.drawable.space_menu_favorite
            name = context.resources.getString(R.string.content_collect)
            usable = EnumIsUsable.USABLE.value
        })

        // Example: with hasDeletePermission false the result is the single entry 3000, and with
        // true it is 3000 then 3001.
        if (hasDeletePermission) {
            dataList.add(SpaceTopBarBtn().apply {
                id = "3001"
                isLocal = true
                ivResourceId = R.drawable.space_menu_delete
                name = context.resources.getString(R.string.content_delete)
                usable = EnumIsUsable.USABLE.value
            })
        }

        return dataList
    }

    /**
     * 构建文件tab文件夹区数据
     */
    fun createContentData(context: Context) :List<SpaceTopBarBtn>{

        // These reuse the new photo, new image and new text labels from createSpaceHomeData, but
        // with other ids and the space_icon drawables, so one label maps to two ids.
        val photoBtn = SpaceTopBarBtn().apply {
            id = "1000041"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_camera
            name = context.resources.getString(R.string.content_new_photo)
            usable = EnumIsUsable.USABLE.value
        }

        val imageBtn = SpaceTopBarBtn().apply {
            id = "1000042"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_album
            name = context.resources.getString(R.string.content_new_image)
            usable = EnumIsUsable.USABLE.value
        }

        val documentBtn = SpaceTopBarBtn().apply {
            id = "1000043"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_text
            name = context.resources.getString(R.string.content_new_text)
            usable = EnumIsUsable.USABLE.value
        }

        return listOf(photoBtn, imageBtn, documentBtn)
    }

    /**
     * 构建文档tab文件夹区数据
     */
    fun createDocumentData(context: Context) :List<SpaceTopBarBtn>{

        // This shares the space_icon_new_album drawable with createContentData but takes its
        // labels from the document_upload strings.
        val uploadAlumBtn = SpaceTopBarBtn().apply {
            id = "1000021"
            isLocal = true
            ivResourceId = R.drawable.space_icon_new_album
            name = context.resources.getString(R.string.document_upload_image_video)
            usable = EnumIsUsable.USABLE.value
        }

        val uploadFileBtn = SpaceTopBarBtn().apply {
            id = "1000022"
            isLocal = true
            ivResourceId = R.drawable.space_btn_upload_file
            name = context.resources.getString(R.string.document_upload_file)
            usable = EnumIsUsable.USABLE.value
        }

        return listOf(uploadAlumBtn, uploadFileBtn)
    }

    /**
     * 构建空间成员设置数据
     */
    fun createSpaceMemberSettingData(context: Context,showNewGroup:Boolean) :List<SpaceTopBarBtn>{

        val newMemberBtn = SpaceTopBarBtn().apply {
            id = "20001"
            isLocal = true
            ivResourceId = R.drawable.space_nav_add
            name = context.resources.getString(R.string.space_add_member)
            usable = EnumIsUsable.USABLE.value
        }

        // This entry is created on every call, even when showNewGroup is false and the entry is
        // then discarded.
        val newGroupBtn = SpaceTopBarBtn().apply {
            id = "20002"
            isLocal = true
            ivResourceId = R.drawable.space_menu_new_group
            name = context.resources.getString(R.string.space_create_group)
            usable = EnumIsUsable.USABLE.value
        }

        // Example: showNewGroup true returns 20001 then 20002, and false returns only 20001, so
        // the add-member entry is always first.
        return if (showNewGroup) listOf(newMemberBtn, newGroupBtn) else listOf(newMemberBtn)

    }
}
