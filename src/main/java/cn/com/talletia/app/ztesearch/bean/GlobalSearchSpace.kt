/*
 * Merges the optional contact, document and content search results into one flat list of
 * ItemSortable entries. Each read of all builds a new list: for each section, a header when it has
 * items, at most its first three items with itemNo set to 0, 1 or 2, and a more entry when
 * totalRow exceeds three; then the list is sorted by index. Reading all also writes itemNo on the
 * held items.
 */
package cn.com.talletia.app.ztesearch.bean

import cn.com.talletia.app.ztesearch.source.http.base.BaseBoResonse

class GlobalSearchSpace(var contactInfo:BaseBoResonse<ContactInfo>? = null,
                        var documentInfo:BaseBoResonse<DocumentInfo>? = null,
                        var contentInfo:BaseBoResonse<ContentInfo>? = null) {
    val all:List<ItemSortable>
        get() {
            val result: MutableList<ItemSortable> = ArrayList()
            contactInfo?.items?.let {
                //增加联系人头部数据
                if(it.isNotEmpty()){
                    result.add(createContactHeaderItem())
                }
                //取前3条
                it.forEachIndexed { index, contactInfo ->
                    if (index <3){
                        contactInfo.itemNo = index
                        result.add(contactInfo)
                    }
                }
            }
            //增加更多联系人item
            if (contactInfo?.totalRow?:0>3){
                result.add(createContactMoreItem())
            }
            documentInfo?.items?.let {
                if(it.isNotEmpty()){
                    result.add(createDocHeaderItem())
                }

                // Indexes 0 to 2 pass here, so up to three documents are kept.
                it.forEachIndexed { index, documentInfo ->
                    if (index<3){
                        documentInfo.itemNo = index
                        result.add(documentInfo)
                    }
                }
            }
            //增加更多文档item
            if (documentInfo?.totalRow?:0>3){
                result.add(createDocMoreItem())
            }
            //内容
            contentInfo?.items?.let {
                if(it.isNotEmpty()){
                    result.add(createContentHeaderItem())
                }
                it.forEachIndexed { index, contentInfo ->
                    if(index<3){
                        contentInfo.itemNo = index
                        result.add(contentInfo)
                    }

                }
            }
            //增加更多内容item
            if ((contentInfo?.totalRow?:0)>3){
                result.add(createContentMoreItem())
            }
            //先构建再排序
            if (result.size>1){
                // sortBy is stable, so entries with equal index keep the order they were added in;
                // compareTo is not used here.
                result.sortBy { it.index }
            }
            return result
        }
}
