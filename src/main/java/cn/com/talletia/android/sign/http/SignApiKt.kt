/*
 * Endpoint file names that SignApi appends to its treaty path prefix to form each POST path.
 */
@file:JvmName("SignApiKt")

package cn.com.talletia.android.sign.http

/**
 * Api 服务
 */

const val GET_TREATY_STATUS = "getTreatyStatus.serv"

const val ADD_INFO = "addInfo.serv"

const val GET_SYS_INFO = "getSysInfo.serv"

const val GET_LATEST_DETAIL_INFO = "getSysInfoBySys.serv"

const val GET_USER_LAST_SIGN_TREATY_LIST = "getUserLastSignTreatyList.serv"

const val GET_LAST_TREATY_HIS_LIST = "getLastTreatyHisList.serv"

const val GET_INFO = "getInfo.serv"
