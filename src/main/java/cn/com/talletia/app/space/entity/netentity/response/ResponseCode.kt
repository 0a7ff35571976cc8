package cn.com.talletia.app.space.entity.netentity.response

/** The code object of a space response: {"code": "0000", "msgId": "...", "msg": "..."}, the framework's. */
typealias ResponseCode = cn.com.talletia.framework.base.response.ResponseCode
