package com.baidu.bainuosdk.home.search;

import android.os.Bundle;
import android.view.View;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.bainuosdk.tuanlist.PoiEntity;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

/**
 * 搜索结果: 参数keyword为关键词, is_cinema为影院搜索; 结果为商户与团单 (或影院) 的分页列表
 */
public class SearchDealListFragment extends LoadingPage {

    private SearchListLoader loader;
    private PagedListController<PoiEntity> controller;
    private final ArrayList<PoiEntity> items = new ArrayList<PoiEntity>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHaveCache) {
            return;
        }
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        String keyword = args.getString("keyword");
        if (keyword != null) {
            titleTV.setText(keyword);
        }
        loader = new SearchListLoader(NuomiApplication.mContext, null, args.getBoolean("is_cinema", false));
        loader.keyword = keyword;
        PullToRefreshListView listView = (PullToRefreshListView) mContentView.findViewById(R.id.deal_list);
        SearchDealsAdapter adapter = new SearchDealsAdapter(NuomiApplication.mContext, this, loader, items);
        controller = new PagedListController<PoiEntity>(listView, adapter, items);
        controller.setLoader(loader);
        controller.addListener(pageCallback);
        onStatusChanged(12);
        controller.showLoading();
    }

    @Override
    public int getTitleResId() {
        return R.string.search_result_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.deal_list_fragment;
    }

    @Override
    public void retryLoadingPage() {
        if (controller != null) {
            controller.showLoading();
        }
    }

    /**
     * Shows the list once a page has come, the failure tips when the first one fails.
     */
    private final DataCallback<PoiEntity> pageCallback = new DataCallback<PoiEntity>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onSuccess(PageResult<PoiEntity> result, boolean isLoadMore) {
            onStatusChanged(2);
        }

        @Override
        public void onError(VolleyError error) {
            if (items.isEmpty()) {
                onStatusChanged(NetworkHelper.getErrorCode(error) == -1 ? 14 : 13);
            }
        }
    };
}
