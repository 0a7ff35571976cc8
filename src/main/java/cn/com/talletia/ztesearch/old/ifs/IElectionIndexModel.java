/*
 * Data-source contract for the selector's home screen, supplying the frequent-contacts query as a
 * single-shot RxJava Single.
 */
package cn.com.talletia.ztesearch.old.ifs;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.framework.base.response.BaseListResponse;

import io.reactivex.Single;

public interface IElectionIndexModel {

    Single<BaseListResponse<ContactInfo>> queryContinualContact();
}
