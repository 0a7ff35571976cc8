/*
 * Reads system dictionary values from the shared database and starts syncing the server list.
 * syncServerList first tries the server that the local personal account last used. If there is no
 * account, no stored server ID or no address for it, or that request fails, syncServerFromOne asks
 * up to the first two servers in the stored server table instead. Requests go through
 * BaseDataUpDateManager, and a fresh manager is built for each one.
 */
package cn.com.talletia.lib.zm.module.basedata;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talletia.android.http.handler.BaseAsyncHttpResponseHandler;
import cn.com.talletia.android.http.model.BaseHttpResponse;
import cn.com.talletia.framework.base.ContextProviderKt;
import cn.com.talletia.lib.log.LogTools;
import cn.com.talletia.lib.zm.database.DBManagerFactory;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailAlphaServerInfo;
import cn.com.talletia.lib.zm.entity.dataentity.T_ZM_ZMailServerInfo;
import cn.com.talletia.lib.zm.entity.serverinfos.BaseDataServerInfoProvider;
import cn.com.talletia.lib.zm.module.account.UserAccountManager;
import cn.com.talletia.lib.zm.module.account.UserPreferenceManager;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailAlphaServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.dao.shared.ZMailServerInfoDBDao;
import cn.com.talletia.lib.zm.module.account.entity.EMailAccountInfo;
import cn.com.talletia.lib.zm.module.account.entity.net.UserBaseInfo;
import cn.com.talletia.lib.zm.module.basedata.dao.shared.SysDicInfoDBDao;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataSYNCServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.BaseDataServerInfo;
import cn.com.talletia.lib.zm.module.basedata.entity.shared.T_ZM_SysDicInfo;
import cn.com.talletia.lib.zm.module.basedata.update.BaseDataUpDateManager;

import java.io.File;
import java.util.List;

public class BaseDataManager extends BaseBaseDataManager {
  private static final String TAG = "BaseDataManager";
  private final String HTTP = "http://";
  private final String HTTPS = "https://";
  private final String URL = File.separator + BaseDataServerInfoProvider.PATH_BASIC;

  public BaseDataManager(Context mContext, BaseDataServerInfo baseDataServerInfo) {
    super(mContext, baseDataServerInfo);
  }

  public String getSysDicValue(String key) {
    T_ZM_SysDicInfo sysDicInfo = SysDicInfoDBDao.getInstance(serverInfo.getSharedDBManager()).selectDataByCode(key);
    // A missing dictionary code yields null rather than an exception.
    if (sysDicInfo == null) {
      return null;
    } else {
      return sysDicInfo.getValue();
    }
  }

  /**
   * 返回对应的数据字典的值
   *
   * @param key 数值对应的key
   * @return 对应的值
   */
  public int getSysDicValueInt(String key) {
    T_ZM_SysDicInfo sysDicInfo = SysDicInfoDBDao.getInstance(serverInfo.getSharedDBManager()).selectDataByCode(key);
    if (sysDicInfo == null) {
      // Unlike getSysDicValue, a missing code throws. A present but non-numeric value makes
      // parseInt throw NumberFormatException.
      throw new RuntimeException("查找不到对应key的值");
    } else {
      return Integer.parseInt(sysDicInfo.getValue());
    }
  }

  public String getUserDicValue(String key) {

    // Returns null for every key.
    return null;
  }

    /**
     * Each of the three fallback checks below (no local account, empty stored server ID, no
     * address found) sends the sync to syncServerFromOne, so one sync path is always started.
     */
    public void syncServerList() {
        BaseDataSYNCServerInfo info = new BaseDataSYNCServerInfo();
        info.setSharedDBManager(DBManagerFactory.getIns().getSharedDBManager());
        info.setUserBaseInfo(new UserBaseInfo());
        EMailAccountInfo localAccount = UserAccountManager.getIns().getEmailPersonAccount();
        if(localAccount == null) {
            LogTools.d("BaseDataManager", "localAccount == null");
            syncServerFromOne(info);
            return;
        }
        String oldAccountMailServerID = UserPreferenceManager.getIns(localAccount).getServerId();
        if(TextUtils.isEmpty(oldAccountMailServerID)) {
            syncServerFromOne(info);
            LogTools.d("BaseDataManager", "oldAccountMailServerID == null");
            return;
        }
        LogTools.d("BaseDataManager", "oldAccountMailServerID:" + oldAccountMailServerID);
        String baserUrl = getZmailServerUrlFromKey(localAccount, oldAccountMailServerID);
        LogTools.d("BaseDataManager", "baserUrl:" + baserUrl);
        if(TextUtils.isEmpty(baserUrl)) {
            syncServerFromOne(info);
        } else {
            // Only the local-account path sets the URL before the request. syncServerFromOne sets
            // its own URL for each server.
            info.setUrl(HTTP + baserUrl + URL);
            syncServerListFromLocalAccount(info);
        }
    }

    private void syncServerListFromLocalAccount(BaseDataSYNCServerInfo info) {
        final BaseDataUpDateManager baseDataUpDateManager = new BaseDataUpDateManager(ContextProviderKt.context(), info);
        baseDataUpDateManager.getSysServerLocalUpdate(null, new BaseAsyncHttpResponseHandler() {
            @Override
            public void progressStart() {
                // Gives the handler this manager's context before the base progress handling runs.
                setNativeContext(BaseDataManager.this.mContext);
                super.progressStart();
            }

            @Override
            public void onPopUpTransErrorDialogPre(String tag, String msg, String btnString) {
                // The transfer error dialog, the error dialog and a transfer failure all fall back
                // to the stored server list, reusing the same info object.
                syncServerFromOne(info);
            }

            @Override
            public void onPopUpErrorDialog(String tag, String msg, String btnString) {
                syncServerFromOne(info);
            }

            @Override
            public void onFailureTrans(BaseHttpResponse errorResponse) {
                syncServerFromOne(info);
            }
        });
    }

    private void syncServerFromOne(BaseDataSYNCServerInfo info){
        List<T_ZM_ZMailServerInfo> serverList = getMailServerList();
        if(serverList != null && serverList.size() > 0) {
            // Limits the sync to the first two servers. A list of 5 gives len 2, a list of 1 gives
            // len 1, and an empty or null list does nothing.
            int len = 2;
            if(serverList.size() <= 2) {
                len = serverList.size();
            }
            for(int i = 0; i < len; i++) {
                T_ZM_ZMailServerInfo mailServerInfo = serverList.get(i);
                String baserUrl = mailServerInfo.getMSAddress();
                LogTools.d("BaseDataManager", "syncServerFromOne baserUrl:" + baserUrl);
                // The shared info object's URL is overwritten on each pass, just before a new
                // update manager is built from it.
                info.setUrl(HTTP + baserUrl + URL);
                BaseDataUpDateManager baseDataUpDateManager = new BaseDataUpDateManager(ContextProviderKt.context(), info);
                baseDataUpDateManager.getSysServerUpdate(null);
            }
        }
    }

    private List<T_ZM_ZMailServerInfo> getMailServerList(){
        return ZMailServerInfoDBDao.getInstance().selectAllData();
    }

    /**
     * 获取服务器server Url 地址
     * @return ServerURL
     */
    private String getZmailServerUrlFromKey(EMailAccountInfo eMailAccountInfo, String mailserverkey){
        String mailServerAddress;
        try {
            //Alpha账号的逻辑
            if (eMailAccountInfo.isAlphaAccount()){
                T_ZM_ZMailAlphaServerInfo mailAlphaServerInfo = ZMailAlphaServerInfoDBDao.getInstance().selectByID(mailserverkey);
                if (mailAlphaServerInfo != null){
                    mailServerAddress = mailAlphaServerInfo.getMSAddress();
                    return mailServerAddress;
                }
            }
            // The regular table is used only when the user's UArea is set.
            if (eMailAccountInfo.getUserInfo().getUArea()!=null){
                T_ZM_ZMailServerInfo mailServerInfo = ZMailServerInfoDBDao.getInstance().selectByID(mailserverkey);
                if (mailServerInfo != null){
                    mailServerAddress = mailServerInfo.getMSAddress();
                    return mailServerAddress;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
