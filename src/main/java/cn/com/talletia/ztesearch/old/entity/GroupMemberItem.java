/*
 * Represents one group member as a selectable result, with a checked flag, id, Chinese and English
 * names and departments. It adapts to IElectionResult, builds a JSON extras payload with fastjson,
 * picks the department by UI language, and treats two members as equal when their memberId
 * matches.
 */
package cn.com.talletia.ztesearch.old.entity;

import cn.com.talletia.app.base.data.api.model.IElectionResult;
import cn.com.talletia.app.base.ui.BaseApp;
import cn.com.talletia.framework.data.utils.Languages;
import cn.com.talletia.ztesearch.old.utils.StringUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.Objects;

/**
 * <研讨会成员信息实体 >
 ***/
public class GroupMemberItem implements Serializable, IElectionResult {

    private static final long serialVersionUID = -8225015366471396825L;
    /**
     * Selection state for the UI only; equals and hashCode ignore it.
     */
    public boolean isChecked = false;

    public String memberId;
    public String memberName;
    public String memberNameEn;
    public String memberDept;

    public String memberDeptEn;
    public String iconUrl;

    public CharSequence getHightlightNameAndShortId(String keyword){
        // Highlights the keyword within name followed by id, e.g. name "Li" and id "123" give
        // "Li123"; a null name becomes the text "null".
        return StringUtils.highLightWithText(memberName + memberId, keyword, BaseApp.Companion.getInstance());
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberNameEn() {
        return memberNameEn;
    }

    public void setMemberNameEn(String memberNameEn) {
        this.memberNameEn = memberNameEn;
    }

    public String getMemberDisplayDept() {
        // Returns the English department when the UI language is English and the Chinese one
        // otherwise, with no fallback if the chosen field is null.
        if(Languages.INSTANCE.isEnglish()){
            return memberDeptEn;
        }
        return memberDept;
    }

    @Override
    public String getEId() {
        return memberId;
    }

    @Override
    public String getEName() {
        return memberName;
    }

    @Override
    public String getEIcon() {
        return null;
    }

    @Override
    public String getEExtrasJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("empId", memberId);
            jsonObject.put("nameEn", memberNameEn);
            jsonObject.put("nameCh", memberName);
            // chatType is always 1, the same value getEType returns.
            jsonObject.put("chatType", 1);
        } catch (JSONException e) {

        }
        return jsonObject.toString();
    }

    @Override
    public int getEType() {
        return 1;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a subclass instance is never equal
        // to a plain GroupMemberItem.
        if (o == null || (getClass() != o.getClass()) ) {
            return false;
        }
        final GroupMemberItem groupMemberItem1 = (GroupMemberItem) o;
        return Objects.equals(memberId, groupMemberItem1.memberId);
    }

    @Override
    public int hashCode() {
        // Hashes only memberId, matching equals, so two items with the same id count as one in a
        // HashSet even when their names differ.
        return Objects.hash(memberId);
    }
}
