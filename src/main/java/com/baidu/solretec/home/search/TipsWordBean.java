/*
 * Suggestion words for a search, exposed through getCount and getContent. getBindHistoryBean and
 * isHistory compare a word against the stored search history read through DbManager, so a
 * suggestion that was searched before can be shown as history.
 */
package com.baidu.solretec.home.search;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.solretec.database.DbManager;
import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索联想词; 与搜索历史相同的词标为历史
 */
public class TipsWordBean extends BaseNetBean implements SearchContentSource {

    private static final long serialVersionUID = 1L;

    public String msg;
    public TipsData data;

    public static class TipsData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public List<String> list;
    }

    @Override
    public int getCount() {
        // 0 when data or its list is missing, so callers stay within getContent's range.
        return data == null || data.list == null ? 0 : data.list.size();
    }

    @Override
    public String getContent(int position) {
        // Reads data.list directly, so it must only be called for positions below getCount.
        return data.list.get(position);
    }

    /**
     * The stored history entry for the word, or a new typed-in one.
     */
    public SearchHistoryBean getBindHistoryBean(String word) {
        // The history is read again on every call, and the match is exact and case-sensitive: with
        // ("pizza", 1) stored, "pizza" returns that bean, while "Pizza" gives a new ("Pizza", 0).
        for (SearchHistoryBean bean : DbManager.getSearchHistory(NuomiApplication.mContext)) {
            if (bean.mKeyWord != null && bean.mKeyWord.equals(word)) {
                return bean;
            }
        }
        // A null word never matches, so it yields a new bean with a null keyword.
        return new SearchHistoryBean(word, 0);
    }

    /**
     * Uses the same exact match as getBindHistoryBean, so the two agree on which words count as
     * history.
     */
    public boolean isHistory(String word) {
        for (SearchHistoryBean bean : DbManager.getSearchHistory(NuomiApplication.mContext)) {
            if (bean.mKeyWord != null && bean.mKeyWord.equals(word)) {
                return true;
            }
        }
        return false;
    }
}
