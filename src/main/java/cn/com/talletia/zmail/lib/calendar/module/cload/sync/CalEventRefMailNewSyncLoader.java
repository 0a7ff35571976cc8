/*
 * Downloads the server's event-to-mail relation list page by page and keeps the local relation
 * table in step. Each batch reaching cacheData2Local is converted to T_CAL_EventRefMail rows with
 * local keys. The rows are split by the base class's collectionDatas and written through
 * EventRefMailDBDao, with inserts and updates applied before deletes.
 */
package cn.com.talletia.zmail.lib.calendar.module.cload.sync;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.zmail.lib.calendar.data.dao.user.EventRefMailDBDao;
import cn.com.talletia.zmail.lib.calendar.entity.dataentity.T_CAL_EventRefMail;
import cn.com.talletia.zmail.lib.calendar.entity.netentity.CALEventRefMailInfo;
import cn.com.talletia.zmail.lib.calendar.module.cload.loader.BaseDataNewSyncLoader;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.relation.GetMailRelationListInfoRequest;
import cn.com.talletia.zmail.lib.calendar.serverproxy.zmail.zmailnetserver.http.relation.GetMailRelationListInfoResponse;

import com.google.gson.reflect.TypeToken;
import com.talletia.itp.ssb.framework.commonutil.ValueHelp;

import java.util.ArrayList;
import java.util.List;

public class CalEventRefMailNewSyncLoader extends BaseDataNewSyncLoader<GetMailRelationListInfoResponse, CALEventRefMailInfo>{


    public CalEventRefMailNewSyncLoader(EMailAccountInfo eMailAccountInfo) {
        super(eMailAccountInfo, new TypeToken<GetMailRelationListInfoResponse>(){});
    }

    @Override
    public boolean cacheData2Local(List<CALEventRefMailInfo> datas) {
        LogTools.d(TAG, "cacheData2Local， datas = " + datas.size());
        // An empty batch counts as success and does no database work.
        if (datas.isEmpty()){
            return true;
        }

        //保存的数据，排除无效数据
        EventRefMailDBDao refMailDBDao = EventRefMailDBDao.getInstance();
        SyncDataCollectDO collectDO = collectionDatas(formatTempEventRefMailData(datas));

        refMailDBDao.batchInsertOrUpdateAll(collectDO.addOrUpdateDatas);
        refMailDBDao.batchDeleteAll(collectDO.deleteDatas);

        return true;
    }

    /**
     * 格式化出新的关联邮件信息主键<br>
     * 1、如果本地数据库存在此BID，则以本地的为优先。<br>
     * 2、如果本地不存在，则生成一个新的GUID作为主键。<br>
     * @param originTVEvents    获取到的原始数据
     */
    private List<T_CAL_EventRefMail> formatTempEventRefMailData(List<CALEventRefMailInfo> originTVEvents) {

        List<T_CAL_EventRefMail> result = new ArrayList<>();
        EventRefMailDBDao refMailDBDao = EventRefMailDBDao.getInstance();
        String accountNo = getAccountNo();
        for (CALEventRefMailInfo item : originTVEvents){
            // Null entries are dropped, and the rest are converted with this account's number.
            if (item == null){
                continue;
            }

            T_CAL_EventRefMail data = item.toDataModel(accountNo);

            //针对已经存在的BID，重新赋值主键
            if (TextUtils.isEmpty(data.getID()) && !TextUtils.isEmpty(data.getBID())){
                T_CAL_EventRefMail existData = refMailDBDao.selectForBIDData(data.getBID());
                if (existData != null){
                    data.setID(existData.getID());
                }else {
                    data.setID(ValueHelp.Get32GUID());
                }
            }

            result.add(data);
        }

        return result;
    }

    @Override
    public void startSyncCalendarDifferentData() {
        Context context = ContextProviderKt.context();

        // Requests the next page from the base loader's counter, and results come back through the
        // base loader's response handler.
        GetMailRelationListInfoRequest request = new GetMailRelationListInfoRequest(context, pageNoIncrease(pageInput),  "1", accountInfo);
        LogTools.d(TAG, "获取列表的请求为：request = %s", request.genRequestUrl());
        request.execute(context, getRespHandler());
    }
}
