/*
 * Shows a paged list of exchangeable gifts from the novice gift-list API, collected into a single
 * MallCategory that MallShowListAdapter renders. loadData sets the offset, cancels any pending
 * request and posts a new one. The callback handles both cached and network results: on the first
 * page it resets the category, the page timings and the adapter's delay map, on later pages it
 * appends items, and it always rebuilds the adapter's map data. The categories and pageTimes lists
 * are handed to the adapter's constructor and are changed here afterwards. The right title button
 * opens a rules page, and certain activity results close this screen with the same result code.
 */
package com.baidu.tuanzi.activity.mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.request.OkHttpCall;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.ParseUrlUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.config.Config;
import com.baidu.model.TapiGiftNovicelist;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.Date;

public class MallShowActivity extends TitleActivity {

    private ListPullView listPullView;
    private ListView listView;
    private MallShowListAdapter adapter;
    private TapiGiftNovicelist noviceList;
    private ArrayList<MallCategory> categories;
    private MallCategory currentCategory;
    private int offset;
    private final int pageSize = 20;
    /**
     * The most recent request, kept so that a new load can cancel it first.
     */
    private OkHttpCall pendingCall;
    private ViewGroup.LayoutParams wrapLayoutParams = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * Set from the adapter only when a launched activity returns RESULT_OK.
     */
    private Pair<Integer, TapiGiftNovicelist.ListItem> lastClickPosition;

    // list size and load time of each loaded page
    private ArrayList<Pair<Integer, Long>> pageTimes = new ArrayList<Pair<Integer, Long>>();

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, MallShowActivity.class);
        return intent;
    }

    /**
     * The parse result is not used, so this gives the same intent as the one-argument version.
     */
    public static Intent createIntent(Context context,
                                      ParseUrlUtil.ParseResult result) {
        return createIntent(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_fragment_all_list);
        setTitleText(R.string.exchange_title);
        setRightText("规则");
        categories = new ArrayList<MallCategory>();
        currentCategory = new MallCategory();
        listPullView = (ListPullView) findViewById(R.id.mall_all_list_pullview);
        listView = listPullView.getListView();
        adapter = new MallShowListAdapter(MallShowActivity.this, categories,
                pageTimes);
        listView.setAdapter(adapter);
        listPullView.prepareLoad(20);
        listPullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {

            @Override
            public void onUpdate(boolean isLoadMore) {
                loadData(isLoadMore);
            }
        });
        loadData(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Clears the adapter's per-view delay map and the page timings when the screen is torn
        // down.
        adapter.clearViewDelayTimeMap();
        pageTimes.clear();
    }

    public void loadData(boolean isLoadMore) {
        // A refresh goes back to offset 0 and each load-more adds 20; for example, a refresh
        // followed by two load-mores requests offsets 0, 20 and 40.
        if (isLoadMore) {
            offset += 20;
        } else {
            offset = 0;
        }
        String url = TapiGiftNovicelist.Input.getUrlWithParam(offset, 20);
        // Cancelling the previous call before posting leaves only the newest request pending.
        if (pendingCall != null) {
            pendingCall.cancel();
            pendingCall = null;
        }
        GsonCallBack<TapiGiftNovicelist> callback = new GsonCallBack<TapiGiftNovicelist>() {
            @Override
            public void onCacheResponse(TapiGiftNovicelist result) {
                // Cached results take exactly the same path as network results.
                onResponse(result);
            }

            @Override
            public synchronized void onResponse(TapiGiftNovicelist result) {
                if (result != null) {
                    noviceList = result;
                    TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
                    if (LoginUtils.getInstance().isLogin() && user != null) {
                        LoginUtils.getInstance().setUser(user);
                    }
                    // An empty or missing page leaves categories and pageTimes unchanged, but the
                    // adapter rebuild and the pull-view refresh below still run.
                    if (noviceList.list != null && noviceList.list.size() > 0) {
                        // For the first page, the single category is emptied and re-added as the
                        // only entry, and old timings and view delays are dropped.
                        if (offset == 0) {
                            currentCategory.clearList();
                            categories.clear();
                            categories.add(currentCategory);
                            pageTimes.clear();
                            adapter.clearViewDelayTimeMap();
                        }
                        for (TapiGiftNovicelist.ListItem l : noviceList.list) {
                            currentCategory.addList(l);
                        }
                        // Records the running total of items together with the load time; two full
                        // pages give the pairs (20, t1) and (40, t2).
                        pageTimes.add(new Pair<Integer, Long>(currentCategory
                                .getListSize(), new Date().getTime()));
                    }
                    adapter.buildMapData(categories);
                    adapter.notifyDataSetChanged();
                    listPullView.refresh(categories.size() == 0, false,
                            result.hasMore);
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                // A failed load-more steps the offset back one page, so the next load-more asks
                // for the same page again; for example, a failure at 40 resets it to 20, and the
                // retry requests 40.
                if (offset > 0) {
                    offset -= 20;
                }
                listPullView.refresh(categories.size() == 0, true, false);
            }
        };
        // Only offset 0 is marked as the first request.
        boolean isFirst = offset == 0;
        pendingCall = API.post(url, TapiGiftNovicelist.class, callback, isFirst);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK saves the adapter's last clicked item, while the two numeric result codes are
        // passed back to the caller and close this screen.
        if (resultCode == RESULT_OK) {
            lastClickPosition = adapter.getLastClickPosition();
        } else if (resultCode == 20002
                || resultCode == 20001) {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onRightButtonClicked(View view) {
        // Opens the rules page on the configured host with showType 4.
        startActivity(URLRouterUtils.getInstance().handleIntentFromBrowser(
                MallShowActivity.this, Config.getHost() + "/static/tuanzi/html/rule.html?showType="+4));
    }
}
