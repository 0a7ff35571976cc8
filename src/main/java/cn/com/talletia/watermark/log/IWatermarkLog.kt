/*
 * Declares the log sink that WatermarkLog forwards its tagged messages to when one is registered.
 */
package cn.com.talletia.watermark.log

interface IWatermarkLog{

    fun dLog(tag: String, msg: String?)

    fun eLog(tag: String, msg: String?)

    fun iLog(tag: String, msg: String?)

    fun vLog(tag: String, msg: String?)

    fun wLog(tag: String, msg: String?)
}
