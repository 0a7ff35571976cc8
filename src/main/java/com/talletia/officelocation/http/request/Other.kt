/*
 * Carries the caller details sent with each location query; each new instance gets a fresh random
 * UUID, and Gson writes userCode under the key usercode.
 */
package com.talletia.officelocation.http.request

import com.google.gson.annotations.SerializedName

import java.util.UUID

class Other {
    var puuid: String? = UUID.randomUUID().toString()
    var syncode: String? = "queryPatchGJDQ"
    @SerializedName("usercode")
    var userCode: String? = "USER_CODE_PLACEHOLDER"
    var password: String? =  "PASSWORD_PLACEHOLDER"

    override fun toString(): String {
        return "Other(puuid=$puuid, syncode=$syncode, userCode=$userCode, password=$password)"
    }
}
