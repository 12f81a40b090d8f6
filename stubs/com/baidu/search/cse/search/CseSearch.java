// Stand-in for the vendor's site-search client (com.baidu.search.cse.search.CseSearch): holds its
// settings; the search service itself is not reachable here.
package com.baidu.search.cse.search;

import android.content.Context;

public class CseSearch {

    private final String cseId;
    private final String apiKey;
    private final Context context;

    public CseSearch(String cseId, String apiKey, Context context) {
        this.cseId = cseId;
        this.apiKey = apiKey;
        this.context = context;
    }
}
