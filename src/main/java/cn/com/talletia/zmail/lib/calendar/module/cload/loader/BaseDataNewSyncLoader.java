/*
 * Base for sync loaders whose server replies are AppReturnData lists parsed with a TypeToken
 * supplied by the subclass. getRespHandler sends each parsed reply to onFetchDataResult, which
 * caches the page and either asks for the next page or finishes. A network failure finishes the
 * sync as failed, and a parsed failure reply first goes through the zmail token check.
 * collectionDatas splits items into deleted ones and ones to add or update.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.loader;

import cn.com.talletia.lib.zm.commonutils.AccountJudgeUtils;
import cn.com.talletia.lib.zm.entity.net.AppReturnData;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.interfaces.ISyncNewDataFace;
import cn.com.talletia.zmail.lib.calendar.module.cload.sync.SyncDataCollectDO;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.CalendarHttpResponseHandler;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public abstract class BaseDataNewSyncLoader<RP extends AppReturnData<List<T>>, T> extends BaseDataSyncLoader<T> {


    private final TypeToken<RP> mTypeToken;

    public BaseDataNewSyncLoader(EMailAccountInfo accountInfo, TypeToken<RP> mTypeToken) {
        super(accountInfo);
        this.mTypeToken = mTypeToken;
    }

    /**
     * 获取响应处理器
     */
    protected CalendarHttpResponseHandler<RP> getRespHandler() {
        return new CalendarHttpResponseHandler<RP>() {
            @Override
            public void onSuccessTransTo(RP appReturnData) {
                onFetchDataResult(appReturnData);
            }


            @Override
            public TypeToken<RP> getDataTypeToken() {
                return mTypeToken;
            }

            @Override
            public void onFailureTo(Throwable error, String errorText,String body) {
                onSyncCalendarDataFinish(false);
            }

            @Override
            public void onFailureTransTo(RP appReturnData) {
                // Passes the handler's request, the reply and the account to
                // AccountJudgeUtils.checkZmailToken, then runs the handler's default failure
                // handling.
                AccountJudgeUtils.checkZmailToken(getHttpRequest(), appReturnData, accountInfo);
                super.onFailureTransTo(appReturnData);
            }
        };
    }

    /**
     * datas must be non-null. hasDeleteOnServer is checked first, so an item reporting both states
     * counts as deleted, and an item reporting neither is left out. The method's own T hides the
     * class's T.
     */
    protected <T extends ISyncNewDataFace> SyncDataCollectDO<T> collectionDatas(List<T> datas) {
        SyncDataCollectDO<T> delete = new SyncDataCollectDO<>();
        int size = datas.size();
        for (int i = 0; i < size; i++) {
            ISyncNewDataFace item = datas.get(i);
            if (item.hasDeleteOnServer()) {
                delete.deleteDatas.add((T) item);
            } else if (item.notDeleteOnServer()) {
                delete.addOrUpdateDatas.add((T) item);
            }
        }
        return delete;
    }



}
