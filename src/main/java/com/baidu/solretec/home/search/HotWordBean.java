/*
 * Search hot words response, with null-safe getters over the inherited error fields and the word
 * list.
 */
package com.baidu.solretec.home.search;

import com.baidu.tuanzi.activity.business.model.BaseNetBean;
import com.baidu.tuanzi.activity.business.model.KeepAttr;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索热词
 */
public class HotWordBean extends BaseNetBean {

    private static final long serialVersionUID = 1L;

    public HotWordData data;

    public static class HotWordData implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public List<String> hotwords;
    }

    public int getErrorCode() {
        return errno;
    }

    public String getMsg() {
        return errmsg;
    }

    public List<String> getHotwords() {
        // Null when data or its list is missing; getCount turns that into 0.
        return data == null ? null : data.hotwords;
    }

    public int getCount() {
        List<String> words = getHotwords();
        return words == null ? 0 : words.size();
    }
}
