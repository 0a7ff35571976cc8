/*
 * ORMLite-mapped base row shared by recent-contact and search-contact records, keyed by ID and
 * holding a keyword and a last-use date. It implements sorting, matching and conversion only as
 * neutral defaults: convert and createSearchKey return null, isMatch always returns false, and
 * compareTo always returns 0. A subclass that does not override these methods is never matched and
 * sorts as equal to every other entry.
 */
package cn.com.talletia.lib.zm.module.contact.entity.searchcontact;

import androidx.annotation.NonNull;

import cn.com.talletia.lib.zm.base.vo.AppDataEntityShared;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import com.j256.ormlite.field.DatabaseField;

/**
 * 最近联系人/搜索联系人 基类
 */
public class BaseLocalContactInfo extends AppDataEntityShared implements ISort, IMatch, IConvert {
    protected static final String TAG = "BaseLocalContactInfo";
    /**
     * Because id = true, this column is the table's primary key, so two rows with the same ID
     * refer to the same record.
     */
    @DatabaseField(columnName = "ID", id = true)
    private String ID;

    @DatabaseField(columnName = "keyWord")
    private String keyWord;
    @DatabaseField(columnName = "lastUseDate")
    private String lastUseDate;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    /**
     * ORMLite needs a no-argument constructor to build objects when it reads rows.
     */
    public BaseLocalContactInfo() {

    }

    @Override
    public String getLastUseDate() {
        return lastUseDate;
    }

    @Override
    public void setLastUseDate(String lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    /**
     * Returns null by default, so a caller must check for null unless a subclass overrides this
     * method.
     */
    @Override
    public T_ZM_ContactInfo convert() {
        return null;
    }

    @Override
    public String createSearchKey() {
        return null;
    }

    @Override
    public boolean isMatch(String keyword) {
        return false;
    }

    /**
     * Returning 0 makes every pair compare as equal; a stable sort therefore keeps the original
     * order.
     */
    @Override
    public int compareTo(@NonNull BaseLocalContactInfo o) {
        return 0;
    }
}
