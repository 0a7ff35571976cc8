/*
 * Logging facade that forwards info lines to ProjectService's shared logger.
 */
package cn.com.talletia.app.projects.utils

import cn.com.talletia.app.projects.ProjectService

/**
 * 项目模块日志
 */
object ProjectLogger {
    fun i(tag: String, msg: String) {
        ProjectService.logger.i(tag, msg)
    }
}
