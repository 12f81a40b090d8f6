/*
 * Hosts the circle index page: a pull-to-refresh layout holding an operation banner and a circle
 * grid, driven by a presenter taken from the activity's ViewModel store. In onCreate the fragment
 * registers itself with the presenter and observes its status and data LiveData. In onViewCreated
 * it finds the pull layout, builds the two child controllers and then hands the saved state to the
 * presenter. Status changes become loading, error or success displays on the pull layout, and each
 * non-null data value is split between the banner and the grid. Pull-down, taps on the state views
 * and tab reselection all call the listener's onClickReload.
 */
package com.baidu.tuanzi.activity.circle.index.viewcontroller;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.box.activity.TitleFragment;
import com.baidu.box.archframework.AsyncData;
import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.common.widget.list.pull.PullLayout;
import com.baidu.box.task.UserTaskManager;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiCircleTab;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.index.presenter.CircleIndexPresenter;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import java.util.List;

public class CircleIndexFragment extends TitleFragment implements CircleIndexViewController,
        IndexActivity.TabReselectListener {
    @Nullable
    private CircleOperationViewController operationController;
    @Nullable
    private CircleGridViewController gridController;
    @Nullable
    private PullLayout pullLayout;

    @Nullable
    private Listener listener;
    @Nullable
    private CircleIndexPresenter presenter;

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleText(R.string.circle_list_title);
    }

    @Override
    protected int getMainLayoutId() {
        return R.layout.fragment_circle_index;
    }

    @Override
    public View getReusableRootView() {
        return mRootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is scoped to the activity, so it outlives this fragment's view. With no
        // activity attached, presenter stays null, and every later presenter call here is skipped
        // by its null check.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            presenter = ViewModelProviders.of(activity).get(CircleIndexPresenter.class);
            presenter.setViewController(this);
            // 观察lifecycle livedata
            observeData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPullLayout(view);

        // 只在第一次创建的时候创建
        // 创建ViewController
        operationController = operationController != null ?
                operationController : new CircleOperationViewControllerImpl(view.findViewById(R.id.layout_viewpager), this);

        gridController = gridController != null ?
                gridController : new CircleGridViewControllerImpl(view.findViewById(R.id.circle_grid));

        // Called last, once the pull layout and both controllers are set.
        if (presenter != null) {
            presenter.onViewCreated(savedInstanceState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks tab index 3 as current and logs two page-view events on every resume, not only the
        // first one.
        UserTaskManager.getInstance().setCurrentTab(3);
        StatisticsBase.onStateEvent(getActivity(), StatisticsName.STAT_EVENT.FIND_PAGE_VIEW_UV);
        StatisticsBase.onStateEvent(this.getActivity(), StatisticsName.STAT_EVENT.QUERY_PAGES_CHOSE_CIRCLE_PAGE_VIEW);
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to every non-null child fragment. The banner adapter is given this
        // fragment's child fragment manager.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // The work is posted through the page-bound UI handler instead of running directly.
        // pullLayout is checked inside the runnable because it stays null until onViewCreated.
        MbabyUIHandler.getInstance().postOnPage(this, new Runnable() {
            @Override
            public void run() {
                if (pullLayout != null) {
                    pullLayout.prepareLoad();
                }
            }
        });
    }

    @Override
    public void showError() {
        MbabyUIHandler.getInstance().postOnPage(this, new Runnable() {
            @Override
            public void run() {
                if (pullLayout != null) {
                    pullLayout.refresh(false, true, false);
                }
            }
        });
    }

    @Override
    public void showSuccess() {
        MbabyUIHandler.getInstance().postOnPage(this, new Runnable() {
            @Override
            public void run() {
                if (pullLayout != null) {
                    pullLayout.refresh(true, false, false);
                }
            }
        });
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onTabReselected() {
        // Reselecting this tab reloads through the same listener as pull-down. Nothing happens
        // until setListener supplies a listener.
        if (listener != null) {
            listener.onClickReload();
        }
    }

    @MainThread
    public void feedMainData(TapiCircleTab tab) {

        // Runs on the main thread. tab must be non-null because its lists are read directly. Each
        // controller is skipped if onViewCreated has not created it yet.
        if (operationController != null) {
            operationController.feedMainData(tab.operationList);
        }

        if (gridController != null) {
            gridController.feedMainData(tab.circleList);
        }
    }

    private void initPullLayout(View view) {
        pullLayout = view.findViewById(R.id.pull_layout);
        // Both reload hooks read listener when they fire, so a later setListener call still takes
        // effect.
        pullLayout.setPullDownCallback(new PullLayout.Callback() {
            @Override
            public void update(boolean toEnd) {
                if (listener != null) {
                    listener.onClickReload();
                }
            }
        });
        pullLayout.getStateSwitcher().setAllOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickReload();
                }
            }
        });
    }

    private void observeData() {
        if (presenter != null) {
            // Both observers use this fragment as lifecycle owner, so LiveData delivers values
            // only while the fragment is started, which comes after onViewCreated has set
            // pullLayout. That is why the direct pullLayout calls below have no null check.
            final AsyncData<TapiCircleTab>.Reader mainData = presenter.observeMainData();

            // 状态变化
            mainData.status.observe(this, new Observer<AsyncData.Status>() {
                @Override
                public void onChanged(@Nullable AsyncData.Status status) {
                    if (status != null) {
                        switch (status) {
                            case LOADING:
                                // 第一次加载，无数据，显示为正在读取
                                if (mainData.data.getValue() == null) {
                                    showLoading();
                                }
                                // 刷新已有数据，下拉状态
                                else {
                                    pullLayout.dragDown();
                                }
                                break;
                            case SUCCESS:
                                // SUCCESS always ends the pull state, whether or not data existed
                                // before.
                                showSuccess();
                                break;
                            case ERROR:
                                // 第一次加载，失败也没有数据的情况下，显示为加载失败
                                if (mainData.data.getValue() == null) {
                                    showError();
                                }
                                // 刷新已有数据失败，缩回视图
                                else {
                                    pullLayout.refresh(true, true, false);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });


            mainData.data.observe(this, new Observer<TapiCircleTab>() {
                @Override
                public void onChanged(@Nullable TapiCircleTab tab) {
                    // Null values are ignored, so a cleared data value leaves the banner and grid
                    // as they were.
                    if (tab != null) {
                        feedMainData(tab);
                    }
                }
            });
        }
    }
}
