/*
 * Contract for space tabs, with default helpers kept in the "space.mmkv" store. They track a
 * per-key flag for tips shown once and a per-key timestamp that limits updates to one per
 * DURATION. Different prefixes keep the tip and update entries for the same key apart.
 */
package cn.com.talletia.app.space.ui.fragment

import cn.com.talletia.android.util.MmkvUtils

interface ISpaceTabFragment {

    companion object {
        const val TAG = "ISpaceTabFragment"

        const val TIPS_PREFIX = "tips_"
        const val UPDATE_PREFIX = "update_"
        /**
         * 10 × 60 × 1000 = 600000 ms, which is ten minutes.
         */
        const val DURATION = 10 * 60 * 1000L
    }

    fun switchTab()

    /**
     * A key with no stored value reads as 0, so tips show until closeTips stores 1.
     */
    fun needShowTips(key: String): Boolean {
        return MmkvUtils.getInt(
            "$TIPS_PREFIX$key",
            0,
            "space.mmkv"
        ) == 0
    }

    fun closeTips(key: String) {
        MmkvUtils.put("$TIPS_PREFIX$key", 1, "space.mmkv")
    }

    /**
     * A key never updated reads as 0, so the gap is large and this returns true. A key updated
     * 300000 ms ago returns false. The comparison is strict, so a gap of exactly 600000 also
     * returns false.
     */
    fun needUpdate(key: String): Boolean {
        return System.currentTimeMillis() - MmkvUtils.getLong(
            "$UPDATE_PREFIX$key",
            0L,
            "space.mmkv"
        ) > DURATION
    }

    fun updateTime(key: String) {
        MmkvUtils.put("$UPDATE_PREFIX$key", System.currentTimeMillis(), "space.mmkv")
    }


}
