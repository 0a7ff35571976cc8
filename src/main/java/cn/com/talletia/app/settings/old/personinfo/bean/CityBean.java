/*
 * Holds one region entry with Chinese and English names, codes and an optional list of child
 * entries, and renders it for location lists and a wheel picker. Each text method checks
 * Languages.INSTANCE.isChinese() on every call, so the same object yields Chinese or English text
 * according to the current language rather than anything stored. Entries marked top skip the
 * alphabetical index and show their own title instead.
 */
package cn.com.talletia.app.settings.old.personinfo.bean;

import android.text.TextUtils;

import cn.com.talletia.app.settings.old.personinfo.widget.ILocation;
import cn.com.talletia.framework.data.utils.Languages;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.ArrayList;

public class CityBean implements ILocation , IPickerViewData, Serializable {


    private String id;

    private String parentId;

    private String areaNumAlias;

    private String areaNum;

    private String internalNum;

    private String cnName;

    private String enName;

    private String firstPinyin;

    private String shortCode;

    private int level;//区域级别

    /**
     * Child entries one level below this region; null unless set, and serialized along with the
     * parent because CityBean is Serializable.
     */
    private ArrayList<CityBean> items;

    private boolean top = false;//是否置顶

    private String topTitle;//顶部标题


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getAreaNumAlias() {
        return areaNumAlias;
    }

    public void setAreaNumAlias(String areaNumAlias) {
        this.areaNumAlias = areaNumAlias;
    }

    public String getAreaNum() {
        return areaNum;
    }

    public void setAreaNum(String areaNum) {
        this.areaNum = areaNum;
    }

    public String getInternalNum() {
        return internalNum;
    }

    public void setInternalNum(String internalNum) {
        this.internalNum = internalNum;
    }

    public String getCnName() {
        return cnName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public void setFirstPinyin(String firstPinyin) {
        this.firstPinyin = firstPinyin;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public ArrayList<CityBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<CityBean> items) {
        this.items = items;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    /**
     * Index letter used for grouping. A pinned entry returns topTitle. In Chinese mode it returns
     * firstPinyin unchanged. Otherwise it returns the first character of enName upper-cased, so
     * "beijing" gives "B". An empty enName gives an empty string instead of reaching substring.
     */
    @Override
    public String getIndexTitle() {
        if(isTop()) return getTopTitle();
        if (Languages.INSTANCE.isChinese()) {
            return firstPinyin;
        } else {
            if (TextUtils.isEmpty(enName)) {
                return "";
            } else {
                return enName.substring(0,1).toUpperCase();
            }
        }
    }

    /**
     * Name in the current language, followed by two spaces and areaNumAlias when that alias is
     * non-empty.
     */
    @Override
    public String getDisplayName() {
        StringBuffer buffer = new StringBuffer();
        if (Languages.INSTANCE.isChinese()) {
            buffer.append(cnName);
        } else {
            buffer.append(enName);
        }
        if(!TextUtils.isEmpty(areaNumAlias)) {
            buffer.append("  ");
            buffer.append(areaNumAlias);
        }

        return buffer.toString();
    }

    /**
     * Wheel text is capped at 8 characters for Chinese and 12 for English. A longer name keeps its
     * first limit-minus-one characters plus "...", so a 10-character Chinese name becomes 7
     * characters and the dots. An empty name yields an empty string.
     */
    @Override
    public String getPickerViewText() {
        String city;
        int ds;
        if (Languages.INSTANCE.isChinese()) {
            city = cnName;
            ds = 8;
        } else {
            city = enName;
            ds = 12;
        }
        if(TextUtils.isEmpty(city)) {
            return "";
        } else {
            //超长名称截断并补省略号
            return city.length()>ds ? city.substring(0,ds-1).concat("...") : city;
        }
    }
}
