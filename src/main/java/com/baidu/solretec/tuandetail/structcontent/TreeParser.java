/*
 * Parses a JSON string into a StructTreeBean tree of named groups, where each group holds either
 * nested sub-groups or leaf service tabs, never both. The constructor does all the work: parse
 * reads the root object and hands it to parseGroup, which recurses into each "group_content"
 * entry. A JSON error or a group with mixed content marks the whole parse invalid, and getTree
 * then returns null instead of the partly filled tree.
 */
package com.baidu.solretec.tuandetail.structcontent;

import android.text.TextUtils;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.app.R;
import com.baidu.solretec.util.ErrorLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreeParser {
    
    private StructTreeBean tree;
    /**
     * False for an empty input string (tree then stays null), for a JSON error, or for a group
     * that mixes sub-groups and tabs.
     */
    private boolean valid;
    
    public TreeParser(String treeString) {
        if (TextUtils.isEmpty(treeString)) {
            valid = false;
        } else {
            tree = new StructTreeBean();
            parse(treeString);
        }
    }
    
    private void parse(String treeString) {
        try {
            JSONObject json = new JSONObject(treeString);
            valid = parseGroup(json, tree);
        } catch (JSONException e) {
            ErrorLogger.logError(e);
            valid = false;
        }
    }
    
    /**
     * Fills group from json and returns false on the first failure, which passes up through every
     * recursive call. "group_content" is required at every level; without it getJSONArray throws
     * and the parse fails.
     */
    private boolean parseGroup(JSONObject json, StructTreeBean group) {
        try {
            String groupName = json.has("group_name") ? json.getString("group_name") : null;
            int totalCount = json.has("total_count") ? toInt(json.get("total_count")) : 0;
            int selectCount = json.has("select_count") ? toInt(json.get("select_count")) : 0;
            int canRepeat = json.has("can_repeat") ? toInt(json.get("can_repeat")) : 0;
            // The selection hint is appended to the name only when both counts are positive;
            // can_repeat chooses which of the two formats is used.
            if (totalCount > 0 && selectCount > 0) {
                if (canRepeat > 0) {
                    groupName += NuomiApplication.mContext.getString(R.string.tuan_detail_struct_select_repeat, totalCount, selectCount);
                } else {
                    groupName += NuomiApplication.mContext.getString(R.string.tuan_detail_struct_select_normal, totalCount, selectCount);
                }
            }
            
            group.groupName = groupName;
            if (json.has("ext_info")) {
                group.extInfos = new ArrayList<>();
                JSONArray infoArray = json.getJSONArray("ext_info");
                for (int i = 0; i < infoArray.length(); i++) {
                    group.extInfos.add(infoArray.getString(i));
                }
            }
            
            // Both lists start non-null, and the first child decides which one survives: a
            // sub-group nulls treeTabs and a tab nulls treeBeans. A later child of the other kind
            // then finds its list null and fails the parse.
            group.treeBeans = new ArrayList<>();
            group.treeTabs = new ArrayList<>();
            JSONArray subGroups = json.getJSONArray("group_content");
            for (int i = 0; i < subGroups.length(); i++) {
                JSONObject subInfo = subGroups.getJSONObject(i);
                if (subInfo.has("group_content")) {
                    // 有下级分组信息
                    // 有下级分组的项目没有fuwu_name等信息
                    if (group.treeBeans == null) {
                        return false;
                    }
                    group.treeTabs = null;
                    StructTreeBean subGroup = new StructTreeBean();
                    if(!parseGroup(subInfo, subGroup)) {
                        return false;
                    }
                    group.treeBeans.add(subGroup);
                } else {
                    // 无下级分组
                    if (group.treeTabs == null) {
                        return false;
                    }
                    group.treeBeans = null;
                    StructTreeBean.TreeTab tab = new StructTreeBean.TreeTab();
                    tab.tabName = subInfo.getString("fuwu_name");
                    int amount = subInfo.getInt("fuwu_count");
                    String unit = subInfo.getString("measurement");
                    tab.tabCount = formatCount(amount) + unit;
                    // price is optional: opt returns null when it is absent, toInt then yields 0,
                    // and the tab shows formatCount(0), which is "0".
                    int price = toInt(subInfo.opt("price"));
                    tab.tabPrice = NuomiApplication.mContext.getString(R.string.tuan_detail_struct_fuwu_price, formatCount(price));
                    if (subInfo.has("special_desc")) {
                        tab.tabSpec = subInfo.getString("special_desc");
                    }
                    group.treeTabs.add(tab);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
            return false;
        }
        return true;
    }
    
    /**
     * Accepts numbers or numeric strings by parsing their String form. Anything else, including
     * null or a decimal such as "12.5", is logged and yields 0.
     */
    private int toInt (Object o) {
        int result = 0;
        try {
            result = Integer.valueOf(String.valueOf(o));
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return result;
    }
    
    /**
     * Divides by 1000 and keeps a fraction only when there is a remainder: 2500 gives "2.5", 3000
     * gives "3", and 0 gives "0".
     */
    private String formatCount(int count) {
        return count % 1000 > 0 ? (count / 1000.0f) + "" : (count / 1000) + "";
    }
    
    public boolean isValid() {
        return valid;
    }
    
    /**
     * Returns null for an invalid parse even when tree was partly filled.
     */
    public StructTreeBean getTree() {
        return valid ? tree : null;
    }
}
