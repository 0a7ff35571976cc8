/*
 * Gson type token for ArrayList<RoleItem>, keeping the element type that a plain class literal
 * loses.
 */
package cn.com.talletia.app.zteaccount

import cn.com.talletia.router.account.data.RoleItem

import com.google.gson.reflect.TypeToken

import java.util.ArrayList

class RoleListTypeToken : TypeToken<ArrayList<RoleItem>>() {
}
