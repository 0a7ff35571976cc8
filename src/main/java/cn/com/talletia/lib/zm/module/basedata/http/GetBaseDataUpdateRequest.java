/*
 * Requests base-data updates with command GetUDBaseData, adding the new and old app versions as
 * filters on top of the base envelope and using the caller's paging.
 */
package cn.com.talletia.lib.zm.module.basedata.http;

import android.content.Context;

import cn.com.talletia.lib.zm.commonutils.VerUtil;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class GetBaseDataUpdateRequest extends BaseBaseDataHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;

	public GetBaseDataUpdateRequest(Context context,PageInput pageInput,BaseDataSYNCServerInfo baseDataSYNCServerInfo){
        super(context,baseDataSYNCServerInfo);
		this.init(context,pageInput);

	}
	private void init(Context context,PageInput pageInput){
		this.setC("GetUDBaseData");
        List<FilterInfo> listFilters = new ArrayList<FilterInfo>();
        // The base constructor already set F, so these two filters are appended after SUBS=1
        // rather than replacing it.
        listFilters.add(new FilterInfo("VER", new VerUtil(context).getNewVer()));
        listFilters.add(new FilterInfo("OldVER", new VerUtil(context).getOldVer()));
        this.setF(listFilters);
        // Replaces the default first page of 50; a null pageInput leaves P null.
        this.setP(pageInput);
	}
    
}
