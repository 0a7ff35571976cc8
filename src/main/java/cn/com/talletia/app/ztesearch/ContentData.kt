/*
 * Holds the shared content filters, null until assigned, and turns space records into filter
 * buckets. A null list gives an empty list. Otherwise each space becomes one bucket, in the same
 * order, keyed by its id and labelled with its Chinese name. Both department names also get the
 * Chinese name, and both icons get the logo.
 */
package cn.com.talletia.app.ztesearch

import cn.com.talletia.app.ztesearch.bean.BucketOthers
import cn.com.talletia.app.ztesearch.bean.ContentsFilters
import cn.com.talletia.app.ztesearch.bean.FilterBucket
import cn.com.talletia.app.ztesearch.bean.SpaceInfo

object ContentData{

    var mContentFilters: ContentsFilters ?=null
}

fun convertSpaceInfoToFilterBucket(items: List<SpaceInfo>?):List<FilterBucket>{
    var dataBuckets: MutableList<FilterBucket> = mutableListOf()
    items?.let {
        it.forEach { spaceInfo ->
        var bucket = FilterBucket()
        bucket.key=spaceInfo.id
        bucket.value = spaceInfo.chName
        var others = BucketOthers()
        others.deptFullName = spaceInfo.chName
        others.deptFullNameEn = spaceInfo.chName
        others.headIcon=spaceInfo.logoIcon
        others.logoIcon=spaceInfo.logoIcon
        bucket.others=others
        dataBuckets.add(bucket)
        }
    }
    return dataBuckets
}
