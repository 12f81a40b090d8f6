/*
 * In-memory copy of the saved search history, loaded from DbManager once at construction and then
 * changed by callers through the list that getItems returns.
 */
package com.baidu.solretec.home.search;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.database.DbManager;

import java.util.ArrayList;
import java.util.List;

class SearchHistoryStore {
    private final List<SearchHistoryBean> items = new ArrayList<SearchHistoryBean>();

    SearchHistoryStore() {
        List<SearchHistoryBean> searchHistoryList = DbManager.getSearchHistory(NuomiApplication.mContext);
        // A null result from the database leaves the list empty.
        if(searchHistoryList != null) {
            items.clear();
            items.addAll(searchHistoryList);
        }
    }

    public void add(SearchHistoryBean searchBean) {
        if (searchBean != null) {
            items.add(searchBean);
        }
    }

    /**
     * Returns the live backing list, not a copy; submitSearch and the clear-history dialog
     * reorder, trim and clear it directly.
     */
    public List<SearchHistoryBean> getItems() {
        return items;
    }
}
