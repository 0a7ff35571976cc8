/*
 * Picks a primary-key value from a JssbTable annotation. A sequence key yields the sequence name
 * followed by .NEXTVAL, uuid36 yields StringUtil.getUUID, and every other case, including a null
 * annotation or key type, yields StringUtil.getNoLineUUID.
 */
package com.talletia.itp.ssb.framework.common.annotation;

import com.talletia.itp.ssb.framework.commonutil.StringUtil;

public class GuidGenerater implements IGuidGenerater {

	@Override
	public Object getGuid(JssbTable jssbTable,String Katjson,int KeyType) {
		if(jssbTable == null){
			return StringUtil.getNoLineUUID();
		}
		PKType keyType = jssbTable.pkType();
		if(keyType == null){
			return StringUtil.getNoLineUUID();
		}
		String seqTable = jssbTable.seqTable();
		if(keyType == PKType.sequence){
			// The result is SQL text rather than a key value, e.g. seqTable SEQ_A gives
			// SEQ_A.NEXTVAL.
			StringBuilder sb = new StringBuilder(String.valueOf(seqTable));
			return sb.append(".NEXTVAL").toString();
		}else if (keyType == PKType.uuid32) {
			return StringUtil.getNoLineUUID();
		} else if (keyType == PKType.uuid36) {
			return StringUtil.getUUID();
		}
		return StringUtil.getNoLineUUID();
	}
}
