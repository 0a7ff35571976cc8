/*
 * Process-wide static state for election selection: init clears the result map and rebuilds the
 * list of initially supplied entries, and the enable and contains lookups check entry ids against
 * these two stores. The delete flag passed to init decides whether entries are stored as bare ids
 * or as id and name pairs, and in delete mode enable returns true for everything. The two public
 * booleans record whether project or member selection was entered during input.
 */
package cn.com.talletia.ztesearch.old.utils;

import android.view.View;

import cn.com.talletia.router.election.bean.ElectionInitParcelable;
import cn.com.talletia.ztesearch.old.ui.adapter.ElectionCommonAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 缓存
 */
public class ElectionCache {
    /**
     * Keyed by entry id; LinkedHashMap keeps insertion order, and the synchronized wrapper guards
     * single calls but not iteration.
     */
    public static Map<String, View> RESULT_CACHE = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<String> INIT_CACHE = new ArrayList<>();
    private static boolean isDelete = false;

    public static Set<ElectionCommonAdapter> ADAPTERS = Collections.synchronizedSet(new HashSet<>());

    /**
     * Both stores are cleared first, so each call replaces state from the previous selection
     * session.
     */
    public static void init(ArrayList<ElectionInitParcelable> convertData, boolean isDelete){
        RESULT_CACHE.clear();
        INIT_CACHE.clear();
        ElectionCache.isDelete = isDelete;

        if (convertData != null){
            for (ElectionInitParcelable parcelable : convertData){
                if (isDelete) {
                    // In delete mode an id "7" with name "A" is stored as "7,A"; enable never
                    // consults the list in that mode.
                    INIT_CACHE.add(parcelable.getId() + "," +parcelable.getName());
                } else {
                    INIT_CACHE.add(parcelable.getId());
                }
            }
        }
    }

    public static boolean enable(ElectionCommonAdapter.ElectionAdapterData data){
        if (isDelete) return true;
        // Returns false for any entry whose eId was supplied at init, so preselected entries
        // cannot be chosen again.
        return !(INIT_CACHE.contains(data.getOriginData().getEId()));
    }

    public static boolean enable(String eId){
        if (isDelete) return true;
        return !(INIT_CACHE.contains(eId));
    }

    public static boolean contains(ElectionCommonAdapter.ElectionAdapterData data){
        // Checks only that the eId is a key, not which view is stored under it.
        return RESULT_CACHE.containsKey(data.getOriginData().getEId());
    }

    public static boolean contains(String eId){
        return RESULT_CACHE.containsKey(eId);
    }

    /**
     * 录入时候是否进入过选择项目
     */
    public static boolean isEnterProjectList = false;

    /**
     * 录入时候是否进入过选择项目成员
     */
    public static boolean isEnterProjectMemberList = false;
}
