/*
 * Shows one tab of a channel's circle article list, loading pages of 20 from the circle list API
 * with pull-up paging and retry. initView reads the channel and tab ids from the arguments, wires
 * the pull layout and adapter, then loads the first page; pull-up, retry and empty-view clicks all
 * call loadData. loadData tracks the offset and the server's baseTime. handleResponse turns each
 * reply into list entities, updates the pull layout and an optional refresh listener, and passes
 * the raw reply to the host activity when it implements OnDataChangedListener. The host also
 * receives scroll events.
 */
package com.baidu.tuanzi.activity.find;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.BaseFragment;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.event.LoginEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.model.TapiCircleList;
import com.baidu.model.common.TzArticleInfoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.homenew.FollowUtils;
import com.baidu.tuanzi.common.data.BaseArticleListRecyclerViewAdapter;
import com.baidu.tuanzi.common.data.RVLinearLayoutManager;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.ArrayList;
import java.util.List;

public class CircleFragment extends BaseFragment {
    public static final String KEY_CID = "cid";
    public static final String KEY_TAB_ID = "tab_id";
    private final List<RecyclerViewItemEntity> items = new ArrayList<>();
    private RecyclerView recyclerView;
    private SameCircleAdapter adapter;
    private PullLayout pullLayout;
    private int pageOffset = 0;
    private OnDataChangedListener dataChangedListener;
    private int channelId;
    private int tabId;
    /**
     * Time value from the last reply; it is sent with the next page request and cleared to 0 when
     * loading from the top.
     */
    private int baseTime;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity is used as a listener only when it implements the interface; otherwise
		// data and scroll updates are not forwarded.
		if (activity instanceof OnDataChangedListener) {
			dataChangedListener = (OnDataChangedListener) activity;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		dataChangedListener = null;
	}

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
    
    @Override
	protected void initView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Requires arguments holding the channel and tab ids, as CirclePagerAdapter sets them.
        channelId = getArguments().getInt(KEY_CID);
        tabId = getArguments().getInt(KEY_TAB_ID);
        pullLayout = (PullLayout) mRootView.findViewById(R.id.pull_recyclerview);
        RVLinearLayoutManager linearLayoutManager = new RVLinearLayoutManager(getContext(), RVLinearLayoutManager.VERTICAL, false){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                // Asks the layout manager to lay out 8 extra pixels beyond the visible area.
                return 8;
            }
        };
        recyclerView = (RecyclerView) pullLayout.getMainView();
        recyclerView.setLayoutManager(linearLayoutManager);
        // Keeps no off-screen item views in the cache, so rows scrolled out go straight to the
        // recycled pool.
        recyclerView.setItemViewCacheSize(0);
        adapter = new SameCircleAdapter(getActivity(), recyclerView);
        adapter.setChannelId(channelId);
        adapter.setOnEmptyClickListener(emptyClickListener);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);

        pullLayout.setPullUpCallback(pullUpCallback);
        pullLayout.getStateSwitcher().setAllOnClickListener(retryClickListener);
        pullLayout.setPreLoadEnable(true);
        pullLayout.prepareLoad();
        loadData(false, Constants.ACTION_NORMAL, null);

        // The list-show statistic is sent only for tab 0.
        if (tabId == 0) {
            StatisticsBase.onViewEvent(getActivity(), StatisticsName.STAT_EVENT.TOTALSTATION_CIRCLE_TAG_LIST_SHOW);
        }
	}

    @Override
    protected int getMainLayoutId() {
        return R.layout.layout_same_circle;
    }

    @Override
    public View getReusableRootView() {
        // Detaches the kept root view from its old parent so the caller can attach it again;
        // returns null when initView has not run, since pullLayout is set there.
        if (mRootView != null && mRootView.getParent() != null) {
            ViewGroup viewGroup = ((ViewGroup) mRootView.getParent());
            viewGroup.removeView(mRootView);
        }
        return pullLayout == null?null:mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list only when FollowUtils.restoreSnap returns true; it pairs with storeSnap
        // in onPause.
        if (FollowUtils.restoreSnap() && adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FollowUtils.storeSnap();
    }
    @SuppressWarnings("unused")
    public void onEventMainThread(LoginEvent loginEvent){
        notifyData();
    }

    public void notifyData(){
       if (adapter != null)
           adapter.notifyDataSetChanged();
    }

    /**
     * A pull-up logs a click and requests the next page.
     */
    private PullLayout.Callback pullUpCallback = new PullLayout.Callback() {
        @Override
        public void update(boolean isPullDown) {
            StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.CIRCLE_PULL_UP);
            loadData(true, Constants.ACTION_NORMAL, null);
        }
    };

	private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			if (dataChangedListener != null){
				// Forwards scroll-state changes as code 11 with no delta, and each scroll step as
				// code 10 with its vertical delta.
				dataChangedListener.onScroll(11, 0);
			}
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (dataChangedListener != null){
				dataChangedListener.onScroll(10, dy);
			}
		}
	};

    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            loadData(false, Constants.ACTION_NORMAL, null);
        }
    };

    BaseArticleListRecyclerViewAdapter.OnEmptyClickListener emptyClickListener = new BaseArticleListRecyclerViewAdapter.OnEmptyClickListener() {
        @Override
        public void onEmptyClick() {
            loadData(false, Constants.ACTION_NORMAL, null);
        }
    };

    /**
     * isLoadMore advances the offset by one page of 20; otherwise the offset and baseTime return
     * to 0. currentPn keeps the offset this request was made for, because pageOffset can change
     * before the reply arrives. The request sends baseTime, channel, offset, page size 20 and tab
     * id.
     */
    public void loadData(final boolean isLoadMore , final int action, final OnRefreshListener onRefreshListener){
        if (isLoadMore) {
            pageOffset += 1 * 20;
        } else {
            pageOffset = 0;
            baseTime = 0;
        }
        final int currentPn = pageOffset;
        API.post(TapiCircleList.Input.getUrlWithParam(baseTime, channelId, pageOffset, 20, tabId), TapiCircleList.class, new GsonCallBack<TapiCircleList>() {
            @Override
            public void onResponse(TapiCircleList response) {
                handleResponse(response, currentPn, action, onRefreshListener);
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                // A failed first page shows the empty view and reports through both the pull
                // layout and the listener; a failed later page only shows a toast.
                if (currentPn == 0) {
                    adapter.showEmptyContent(null);
                    pullLayout.refresh(false, true, false);
                    if (onRefreshListener != null){
                        onRefreshListener.onRefresh(false, true, false);
                    }
                } else {
                    // Rolls the offset back one page only if no newer request has moved it, so the
                    // next pull-up asks for the same page: a request at 40 fails, the offset
                    // returns to 20, and the next pull-up requests 40 again.
                    if (pageOffset == currentPn) {
                        pageOffset = currentPn - 20;
                    }
                    DialogUtil dialogUtil = new DialogUtil();
                    dialogUtil.showToast(getActivity(), "加载失败，下拉重试", 0, 1, true);
                }
            }
        });
    }

    /**
     * items is cleared and rebuilt on each reply, so it holds only this page's entries;
     * showContent is told whether this was the first page.
     */
    private void handleResponse(TapiCircleList data, int currentPn, int action, OnRefreshListener onRefreshListener){
        if (data != null){
            baseTime = data.baseTime;
            items.clear();
            // Top posts are added only when the page has articles and is the first page; they are
            // flagged isTop and placed ahead of the regular articles, which are flagged as not
            // top.
            if ((data.article != null && data.article.size() > 0)){
                if (currentPn == 0) {
                    List<TzArticleInfoItem> topList = data.topList;
                    for (TzArticleInfoItem item : topList) {
                        item.isTop = true;
                        RecyclerViewItemEntity entity = new RecyclerViewItemEntity(item.type, item);
                        items.add(entity);
                    }
                }
                for (TzArticleInfoItem article : data.article){
                    article.isTop = false;
                    RecyclerViewItemEntity item = new RecyclerViewItemEntity(article.type, article);
                    items.add(item);
                }

                adapter.showContent(items, currentPn == 0);
            }

            // A first page with no entries shows the empty view instead.
            if (items.isEmpty() && currentPn == 0) {
                adapter.showEmptyContent(null);
            }

            if (pullLayout != null) {
                // A reload of the first page scrolls to the top, except after deleting an article
                // or marking one as essence, which keep the current position.
                if (currentPn == 0 && action != Constants.ACTION_DELETE_ARTICLE && action != Constants.ACTION_MARK_ESSENCE){
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    linearLayoutManager.scrollToPositionWithOffset(0, 0);
                }
                // The pull layout receives whether the adapter holds any rows, false, and whether
                // the reply's hasMore value is above zero.
                pullLayout.refresh(adapter.getItemCount() > 0, false, hasMore(data));
            }
            if (onRefreshListener != null)
                onRefreshListener.onRefresh(adapter.getItemCount() > 0, false, hasMore(data));
        } else{
        	// With no reply data, a first page shows the empty view, and the pull layout and
        	// listener report content only for a later page that already has rows.
        	if (null != adapter && currentPn == 0) {
        		adapter.showEmptyContent(null);
        	}
            if (pullLayout != null){
                pullLayout.refresh(currentPn != 0 && adapter.getItemCount() > 0, false, false);
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh(currentPn != 0 && adapter.getItemCount() > 0, false, false);
            }
        }
		// The host is told of every reply, including a null one.
		if (dataChangedListener != null){
			dataChangedListener.onDataChanged(data);
		}
    }

    public void remove(String id){
        try {
            // Finds the row's position by id and removes it; any exception is printed and
            // otherwise ignored.
            adapter.removeContentItem(adapter.getContentItemPosition(id));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public void onEssenceUpdate(String title, boolean isEssence){
        adapter.onEssenceUpdate(title, isEssence);
    }

    /**
     * True when the reply's hasMore field is positive.
     */
    private boolean hasMore(TapiCircleList data) {
        return data.hasMore > 0;
    }
}
