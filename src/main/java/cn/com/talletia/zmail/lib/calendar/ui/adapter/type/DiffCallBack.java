/*
 * DiffUtil callback comparing an old and a new IEvent list. Entries are the same item when both
 * are non-null and have equal, non-null getUniqueValue results. Matched items have the same
 * content only when they are of the same class and isEqualsStatus holds. A null list counts as
 * size zero.
 */
package cn.com.talletia.zmail.lib.calendar.ui.adapter.type;

import androidx.recyclerview.widget.DiffUtil;

import cn.com.talletia.zmail.lib.calendar.base.listener.IEvent;

import java.util.List;

/**
 * 日程数据更新时使用的匹配
 */
public class DiffCallBack extends DiffUtil.Callback {

    private List<IEvent> mOldDatas;
    private List<IEvent> mNewDatas;

    public DiffCallBack(List<IEvent> mOldDatas, List<IEvent> mNewDatas) {
        this.mOldDatas = mOldDatas;
        this.mNewDatas = mNewDatas;
    }

    @Override
    public int getOldListSize() {
        return mOldDatas != null ? mOldDatas.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return mNewDatas != null ? mNewDatas.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // A null entry or a null old unique value never matches, so such rows are reported as
        // removed and inserted instead of changed.
        return mOldDatas.get(oldItemPosition) != null && mNewDatas.get(newItemPosition) != null
                && mOldDatas.get(oldItemPosition).getUniqueValue() != null
                && mOldDatas.get(oldItemPosition).getUniqueValue()
                .equals(mNewDatas.get(newItemPosition).getUniqueValue());

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        IEvent oldIEvent = mOldDatas.get(oldItemPosition);
        IEvent newIEvent = mNewDatas.get(newItemPosition);
        // DiffUtil calls this only for pairs that passed areItemsTheSame, so both entries are
        // non-null here.
        if(!oldIEvent.getClass().equals(newIEvent.getClass())){//类型不同则内容不同
            return false;
        }
        return oldIEvent.isEqualsStatus(newIEvent);

    }
}
