/*
 * Shows one pull-to-refresh list of business activities and loads it page by page from a network
 * API. initView reads the page index from its arguments, builds the adapter and starts the first
 * load. Pull-down and load-more both go through loadActivities, which picks a request by listType.
 * The URL comes from buildRequestUrl, which also advances pageIndex, and the parsed entities go to
 * showActivities, which replaces or appends them. Clicking a row opens a detail screen or a routed
 * page built from the row's holder, and pausing cancels the adapter's countdown timers.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.TitleFragment;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.model.PapiWelfareActivitylist;
import com.baidu.model.PapiWelfareSeckilllist;
import com.baidu.model.TapiAjaxSetpv;
import com.baidu.model.TapiWelfareTrylist;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.business.probation.ProbationActivitiesListAdapter;
import com.baidu.tuanzi.activity.business.probation.ProbationDetailActivity;
import com.baidu.tuanzi.activity.business.seckill.SeckillActivitiesListAdapter;
import com.baidu.tuanzi.activity.business.seckill.SeckillDetailActivity;
import com.baidu.tuanzi.activity.business.socialactivities.SocialActivitiesListAdapter;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动展示列表
 */
public class ActivitiesListFragment extends TitleFragment {
    public static final String      RESULT_FINISH = "RESULT_FINISH";

    private ListPullView            pullView;
    private ListView                listView;
    private ActivitiesListAdapter   adapter;
    protected DialogUtil            mDialogUtil;

    /**
     * -1 means no page has been requested yet; nextPageOffset moves it to 0 for the first page and
     * up by one for each later page.
     */
    private int                     pageIndex     = -1;
    // 0: seckill, 1: probation, 2: social
    private int                     listType      = 0;
    /**
     * Process state sent with the probation request. initView sets it to the pager index plus one,
     * so tabs 0, 1 and 2 ask for states 1, 2 and 3.
     */
    private int                     processState     = 1;

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_activities_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
        setTitleBarVisible(false);
        // The list type is fixed to probation here, overriding the field's initial 0.
        listType = 1;
        processState = getArguments().getInt(ActivitiesFragmentPagerAdaper.PROCESS_TYPE) + 1;

        pullView = (ListPullView) mRootView.findViewById(R.id.activities_listpullview);
        listView = pullView.getListView();
        adapter = createAdapter();
        listView.setAdapter(adapter);
        pullView.setUseAnimationLoading(true);
        pullView.setCanPullDown(true);
        pullView.showNoMoreLayout = true;
        pullView.needDeleteFooterMoreView = false;
        pullView.prepareLoad(5);
        bindListeners();
        mDialogUtil = new DialogUtil();

        pullView.prepareLoad(5);

        // The first load runs as a refresh, which resets pageIndex to -1.
        loadActivities(true);
    }

    private void bindListeners() {
        pullView.setOnUpdateListener(new ListPullView.OnUpdateListener() {
            @Override
            public void onUpdate(boolean isLoadMore) {
                // Pull-down (not load-more) reloads from the first page.
                loadActivities(!isLoadMore);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = null;
                // The holder comes from the row's tag; rows without one are ignored.
                if (view.getTag() instanceof ActivitiesListAdapter.BusinessActivityHolder) {
                    ActivitiesListAdapter.BusinessActivityHolder holder = (ActivitiesListAdapter.BusinessActivityHolder) view.getTag();
                    // Seckill and probation rows store a numeric id in routerUrl, which is parsed
                    // here for the detail intent. Social rows first post a page-view record for
                    // the activity id and then route routerUrl as a link.
                    if (listType == 0) {
                        intent = SeckillDetailActivity
                                .createIntent(getActivity(), Integer.valueOf(holder.routerUrl));
                    } else if (listType == 1) {
                        intent = ProbationDetailActivity
                                .createIntent(getActivity(), Integer.valueOf(holder.routerUrl));
                    } else if (listType == 2) {
                        API.post(TapiAjaxSetpv.Input.getUrlWithParam(holder.id + "", 4), null, null);
                        intent = URLRouterUtils.getInstance()
                                .handleIntentFromBrowser(getActivity(), holder.routerUrl);
                    }
                    if (intent != null) {
                        // Launched through the host activity with request code 1000.
                        getActivity().startActivityForResult(intent, 1000);
                    } else {
                        // When no intent resolves, a toast showing the target appears only in
                        // debuggable builds.
                        if (LogDebug.DEBUGGABLE) {
                            mDialogUtil.showToast("找不到页面, 跳转参数为: " + holder.routerUrl);
                        }
                    }
                }
            }
        });
        listView.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {

            }
        });
    }

    public void loadActivities(boolean refresh) {
        if (refresh) {
            // Resetting to -1 makes the next URL use offset 0 and page size 5, and makes
            // showActivities replace the list instead of appending.
            pageIndex = -1;
        }
        switch (listType) {
            case 0:
                loadSeckillActivities();
                break;
            case 1:
                loadProbationActivities();
                break;
            case 2:
                loadSocialActivities();
                break;
            default:
                loadSocialActivities();
                break;
        }
    }

    private void loadSeckillActivities() {
        API.post(buildRequestUrl(), PapiWelfareSeckilllist.class, new GsonCallBack<PapiWelfareSeckilllist>() {
            @Override
            public void onResponse(PapiWelfareSeckilllist response) {
                List<SeckillActivityEntity> datas = new ArrayList<>();
                // Each response item becomes an entity, and hasMore equal to 1 means another page
                // exists.
                for (PapiWelfareSeckilllist.ListItem item : response.list) {
                    datas.add(new SeckillActivityEntity(item));
                }
                showActivities(datas, response.hasMore == 1);
            }

            @Override
            public void onErrorResponse(APIError apiError) {
                // On failure the pull view is refreshed with the current emptiness and no further
                // pages, and the shown list stays unchanged.
                pullView.refresh(isAdapterEmpty(), true, false);
            }
        });
    }

    /**
     * 加载试吃列表
     */
    public void loadProbationActivities() {
        API.post(buildRequestUrl(), TapiWelfareTrylist.class, new GsonCallBack<TapiWelfareTrylist>() {
            @Override
            public void onResponse(TapiWelfareTrylist response) {
                List<ProbationActivityEntity> datas = new ArrayList<>();
                for (TapiWelfareTrylist.ListItem item : response.list) {
                    datas.add(new ProbationActivityEntity(item));
                }
                // This response already carries hasMore as a boolean, unlike the other two, which
                // compare it to 1.
                showActivities(datas, response.hasMore);
            }

            @Override
            public void onErrorResponse(APIError apiError) {
                pullView.refresh(isAdapterEmpty(), true, false);
            }
        });
    }

    /**
     * 加载团聚列表
     */
    private void loadSocialActivities() {
        API.post(buildRequestUrl(), PapiWelfareActivitylist.class, new GsonCallBack<PapiWelfareActivitylist>() {
            @Override
            public void onResponse(PapiWelfareActivitylist response) {
                List<SocialActivityEntity> datas = new ArrayList<>();
                for (PapiWelfareActivitylist.ListItem item : response.list) {
                    datas.add(new SocialActivityEntity(item));
                }
                showActivities(datas, response.hasMore == 1);
            }

            @Override
            public void onErrorResponse(APIError apiError) {
                pullView.refresh(isAdapterEmpty(), true, false);
            }
        });
    }

    private <T extends BusinessActivityEntity> void showActivities(List<T> data, boolean hasMore) {
        // Rebuilds the adapter if none exists, so a response always has an adapter to fill.
        if (adapter == null) {
            adapter = createAdapter();
            listView.setAdapter(adapter);
        }
        // buildRequestUrl has already advanced pageIndex: 0 after a refresh replaces the list, and
        // 1 or more appends the new page.
        if (pageIndex >= 1) {
            adapter.appendData(data);
        } else {
            adapter.updateData(data);
        }

        // Passes hasMore so the pull view knows whether another page exists.
        pullView.refresh(isAdapterEmpty(), false, hasMore);
    }

    /**
     * 获取列表数据适配器
     */
    private ActivitiesListAdapter createAdapter() {
        ActivitiesListAdapter adapter;
        // The adapter subclass follows listType, with the social adapter as the fallback for
        // unknown types.
        switch (listType) {
            case 0:
                adapter = new SeckillActivitiesListAdapter(getActivity(), null);
                break;
            case 1:
                adapter = new ProbationActivitiesListAdapter(getActivity(), null);
                break;
            case 2:
                adapter = new SocialActivitiesListAdapter(getActivity(), null);
                break;
            default:
                adapter = new SocialActivitiesListAdapter(getActivity(), null);
                break;
        }
        return adapter;
    }

    /**
     * 根据活动类型获取网络请求地址
     */
    private String buildRequestUrl() {
        String url = null;
        // nextPageOffset must run before getPageSize because it advances pageIndex, and the size
        // is read from the advanced value.
        int offset = nextPageOffset(getOverActivityCount());
        int pageSize = getPageSize(pageIndex);
        // Probation builds its URL with processState as well as offset and size; unlisted types
        // use the activity-list URL with offset and size only.
        switch (listType) {
            case 0:
            case 2:
                break;
            case 1:
                url = TapiWelfareTrylist.Input.getUrlWithParam(offset, pageSize, processState);
                break;
            default:
                url = PapiWelfareActivitylist.Input.getUrlWithParam(offset, pageSize);
                break;
        }
        return url;
    }

    private boolean isAdapterEmpty() {
        // A missing adapter counts as empty.
        return adapter == null || adapter.getCount() == 0;
    }

    private int getOverActivityCount() {
        return adapter == null ? 0 : adapter.getOverActivityCount();
    }

    private int nextPageOffset(int activityCount) {
        int offset;
        if (pageIndex == -1) {
            pageIndex = pageIndex + 1;
            offset = 0;
        } else {
            // Later pages step by 20 after the 5-item first page: pageIndex 1 gives offset 5 and
            // pageIndex 2 gives 25.
            pageIndex = pageIndex + 1;
            // first page holds 5 items, later pages 20
            offset = (pageIndex - 1) * 20 + 5;
        }
        return offset;
    }

    private int getPageSize(int pageIndex) {
        // Page 0 (or -1) takes 5 items, and any later page takes 20.
        return pageIndex <= 0 ? 5 : 20;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every countdown timer so none keeps ticking after the fragment pauses.
        if (adapter != null) {
            adapter.cancelAllCountDownTimer();
        }
    }

    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
