/*
 * Wraps one CseSearch client for two asynchronous lookups. Full searches each get their own
 * NetTask. Suggestions run on a NewTaskSug, and a new request cancels the previous unfinished one.
 * Both hand results to the caller's Callback. The client is built once, when getInstance first
 * creates the instance.
 */
package com.baidu.box.utils.search;

import android.os.AsyncTask;
import android.os.Build;

import com.baidu.box.app.AppInfo;
import com.baidu.box.common.callback.Callback;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.config.Config;
import com.baidu.search.cse.search.CseSearch;
import com.baidu.search.cse.vo.QueryInfo;
import com.baidu.search.cse.vo.ReturnInfo;

import java.util.List;

public class SearchHelper {

    private static SearchHelper instance = null;

    private CseSearch cseSearch = null;
    private NewTaskSug sugTask = null;

    private SearchHelper() {
        // 初始化CseSearch
        cseSearch = new CseSearch("YOUR_CSE_ID", Config.getBCse_APIKEY(), AppInfo.application);
    }

    /**
     * Creates the instance, and with it the CseSearch client, lazily on the first call.
     */
    public static SearchHelper getInstance() {
        if (instance == null) {
            instance = new SearchHelper();
        }
        return instance;
    }

    public CseSearch getCseSearch() {
        return cseSearch;
    }

    public void getSearchByQuery(String query, int pageNo, Callback<ReturnInfo> callback) {
        // Each call builds a fresh query carrying the page number, the user's state from DateUtils
        // as pregSt, and a fixed search range.
        QueryInfo queryInfo = new QueryInfo();
        queryInfo.setQuery(query);
        queryInfo.setPageNo(pageNo);
        queryInfo.setResultType(6);
        queryInfo.setCustomPara("pregSt", "" + DateUtils.getUserSelectStateForServer()); // 孕育状态
        queryInfo.setSearchRange(2, new String[]{"site.example"});// 关键域名
        NetTask task = new NetTask(callback);
        // From Honeycomb on, plain execute runs AsyncTasks one after another, so the thread pool
        // executor lets searches run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, queryInfo);
        } else {
            task.execute(queryInfo);
        }
    }

    public void getSug(String query, Callback<List<String>> callback) {
        // cancel(true) may interrupt a task that is still running, while a finished task is simply
        // replaced. Only one suggestion task is tracked at a time.
        if (sugTask != null && sugTask.getStatus() != AsyncTask.Status.FINISHED) {
            sugTask.cancel(true);
        }
        sugTask = new NewTaskSug(query, callback);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            sugTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, query);
        } else {
            sugTask.execute(query);
        }
    }
}
