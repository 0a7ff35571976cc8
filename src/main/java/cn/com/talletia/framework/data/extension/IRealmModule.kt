package cn.com.talletia.framework.data.extension

/**
 * 数据库模块
 */
interface IRealmModule
