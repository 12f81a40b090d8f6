/*
 * Shows a pull-to-refresh list of entries fetched page by page from the TapiWelfareMytry endpoint,
 * using dataOffset as the paging cursor. onResume, pull-down, load-more and retry taps all go
 * through loadData, which switches on pageType to call requestData. The shared dataCallback then
 * replaces or appends the adapter's data depending on whether dataOffset is zero, advances the
 * offset, and tells the ListPullView whether more pages remain. Tapping a row serialises that item
 * to JSON and opens OrderDetailActivity with it.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.model.TapiWelfareMytry;
import com.baidu.tuanzi.R;
import com.google.gson.Gson;

public class MineWelfareActivity extends TitleActivity {
    

    private ListPullView listPullView;
    private ListView listView;

    private WelfareContentAdapter contentAdapter;

    // tapi offset
    private int dataOffset = 0;
    private DialogUtil dialogUtil = new DialogUtil();
    /**
     * Chooses the request, the response handling, the empty message and the click behaviour;
     * onCreate sets it to 1, the only case any of the switches handles.
     */
    private int pageType;

    public static Intent createIntent(Context context) {
        return new Intent(context, MineWelfareActivity.class);
    }

    /**
     * The parsed URL is not used; this overload returns the same plain intent as the one-argument
     * version.
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult url) {
        return createIntent(context);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pageType has to be set before initViews, because initViews switches on it to choose the
        // empty message.
        pageType = 1;

        setContentView(R.layout.fragment_my_welfare_mall);
        setTitleText("我的试用");
        initViews();
    }

    private void initViews() {
        listPullView = (ListPullView) findViewById(R.id.list_pull_view);
        listPullView.setOnUpdateListener(updateListener);

        listView = listPullView.getListView();
        contentAdapter = new WelfareContentAdapter(MineWelfareActivity.this, 2);
        listView.setAdapter(contentAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks on positions beyond the adapter's items and on null items, so
                // only real data rows open a detail screen.
                if (contentAdapter == null || position >= contentAdapter.getCount()) {
                    return;
                }
                if (contentAdapter.getItem(position) == null) {
                    return;
                }

                switch (pageType) {
                    case 1:
                        // The clicked item travels to the detail screen as a JSON string inside
                        // the intent.
                        String jsonWelfareStr = new Gson().toJson(contentAdapter.getItem(position));
                        startActivity(OrderDetailActivity.createIntent(
                                MineWelfareActivity.this, jsonWelfareStr, 2));
                        break;
                    default:

                }
            }
        });

        SwitchCommonLayoutUtil switchCommonLayoutUtil = listPullView.getSwitchCommonLayoutUtil();
        // The error, no-network and empty pages all share retryClickListener, so tapping any of
        // them requests again from the current dataOffset.
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                retryClickListener);
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
                retryClickListener);
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT,
                retryClickListener);

        switch (pageType) {
            case 1:
                switchCommonLayoutUtil.setEmptyMessage(getString(R.string.common_no_gift), "");
                break;
        }

        // kick off data loading
        listPullView.prepareLoad(20);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting to 0 makes each resume reload from the first page and replace the list rather
        // than append to it.
        dataOffset = 0;
        loadData();
    }

    @Override
    public void onLeftButtonClicked(View v) {
        super.onLeftButtonClicked(v);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadData() {
        switch (pageType) {
            case 1: // 我的试用
                requestData(TapiWelfareMytry.Input.getUrlWithParam(dataOffset, 20), TapiWelfareMytry.class);
                break;
        }
    }

    @Override
    protected synchronized void onDestroy() {

        super.onDestroy();
    }

    /**
     * @Title: requestData
     * @Description: 统一处理数据请求
     */
    private <T extends Class>void requestData(String url, T tapiClass) {
        // Every request uses the same dataCallback, so a response is interpreted by the current
        // pageType, not by the URL that produced it.
        API.post(url, tapiClass, dataCallback);
    }

    // 统一处理页面逻辑
    private GsonCallBack dataCallback = new GsonCallBack() {
        @Override
        public void onResponse(Object response) {
            // UI更新放到具体类型中处理
            switch (pageType) {
                case 1:// 我的试用
                    // An offset of 0 marks a fresh load, so the list is replaced; otherwise the
                    // new page is appended to the adapter's existing list.
                    if (dataOffset == 0) {
                        contentAdapter.setData(((TapiWelfareMytry)response).list);
                    } else {
                        contentAdapter.getData().addAll(((TapiWelfareMytry)response).list);
                    }
                    contentAdapter.notifyDataSetChanged();

                    // Advances by the number of items actually returned; for example, an offset of
                    // 20 with a 7-item response becomes 27.
                    dataOffset += ((TapiWelfareMytry)response).list.size();

                    // Passes whether the list is empty, that no error occurred, and whether the
                    // server reported hasMore == 1, which decides if load-more stays available.
                    listPullView.refresh(contentAdapter.isEmpty(), false, ((TapiWelfareMytry)response).hasMore == 1);
                    if (contentAdapter.isEmpty()) {
                        // An empty result also switches to the VIEW_PAGE_NO_TRIAL page after the
                        // refresh call.
                        listPullView.getSwitchCommonLayoutUtil().showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_TRIAL);
                    }
                    break;
            }
        }

        @Override
        public void onErrorResponse(APIError error) {
            // On failure the error flag is true and load-more is turned off; dataOffset stays
            // unchanged, so a retry asks for the same page.
            listPullView.refresh(contentAdapter.isEmpty(), true, false);
        }
    };

    // 下拉刷新,上拉加载
    private ListPullView.OnUpdateListener updateListener = new ListPullView.OnUpdateListener() {
        @Override
        public void onUpdate(boolean isLoadMore) {
            // Pull-down resets the offset so the response replaces the list; load-more keeps it so
            // the next page is appended.
            if (!isLoadMore) {
                // 下拉刷新，数据从头拉取
                dataOffset = 0;
            }
            loadData();
        }
    };

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Calls prepareLoad with the same 20 used at startup, then reissues the request from
            // the current dataOffset.
            listPullView.prepareLoad(20);
            loadData();
        }
    };
}
