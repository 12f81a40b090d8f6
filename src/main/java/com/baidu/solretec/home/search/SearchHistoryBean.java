/*
 * Entry of the search history: a keyword and how it was entered, with equality on the keyword
 * alone.
 */
package com.baidu.solretec.home.search;

import android.text.TextUtils;

import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;

/**
 * 搜索历史: 关键词与类型 (0 输入, 1 热词)
 */
public class SearchHistoryBean implements KeepAttr, Serializable {

    private static final long serialVersionUID = 1L;

    public String mKeyWord;
    public int mType;

    public SearchHistoryBean(String keyWord, int type) {
        mKeyWord = keyWord;
        mType = type;
    }

    @Override
    public String toString() {
        return mKeyWord;
    }

    /**
     * Equal when the keyword is, whatever the type: a keyword stands once in the history.
     */
    @Override
    public boolean equals(Object o) {
        // ("pizza", 0) equals ("pizza", 1); TextUtils.equals also counts two null keywords as
        // equal.
        return o instanceof SearchHistoryBean
                && TextUtils.equals(mKeyWord, ((SearchHistoryBean) o).mKeyWord);
    }

    @Override
    public int hashCode() {
        // Hashes only the keyword, matching equals; a null keyword hashes to 0.
        return mKeyWord == null ? 0 : mKeyWord.hashCode();
    }
}
