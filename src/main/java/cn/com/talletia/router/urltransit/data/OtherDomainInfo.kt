/*
 * Holds a domain name with a numeric id and its system name.
 */
package cn.com.talletia.router.urltransit.data

data class OtherDomainInfo(var id: Int, var domainName: String, var systemName: String)
