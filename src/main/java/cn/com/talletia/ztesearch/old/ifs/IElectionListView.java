/*
 * Minimal view contract that receives a list of common selector rows to display.
 */
package cn.com.talletia.ztesearch.old.ifs;

import cn.com.talletia.framework.base.mvp.ContractView;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;

import java.util.List;

public interface IElectionListView extends ContractView {

    void fillListData(List<ElectionCommonAdapter.ElectionAdapterData> data);
}
