/*
 * Collects what a request forwarding H5 content to a group or user session carries, and every
 * nested class is Serializable too, so the whole object graph can be serialized. Recipients,
 * subject, summary and view are private, read through getters that return null until set, and
 * written through setters that accept only non-null values.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

class H5CommForwardReqInfo: Serializable {
    var from:String? = null
    private var to: List<String>? = null // IDs of the group or the user
    var toType:Int = 0 // Session type
    var isForward: Boolean = true // Whether to allow forwarding
    var bannerUrl: String? = null
    private var subject: H5CommSubject? = null
    private var summary: H5CommSummary? = null
    private var view: H5CommView? = null
    var sysCode: String? = null
    var serviceId: String? = null

    fun getTo(): List<String>? = to

    fun setTo(to: List<String>) {
        this.to = to
    }

    fun getSubject(): H5CommSubject? = subject

    fun setSubject(subject: H5CommSubject) {
        this.subject = subject
    }

    fun getSummary(): H5CommSummary? = summary

    fun setSummary(summary: H5CommSummary) {
        this.summary = summary
    }

    fun getView(): H5CommView? = view

    fun setView(view: H5CommView) {
        this.view = view
    }

    /**
     * Bilingual text pair; en and zh stay null until assigned.
     */
    class H5CommSubject:Serializable{
        var en: String? = null
        var zh: String? = null
    }

    class H5CommSummary:Serializable{
        var en: String? = null
        var zh: String? = null
    }

    class H5CommAppData:Serializable{
        var sysCode: String? = null
        var navTitle: String? = null
        var navTitleEn: String? = null
    }

    class H5CommView:Serializable{
        var url: String? = null
        /**
         * Defaults to 0 when no custom message type is set.
         */
        var customMsgType: Int = 0
        var appData: H5CommAppData? = null
        var originData: String? = null
    }
}
