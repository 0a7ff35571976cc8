/*
 * Fixes the status type to Status, keeping data optional and null by default.
 */
package cn.com.talletia.framework.data.model

open class BaseDataStatus<T>(status: Status, data: T? = null) : BaseDataIStatus<Status, T>(status, data){
}
