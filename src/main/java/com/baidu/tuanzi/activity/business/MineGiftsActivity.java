/*
 * Shows the user's gifts in a pull-to-refresh list, requesting 20 at a time. One shared callback
 * either replaces or extends the list held by a GiftsContentAdapter in mode 2. offset counts the
 * items received and is the start of the next request. A pull-down refresh or any resume sets it
 * back to 0, which makes the next response replace the list. Tapping a row serialises the item to
 * JSON with Gson and opens OrderDetailActivity with it. An empty result shows the no-trial page
 * and a promotion dialog.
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
import com.baidu.model.TapiGiftMygift;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.act.ActPromoManager;
import com.google.gson.Gson;

/**
 * 已获礼包 列表
 *
 */
public class MineGiftsActivity extends TitleActivity {

    private ListPullView listPullView;

    private ListView listView;

    private DialogUtil dialogUtil = new DialogUtil();

    private GiftsContentAdapter adapter;
    
    /**
     * Number of items already received and the start index of the next request; 0 means the next
     * response replaces the list.
     */
    private int offset = 0;
    
    /**
     * Set to 1 in onCreate and passed to OrderDetailActivity along with each tapped item.
     */
    private int  layoutMode;

    public static Intent createIntent(Context context) {
        return new Intent(context, MineGiftsActivity.class);
    }

    /**
     * The parse result is ignored; the result is the same as createIntent(context).
     */
    public static Intent createIntent(Context context, ParseUrlUtil.ParseResult parseResult) {
        return createIntent(context);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        layoutMode = 1;
        setContentView(R.layout.fragment_my_welfare_mall);
        setTitleText(R.string.my_welfare_title);
        initViews();
    }

    private void initViews() {
        listPullView = (ListPullView) findViewById(R.id.list_pull_view);
        listPullView.setOnUpdateListener(updateListener);
        listView = listPullView.getListView();

        // Mode 2 is the only mode for which GiftsContentAdapter fills its rows.
        adapter = new GiftsContentAdapter(MineGiftsActivity.this, 2);
        listView.setAdapter(adapter);

        listView.setDividerHeight(34);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Skips taps at positions at or beyond the adapter's count, as well as null items.
            	if (null == adapter || position >= adapter.getCount()  || null == adapter.getItem(position)) {
            		return;
            	}
            	// The detail screen receives the whole item as a JSON string rather than an id.
            	String orderDetailStr = new Gson().toJson(adapter.getItem(position));
                startActivity(OrderDetailActivity.createIntent(MineGiftsActivity.this, orderDetailStr, layoutMode));
            }
        });

        SwitchCommonLayoutUtil switchCommonLayoutUtil = listPullView.getSwitchCommonLayoutUtil();
        // The loading-error, no-network and no-content pages all retry in the same way.
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR, retryListener);
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK, retryListener);
        switchCommonLayoutUtil.setViewOnClickListener(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT, retryListener);

        switchCommonLayoutUtil.setEmptyMessage(getString(R.string.common_no_box), "");

        // Matches the page size of 20 requested by loadGifts.
        listPullView.prepareLoad(20);
    }

    private ListPullView.OnUpdateListener updateListener = new ListPullView.OnUpdateListener() {
        @Override
        public void onUpdate(boolean append) {
            // An append keeps the current offset, so the next request starts after the items
            // already shown.
            if (!append) {
                offset = 0;
            }
            loadGifts();
        }
    };
   
    @Override
    protected void onResume() {
        super.onResume();
    	// Every resume reloads from the first page, so the list is rebuilt on returning from the
    	// detail screen.
    	offset = 0;
        loadGifts();
        
    }

    private View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            listPullView.prepareLoad(20);
            loadGifts();
        }
    };

    @Override
    public void onLeftButtonClicked(View view) {
        super.onLeftButtonClicked(view);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void loadGifts() {
        String  giftUrl = TapiGiftMygift.Input.getUrlWithParam(offset, 20);
        requestGifts(giftUrl, TapiGiftMygift.class);
    }

    /**
     * The shared callback always casts the result to TapiGiftMygift, so clazz must be that type.
     */
    private <T extends Class> void requestGifts(String url, T clazz) {
        API.post(url, clazz, callback);
    }

    private GsonCallBack callback = new GsonCallBack() {
        @Override
        public void onResponse(Object response) {
            // With offset 0 the response list replaces the adapter's list; otherwise its items are
            // appended to the list the adapter already holds.
            if(offset==0){
               adapter.setData(((TapiGiftMygift)response).list);
            }else{
            	adapter.getData().addAll(((TapiGiftMygift)response).list);
            }
            adapter.notifyDataSetChanged();
            // Advances by the number of items received: pages of 20 and then 7 give 27, and the
            // next append starts at 27.
            offset += ((TapiGiftMygift)response).list.size();
            listPullView.refresh(adapter.isEmpty(), false, ((TapiGiftMygift)response).hasMore);
            // An empty list shows the promotion dialog and switches to the no-trial page.
            if(adapter.isEmpty()){
            	ActPromoManager.getInstance().showActPromoDialog(MineGiftsActivity.this);
            	listPullView.getSwitchCommonLayoutUtil().showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_TRIAL);
            }
        }

        @Override
        public void onErrorResponse(APIError error) {
            // offset is left unchanged on error, so a retry sends the same request again.
            listPullView.refresh(adapter.isEmpty(), true, false);
        }

    };
    
    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
    }
}
