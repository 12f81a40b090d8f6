/*
 * Fetches suggestions on an AsyncTask and gives them to the callback on the main thread, or null
 * after any failure.
 */
package com.baidu.box.utils.search;

import android.os.AsyncTask;

import com.baidu.box.common.callback.Callback;

import java.util.List;

/**
 * Fetches the search suggestions for one query off the main thread; a cancelled task (a newer
 * query came) reports nothing.
 */
public class NewTaskSug extends AsyncTask<String, Void, List<String>> {
    private final String query;
    private final Callback<List<String>> callback;

    public NewTaskSug(String query, Callback<List<String>> callback) {
        this.query = query;
        this.callback = callback;
    }

    @Override
    protected List<String> doInBackground(String... params) {
        try {
            // A query passed to execute takes precedence over the one given to the constructor.
            // With none passed, the constructor's query is used.
            return SearchHelper.getInstance().getCseSearch().getSug(params.length > 0 ? params[0] : query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<String> sugs) {
        // With a null callback the list is dropped.
        if (callback != null) {
            callback.callback(sugs);
        }
    }
}
