/*
 * Defines the contract for searching contacts and the user's groups. Results come back through
 * callback interfaces, not return values. Implementations receive the context, an IContactManager
 * to query and a listener. SearchResponse serves paged contact searches, SearchMyGroupResponse
 * serves group searches, and SearchUserInfoResponse carries one page's status, items and flags
 * from processing to delivery.
 */
package cn.com.talletia.lib.zm.module.contact.ui.presenter.datamodel;

import android.content.Context;

import cn.com.talletia.lib.zm.entity.net.ResponseInfo;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;
import cn.com.talletia.lib.zm.module.contact.serverport.ifs.IContactManager;

import java.util.List;

public interface ISearchContactDataModel {
    void searchContactFromLocal(Context mContext,IContactManager mContactManager,String key,SearchResponse searchResponse,int pageNo,int pageSize,List<T_ZM_ContactInfo> outList);


    /**
     * outList holds the items already shown, and in the shown implementation they are placed ahead
     * of the new page. needFilter picks the stricter filter, which also drops group entries.
     */
    void searchContactFromServer(Context context,IContactManager contactManager,String key,SearchResponse searchResponse,int pageNo,int pageSize,List<T_ZM_ContactInfo> outList,boolean needFilter);


     void searchMyGroup(Context mContext, IContactManager mContactManager, String key, SearchMyGroupResponse searchMyGroupResponse);




    /**
     * One method is meant per search outcome. loadData gets a non-empty list and whether more
     * pages exist.
     */
    public interface SearchResponse{
        public void noDatas(String key,boolean isRemoveRepeatCauseEmpty);

        public void loadData(String key,List<T_ZM_ContactInfo> contactInfo, boolean isHasMoreData);

        public void fail();

        public void httpError();
    }

    public interface AuthMemberResponst{
        public void hasPermission(boolean hasPermission,T_ZM_ContactInfo contactInfo);

        public void fail();

        public void httpError();
    }

    /**
     * As a member class of an interface it is implicitly public and static, so it can be created
     * without an enclosing instance, as the implementation does.
     */
    public class SearchUserInfoResponse {
        private ResponseInfo info ;
        private List<T_ZM_ContactInfo> contactInfos;
        private boolean isHasMoreData;
        private boolean isRemoveRepeatCauseEmpty;

        public boolean isRemoveRepeatCauseEmpty() {
            return isRemoveRepeatCauseEmpty;
        }

        public void setRemoveRepeatCauseEmpty(boolean removeRepeatCauseEmpty) {
            isRemoveRepeatCauseEmpty = removeRepeatCauseEmpty;
        }

        public boolean isHasMoreData() {
            return isHasMoreData;
        }

        public void setHasMoreData(boolean hasMoreData) {
            isHasMoreData = hasMoreData;
        }

        public ResponseInfo getInfo() {
            return info;
        }

        public void setInfo(ResponseInfo info) {
            this.info = info;
        }

        public List<T_ZM_ContactInfo> getContactInfos() {
            return contactInfos;
        }

        public void setContactInfos(List<T_ZM_ContactInfo> contactInfos) {
            this.contactInfos = contactInfos;
        }
    }

    /**
     * It has no modifier, but as an interface member it is implicitly public.
     */
    interface SearchMyGroupResponse{
        public void loadDataSuccess(List<T_ZM_ContactInfo> contactInfos);
        public void fail();

        void httpError();

    }
}
