/*
 * Home tab fragment that shows a pull-to-refresh article list with a newbie gift button in its
 * title bar. initView connects the list to a HomeRecyclerViewAdapter and passes loading to a
 * HomeNetUtil, which calls back into getAdapter, getPullRecyclerView and showMsgTip to show
 * results. Pulling down loads with an update-count toast, pulling up loads more, and tapping the
 * state views retries quietly. The gift button is shown only while a newbie item exists and the
 * entry dialog is not showing. That rule is applied again on every UcbadgeEvent, and some activity
 * results hide the button.
 */
package com.baidu.tuanzi.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.activity.TitleFragment;
import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.common.widget.list.pull.PullRecyclerView;
import com.baidu.box.event.UcbadgeEvent;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsTuanziName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.act.ActPromoManager;
import com.baidu.tuanzi.activity.business.MineGiftsActivity;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.mall.MallShowActivity;
import com.baidu.tuanzi.common.data.RVLinearLayoutManager;

import de.greenrobot.event.EventBus;

public class HomeFragment extends TitleFragment implements IndexActivity.TabReselectListener {
    private PullRecyclerView pullRecyclerView;
    private RecyclerView recyclerView;
    private HomeRecyclerViewAdapter adapter;
    private HomeNetUtil netUtil;

    @Override
    protected int getMainLayoutId() {
        return R.layout.fragment_home_layout;
    }

    /**
     * Registers with EventBus; the isRegistered check skips a second register call for the same
     * fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Unregisters to balance onCreate, so events stop reaching a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {

        // On every resume, tells ActPromoManager the page is in the foreground and logs a
        // recommend-page view.
        super.onResume();
        ActPromoManager.getInstance().becomeForegroundRequest();
        StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.RECOMMEND_VIEW);
    }

    /**
     * Builds the title bar, the list and its callbacks, then starts the first load.
     */
    @Override
    protected void initView(LayoutInflater inflate, ViewGroup root, Bundle savedInstanceState) {
        setTitleText(R.string.index_index_knowledge);

        // 新手礼包按钮，仅在有新手活动且入口弹窗未显示时可见
        setRightButtonIcon(R.drawable.ic_newbie_gift,new MbabyViewClickListener() {
            @Override
            public void onViewClick(View view, View group, Object... params) {
                Intent intent = MallShowActivity.createIntent(HomeFragment.this.getActivity());
                // The gift page is started from the hosting activity with request code 10001.
                getActivity().startActivityForResult(intent, 10001);
                StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.GIFT_ICON_CLICK);
            }
        });
        // Same visibility rule as onEventMainThread, applied once when the view is built.
        if (ActPromoManager.getInstance().getNewbieItem() != null && !ActPromoManager.getInstance()
                .getEntryDialogShowing()) {
            this.setRightButtonVisible(true);
        } else {
            this.setRightButtonVisible(false);
        }

        netUtil = new HomeNetUtil(this);

        pullRecyclerView = (PullRecyclerView)mRootView.findViewById(R.id.home_pull_recycler_view);
        // The adapter and layout manager go on the list inside the pull container, not on the
        // container itself.
        recyclerView = pullRecyclerView.getMainView();

        adapter = new HomeRecyclerViewAdapter(getActivity(), recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new RVLinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        pullRecyclerView.setPullDownCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean isClick) {
                // When offline, the pull ends at once with a toast, passing whether the adapter
                // already holds content.
                if (NetUtils.isNetworkConnected()) {
                    netUtil.loadData(true);
                } else {
                    new DialogUtil().showToast(HomeFragment.this.getActivity(), "网络崩溃了", 0, 1, true);
                    pullRecyclerView.refresh(adapter.getContentItemSize() > 0, true, false);
                }
                StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.RECOMMEND_PULL_DOWN);
            }
        });
        pullRecyclerView.setPullUpCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean isClick) {
                netUtil.loadMore();
                StatisticsBase.onClickEvent(getActivity(), StatisticsTuanziName.STAT_EVENT.RECOMMEND_PULL_UP);
            }
        });
        // Tapping the state switcher's views retries the load without the update-count toast.
        pullRecyclerView.getStateSwitcher().setAllOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netUtil.loadData(false);
            }
        });
        // Puts the container into its pre-load state before the first load, which shows no count
        // toast.
        pullRecyclerView.prepareLoad();
        netUtil.loadData(false);
    }



    /**
     * Reselecting the tab drags the list down as if the user had pulled.
     */
    @Override
    public void onTabReselected() {
        pullRecyclerView.dragDown();
    }

    public PullRecyclerView getPullRecyclerView() {
        return pullRecyclerView;
    }

    public HomeRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Called by HomeNetUtil after a pull refresh with the number of added articles; 3 shows
     * 已更新3条内容.
     */
    public void showMsgTip(int result) {
        DialogUtil dialogUtil = new DialogUtil();
        dialogUtil.showToast(getActivity(), String.format("已更新%d条内容", result), 0, 1, true);
    }

    /**
     * Runs on the main thread for each UcbadgeEvent and applies the gift button rule from initView
     * again.
     */
    public void onEventMainThread(UcbadgeEvent ucbadgeEvent) {
        if (ActPromoManager.getInstance().getNewbieItem() != null && !ActPromoManager.getInstance()
                .getEntryDialogShowing()) {
            this.setRightButtonVisible(true);
        } else {
            this.setRightButtonVisible(false);
        }
    }

    /**
     * Result code 20001 or 20002 hides the gift button. Request code 20002, checked separately,
     * also opens the user's gift list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 20001 || resultCode == 20002) {
            this.setRightButtonVisible(false);
        }
        if (requestCode == 20002) {
            this.getActivity().startActivity(MineGiftsActivity.createIntent(this.getActivity()));
        }
    }
}
