/*
 * Pairs an honor medal name and level id with a list of MedalInfo.
 */
package cn.com.talletia.app.zteaccount.http.base

data class PersonMedalInfo(
    var hrHonorMedalName: String,
    var hrHonorLevelId: String,
    var medalList: List<MedalInfo>,
)
