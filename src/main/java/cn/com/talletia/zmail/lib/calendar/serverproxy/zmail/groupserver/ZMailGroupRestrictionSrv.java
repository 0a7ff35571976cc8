/*
 * Fetches group restriction data for one mail account and passes the result to a callback.
 * getGroupRestrictionData builds a GetGroupRestrictionInfoRequest from the app context and the
 * account held by the base class, then runs it asynchronously. The anonymous handler maps each
 * outcome to one callback call: success with the payload, failure, or an HTTP error popup. After
 * success or failure it also hands the response to the base class for node-change or token checks.
 */
package cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.groupserver;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.http.GetGroupRestrictionInfoRequest;
import cn.com.talletia.lib.zm.module.contact.http.GetGroupRestrictionInfoResponse;
import cn.com.talletia.lib.zm.module.contact.serverport.BaseGroupRestrictionSrv;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupDetailCallBack;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IGroupRestrictionCallBack;

public class ZMailGroupRestrictionSrv extends BaseGroupRestrictionSrv {

    public ZMailGroupRestrictionSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    @Override
    public void getGroupRestrictionData(final IGroupRestrictionCallBack callBack) {
        GetGroupRestrictionInfoRequest request = new GetGroupRestrictionInfoRequest(ContextProviderKt.context(),geteMailAccountInfo());

        request.execute(ContextProviderKt.context(), new BaseAsyncHttpResponseHandler<GetGroupRestrictionInfoResponse>(){
            @Override
            public void onSuccessTrans(GetGroupRestrictionInfoResponse res) {
                super.onSuccessTrans(res);
                // A null response still counts as success, and the callback then gets null data,
                // so callers must accept null alongside the success code.
                if(null !=res){
                    callBack.callback(new ResponseInfo(AppSrv.SUCCESS),res.getD());
                }else {
                    callBack.callback(new ResponseInfo(AppSrv.SUCCESS),null);
                }
                // This runs after the callback, so the caller already has its data before any
                // node-change handling, and it is called even when the response is null.
                checkNodeChange(res);
            }
            @Override
            public void onFailureTrans(GetGroupRestrictionInfoResponse res) {
                super.onFailureTrans(res);
                callBack.callback(new ResponseInfo(AppSrv.FAILURE),null);
                checkToken(this.getHttpRequest(), res);
            }

            @Override
            public void onPopUpErrorDialog(String title, String strCode, String strMsg) {
                super.onPopUpErrorDialog(title, strCode, strMsg);
                callBack.callback(new ResponseInfo(AppSrv.POP_UP_HTTP_ERROR), null);
            }
        });
    }

    @Override
    public void getGroupDetalInfo(String s, T_ZM_ContactInfo t_zm_contactInfo, IGroupDetailCallBack iGroupDetailCallBack) {

    }
}
