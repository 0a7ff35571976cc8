/*
 * Prepares an AccountDisplayDetails for display by rewriting its extendInfo list in place.
 * setupForUiDisplay drops hidden or empty entries, expands the first mobile, outline and inline
 * phone entry into one entry per detail number, and marks the first entry of each phone kind. It
 * may also insert an "officeLocation" entry before the first email or signature entry, depending
 * on the result of displayLocationNon.
 */
package cn.com.talletia.app.zteaccount.utils

import android.text.TextUtils
import cn.com.talletia.framework.data.extension.no
import cn.com.talletia.router.account.AccountDisplayDetails
import cn.com.talletia.router.account.AccountDisplayDetails.ExtendDetail
import cn.com.talletia.router.account.AccountDisplayDetails.ExtendInfo

fun setupForUiDisplay(data: AccountDisplayDetails) {
    // A null list becomes empty and the function returns early, so none of the later steps run.
    if (data.extendInfo == null) {
        data.extendInfo = mutableListOf()
        return
    }
    // Phone entries also need a non-empty detail list, because flatListItem builds their
    // replacements from it; other entries need only isShow "Y" and a non-empty value.
    data.extendInfo = data.extendInfo!!.filter {
        if (it.isMobile() || it.isOutlinePhone() || it.isInlinePhone()) {
            return@filter "Y" == it.isShow && (!TextUtils.isEmpty(it.value)) && it.detail?.isNotEmpty() == true
        }
        return@filter "Y" == it.isShow && (!TextUtils.isEmpty(it.value))
    }.toMutableList()

    flatListItem(data.extendInfo!!, data.extendInfo!!.firstOrNull { it.isMobile() })
    flatListItem(data.extendInfo!!, data.extendInfo!!.firstOrNull { it.isOutlinePhone() })
    flatListItem(data.extendInfo!!, data.extendInfo!!.firstOrNull { it.isInlinePhone() })


    var mobileFirst = false
    var outlineFirst = false
    var inlineFirst = false
    // The flags make sure at most one entry of each kind is marked as first.
    data.extendInfo!!.forEach {
        if (!mobileFirst && it.isMobile()) {
            it.isFirstMobile = true
            mobileFirst = true
        }
        if (!outlineFirst && it.isOutlinePhone()) {
            it.isFirstOutlinePhone = true
            outlineFirst = true
        }
        if (!inlineFirst && it.isInlinePhone()) {
            it.isFirstInlinePhone = true
            inlineFirst = true
        }
    }

    var locationInsert = false
    val list =  mutableListOf<ExtendInfo>()
    // The location entry is considered only once, at the first email or signature entry; if
    // neither kind is present, nothing is inserted.
    data.extendInfo!!.forEach { item ->
        if (!locationInsert && (item.isEmail() || item.isSignature()) ) {
            locationInsert = true

            if (data.locationInfo != null) {
                displayLocationNon(data).no {
                    list.add(
                            ExtendInfo().apply {
                                this.code = "officeLocation"
                                this.value = ""
                            }
                    )
                }
            }
        }
        list.add(item)

    }
    data.extendInfo = list

}

/**
 * <p> office_location icon是否显示，[行政地域名称][countryName]
 * , [省份名称][provinceName], [城市名称][cityName]和[办公地址][detailLocation]
 * <p>只要有一个有内容则显示，否则显示为灰色
 */
private fun displayLocationNon(data: AccountDisplayDetails): Boolean {
    var non = true
    data.locationInfo?.let {
        // The literal text "null" counts as empty, so the result is true only when all four fields
        // are blank; it is also true when locationInfo is null.
        non = (TextUtils.isEmpty(it.countryName) || ("null" == it.countryName))
                && (TextUtils.isEmpty(it.provinceName) || ("null" == it.provinceName))
                && (TextUtils.isEmpty(it.cityName) || ("null" == it.cityName))
                && (TextUtils.isEmpty(it.detailLocation) || ("null" == it.detailLocation))
    }
    return non
}

private fun flatListItem(list: MutableList<ExtendInfo>, mobile: ExtendInfo?) {
    mobile?.let {
        // The index is read before insertion, so the new entries take the source's place and the
        // source is then removed by reference: [A, M, B] with details d1, d2 becomes [A, d1, d2,
        // M, B] and then [A, d1, d2, B].
        val index = list.indexOf(it)
        val detail = it.detail
        if (detail?.isNotEmpty() == true) {
            // The flags are set on the details before mapping so the copies inherit them; a single
            // detail is both first and end.
            detail.first().isFirst = true
            detail.last().isEnd = true
            list.addAll(index, detail.map { d -> d.toExtendInfo(it) }.toList())
            list.remove(it)
        }
    }
}

/**
 * Shared fields come from the source entry and per-number fields from the detail, with null
 * strings becoming "" and a null infoType becoming 0.
 */
private fun ExtendDetail.toExtendInfo(source: ExtendInfo): ExtendInfo {
    val target = ExtendInfo()
    target.name = source.name
    target.code = source.code
    target.dataType = source.dataType
    target.isShow = source.isShow

    target.cityCode = cityCode ?:""
    target.countryCode= countryCode ?:""
    target.value=mainNumber ?:""
    target.isFirst = this.isFirst
    target.isEnd = this.isEnd

    target.countryCodeAlias=countryCodeAlias?:""
    target.remark=remark?:""
    target.provinceCode=provinceCode?:""
    target.extNumber=extNumber?:""
    target.provinceName=provinceName?:""
    target.provinceNameEn=provinceNameEn?:""
    target.countryName=countryName?:""
    target.countryNameEn=countryNameEn?:""
    target.cityName=cityName?:""
    target.cityNameEn=cityNameEn?:""
    target.infoType=infoType?:0
    target.countryMdmCode=countryMdmCode?:""
    target.provinceMdmCode=provinceMdmCode?:""
    target.cityMdmCode=cityMdmCode?:""
    target.dialPrefix=dialPrefix?:""
    target.lineValue = provinceName?:""
    target.lineValueEn = provinceNameEn?:""

    return target
}
