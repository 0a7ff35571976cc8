package cn.com.talletia.app

import cn.com.talletia.framework.data.model.BaseDataStatus
import cn.com.talletia.framework.data.model.Status

/**
 * 版本配置的数据状态信息
 */
open class AppConfigStatus(status: Status, data: AppConfig? = null) : BaseDataStatus<AppConfig>(status, data )
