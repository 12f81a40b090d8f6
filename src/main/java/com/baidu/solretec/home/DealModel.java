/*
 * Process-wide holder of the deal filter lists. parseFilterDataJson fills all four lists from the
 * filter answer, and parsePoiListJson refreshes only commonAdvance. Each list is rebuilt through a
 * recursive parse that turns nested "subcatas" into child FilterData, each child carrying a copy
 * of its direct parent's value, name and key. Both parse methods are synchronized on the single
 * instance.
 */
package com.baidu.solretec.home;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 团购筛选数据 (/common/searchfilter): 分类与高级筛选, 全SDK共用一份
 */
public class DealModel {

    /**
     * Created eagerly, so getInstance needs no lock.
     */
    private static final DealModel instance = new DealModel();

    public final ArrayList<FilterData> catalogs = new ArrayList<FilterData>();
    public final ArrayList<FilterData> commonAdvance = new ArrayList<FilterData>();
    public final ArrayList<FilterData> foodAdvance = new ArrayList<FilterData>();
    public final ArrayList<FilterData> hotelAdvance = new ArrayList<FilterData>();

    public static DealModel getInstance() {
        return instance;
    }

    /**
     * Replaces the catalogs and advance filters with those in the data object; a list the data
     * lacks is left as it was.
     */
    public synchronized void parseFilterDataJson(JSONObject data) {
        // A key holding an empty array still clears its list, while a missing key leaves the list
        // as it was.
        replace(catalogs, data.optJSONArray("category"));
        replace(commonAdvance, data.optJSONArray("common_advance"));
        replace(foodAdvance, data.optJSONArray("food_advance"));
        replace(hotelAdvance, data.optJSONArray("hotel_advance"));
    }

    /**
     * A poi list answer may carry its own advance filters.
     */
    public synchronized void parsePoiListJson(JSONObject data) {
        replace(commonAdvance, data.optJSONArray("common_advance"));
    }

    private static void replace(ArrayList<FilterData> target, JSONArray array) {
        if (array == null) {
            return;
        }
        target.clear();
        // The list is cleared only after the new array is known to exist, so a missing key never
        // wipes old data.
        target.addAll(parse(array, null));
    }

    /**
     * Each item: {"value", "name", "key", "subcatas": [...]}.
     */
    private static ArrayList<FilterData> parse(JSONArray array, FilterData parent) {
        ArrayList<FilterData> list = new ArrayList<FilterData>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects are skipped, so the result may be shorter than the
            // array.
            if (item == null) {
                continue;
            }
            // optString gives "" for a missing key, so fields are never null.
            FilterData filter = new FilterData(item.optString("value"), item.optString("name"),
                    item.optString("key"));
            if (parent != null) {
                // Only the direct parent is copied; a grandchild's parent entry has no link
                // further up.
                filter.parent = new FilterData.ParentEntity(parent.getValue(), parent.getName(),
                        parent.getKey());
            }
            JSONArray sub = item.optJSONArray("subcatas");
            if (sub != null) {
                filter.subcatas.addAll(parse(sub, filter));
            }
            list.add(filter);
        }
        return list;
    }
}
