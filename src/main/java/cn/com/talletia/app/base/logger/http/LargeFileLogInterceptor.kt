package cn.com.talletia.app.base.logger.http

/**
 * body超过此大小则跳过日志不打印，防止请求上传大文件时，打印日志太大导致卡顿甚至出现oom的问题
 * 单位是KB
 */
private const val MAX_BODY_LENGTH = 32L
