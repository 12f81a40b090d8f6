/*
 * Loads the groupon list for the home page: first the copy cached in DbHelper, then a fresh copy
 * from LikeItemRequest. Each result is flattened into one shared list that ends with a
 * hot-category entry. That list goes to the per-call callback and to the listener given at
 * construction. Starting a load cancels the request before it, so only the newest one is running.
 */
package com.baidu.solretec.home;

import com.baidu.tuanzi.activity.business.model.GrouponData;
import android.content.Context;

import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.solretec.database.DbHelper;
import com.baidu.tuanzi.activity.business.model.GrouponData.Groupon;
import com.solretec.volley.Response;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

/**
 * 团购列表的数据处理类
 */
public class GrouponListPresenter implements PagedListController.PageLoader<Groupon> {

    private LikeItemRequest likeRequest;
    private Context context;
    private DataCallback<Groupon> listener;

    private GrouponData cachedData;
    /**
     * Reused for every result, because showResult clears and refills it, so earlier PageResult
     * objects also see the newest contents.
     */
    private ArrayList<Groupon> groupons = new ArrayList<Groupon>();

    public GrouponListPresenter(Context context, DataCallback<Groupon> listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void loadPage(int page, DataCallback<Groupon> callback) {

        loadGroupons(page, callback);
    }

    @Override
    public void loadFirstPage(DataCallback<Groupon> callback) {
        // Set only here, and used as the fallback when a network response arrives as null.
        cachedData = DbHelper.getInstance(NuomiApplication.mContext).getGroupon();
        if (cachedData != null) {
            // When a cache exists, the caller gets results twice: the cached copy now and the
            // network copy later.
            showResult(callback, cachedData);
        }

        loadPage(0, callback);
    }

    /**
     * 请求团购列表
     */
    private void loadGroupons(int page, final DataCallback<Groupon> callback) {
        if (likeRequest != null) {
            likeRequest.cancel();
        }

        likeRequest = LikeItemRequest.create(context, new Response.Listener<GrouponData>() {
            @Override
            public void onResponse(GrouponData groupon) {
                // LikeItemRequest yields null whenever parsing fails; if there is also no cache,
                // both receivers get a null result.
                if (groupon == null && cachedData == null) {
                    callback.onSuccess(null, true);
                    listener.onSuccess(null, true);
                } else {
                    GrouponData d = groupon;
                    if (groupon == null) {
                        d = cachedData;
                    }

                    showResult(callback, d);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError(error);
                listener.onError(error);
            }
        });
        likeRequest.start(listener, page);
    }

    private void showResult(DataCallback<Groupon> callback, GrouponData groupon) {
        callback.onStart();
        // Example: a tuan_list of 25 becomes 26 entries once the hot-category item is added; a
        // null tuan_list leaves only that one entry.
        groupons.clear();
        if (groupon.tuan_list != null) {
            for (int i = 0; i < groupon.tuan_list.length; i++) {
                groupons.add(groupon.tuan_list[i]);

            }
        }
        // 末尾追加一条承载热门分类的项
        Groupon hotCategoryItem = new Groupon("");
        hotCategoryItem.hotCategorys = groupon.hot_categorys;
        groupons.add(hotCategoryItem);

        callback.onSuccess(new PageResult<Groupon>(groupons, 0), true);
        listener.onSuccess(new PageResult<Groupon>(groupons, 0), true);
    }

    public void cancelRequest() {
        if (likeRequest != null) {
            likeRequest.cancel();
        }
    }
}
