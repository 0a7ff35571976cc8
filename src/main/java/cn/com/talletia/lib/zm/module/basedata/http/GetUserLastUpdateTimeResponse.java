/*
 * Reply type whose AppReturnData payload is a list of SysUserLastUpdatetimeInfo entries; it adds
 * no members.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.basedata.entity.user.SysUserLastUpdatetimeInfo;

import com.google.gson.annotations.Expose;

import java.util.List;

public class GetUserLastUpdateTimeResponse extends AppReturnData<List<SysUserLastUpdatetimeInfo>>{
    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1706141271522658141L;

}
