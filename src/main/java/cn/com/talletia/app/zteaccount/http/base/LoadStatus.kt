/*
 * Closed set of load states, so a when expression over them needs no else branch.
 */
package cn.com.talletia.app.zteaccount.http.base

sealed class LoadStatus {
    class Success<T>(var result: T?) : LoadStatus()
    class Failure(var msg: String) : LoadStatus()
    class Loading : LoadStatus()
    class NoPermission : LoadStatus()
}
