/*
 * Checks isHasGroupPermissionContactInfo against one restriction that enables groups 123 and 45
 * and departments 10 and 77. It then checks getNoGroupPermissionContactInfos, which returns only
 * the contacts refused.
 */
package cn.com.talletia.lib.zm.module.contact.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactGroupRestriction;
import cn.com.talletia.lib.zm.module.contact.entity.data.T_ZM_ContactInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A group contact may be added when its group is enabled whole, or its department starts with an enabled one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupRestrictionUtilTest {

    private static T_ZM_ContactInfo group(String groupId, String depId) {
        T_ZM_ContactInfo contact = new T_ZM_ContactInfo();
        contact.setGroupID(groupId);
        contact.setDepID(depId);
        return contact;
    }

    @Test
    public void groupAndDepartmentRules() {
        T_ZM_ContactGroupRestriction restriction = new T_ZM_ContactGroupRestriction();
        restriction.setEnableGroupIds("123,45");
        restriction.setEnableDeptIds("10,77");

        // A contact with no group id passes.
        assertTrue(GroupRestrictionUtil.isHasGroupPermissionContactInfo(restriction, group(null, null)));
        assertTrue(GroupRestrictionUtil.isHasGroupPermissionContactInfo(restriction, group("45", null)));
        // Group 23 is refused even though "123" contains it, so group ids are compared whole
        // rather than by text search.
        assertFalse(GroupRestrictionUtil.isHasGroupPermissionContactInfo(restriction, group("23", null)));
        // Group 99 is not enabled, but department 1020 starts with the enabled 10, so the contact
        // passes.
        assertTrue(GroupRestrictionUtil.isHasGroupPermissionContactInfo(restriction, group("99", "1020")));
        // 2010 contains 10 but does not start with it, so the contact is refused.
        assertFalse(GroupRestrictionUtil.isHasGroupPermissionContactInfo(restriction, group("99", "2010")));
        // A null restriction refuses even a contact in an enabled group.
        assertFalse(GroupRestrictionUtil.isHasGroupPermissionContactInfo(null, group("45", null)));

        T_ZM_ContactInfo denied = group("23", "2010");
        List<T_ZM_ContactInfo> all = Arrays.asList(group("45", null), denied, group(null, null));
        // Of the three contacts, only denied fails both rules. It comes back as the same instance,
        // not a copy.
        List<T_ZM_ContactInfo> refused = GroupRestrictionUtil.getNoGroupPermissionContactInfos(restriction, all);
        assertEquals(1, refused.size());
        assertSame(denied, refused.get(0));
    }
}
