package cn.com.talletia.android.sign.entity

import java.io.Serializable

/**
 * 查询该应用签署记录返回数据的实体
 */
class SignQueryListOtherEntity : Serializable {

    /**
     * 签署记录集合 List<SignHistoryEntity>
     */
    var userSignList = arrayListOf<SignHistoryEntity>()

}
