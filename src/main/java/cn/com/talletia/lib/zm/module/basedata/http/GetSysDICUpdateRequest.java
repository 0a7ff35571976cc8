/*
 * Requests system and process dictionary updates with command GetUDDicData: the base envelope plus
 * new and old app version filters and the caller's paging.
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

/**
 * 文件说明:查询系统字典、流程字典更新接口
 *
 */
public class GetSysDICUpdateRequest extends BaseBaseDataHttpRequest{

    @Expose(serialize = false, deserialize = false)
    private static final long serialVersionUID = 1056878607687130274L;



	/**
	 * 功能详细描述: 构造函数实现.
	 */
	public GetSysDICUpdateRequest(Context context,PageInput pageInput,BaseDataSYNCServerInfo baseDataSYNCServerInfo){
		super(context,baseDataSYNCServerInfo);
		this.init(context,pageInput);

	}
	private void init(Context context,PageInput pageInput){
		this.setC("GetUDDicData");
        List<FilterInfo> listFilters = new ArrayList<FilterInfo>();
        // setF appends these after SUBS=1, giving three filters: SUBS, VER and OldVER.
        listFilters.add(new FilterInfo("VER", new VerUtil(context).getNewVer()));
        listFilters.add(new FilterInfo("OldVER", new VerUtil(context).getOldVer()));
        this.setF(listFilters);
        // A null pageInput replaces the default paging with null.
        this.setP(pageInput);
	}
    
}
