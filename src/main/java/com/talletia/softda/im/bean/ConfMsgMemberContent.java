/*
 * Member entry with an id, a name and a department, the three fields marked for Gson, plus a
 * display name computed on first use. getShowUiName Base64-decodes name as UTF-8 and splits it on
 * '|'. It picks the Chinese or English part according to PreferenceUtil's language check, strips
 * that part's language prefix, appends the id, and caches the result in showUiName.
 */
package com.talletia.softda.im.bean;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.annotations.Expose;
import com.talletia.softda.util.PreferenceUtil;

import java.io.UnsupportedEncodingException;

public class ConfMsgMemberContent {
    @Expose(deserialize = true, serialize = true)
    private String id;
    @Expose(deserialize = true, serialize = true)
    private String name;
    @Expose(deserialize = true, serialize = true)
    private String memberDept;

    private String showUiName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemberDept() {
        return memberDept;
    }

    public void setMemberDept(String memberDept) {
        this.memberDept = memberDept;
    }

    /**
     * Computed once, because a non-empty cached value is returned as is. Example: if name decodes
     * to "zh=Lin|en=Lyn" and id is "7", the Chinese setting gives "Lin7" and any other gives
     * "Lyn7". A single part "zh=Lin" gives "Lin7" either way. An empty name, or text that decodes
     * to empty, yields the id alone.
     */
    public String getShowUiName() {
        if (TextUtils.isEmpty(showUiName)) {
            if (TextUtils.isEmpty(name)) {
                showUiName = id;
                return showUiName;
            } else {
                String decodeName = null;
                try {
                    decodeName = new String(Base64.decode(name, Base64.NO_WRAP), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(decodeName)){
                    showUiName = id;
                    return showUiName;
                }
                String[] array = decodeName.split("\\|");
                if(null != array && array.length >= 1){
                    if (1 == array.length){
                        showUiName = array[0].replace("zh=", "").replace("en=", "");
                    }else{
                        if(PreferenceUtil.checkIsCnLanguage()) {
                            showUiName = array[0].replace("zh=", "");
                        } else {
                            showUiName = array[1].replace("en=", "");
                        }
                    }
                    // The id is appended only when it is non-empty and the chosen part is not
                    // already equal to it, so a name that is just the id is not doubled.
                    if (!TextUtils.isEmpty(id) && !showUiName.equals(id)) {
                        showUiName += id;
                    }
                }else {
                    showUiName = id;
                    return showUiName;
                }
            }
        }
        return showUiName;
    }

    @Override
    public String toString() {
        return "ConfMsgMemberContent{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", memberDept='" + memberDept + '\'' +
                '}';
    }
}
