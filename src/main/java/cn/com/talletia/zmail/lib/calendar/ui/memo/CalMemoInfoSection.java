/*
 * Wraps one row of the memo list, which is a status header, an empty placeholder or a memo.
 * itemType is the key that selects the adapter's layout.
 */
package cn.com.talletia.zmail.lib.calendar.ui.memo;

import cn.com.talletia.zmail.lib.calendar.entity.netentity.memo.CalMemoInfo;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class CalMemoInfoSection extends JSectionEntity {
    boolean isHeader;
    String header;
    public int itemType;

    CalMemoInfo listBean;


    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public CalMemoInfoSection(boolean isHeader,String header) {
        this.isHeader = isHeader;
        this.header = header;
        this.itemType = header.hashCode();
    }

    /**
     * Placeholder row. itemType is the hash of status plus "true", so "1" gives
     * "1true".hashCode(), and listBean stays null.
     */
    public CalMemoInfoSection(String status) {
        this.isHeader = false;
        this.header = status;
        this.itemType = (status+"true").hashCode();
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * header takes the memo's getS() value, while isHeader stays false.
     */
    public CalMemoInfoSection(CalMemoInfo listBean, int itemType) {
        this.listBean = listBean;
        this.header = listBean.getS();
        this.itemType = itemType;
    }

}
