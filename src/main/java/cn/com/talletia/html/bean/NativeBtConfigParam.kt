/*
 * Serializable trio of non-null strings: visible, hook and id.
 */
package cn.com.talletia.html.bean

import java.io.Serializable

data class NativeBtConfigParam(var visible: String,
                               var hook: String,
                               var id: String) : Serializable
