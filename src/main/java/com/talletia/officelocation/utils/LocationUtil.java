/*
 * Holds the intent key, result code and name length limits for the location screens, plus a
 * case-insensitive substring filter over Division display names.
 */
package com.talletia.officelocation.utils;

import android.text.TextUtils;

import com.talletia.officelocation.model.Division;

import java.util.ArrayList;
import java.util.List;

public class LocationUtil {
    public static final String INTERN_EXTRA_LOCATION = "extra_location";
    public static final int INTERN_RESULTCODE_LOCATION = 1001;

    public static final int SELECT_MAXLENGTH_CH = 8;
    public static final int SELECT_MAXLENGTH_EN = 12;

    /**
     * Returns a new list that is never null and keeps the input order. An empty key or a null or
     * empty input gives an empty list, and entries with empty names are skipped. Both sides are
     * lowercased, so the key "an" matches both "Anhui" and "Henan".
     */
    public static List<Division> filterKey(List<Division> countryInfoList, String data) {
        List<Division> filteredModelList = new ArrayList<>();
        if (TextUtils.isEmpty(data) || countryInfoList == null || countryInfoList.isEmpty()) {
            return filteredModelList;
        }

        int size = countryInfoList.size();
        data = data.toLowerCase();
        for (int index = 0; index < size; index++) {
            Division model = countryInfoList.get(index);
            final String name = model.getDisplayName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (name.toLowerCase().contains(data)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }
}
