/*
 * View contract for selector search results: three fill methods for address-book contacts, groups
 * and chat groups, each taking a tag flag, plus calls to show or hide loading and to toggle the
 * no-data view.
 */
package cn.com.talletia.ztesearch.old.ifs;

import cn.com.talletia.app.base.data.api.model.ContactInfo;
import cn.com.talletia.app.base.data.api.model.GroupInfo;
import cn.com.talletia.framework.base.mvp.ContractView;
import cn.com.talletia.ztesearch.old.entity.GroupChatInfo;

import java.util.List;

public interface IElectionSearchView extends ContractView {

    void fillAddressBookData(List<ContactInfo> addressBookInfos, boolean enableTag);

    void fillGroupData(List<GroupInfo> chatGroupInfos, boolean enableTag);

    void fillChatGroupData(List<GroupChatInfo> chatGroupInfos, boolean enableTag);

    void showLoading();

    void hideLoading();

    void showNoDataView(boolean isShow);
}
