/*
 * Wraps a single url so it can be serialized and passed wherever a StatusType is expected.
 */
package cn.com.talletia.app.zteaccount.http.base

import cn.com.talletia.router.account.StatusType
import java.io.Serializable

class MedalUrlListInfo(val url: String) : Serializable, StatusType
