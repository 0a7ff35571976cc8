/*
 * Searches contacts and the user's groups through an IContactManager, converts the returned
 * ContactInfo records to T_ZM_ContactInfo, filters them and hands the outcome to the caller's
 * listener on the main thread. Each search goes to ThreadUtil.executeRunnable. The manager's
 * callback then builds a SearchUserInfoResponse and posts it through a Handler on the context's
 * main looper to processResponseFromServer, which picks the listener method. The filterAccNos
 * list, set at construction, is shared by both filters and decides which user IDs are never
 * returned.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.impl;

import android.content.Context;
import android.os.Handler;

import cn.com.talletia.app.ThreadUtil;
import cn.com.talletia.lib.zm.commonutils.CheckEmail;
import cn.com.talletia.lib.zm.entity.net.PageInput;
import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.entity.net.ContactInfo;
import cn.com.talletia.lib.zm.module.contact.group.GroupRestrictionUtil;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactManager;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.callback.IContactCallBack;
import cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel.ISearchContactDataModel;
import cn.com.talletia.lib.zm.module.contact.utils.ContactOperationUtil;

import java.util.ArrayList;
import java.util.List;

public class SearchContactDataModelImpl  implements ISearchContactDataModel {
    /**
     * Never null after construction: the no-argument constructor passes null and gets an empty
     * list. A supplied list is kept by reference, so later changes by its owner affect which IDs
     * are filtered.
     */
    ArrayList<String> filterAccNos;
    public SearchContactDataModelImpl() {
        this(null);
    }

    public SearchContactDataModelImpl(ArrayList<String> filterAccNos) {
        if(filterAccNos == null){
            this.filterAccNos = new ArrayList<>();
        }else {
            this.filterAccNos = filterAccNos;
        }
    }

    @Override
    public void searchContactFromLocal(Context mContext, IContactManager mContactManager, String key, SearchResponse searchResponse, int pageNo, int pageSize, List<T_ZM_ContactInfo> outList) {

    }

    @Override
    public void searchContactFromServer(Context context,final IContactManager contactManager, final String key, final SearchResponse searchResponse, int pageNo, int pageSize, final List<T_ZM_ContactInfo> outList, final boolean needFilter) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                IContactCallBack contactCallBack = new IContactCallBack() {
                    @Override
                    public void callback(ResponseInfo info, List<ContactInfo> contactInfoList2) {
                        // The context, key, listener, outList and needFilter are captured so the
                        // response can be merged and delivered when the manager answers.
                        handlerResponse(context,info,contactInfoList2,key,searchResponse,outList,needFilter);
                    }
                };
                contactManager.searchContact(context,key,contactCallBack,getPageInput(pageNo,pageSize));
            }
        });
    }


    /**
     * hasMore is judged on the converted page before filtering, so a full page that filtering
     * shrinks still reports more data. Example: 20 records arrive, 3 are filtered out and outList
     * holds 20; the listener gets 37 items and hasMore is true.
     */
    private void handlerResponse(Context context, ResponseInfo info, List<ContactInfo> contactInfoList, String key, SearchResponse searchResponse, List<T_ZM_ContactInfo> zmContactInfos, boolean needFilter) {
        SearchUserInfoResponse searchUserInfoResponse = new SearchUserInfoResponse();
        searchUserInfoResponse.setInfo(info);
        List<T_ZM_ContactInfo> temp = ContactOperationUtil.contactInfoListConversionTZMContactInfoList(contactInfoList);

        // The threshold is a fixed 20, not pageSize: 19 items give false, and 20 or more give
        // true.
        if(20>temp.size()){
            searchUserInfoResponse.setHasMoreData(false);
        }else {
            searchUserInfoResponse.setHasMoreData(true);
        }

        List<T_ZM_ContactInfo> resultList = new ArrayList<>();
        // Earlier pages come first. outList itself is only read, and the merged result is a new
        // list.
        if(zmContactInfos!=null&&!zmContactInfos.isEmpty()) {
            resultList.addAll(zmContactInfos);
        }
        if(needFilter) {
            resultList.addAll(filterNoSupportDatas(temp));
        }else {
            resultList.addAll(filterAccNos(temp));
        }
        searchUserInfoResponse.setContactInfos(resultList);
        searchUserInfoResponse.setRemoveRepeatCauseEmpty(false);

        // Delivery is posted to the main looper, so SearchResponse methods run on the main thread
        // whatever thread the manager's callback used.
        Handler handler=new Handler(context.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                processResponseFromServer(key,searchResponse,searchUserInfoResponse);
            }
        });
    }

    /**
     * 根据参数传入的账号集合过滤掉联系人账号
     *
     */
    private List<T_ZM_ContactInfo> filterAccNos(List<T_ZM_ContactInfo> contactInfoList2) {
        // Keeps the input order and skips null entries and any entry whose user ID appears in
        // filterAccNos. Null or empty input yields a new empty list.
        List<T_ZM_ContactInfo> resList = new ArrayList<>();
        if(contactInfoList2==null||contactInfoList2.isEmpty()){
            return resList;
        }
        int size = contactInfoList2.size();
        for (int i = 0;i<size;i++){
            T_ZM_ContactInfo contactInfo = contactInfoList2.get(i);
            if(contactInfo==null){
                continue;
            }
            if(!filterAccNos.contains(contactInfo.getUserID())){
                resList.add(contactInfo);
            }
        }
        return resList;
    }

    /**
     * 过滤不支持选择的联系人
     *
     */
    private List<T_ZM_ContactInfo> filterNoSupportDatas(List<T_ZM_ContactInfo> contactInfoList2) {
        // Drops nulls, excluded IDs, entries for which GroupRestrictionUtil.isPulGroupContactInfo
        // is true, and entries that CheckEmail.isMyGroup accepts by name and ID. The rest keep
        // their order, and null or empty input gives an empty list.
        List<T_ZM_ContactInfo> resList = new ArrayList<>();
        if(contactInfoList2==null||contactInfoList2.isEmpty()){
            return resList;
        }
        int size = contactInfoList2.size();
        for (int i = 0;i<size;i++){
           T_ZM_ContactInfo contactInfo = contactInfoList2.get(i);

           if(contactInfo==null){
               continue;
           }
           String groupName = contactInfo.getName();
            String groupId = contactInfo.getUserID();
            // The exclusion check runs before the group checks, so excluded IDs never reach them.
            if(filterAccNos.contains(groupId)){
               continue;
           }
            // 过滤企业群
            boolean myGroup = CheckEmail.isMyGroup(groupName, groupId);
            if (GroupRestrictionUtil.isPulGroupContactInfo(contactInfo) ||myGroup) {
                continue;
            }
           resList.add(contactInfo);
       }
       return resList;
    }

    @Override
    public void searchMyGroup(final Context mContext, final IContactManager mContactManager, String key, final SearchMyGroupResponse searchMyGroupResponse) {
        ThreadUtil.executeRunnable(new Runnable() {
            @Override
            public void run() {
                IContactCallBack contactCallback = new IContactCallBack() {
                    @Override
                    public void callback(final ResponseInfo info, List<ContactInfo> infos) {
                        // Conversion runs on the callback's thread before posting, so the main
                        // thread only dispatches.
                        final List<T_ZM_ContactInfo> zmContactInfos = ContactOperationUtil.trans(infos);

                        Handler handler=new Handler(mContext.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Every status here ends in exactly one listener call: success,
                                // then pop-up HTTP error, otherwise fail.
                                if(info.isSuccess()){
                                    searchMyGroupResponse.loadDataSuccess(zmContactInfos);
                                }else if(info.isPopUpHttpError()){
                                    searchMyGroupResponse.httpError();
                                }else {
                                    searchMyGroupResponse.fail();
                                }
                            }
                        });


                    }
                };
                mContactManager.searchMyGroup(key,contactCallback);
            }
        });
    }

    private PageInput getPageInput(int pageNo,int pageSize){
        PageInput pageInput=new PageInput();
        // Numbers are sent as decimal strings, so pageNo 2 and pageSize 20 become "2" and "20".
        pageInput.setPNO(""+pageNo);
        pageInput.setPSIZE(""+pageSize);
        return pageInput;
    }


    /**
     * Builds a SearchUserInfoResponse from a raw page with no merging or filtering. The more-data
     * flag uses the same fixed threshold of 20 as handlerResponse.
     */
    public SearchUserInfoResponse processSearchContactInfosFromServer(ResponseInfo info, List<ContactInfo> infoList2){
        SearchUserInfoResponse searchUserInfoResponse = new SearchUserInfoResponse();
        searchUserInfoResponse.setInfo(info);
        List<T_ZM_ContactInfo> temp = ContactOperationUtil.contactInfoListConversionTZMContactInfoList(infoList2);

        if(20>temp.size()){
            searchUserInfoResponse.setHasMoreData(false);
        }else {
            searchUserInfoResponse.setHasMoreData(true);
        }
        info.setSuccess();

        searchUserInfoResponse.setContactInfos(temp);
        searchUserInfoResponse.setRemoveRepeatCauseEmpty(false);
        return searchUserInfoResponse;
    }

    /**
     * Success with items calls loadData, and success with an empty or null list calls noDatas.
     * Failure calls fail, and a pop-up HTTP error calls httpError. A status that matches none of
     * these triggers no callback, and because the checks run in this order, a success flag wins
     * over the others.
     */
    public void processResponseFromServer(String key,SearchResponse searchResponse,SearchUserInfoResponse searchUserInfoResponse){

        ResponseInfo info = searchUserInfoResponse.getInfo();
        List<T_ZM_ContactInfo> infoList2 = searchUserInfoResponse.getContactInfos();

        if(info.isSuccess()){
       if(infoList2!=null&&!infoList2.isEmpty()){

           searchResponse.loadData(key,infoList2, searchUserInfoResponse.isHasMoreData());
       }else {
           searchResponse.noDatas(key, searchUserInfoResponse.isRemoveRepeatCauseEmpty());
           }
        }else if(info.isFailure()){
            searchResponse.fail();
        }else if(info.isPopUpHttpError()){
            searchResponse.httpError();
        }
    }
}
