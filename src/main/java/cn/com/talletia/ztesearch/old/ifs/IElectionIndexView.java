/*
 * View contract for the selector's home screen, adding a title and separate lists of common rows
 * and redirect groups to the inherited list-filling method.
 */
package cn.com.talletia.ztesearch.old.ifs;

import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionRedirectAdapter;

import java.util.List;

public interface IElectionIndexView extends IElectionListView {

    void setDisplayTitle(String title);

    void fillDisplayList(List<ElectionCommonAdapter.ElectionAdapterData> data);

    void fillDisplayGroup(List<ElectionRedirectAdapter.ElectionAdapterData> data);
}
