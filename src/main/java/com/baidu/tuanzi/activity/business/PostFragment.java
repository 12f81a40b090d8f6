/*
 * Lists the signed-in user's posts for one tab, with pull-down refresh, pull-up paging and
 * long-press deletion. The tab index from the arguments (postType) picks the source sent to the
 * server: 1 for tab 1, 2 otherwise. Pages of 20 are fetched by pageOffset, which each successful
 * response moves forward. Every response goes through showArticles into
 * PostContentAdapter.showContent. PullRecyclerView.refresh is then told whether any content
 * exists, whether an error happened and whether more pages remain. The switcher shows the no-post
 * page whenever a first-page load or a deletion leaves the list empty.
 */
package com.baidu.tuanzi.activity.business;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.base.net.callback.GsonCallBack;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.API;
import com.baidu.box.activity.BaseFragment;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.ListPullView;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.common.widget.list.pull.PullRecyclerView;
import com.baidu.box.common.widget.list.recycler.WrapperRecyclerViewAdapter;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.model.TapiArticleUserdelete;
import com.baidu.model.TapiUserUserarticle;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.data.RVLinearLayoutManager;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;

import java.util.ArrayList;

public class PostFragment extends BaseFragment {
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private PostContentAdapter contentAdapter;
    /**
     * Offset for the next page request: 0 before a first-page load, 20 after one, and 20 more
     * after each successful next page.
     */
    private int pageOffset = 0;
    private SwitchCommonLayoutUtil switchLayoutUtil;
    /**
     * 0 or 1, taken from the pager arguments; 1 turns off deletion and selects source 1.
     */
    private int postType;
    private DialogUtil dialogUtil;
    /**
     * Resets the offset only for a non-earlier update, though loadFirstPage also sets it to 0
     * before sending its request.
     */
    private ListPullView.OnUpdateListener updateListener = new ListPullView.OnUpdateListener() {
        @Override
        public void onUpdate(boolean isEarlierData) {
            if (!isEarlierData) {
                pageOffset = 0;
            }
            loadFirstPage();
        }
    };
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A retry always starts again from the first page.
            pullRecyclerView.prepareLoad();
            loadFirstPage();
        }
    };

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dialogUtil = new DialogUtil();
        // Needs arguments that carry POST_TYPE, as PostFragmentPagerAdapter sets them; without
        // arguments, getArguments returns null here.
        postType = getArguments().getInt(PostFragmentPagerAdapter.POST_TYPE);
        pullRecyclerView = (PullRecyclerView) mRootView.findViewById(R.id.minepost_pull_recycler_view);
        recyclerView = pullRecyclerView.getMainView();
        contentAdapter = new PostContentAdapter(getActivity(), recyclerView);
        recyclerView.setAdapter(contentAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new RVLinearLayoutManager(getActivity()));

        // Pull-down ignores the flag and reloads page one; pull-up appends the next page.
        pullRecyclerView.setPullDownCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean isEarlierData) {
                loadFirstPage();
            }
        });
        pullRecyclerView.setPullUpCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean isEarlierData) {
                loadNextPage();
            }
        });

        // The switcher is built around the pull view; here it is used only to show the no-post
        // page.
        switchLayoutUtil = new SwitchCommonLayoutUtil(getContext(), pullRecyclerView);
        contentAdapter.setOnItemLongClickListener(new WrapperRecyclerViewAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongCLick(RecyclerView.ViewHolder viewHolder, final int position) {
                // A long press on tab 1, or at a position at or past the adapter's item count,
                // opens no dialog; returning true marks the long press as handled either way.
                if (postType == 1 // 宝宝知道暂不支持删帖
                    || position >= contentAdapter.getItemCount()) {
                    return true;
                }
                // The entity is read when the dialog opens; the confirm handler later uses this
                // captured item and position.
                RecyclerViewItemEntity item = contentAdapter.getItemEntity(position);
                dialogUtil.showDialog(getContext(),
                    "",
                    getString(R.string.common_cancel),
                    getString(R.string.common_ok),
                    new DialogUtil.ButtonClickListener() {
                        @Override
                        public void OnLeftButtonClick() {
                            dialogUtil.dismissDialog();
                        }

                        @Override
                        public void OnRightButtonClick() {
                            // Only posts whose data is a TapiUserUserarticle.ListItem are deleted;
                            // for anything else the confirm button sends no request.
                            if (item.dataBean instanceof TapiUserUserarticle.ListItem) {
                                TapiUserUserarticle.ListItem listItem = (TapiUserUserarticle.ListItem) item.dataBean;
                                // The delete request sends the item's qid and ignores the response
                                // body, hence Object.class.
                                API.post(TapiArticleUserdelete.Input.getUrlWithParam(listItem.qid), Object.class,
                                    new GsonCallBack() {
                                        @Override
                                        public void onResponse(Object object) {
                                            dialogUtil.dismissWaitingDialog();
                                            // The captured position is removed straight from the
                                            // adapter's list and the whole list redraws. If the
                                            // list is then empty, the no-post page shows, and
                                            // refresh is told there is nothing more to load.
                                            contentAdapter.mContentInfo.remove(position);
                                            contentAdapter.notifyDataSetChanged();
                                            if(contentAdapter.getContentItemSize()==0){
                                                switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_POST);
                                            }
                                            pullRecyclerView.refresh(contentAdapter.getContentItemSize() > 0, false, false);
                                        }

                                        @Override
                                        public void onErrorResponse(APIError error) {
                                            // On failure the item stays in the list and only a
                                            // toast appears.
                                            dialogUtil.showToast(getString(R.string.address_delete_failed));
                                        }
                                    });
                            }
                        }
                    },
                    "确定删除此帖子吗？");
                return true;
            }
        });
        // Initial load: the offset is reset, the first page is requested, then prepareLoad is
        // called on the pull view while the request is pending.
        pageOffset = 0;
        loadFirstPage();
        pullRecyclerView.prepareLoad();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.fragment_minepost_layout;
    }


    /**
     * 首页加载
     */
    private void loadFirstPage() {
        // Always restarts at offset 0, so pull-down refresh, retry and the initial load all
        // replace the list rather than append to it.
        pageOffset = 0;
        // Parameters: source 1 when postType is 1 and 2 otherwise, the offset, a page size of 20,
        // and the logged-in user's uid.
        API.post(TapiUserUserarticle.Input.getUrlWithParam(postType == 1 ? 1 : 2,
            pageOffset,
            20,
            LoginUtils.getInstance().getUid()), TapiUserUserarticle.class, new GsonCallBack<TapiUserUserarticle>() {
            @Override
            public void onResponse(TapiUserUserarticle tapiMygoodsgoods) {
                // Set to 20, the size of the page just loaded, so the next pull-up asks for items
                // 20 to 39.
                pageOffset = 20;
                showArticles(tapiMygoodsgoods, false);
                // The server's hasMore goes in as the third refresh flag.
                pullRecyclerView.refresh(contentAdapter.getContentItemSize() > 0, false, tapiMygoodsgoods.hasMore);
                if(contentAdapter.getContentItemSize()==0){
                    switchLayoutUtil.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_POST);
                }
            }

            @Override
            public void onErrorResponse(APIError error) {
                // On error the current items stay, and refresh gets the error flag as true and no
                // more pages.
                pullRecyclerView.refresh(contentAdapter.getContentItemSize() > 0, true, false);
            }
        });
    }

    /**
     * 分页加载
     */
    private void loadNextPage() {
        // Same request as the first page but at the current pageOffset; a failed request leaves
        // pageOffset as it was, so the next pull-up asks for the same page.
        API.post(TapiUserUserarticle.Input.getUrlWithParam(postType == 1 ? 1 : 2,
            pageOffset,
            20,
            LoginUtils.getInstance().getUid()), TapiUserUserarticle.class, new GsonCallBack<TapiUserUserarticle>() {
            @Override
            public void onResponse(TapiUserUserarticle tapiMygoodsgoods) {
                // Moves forward by the full page size, however many items came back; for example,
                // 20 becomes 40 after the second page.
                pageOffset += 20;
                showArticles(tapiMygoodsgoods, true);
                pullRecyclerView.refresh(contentAdapter.getContentItemSize() > 0,
                    false,
                    tapiMygoodsgoods.hasMore && tapiMygoodsgoods.list.size() > 0);
            }

            @Override
            public void onErrorResponse(APIError error) {
                // A next-page error shows the server's error text in a toast and, unlike the first
                // page, does not set the error flag in refresh.
                new DialogUtil().showToast(error.getErrorInfo());
                pullRecyclerView.refresh(contentAdapter.getContentItemSize() > 0, false, false);
            }
        });
    }

    /**
     * Wraps each list item as an entity keyed by the item's own type; append false replaces the
     * adapter content, and true adds to it.
     */
    private void showArticles(TapiUserUserarticle articles, boolean append) {
        ArrayList<RecyclerViewItemEntity> dataList = new ArrayList<>();
        for (TapiUserUserarticle.ListItem item : articles.list) {
            dataList.add(new RecyclerViewItemEntity(item.type, item));
        }
        contentAdapter.showContent(dataList, !append);
    }
}
