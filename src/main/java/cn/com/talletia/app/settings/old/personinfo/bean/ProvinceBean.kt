/*
 * A mutable holder whose flags start false and whose lists start null until a caller fills them.
 */
package cn.com.talletia.app.settings.old.personinfo.bean

/**
 * 选择器的数据：items1 为省，items2 按省的位置给出其城市
 */
class ProvinceBean {
    var isHasData: Boolean = false
    var isHasChild: Boolean = false
    var items1: ArrayList<CityBean>? = null
    var items2: ArrayList<ArrayList<CityBean>>? = null
}
