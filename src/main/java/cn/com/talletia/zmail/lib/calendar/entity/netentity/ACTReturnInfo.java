/*
 * JSON entity that holds one int field, successnum, which has no getter or setter.
 */
package cn.com.talletia.zmail.lib.calendar.entity.netentity;

import cn.com.talletia.lib.zm.entity.AppJsonEntity;

import com.google.gson.annotations.Expose;

public class ACTReturnInfo extends AppJsonEntity {
	@Expose(deserialize = false, serialize = false)
	private static final long serialVersionUID = -2318349781514356091L;

	private int successnum;

}
