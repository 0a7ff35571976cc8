/*
 * Empty marker type: one of the two previous-handler kinds that CrashHandler forwards to.
 */
package cn.com.talletia.android.track.handler

interface CrashHandlerInterface {

}
