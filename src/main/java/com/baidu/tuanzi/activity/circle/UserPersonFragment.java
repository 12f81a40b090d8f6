/*
 * Shows one tab of a user's profile, either articles (pagerTab 0) or questions (any other value),
 * in a pull-to-load RecyclerView. initView reads uid and pager_tab from the arguments, creates the
 * lists, adapter and dialog helper, and wires the pull-up callback and the reload click before
 * starting the first load. Each load posts a paged request of 20 items at the tab's current
 * offset. The response fills articleItems or questionItems, passes the list to the adapter, and
 * calls refresh on the pull view. Loads depend on the objects initView creates, so initView must
 * run first.
 */
package com.baidu.tuanzi.activity.circle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.BaseFragment;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.common.widget.list.pull.PullRecyclerView;
import com.baidu.box.common.widget.list.recycler.DividerItemDecoration;
import com.baidu.box.utils.log.LogDebug;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.PapiUserPersonarticle;
import com.baidu.model.PapiUserPersonquestion;
import com.baidu.model.common.PersonArticleInfoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.data.RVLinearLayoutManager;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 个人信息Fragment
 */
public class UserPersonFragment extends BaseFragment {

    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;

    // 数据适配器
    private UserPersonDataAdapter adapter;

    // model 数据
    private List<RecyclerViewItemEntity> articleItems;
    /**
     * Holds only the latest question page, because a non-empty response clears it first;
     * articleItems, by contrast, keeps growing across pages.
     */
    private List<RecyclerViewItemEntity> questionItems;
    /**
     * Entity of the placeholder view type with no payload, appended when a question response
     * contains no questions.
     */
    private RecyclerViewItemEntity emptyItem;

    // 传入的参数：userId，pagerTab(0:帖子界面 1:问题界面)
    private long userId;
    private int pagerTab;

    // Dialog
    private DialogUtil dialogUtil;

    /**
     * Each load-more moves the offset forward by 20, and a fresh load sets it back to 0. For
     * example, the first load requests offset 0, and two pull-ups then request 20 and 40. The
     * counter moves before the request is sent, whether or not the request succeeds.
     */
    private int articleOffset = 0; //每次offSet相差20
    private int questionOffset = 0;
    private void loadQuestionData(boolean loadMore) {
        if (loadMore) {
            questionOffset += 20;
        } else {
            questionOffset = 0;
        }

        String userPersonQuestionUrl =
                PapiUserPersonquestion.Input.getUrlWithParam(questionOffset, 20, userId);

        API.post(userPersonQuestionUrl, PapiUserPersonquestion.class, new GsonCallBack<PapiUserPersonquestion>() {
            @Override
            public void onResponse(PapiUserPersonquestion userPersonquestion) {
                if (userPersonquestion != null) {
                    // For an empty response, emptyItem is appended to whatever questionItems
                    // already holds, and the list is passed to the adapter.
                    if (userPersonquestion.question.size() == 0) {    // 空问题显示空问题提示
                        questionItems.add(emptyItem);
                        adapter.showContent(questionItems, true);
                    } else {  // 问题显示问题列表
                        // Clearing before refilling means a load-more page replaces the list
                        // instead of extending it. For example, a 20-item reply at offset 20
                        // leaves exactly those 20 entries.
                        if (questionItems.size() > 0) {
                            questionItems.clear();
                        }
                        for (PapiUserPersonquestion.QuestionItem item : userPersonquestion.question) {
                            questionItems.add(new RecyclerViewItemEntity(-16777216, item));
                        }
                        adapter.showContent(questionItems, true);
                    }
                    // The first argument tells the pull view whether anything is showing. The
                    // second is true only in the error callbacks, and the third is fixed at false
                    // here, while the article path passes hasMore.
                    pullRecyclerView.refresh(questionItems.size() > 0, false, false);
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                // On failure, the current list size still decides whether content counts as shown,
                // and the no-network toast appears only when the device is offline.
                pullRecyclerView.refresh(questionItems.size() > 0, true, false);
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network);
                }
            }

        });
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.activity_circle_article_user_person;
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup containrt, Bundle savedInstanceState) {


        // 获取参数
        Bundle bundle = getArguments();
        // Without arguments, userId stays 0 and pagerTab stays 0, so the fragment falls back to
        // the articles tab.
        if (bundle != null) {
            userId = bundle.getLong("uid");
            pagerTab = bundle.getInt("pager_tab");
        }

        dialogUtil = new DialogUtil();

        emptyItem = new RecyclerViewItemEntity(UserPersonDataAdapter.SHOW_EMPTY_QUESTION, null);

        pullRecyclerView = (PullRecyclerView) mRootView.findViewById(R.id.person_pullview);
        articleItems = new ArrayList<>();
        questionItems = new ArrayList<>();

        recyclerView = pullRecyclerView.getMainView();
        recyclerView.addOnScrollListener(scrollListener);
        RVLinearLayoutManager rvLinearLayoutManager = new RVLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 8;
            }
        };
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        recyclerView.setLayoutManager(rvLinearLayoutManager);
        recyclerView.getItemAnimator().setAddDuration(500);
        recyclerView.setItemViewCacheSize(0);

        adapter = new UserPersonDataAdapter(getContext(), recyclerView);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(scrollListener);

        pullRecyclerView.getStateSwitcher().setAllOnClickListener(reloadListener);
        // A pull-up loads the next page of the current tab; the question tab also records a
        // statistics view event first. The callback's boolean is only logged.
        pullRecyclerView.setPullUpCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean deprecated) {
                LogDebug.d("qwer", "preload:" + deprecated);
                if (pagerTab == 0) {
                    loadArticleData(true);
                } else {
                    StatisticsBase.onViewEvent(getActivity(),
                            StatisticsName.STAT_EVENT.TOTALSTATION_PERSONALPAGE_QUERY_LIST_PULL_REFRESH_SHOW);
                    loadQuestionData(true);
                }
            }
        });
        pullRecyclerView.prepareLoad();


        // The first load of either tab starts from offset 0.
        if (pagerTab == 0) {
            loadArticleData(false);
        } else {
            loadQuestionData(false);
        }

    }

    public void loadArticleData(boolean loadMore) {
        if (loadMore) {
            articleOffset += 20;
        } else {
            articleOffset = 0;
        }

        String userPersonArticleUrl = PapiUserPersonarticle.Input.getUrlWithParam(articleOffset, 20, userId);

        API.post(userPersonArticleUrl, PapiUserPersonarticle.class, new GsonCallBack<PapiUserPersonarticle>() {
            @Override
            public void onResponse(PapiUserPersonarticle userPersonArticle) {
                // A successful article response goes through showArticleData, which appends to the
                // list and updates the pull view.
                showArticleData(userPersonArticle);
            }

            @Override
            public void onErrorResponse(APIError error) {
                error.printStackTrace();
                pullRecyclerView.refresh(articleItems.size() > 0, true, false);
                if (!NetUtils.isNetworkConnected()) {
                    dialogUtil.showToast(R.string.common_no_network);
                }
            }

        }, true);
    }


    /**
     * 展示帖子数据
     */
    private void showArticleData(PapiUserPersonarticle article) {
        // An empty article page asks the adapter for its empty-content display, passing along the
        // current list.
        if (article.article.size() == 0) {    // 无帖子显示空内容提示
            adapter.showEmptyContent(articleItems);
        } else {  // 有帖子显示帖子列表
            // Each article entity takes its view type from the item's own type field. Entities are
            // appended, so articleItems is never cleared in this class.
            for (PersonArticleInfoItem item : article.article) {
                articleItems.add(new RecyclerViewItemEntity(item.type, item));
            }
            adapter.showContent(articleItems, true);
        }
        // The third argument is true only when the server reports hasMore == 1; it shows whether
        // another article page can be pulled.
        pullRecyclerView.refresh(articleItems.size() > 0, false, article.hasMore == 1);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Attached to every view of the pull view's state switcher. A click restarts the current tab
     * from offset 0.
     */
    private View.OnClickListener reloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (pagerTab == 0) {
                loadArticleData(false);
            } else {
                loadQuestionData(false);
            }
        }
    };

}
