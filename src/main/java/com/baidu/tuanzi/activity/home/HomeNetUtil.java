/*
 * Loads the home article feed page by page from the recommend API, stores every fetched article in
 * a local table, and pushes the merged list to HomeFragment's adapter. loadData first clears the
 * cache when the stored day is not today. On a fresh start it then reads cached articles on a
 * background thread before calling loadFromNetwork, while loadMore fetches a page directly.
 * pageNum, articles, hasMore and the INDEX_TODAY_PN preference are shared by all of these paths.
 * Each successful response ends in showArticles, which rebuilds the adapter items and ends the
 * pull state.
 */
package com.baidu.tuanzi.activity.home;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.parser.GsonBuilderFactory;
import com.baidu.base.net.utils.API;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.common.db.model.IndexArticleModel;
import com.baidu.box.common.db.table.IndexArticleTable;
import com.baidu.box.common.tool.MergeUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.preference.IndexPreference;
import com.baidu.model.TapiRecommendList;
import com.baidu.model.common.TzArticleInfoItem;
import com.baidu.tuanzi.activity.homenew.index.today.FeedAdHelper;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HomeNetUtil {
    /**
     * Page number last returned by the server. While it is 0 and no cached articles are loaded,
     * loadData reads the local table first.
     */
    private int pageNum = 0;
    private final int pageSize = 20;
    private HomeFragment fragment;
    private boolean hasMore = false;
    /**
     * Number of articles added by the last refresh, shown in the toast. It keeps its old value
     * when the list was empty before the refresh or a cache was used.
     */
    private int newCount = 0;
    private Gson gson = GsonBuilderFactory.createBuilder().create();
    private PreferenceUtils preferences = PreferenceUtils.getPreferences();
    /**
     * Articles in display order, merged from each response.
     */
    private List<TzArticleInfoItem> articles = new ArrayList<>();
    /**
     * Articles read from the local table on a fresh start. While it is not empty, the next request
     * uses the stored page with rn 0, and the result is replaced by these articles.
     */
    private List<TzArticleInfoItem> cachedArticles = new ArrayList<>();

    public HomeNetUtil(HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Requests a page for a refresh and merges it into articles. showFetchCount controls both the
     * count toast and the failure toast.
     */
    private void loadFromNetwork(final boolean showFetchCount) {
        int rn;
        if (articles.size() == 0) {
            // 列表为空时从第一页开始
            pageNum = 0;
        }
        // Stores the page about to be requested before the cached-page override below can change
        // pageNum.
        PreferenceUtils.getPreferences().setInt(IndexPreference.FEED_LIST_CACHED_PN, pageNum);

        // With cached articles, resume at the stored page and ask for rn 0; otherwise ask for a
        // full page of 20.
        if (cachedArticles.size() > 0) {
            pageNum = preferences.getInt(IndexPreference.INDEX_TODAY_PN);
            rn = 0;
        } else {
            rn = pageSize;
        }
        String url = TapiRecommendList.Input.getUrlWithParam(pageNum, rn);
        final int finalRn = rn;
        API.post(url, TapiRecommendList.class, new GsonCallBack<TapiRecommendList>() {
            @Override
            public void onResponse(TapiRecommendList response) {
                // currentSize is read before the merge, so the growth is the number of new
                // articles: 20 before and 26 after gives newCount 6.
                int currentSize = articles.size();
                MergeUtils.merge(articles, response.article, new MergeUtils.Equals<TzArticleInfoItem>() {
                    @Override
                    public boolean equals(TzArticleInfoItem first, TzArticleInfoItem second) {
                        return first.qid.equalsIgnoreCase(second.qid);
                    }
                }, 0);
                // When a cache was loaded, the merge result is dropped and the cached list is
                // shown instead. The cache is then emptied so later refreshes use the network
                // result.
                if (cachedArticles.size() > 0) {
                    articles.clear();
                    articles.addAll(cachedArticles);
                    cachedArticles.clear();
                } else if(currentSize != 0) {
                    newCount = articles.size() - currentSize;
                }
                pageNum = response.pn;
                // After an rn 0 request, hasMore is forced true so pulling up stays possible.
                if (finalRn == 0) {
                    hasMore = true;
                } else {
                    hasMore = response.hasMore;
                }
                // Saves the fetched articles in the background and stores the page, so a later
                // load on the same day can resume.
                cacheArticles(response.article);
                preferences.setInt(IndexPreference.INDEX_TODAY_PN, pageNum);
                // The start index 0 and the growth of the list are passed on to FeedAdHelper
                // through showArticles.
                showArticles(0, articles.size() - currentSize);
                if (showFetchCount) {
                    fragment.showMsgTip(newCount);
                }
            }

            // Failure shows a toast only for a user pull, then ends the pull state, keeping
            // content if the adapter has any.
            @Override
            public void onErrorResponse(APIError apiError) {
                if (showFetchCount) {
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showToast(fragment.getActivity(), "加载失败，下拉重试", 0, 1, false);
                }
                fragment.getPullRecyclerView().refresh(fragment.getAdapter().getContentItemSize() > 0
                        , true, false);
            }
        });
    }

    /**
     * Requests page pageNum with 20 items and merges the response without the extra 0 argument
     * used on refresh. It shows the list with the new rows' start and count: 40 articles before
     * and 60 after give showArticles(40, 20). On error the pull ends with all three flags true.
     */
    public void loadMore() {
        String url = TapiRecommendList.Input.getUrlWithParam(pageNum, pageSize);
        API.post(url, TapiRecommendList.class, new GsonCallBack<TapiRecommendList>() {
            @Override
            public void onResponse(TapiRecommendList response) {
                pageNum = response.pn;
                int currentSize = articles.size();
                MergeUtils.merge(articles, response.article, new MergeUtils.Equals<TzArticleInfoItem>() {
                    @Override
                    public boolean equals(TzArticleInfoItem first, TzArticleInfoItem second) {
                        return first.qid.equalsIgnoreCase(second.qid);
                    }
                });
                hasMore = response.hasMore;
                cacheArticles(response.article);
                preferences.setInt(IndexPreference.INDEX_TODAY_PN, pageNum);
                showArticles(currentSize, articles.size() - currentSize);
            }

            @Override
            public void onErrorResponse(APIError apiError) {
                fragment.getPullRecyclerView().refresh(true, true, true);
            }
        });
    }

    /**
     * On a new thread, inserts or updates each article in IndexArticleTable keyed by qid; an
     * existing row keeps its id and gets the new JSON.
     */
    private void cacheArticles(final List<TzArticleInfoItem> article) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Walks from last to first, so if ids grow with each insert, reading by id desc
                // gives back the list's order.
                for (int i = article.size() - 1; i >= 0; i--) {
                    TzArticleInfoItem item = article.get(i);
                    String json = gson.toJson(item);
                    IndexArticleModel model = new IndexArticleModel();
                    model.aid = item.qid;
                    model.value = json;
                    List<IndexArticleModel> indexArticleModels = IndexArticleTable.query("aid=?", model.aid);
                    if (indexArticleModels == null || indexArticleModels.size() == 0) {
                        IndexArticleTable.insert(model);
                    } else {
                        model.id = indexArticleModels.get(0).id;
                        IndexArticleTable.updateByPrimaryKey(model);
                    }
                }
            }
        }).start();
    }

    /**
     * Rebuilds every item from articles each time, clearing isTop on all of them, then lets
     * FeedAdHelper add ads using start p and count n. It then replaces the adapter content and
     * ends the pull state, passing hasMore.
     */
    private void showArticles(int p, int n) {
        HomeRecyclerViewAdapter adapter = fragment.getAdapter();
        List<RecyclerViewItemEntity> items = new ArrayList<>();
        for (TzArticleInfoItem item : articles) {
            item.isTop = false;
            items.add(new RecyclerViewItemEntity(item.type, item));
        }
        int[] pn = new int[]{p, n};
        FeedAdHelper.addFeedAds(0, items, 0, false, true, pn[0], pn[1]);
        adapter.showContent(items, true);
        fragment.getPullRecyclerView().refresh(items.size() > 0, false, hasMore);
    }

    /**
     * HomeFragment passes true only for pull down; first load and retry pass false.
     */
    public void loadData(final boolean showFetchCount) {
        if (preferences.getLong(IndexPreference.INDEX_TODAY_DATE) != DateUtils.getCurrentDayLong()) {
            // 保存的日期不是今天，重置缓存并重新从网络拉取
            resetTodayCache();
            preferences.setLong(IndexPreference.INDEX_TODAY_DATE, DateUtils.getCurrentDayLong());
        }

        // The local table is read only when no page has been loaded and no cache is held. The
        // query runs off the main thread, and onPostExecute continues on the main thread.
        if (pageNum == 0 && cachedArticles.size() <= 0) {
            AsyncTask<String, Integer, List<TzArticleInfoItem>> asyncTask =
                    new AsyncTask<String, Integer, List<TzArticleInfoItem>>() {
                        @Override
                        protected List<TzArticleInfoItem> doInBackground(String... params) {
                            // Rows are read highest id first, and entries whose JSON has an empty
                            // qid are skipped.
                            List<IndexArticleModel> indexArticleModels = IndexArticleTable.query(null, null, "id desc");
                            List<TzArticleInfoItem> items = new ArrayList<>();
                            if (indexArticleModels != null) {
                                for (IndexArticleModel model : indexArticleModels) {
                                    TzArticleInfoItem item = gson.fromJson(model.value, TzArticleInfoItem.class);
                                    if (!TextUtils.isEmpty(item.qid)) {
                                        items.add(item);
                                    }
                                }
                            }
                            return items;
                        }

                        @Override
                        protected void onPostExecute(List<TzArticleInfoItem> result) {
                            // An empty table with a stored page above 0 resets the stored page,
                            // keeping it in line with the empty cache.
                            if (preferences.getInt(IndexPreference.INDEX_TODAY_PN) > 0 && result.isEmpty()) {
                                preferences.setInt(IndexPreference.INDEX_TODAY_PN, 0);
                            }
                            LogDebug.d("qwer", "onPostExecute pnUp:" + pageNum + ", articleSize" + result.size());
                            cachedArticles = result;
                            loadFromNetwork(showFetchCount);
                        }
                    };
            // From API 11 on, the task runs on the thread pool, because plain execute would queue
            // it behind other AsyncTasks.
            if (Build.VERSION.SDK_INT >= 11) {
                asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                asyncTask.execute();
            }
        } else {
            loadFromNetwork(showFetchCount);
        }
    }

    /**
     * 重置今日缓存数据.
     */
    private void resetTodayCache() {
        // Only pageNum is reset in memory; articles and cachedArticles keep their contents.
        pageNum = 0;
        if (!IndexArticleTable.deleteAll()) {
            IndexArticleTable.deleteAll(); //尝试再删除一次
        }
        preferences.setInt(IndexPreference.INDEX_TODAY_PN, 0);

    }
}
