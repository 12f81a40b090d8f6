/*
 * Runs one site search on an AsyncTask. doInBackground queries with the first QueryInfo passed to
 * execute, and onPostExecute gives the result to the callback on the main thread.
 */
package com.baidu.box.utils.search;

import android.os.AsyncTask;

import com.baidu.box.common.callback.Callback;
import com.baidu.search.cse.vo.QueryInfo;
import com.baidu.search.cse.vo.ReturnInfo;

/**
 * Runs one site search off the main thread and hands the result (null on failure) to the
 * callback.
 */
public class NetTask extends AsyncTask<QueryInfo, Void, ReturnInfo> {
    private final Callback<ReturnInfo> callback;

    public NetTask(Callback<ReturnInfo> callback) {
        this.callback = callback;
    }

    @Override
    protected ReturnInfo doInBackground(QueryInfo... params) {
        // Calling execute with no QueryInfo throws ArrayIndexOutOfBoundsException here. The catch
        // turns it into a null result, like any other failure.
        try {
            return SearchHelper.getInstance().getCseSearch().search(params[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ReturnInfo returnInfo) {
        // With a null callback the result is dropped.
        if (callback != null) {
            callback.callback(returnInfo);
        }
    }
}
