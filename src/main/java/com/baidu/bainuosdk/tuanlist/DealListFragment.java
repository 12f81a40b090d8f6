/*
 * Shows the merchants and deals of one category in a pull-to-refresh list. On first creation the
 * category is read from the arguments and the title is set from its name. A PoiListLoader and a
 * PoiDealsAdapter are then handed to a PagedListController, which loads pages into the shared
 * items list. pageCallback switches the page status: success shows the list, and a failure while
 * items is still empty shows one of two error states. Subclasses can override bindList and pass
 * another loader and adapter to showList.
 */
package com.baidu.bainuosdk.tuanlist;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.baidu.bainuosdk.LoadingPage;
import com.baidu.bainuosdk.NuomiApplication;
import com.baidu.bainuosdk.app.DataCallback;
import com.baidu.bainuosdk.app.PageResult;
import com.baidu.bainuosdk.app.PagedListController;
import com.baidu.bainuosdk.app.R;
import com.baidu.bainuosdk.network.NetworkHelper;
import com.baidu.pulltorefresh.library.PullToRefreshListView;
import com.baidu.solretec.home.FilterData;
import com.solretec.volley.VolleyError;

import java.util.ArrayList;

/**
 * 分类团购列表: 参数key/name/value (及parent_key/parent_name/parent_value) 为分类筛选条件,
 * 列表为该分类下的商户与团单, 下拉刷新, 滑到底部加载下一页
 */
public class DealListFragment extends LoadingPage {

    private PagedListController<PoiEntity> controller;
    /**
     * Shared with the adapter and the controller, which appends the loaded pages; whether it is
     * empty decides if an error replaces the page.
     */
    protected final ArrayList<PoiEntity> items = new ArrayList<PoiEntity>();

    /**
     * 附近等不按商圈划分的区域
     */
    public static boolean isSpecialAreaKey(String key) {
        // e.g. "nearby_list" gives true; any other key, or null, gives false, since equals is
        // called on the literal.
        return "nearby_list".equals(key);
    }

    /**
     * The category the page was opened with; without arguments, all categories.
     */
    static FilterData readCategory(Bundle args) {
        // A missing "value" alone triggers the fallback, even when key or name are present.
        if (args == null || args.getString("value") == null) {
            return new FilterData("0", "全部分类", null);
        }
        FilterData filter = new FilterData(args.getString("value"), args.getString("name"),
                args.getString("key"));
        // The parent is attached only when parent_key exists; parent_value and parent_name may
        // still be null.
        if (args.getString("parent_key") != null) {
            filter.parent = new FilterData.ParentEntity(args.getString("parent_value"),
                    args.getString("parent_name"), args.getString("parent_key"));
        }
        return filter;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mHaveCache) {
            return;
        }
        bindList(getArguments());
    }

    /**
     * Sets the title and the list's loader and adapter from the page's arguments.
     */
    protected void bindList(Bundle args) {
        FilterData category = readCategory(args);
        // An empty or null name leaves the title text as it was.
        if (!TextUtils.isEmpty(category.getName())) {
            titleTV.setText(category.getName());
        }
        PoiListLoader loader = new PoiListLoader(NuomiApplication.mContext, category);
        showList(loader, new PoiDealsAdapter(NuomiApplication.mContext, this, loader, items));
    }

    /**
     * Puts the adapter on the list and loads the first page through the loader.
     */
    protected void showList(PagedListController.PageLoader<PoiEntity> loader, BaseAdapter adapter) {
        PullToRefreshListView listView = (PullToRefreshListView) mContentView.findViewById(R.id.deal_list);
        // A new controller on every call; it takes the same items list the adapter reads.
        controller = new PagedListController<PoiEntity>(listView, adapter, items);
        controller.setLoader(loader);
        controller.addListener(pageCallback);
        onStatusChanged(12);
        // Starts the first page load; retryLoadingPage calls this again after an error.
        controller.showLoading();
    }

    @Override
    public int getTitleResId() {
        return R.string.deal_list_title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.deal_list_fragment;
    }

    @Override
    public void retryLoadingPage() {
        // Null until showList has run, so a retry before then does nothing.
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

        // No network (-1) and other failures show different tips.
        @Override
        public void onError(VolleyError error) {
            // Once some rows are shown, a failed load of a further page leaves them visible
            // instead of switching to an error state.
            if (items.isEmpty()) {
                onStatusChanged(NetworkHelper.getErrorCode(error) == -1 ? 14 : 13);
            }
        }
    };
}
