/*
 * Builds the home screen's tab pages from server-supplied tab details, keyed in a sorted map to
 * each Detail. mapToFragment keeps only codes listed in tabSortList, using each code's position
 * there as the tab index, and modelDetailToFragment builds each page through an ARouter service
 * lookup. A failed lookup, or a page that is not a HomeSortableFragment, falls back to an
 * EmptyFragment, so every accepted detail gets a page.
 */
package com.talletia.softda.ui

import cn.com.talletia.android.util.MmkvUtils
import cn.com.talletia.app.AppConfig.Detail
import cn.com.talletia.app.AppConfigApiUtils
import cn.com.talletia.framework.base.templates.HomeSortableFragment
import cn.com.talletia.framework.data.logger.ZLogger
import cn.com.talletia.framework.data.utils.TraceUtil
import cn.com.talletia.router.discover.ZTEDiscoverInterface
import cn.com.talletia.router.message.IMessageInterface
import cn.com.talletia.router.settings.SettingInterface
import cn.com.talletia.router.space.SpaceInterface
import cn.com.talletia.router.work.WorkInterface

import com.alibaba.android.arouter.facade.template.IProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.talletia.softda.ui.fragment.EmptyFragment
import com.talletia.softda.util.AppLogger

import java.util.SortedMap

import me.yokeyword.fragmentation.ISupportFragment

private const val TAG = "HomeTabConfig"
const val TAB_CODE_MSG = "message"
const val TAB_CODE_ZMAIL = "zmail"
const val TAB_CODE_ADDRESSBOOK = "addressBook"
const val TAB_CODE_WORKBENCH = "workbench"
const val TAB_CODE_MYSETTING = "mySetting"
const val TAB_CODE_FIND = "find"
const val TAB_CODE_SPACE = "space"

object HomeTabConfig {

    /**
     * A code's position here becomes its tab index, e.g. workbench is 3 and find is 5.
     */
    private val tabSortList = arrayListOf(
        TAB_CODE_MSG,
        TAB_CODE_ZMAIL,
        TAB_CODE_ADDRESSBOOK,
        TAB_CODE_WORKBENCH,
        TAB_CODE_SPACE,
        TAB_CODE_FIND
    )

    private val defaultSortList = arrayListOf(
        TAB_CODE_WORKBENCH,
        TAB_CODE_SPACE
    )


    /**
     * Indices 0 and 1 are passed directly here rather than taken from tabSortList positions.
     */
    fun getDefaultFragment() = sortedMapOf<HomeSortableFragment, Detail>().apply {
        this[modelDetailToFragment(TAB_CODE_WORKBENCH, 0)] = Detail.defaultWorkbench()
        this[modelDetailToFragment(TAB_CODE_SPACE, 1)] = Detail.defaultSpace()
    }

    // Looks up an ARouter service by path; returns null when the service is missing
    private inline fun <reified T : IProvider> getRouterService(path: String): T? {
        val service = ARouter.getInstance().build(path).navigation()
        ZLogger.w(
            "Router",
            "[getRouterService]: $path = ${service?.javaClass?.simpleName ?: "null"}, ${TraceUtil.of(6)}"
        )
        // Because T is reified, this cast is checked at runtime, so a service of the wrong type
        // throws instead of returning null.
        return service as T?
    }

    private fun modelDetailToFragment(modelCode: String, index: Int): HomeSortableFragment {
        AppLogger.i(
            TAG,
            "[detailToFragment] modelCode: $modelCode, index: $index"
        )
        val fragment: ISupportFragment? = when (modelCode) {
            TAB_CODE_MSG -> {
                // Stores the search permission flag in MMKV before the message page is built.
                MmkvUtils.put("user_has_message_search_permission", true, "search")
                getRouterService<IMessageInterface>("/cn_com_talletia_message/messageService")
                    ?.getMessageMainFragment(index)
            }
            TAB_CODE_ZMAIL -> EmptyFragment(index)
            TAB_CODE_ADDRESSBOOK -> getRouterService<IMessageInterface>("/cn_com_talletia_message/messageService")
                ?.getContactMainFragment(index)
            TAB_CODE_WORKBENCH -> getRouterService<WorkInterface>("/cn_com_talletia_work/workService")
                ?.getWorkbenchMainFragment(index)
            TAB_CODE_MYSETTING -> getRouterService<SettingInterface>("/cn_com_talletia_settings/settingService")
                ?.getSettingsFragment(index)
            TAB_CODE_FIND -> getRouterService<ZTEDiscoverInterface>("/cn_com_talletia_app_zteDiscover/discoverService")
                ?.getDiscoverMainFragment(index)
            TAB_CODE_SPACE -> getRouterService<SpaceInterface>("/cn_com_talletia_space/spaceService")
                ?.getSpaceMainFragment(index)
            else -> null
        }
        AppLogger.i(TAG, "[detailToFragment] fragment: ${fragment?.javaClass?.simpleName}")
        // An unknown code, a missing service or a page without HomeSortableFragment all end in an
        // EmptyFragment at the same index.
        return if (fragment != null && fragment is HomeSortableFragment) {
            fragment
        } else {
            EmptyFragment(index)
        }
    }

    private fun isDiscoverEnable(): Boolean {
        // Keeps details whose parent is the find tab and that are marked shown; a null config or
        // no match turns discover off.
        val detailsList =
            AppConfigApiUtils.getServer().getAppConfig(true)?.details?.filter { it.parentCode == TAB_CODE_FIND && it.isShow() == 1 }
        AppLogger.i(TAG, "isDiscoverEnable  list=${detailsList?.size ?: 0}")
        return !detailsList.isNullOrEmpty()
    }

    fun mapToFragment(details: List<Detail>): SortedMap<HomeSortableFragment, Detail> {
        AppLogger.i(TAG, "[mapToFragment] details size: ${details.size}")

        return sortedMapOf<HomeSortableFragment, Detail>().apply {
            details.forEach {
                // Codes absent from tabSortList, such as mySetting, give -1 and are dropped.
                val index = tabSortList.indexOf(it.modelCode)
                if (index < 0) {
                    return@forEach
                } else if (it.modelCode == TAB_CODE_FIND && !isDiscoverEnable()) {
                    return@forEach
                }
                AppLogger.i(TAG, "mapToFragment() put: ${it.modelCode}, ${it.modelName}")
                // The map orders keys by HomeSortableFragment's own comparison, not by the order
                // of details.
                this[modelDetailToFragment(it.modelCode, index)] = it
            }
        }
    }

    fun getTabIndex(modelCode: String) = tabSortList.indexOf(modelCode)

    fun getKey(
        map: Map<HomeSortableFragment, Detail>,
        value: Detail
    ): HomeSortableFragment? {

        // Matches on modelCode alone, so other fields of the Detail may differ; the first match in
        // map order is returned.
        map.forEach {
            if (it.value.modelCode == value.modelCode) {
                return it.key
            }
        }

        return null
    }

}
