/*
 * Reply type whose AppReturnData payload is a single SysServerDatetimeInfo; it adds no members of
 * its own.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.SysServerDatetimeInfo;

import com.google.gson.annotations.Expose;

public class GetServerDateTimeResponse extends AppReturnData<SysServerDatetimeInfo>{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1706141271522658141L;

}
