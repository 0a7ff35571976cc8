/*
 * Reads and writes the account's mail filter configuration over HTTP and reports each result to an
 * IUserConfigQueryCallBack. queryUserConfig sends GetUserConfigRequest with the UserConfig comment
 * parameter and returns the D list or null. editUserConfig sends the given FilterInfo list through
 * GetEditUserConfigRequest. Both map success, failure and pop-up error to AppSrv status codes
 * after calling the base handler.
 */
package cn.com.talletia.lib.zm.module.account.serverproxy;

import android.content.Context;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.zm.commonutils.enums.UserConfig;
import cn.com.talletia.lib.zm.base.service.AppSrv;
import cn.com.talletia.lib.zm.entity.net.FilterInfo;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.ifs.IUserConfigQueryCallBack;

import java.util.List;

/**
 * 邮箱划分规则配置接口或更新服务实现
 */
public class ZMailUserConfigSrv extends BaseUserConfigSrv{

    public ZMailUserConfigSrv(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo);
    }

    /**
     * Does nothing; configuration is fetched through queryUserConfig instead.
     */
    @Override
    public void requesrUserConfig(Context context) {

    }

    @Override
    public void queryUserConfig(final IUserConfigQueryCallBack qruryCallBack) {
        // The base class account info selects the server; the third argument is the string form of
        // UserConfig.RequestCommentParam.
        GetUserConfigRequest getUserConfigRequest = new GetUserConfigRequest(ContextProviderKt.context(), geteMailAccountInfo(), UserConfig.RequestCommentParam.toString());
        getUserConfigRequest.execute(ContextProviderKt.context(),new BaseAsyncHttpResponseHandler<GetUserConfigResponse>(){
            @Override
            public void onSuccessTrans(GetUserConfigResponse resultResponse) {
                super.onSuccessTrans(resultResponse);

                // A null response and an empty D list both count as success with null data, so
                // callers must read null as no filters configured.
                if(resultResponse==null){
                    qruryCallBack.callback(new ResponseInfo(AppSrv.SUCCESS), null);
                }else{
                    if(resultResponse.getD().isEmpty()){
                        qruryCallBack.callback(new ResponseInfo(AppSrv.SUCCESS), null);
                    }else{
                        qruryCallBack.callback(new ResponseInfo(AppSrv.SUCCESS), resultResponse.getD());
                    }
                }
            }

            @Override
            public void onFailureTrans(GetUserConfigResponse resultResponse) {
                super.onFailureTrans(resultResponse);

                // Failure carries no code or message; only the FAILURE status reaches the caller.
                qruryCallBack.callback(new ResponseInfo(AppSrv.FAILURE), null);
            }

            @Override
            public void onPopUpErrorDialog(String msg, String dialogCode, String firstLevelErrorCode) {
                super.onPopUpErrorDialog(msg, dialogCode, firstLevelErrorCode);
                qruryCallBack.callback(new ResponseInfo(AppSrv.POP_UP_HTTP_ERROR), null);
            }

        });
    }

    @Override
    public void editUserConfig(List<FilterInfo> filterInfos, final IUserConfigQueryCallBack editCallBack) {
        GetEditUserConfigRequest getUserConfigRequest = new GetEditUserConfigRequest(ContextProviderKt.context(), geteMailAccountInfo(), filterInfos);
        getUserConfigRequest.execute(ContextProviderKt.context(), new BaseAsyncHttpResponseHandler<GetEditUserConfigResponse>(){
            @Override
            public void onSuccessTrans(GetEditUserConfigResponse resultResponse) {
                super.onSuccessTrans(resultResponse);
                // Unlike in queryUserConfig, the callback here may be null, and every branch
                // checks it. The data argument is always null for edits.
                if(editCallBack!=null){
                    editCallBack.callback(new ResponseInfo<>(AppSrv.SUCCESS), null);
                }
            }

            @Override
            public void onFailureTrans(GetEditUserConfigResponse resultResponse) {
                super.onFailureTrans(resultResponse);
                if(editCallBack!=null){
                    editCallBack.callback(new ResponseInfo<>(AppSrv.FAILURE), null);
                }
            }

            @Override
            public void onPopUpErrorDialog(String msg, String dialogCode, String firstLevelErrorCode) {
                super.onPopUpErrorDialog(msg, dialogCode, firstLevelErrorCode);
                if(editCallBack!=null){
                    editCallBack.callback(new ResponseInfo<>(AppSrv.POP_UP_HTTP_ERROR), null);
                }
            }
        });
    }
}
