/*
 * Implements the election index model contract, whose one method declares a reactive Single
 * carrying a list response of contact info.
 */
package cn.com.talletia.ztesearch.old.model;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.framework.base.response.BaseListResponse;
import cn.com.talletia.ztesearch.old.ifs.IElectionIndexModel;

import io.reactivex.Single;

public class ElectionIndexModel implements IElectionIndexModel {
    @Override
    public Single<BaseListResponse<ContactInfo>> queryContinualContact() {
        return null;
    }
}
