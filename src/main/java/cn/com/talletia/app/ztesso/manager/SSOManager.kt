package cn.com.talletia.app.ztesso.manager

import cn.com.talletia.app.ztesso.SSOUserInfoModel
import cn.com.talletia.app.ztesso.model.MsgCodeEmployeeInfo

const val TAG = "SSOManager"
const val USER_NO_EMPTY_MSG = "本地缓存异常，获取工号为空"
fun MsgCodeEmployeeInfo.toEmpUserInfoModel() =
    SSOUserInfoModel(userId,
        userName,userNameEn,deptName,deptNameEn,userType,employeeId,tenantId,
        tenantName, tenantNameEn, mobile)
