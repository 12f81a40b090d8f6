// Stand-in for the vendor's site-search client (com.baidu.search.cse.vo.QueryInfo): a search query.
package com.baidu.search.cse.vo;

import java.util.HashMap;
import java.util.Map;

public class QueryInfo {

    private String query;
    private int pageNo;
    private int resultType;
    private final Map<String, String> customParams = new HashMap<String, String>();
    private int searchRangeType;
    private String[] searchRange;

    public void setQuery(String query) {
        this.query = query;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setResultType(int resultType) {
        this.resultType = resultType;
    }

    public void setCustomPara(String key, String value) {
        customParams.put(key, value);
    }

    public void setSearchRange(int type, String[] sites) {
        this.searchRangeType = type;
        this.searchRange = sites;
    }
}
