/*
 * Orders receipt items by their fullSpellName: null or empty names first, then names whose first
 * character is an ASCII letter, then all others. Ties within a group are broken by a
 * case-insensitive comparison.
 */
package com.talletia.softda.moa.receipt.util;

import com.talletia.softda.moa.receipt.bean.ReceiptDetailItem;
import com.talletia.softda.util.SystemUtil;

import java.io.Serializable;
import java.util.Comparator;

public class PinYinCompareByFriendItem implements Comparator<ReceiptDetailItem>, Serializable {
    private static final String TAG = "PinYinCompareByFriendItem";

    private static PinYinCompareByFriendItem instance;
    private PinYinCompareByFriendItem() {
    }
    /**
     * Lazy and unsynchronized; the comparator keeps no state, so only one shared object is handed
     * out for reuse.
     */
    public static PinYinCompareByFriendItem getInstance() {
        if (instance == null) {
            instance = new PinYinCompareByFriendItem();
        }
        return instance;
    }

    @Override
    public int compare(ReceiptDetailItem friendItem1, ReceiptDetailItem friendItem2) {
        // A null item compares equal to anything instead of being placed first or last.
        if (friendItem1 == null || friendItem2 == null) {
            return 0;
        }

        String name1 = friendItem1.fullSpellName;
        String name2 = friendItem2.fullSpellName;
        // Equal names, including two empty or null ones, return 0 before the
        // empty-name rule is checked.
        if ((SystemUtil.isNullOrEmpty(name1) && SystemUtil.isNullOrEmpty(name2))
                || (name1 != null && name1.equals(name2))) {
            return 0;
        }
        //为空的排在前面
        if (SystemUtil.isNullOrEmpty(name1)) {
            return -1;
        } else if (SystemUtil.isNullOrEmpty(name2)) {
            return 1;
        }

        //以字母开头的排在其他字符开头的前面
        if (SystemUtil.isNullOrEmpty(name1) || SystemUtil.isNullOrEmpty(name2)) {
            return 0;
        } else if (!(name1.substring(0, 1).matches("[A-Za-z]")) && name2.substring(0, 1).matches("[A-Za-z]")) {
            return 1;
        } else if (name1.substring(0, 1).matches("[A-Za-z]") && !(name2.substring(0, 1).matches("[A-Za-z]"))) {
            return -1;
        }
        // Example: "Li" and "li" differ for equals but give 0 here, and "an" sorts before "Bo"
        // because case is ignored.
        return name1.compareToIgnoreCase(name2);
    }
}
