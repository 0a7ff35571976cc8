/*
 * Wraps a link, a service_id and a from value around the nested OtherAppCharacterParam; all four
 * fields are required.
 */
package cn.com.talletia.router.urltransit

data class OtherAppParam (
        var link:String,
        var service_id:String,
        var from:String,
        var param:OtherAppCharacterParam
)
