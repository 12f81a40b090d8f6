// Stand-in for the vendor's site-search client (com.baidu.search.cse.search.CseSearch): holds its
// settings; the search service itself is not reachable here.
package com.baidu.search.cse.search;

import android.content.Context;

import com.baidu.search.cse.vo.QueryInfo;
import com.baidu.search.cse.vo.ReturnInfo;

import java.io.IOException;
import java.util.List;

public class CseSearch {

    private final String cseId;
    private final String apiKey;
    private final Context context;

    public CseSearch(String cseId, String apiKey, Context context) {
        this.cseId = cseId;
        this.apiKey = apiKey;
        this.context = context;
    }

    /** The search service is not reachable here: every search fails. */
    public ReturnInfo search(QueryInfo queryInfo) throws IOException {
        throw new IOException("site search service not reachable");
    }

    /** The suggestion service is not reachable here: every request fails. */
    public List<String> getSug(String query) throws IOException {
        throw new IOException("site search service not reachable");
    }
}
