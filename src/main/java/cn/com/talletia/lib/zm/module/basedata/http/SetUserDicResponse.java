/*
 * Reply type whose AppReturnData payload is a single String; it declares nothing besides its
 * serial version.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;

import com.google.gson.annotations.Expose;

public class SetUserDicResponse extends AppReturnData<String>{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1706141271522658141L;

}
