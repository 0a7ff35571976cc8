/*
 * Pairs a status of any IStatus type with optional data, null by default.
 */
package cn.com.talletia.framework.data.model

open class BaseDataIStatus<S : IStatus, out T>(val status: S, val data: T? = null)
