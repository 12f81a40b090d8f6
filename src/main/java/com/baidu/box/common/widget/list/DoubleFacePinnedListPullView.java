/*
 * Wraps a pinned-header list in a pull-down container and turns each load result into a footer
 * state and a whole-page state (content, empty, error or no network). The constructor inflates the
 * list and a footer that holds a "more" text view and an empty-view container. It then registers
 * this object as the list's scroll listener and as the pull-down update handle. Callers must call
 * prepareLoad before the first refresh, because it creates the layout switcher that every status
 * branch in setDataStatus uses. Pull-down, footer taps, retry taps and scrolling to the end all
 * end in OnUpdateListener.onUpdate. They share dataStatus, pullDownAtTop and canLoadMore, and the
 * footer text doubles as the "loading in progress" flag.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.list.core.SwitchCommonLayoutUtil;
import com.baidu.common.R;

import java.util.Date;

/**
 * 下拉刷新，上拉加载更多的组件，已集成空视图，错误视图，没有网络视图；封装了相应的接口，设置数据后处理相应状态;添加了二级悬浮条
 */
public class DoubleFacePinnedListPullView extends CustomPullDownView implements
        AbsListView.OnScrollListener, CustomPullDownView.UpdateHandle {
    /**
     * Values starting with LIST_ apply when the list already has rows; NO_LIST_ and NO_CHATLIST_
     * values apply when it has none. Each value has its own branch in setDataStatus.
     */
    public enum DataStatus {
        LIST_HAS_MORE, // 列表有更多数据
        LIST_NO_MORE, // 列表没有更多数据
        LIST_ERROR, // 列表有数据时出错
        LIST_NO_NETWORK, // 列表有数据时没有网络
        LIST_ERROR_NO_MESSAGE, // 列表有数据时出错，不提示文字
        LIST_NO_MORE_NO_MESSAGE, // 列表有数据时没有更多数据，也不提示文字

        NO_LIST_HAS_HEADER_EMPTY, // 列表没有数据，但有头部视图
        NO_LIST_EMPTY, // 列表没有数据
        NO_CHATLIST_EMPTY, // 聊天列表时没有数据，有不同的空图标
        NO_LIST_NO_NETWORK, // 列表没有数据时没有网络
        NO_LIST_ERROR // 列表没有数据时出错
    }
    

    /**
     * 自动加载更多
     */
    public final static boolean AUTO_LOADMORE = true;

    private PinnedHeaderListView pinnedListView;
    /**
     * Footer row inflated once. The no-more branches and removeFooter attach it to and detach it
     * from the list; it holds moreTextView, emptyLayout and mFooterViewLayout.
     */
    private ViewGroup footerView;

    /**
     * Its text is also the loading flag: while it equals common_listview_doing_update, isUpdating
     * returns true and the click handler ignores taps.
     */
    private TextView moreTextView;

    /**
     * Shown only through rotateArrowUp, for NO_LIST_HAS_HEADER_EMPTY; refresh picks that status
     * only when this container has children.
     */
    private LinearLayout emptyLayout;

    private boolean addFooter = true;
    private boolean addHeader = true;
    /**
     * Set in onScroll when the last visible position comes within one row of the total;
     * onScrollStateChanged then forces mScrollState to idle.
     */
    private boolean scrollAtEnd = false;
    private boolean autoLoadOnIdle = false;

    /**
     * isLoadMore is true for footer taps and scroll-end loads, and false for pull-down and retry;
     * isPullDown always receives pullDownAtTop.
     */
    public interface OnUpdateListener {
        /**
         * 处理刷新或加载更多
         */
        public void onUpdate(boolean isLoadMore, boolean isPullDown);

    }

    private OnUpdateListener updateListener;
    /**
     * Null until the first refresh; both scroll callbacks return early while it is null.
     */
    private DataStatus dataStatus;
    private SwitchCommonLayoutUtil switchCommonLayoutUtil;

    /**
     * whether the list is scrolled to the top
     */
    private boolean pullDownAtTop;

    /**
     * 　滑动状态
     */
    protected int mScrollState = SCROLL_STATE_IDLE;

    public DoubleFacePinnedListPullView(Context context) {
        super(context);
        initResources();
    }
    public DoubleFacePinnedListPullView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources();
    }

    /**
     * Optional second listener set by addOnScrollListener; both scroll callbacks forward to it
     * before doing their own work.
     */
    private AbsListView.OnScrollListener scrollListener;
    /**
     * Set only by removeFooter; afterwards the footer text is no longer switched to "load more" or
     * "loading".
     */
    private boolean footerRemoved;

    /**
     * 初始化基本资源
     */
    private void initResources() {
    	pinnedListView = (PinnedHeaderListView)View.inflate(getContext(),
    			R.layout.common_pinnedlistview_layout, null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	pinnedListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }

        // The list becomes a child of this pull-down container, so pull gestures on it reach
        // CustomPullDownView.
        addView(pinnedListView);
        footerView = (ViewGroup) View.inflate(getContext(),
                R.layout.common_listview_vw_footer, null);

        moreTextView = (TextView) footerView
                .findViewById(R.id.common_listview_ll_more);
        emptyLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_empty);
        mFooterViewLayout = (LinearLayout) footerView
                .findViewById(R.id.common_listview_ll_footer);

        // Stays hidden until a status branch calls rotateArrowDown with showNoMore true.
        moreTextView.setVisibility(GONE);

        moreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap starts a load-more only when more data may exist and no load is already
                // shown as running.
                if (dataStatus != DataStatus.LIST_NO_MORE && dataStatus != DataStatus.LIST_NO_MORE_NO_MESSAGE
                        && (moreTextView == null || !moreTextView.getText().equals(getResources().getString(R.string.common_listview_doing_update)))
                        && updateListener != null) {
                    updateListener.onUpdate(true, pullDownAtTop);
                }
                
            }
        });

        // Field initialisers run before the constructor body, so addFooter is still true here and
        // the footer is always attached at construction; isAddFooter affects only later status
        // changes.
        if (addFooter) {
        	pinnedListView.addFooterView(footerView);
        }

        // Registers this object as the handle, so releasing a pull-down calls onUpdate below.
        setUpdateHandle(this);

        pinnedListView.setOnScrollListener(this);

    }

	public void isAddFooter(boolean flag) {
		addFooter = flag;
	}

	public void isAddHeader(boolean flag) {
		addHeader = flag;
	}

    public TextView getmFooterMoreView() {
        return moreTextView;
    }

    /**
     * AbsListView keeps a single scroll listener, so this replaces this view itself. Pinned-header
     * updates and automatic load-more stop; addOnScrollListener adds a listener without that
     * effect.
     */
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
    	pinnedListView.setOnScrollListener(listener);
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * get List view
     * 
     * @return ListView
     */
    public PinnedHeaderListView getListView() {
        return pinnedListView;
    }

    /**
     * Shared by the no-content, loading-error and no-network pages: it hides those pages and asks
     * for a full reload (isLoadMore false).
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switchCommonLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
            if (updateListener != null) {
                updateListener.onUpdate(false, pullDownAtTop);
            }
        }
    };
    /**
     * 列表加载的上限
     */
    private int pageSize = 0;

    /**
     * 准备加载
     */
    public void prepareLoad(int pageSize) {
        // The switcher and its retry listeners are created once; later calls only reset the page
        // and the page size.
        if (switchCommonLayoutUtil == null) {
            switchCommonLayoutUtil = new SwitchCommonLayoutUtil(getContext(),
                    this);
            switchCommonLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT,
                    retryClickListener);
            switchCommonLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR,
                    retryClickListener);
            switchCommonLayoutUtil.setViewOnClickListener(
                    SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK,
                    retryClickListener);
        }
        // Clears any empty or error page left from the previous load before the new one starts.
        switchCommonLayoutUtil
                .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NONE);
        // refresh compares the adapter count against this value; with 0 the "short page" test can
        // never pass.
        this.pageSize = pageSize;
    }

    /**
     * 
     * 注释:列表加载完成之后，生成相应的数据状态，更新底部视图的显示状态
     * 
     * @param hasNoData
     *            是否没有数据
     * @param isError
     *            是否加载异常
     * @param hasMore
     *            是否有更多数据
     * @param isEmptyList
     *            是否返回数据为空
     */
    public void refresh(boolean hasNoData, boolean isError, boolean hasMore,
            boolean isEmptyList) {
        // Both flags true means the load returned nothing. With no error this shows the
        // chat-specific empty page; otherwise it falls through to the three-argument refresh.
        if (hasNoData && isEmptyList) {
            if (isError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                } else {
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                setDataStatus(DataStatus.NO_CHATLIST_EMPTY);
            }
        } else {
            refresh(hasNoData, isError, hasMore);
        }
    }

    /**
     * 
     * 注释:列表加载完成之后，生成相应的数据状态，更新底部视图的显示状态
     * 
     * @param hasNoData
     *            是否没有数据
     * @param isError
     *            是否加载异常
     * @param hasMore
     *            是否有更多数据
     */
    public void refresh(boolean hasNoData, boolean isError, boolean hasMore) {
        boolean isHasHeader = pinnedListView.getHeaderViewsCount() > 0;
        // A short final page takes the silent statuses. Example: pageSize 20, adapter count 8,
        // hasMore false, no error gives LIST_NO_MORE_NO_MESSAGE. The count is from the list's
        // adapter, which can include header and footer rows.
        if (!hasNoData && !hasMore && pinnedListView.getAdapter().getCount() < pageSize) {
            if (isError) {
                if (!NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.LIST_NO_NETWORK);
                } else {
                    setDataStatus(DataStatus.LIST_ERROR_NO_MESSAGE);
                }
            } else {
                setDataStatus(DataStatus.LIST_NO_MORE_NO_MESSAGE);
            }

        }else if (hasNoData && isHasHeader && emptyLayout.getChildCount() > 0) {
            if (!NetUtils.isNetworkConnected()) {
                setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
            } else {
                setDataStatus(DataStatus.NO_LIST_HAS_HEADER_EMPTY);
            }
        } else if (hasNoData) {
            // Empty result with no header empty view: the network check separates an error page
            // from a no-network page.
            if (isError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.NO_LIST_ERROR);
                } else {
                    setDataStatus(DataStatus.NO_LIST_NO_NETWORK);
                }
            } else {
                setDataStatus(DataStatus.NO_LIST_EMPTY);
            }
        } else {
            // The list has rows: errors keep the content and only change the footer, and hasMore
            // picks between the "load more" and "no more" footers.
            if (isError) {
                if (NetUtils.isNetworkConnected()) {
                    setDataStatus(DataStatus.LIST_ERROR);
                } else {
                    setDataStatus(DataStatus.LIST_NO_NETWORK);
                }
            } else {
                if (hasMore) {
                    setDataStatus(DataStatus.LIST_HAS_MORE);
                } else {
                    setDataStatus(DataStatus.LIST_NO_MORE);
                }
            }
        }
    }

    /**
     * If user need get SwitchCommonLayoutUtil
     * @return SwitchCommonLayoutUtil
     */
    public SwitchCommonLayoutUtil getSwitchCommonLayoutUtil() {
    	return switchCommonLayoutUtil;
    }
    
    private DialogUtil dialogUtil = new DialogUtil();

    /**
     * When false, the no-more states hide the footer but leave it attached to the list.
     */
    public boolean needDeleteFooterMoreView = true;

    /**
     * 设置底部状态显示
     * 
     * @param status
     *            数据状态
     */
    private void setDataStatus(DataStatus status) {
        // Each branch sets the switcher page and the footer visibility, then ends the pull-down
        // update via endUpdate. Some branches pass the current Date, others pass null. Most
        // branches finish with rotateArrowDown, which hides the empty container.
        dataStatus = status;
		if (dataStatus.equals(DataStatus.LIST_HAS_MORE)) {
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
			// At the top, or after removeFooter, the footer keeps its previous text and
			// visibility.
			if (!pullDownAtTop && !footerRemoved) {
				moreTextView.setText("加载更多");
				footerView.setVisibility(VISIBLE);
			}
			endUpdate(new Date());
			rotateArrowDown();
		} else if (dataStatus.equals(DataStatus.LIST_NO_MORE)) {
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);

			if (!pullDownAtTop) {
				moreTextView.setText(R.string.common_no_more);
			}

			// showNoMoreLayout picks between keeping a "no more" footer attached and removing or
			// hiding it.
			if(showNoMoreLayout) {
				if (pinnedListView.getFooterViewsCount() == 0 && addFooter) {
					pinnedListView.addFooterView(footerView);
				}
		
				footerView.setVisibility(VISIBLE);
			} else {
				if(pinnedListView.getFooterViewsCount() > 0 && needDeleteFooterMoreView) {
					pinnedListView.removeFooterView(footerView);
				}
				footerView.setVisibility(GONE);
			}
			 
			endUpdate(new Date());
			rotateArrowDown();
		} else if (dataStatus.equals(DataStatus.LIST_ERROR)) {
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            // Hiding the text here sticks, because rotateArrowDown shows it again only when
            // showNoMore is true.
            if(!showNoMore){
                moreTextView.setVisibility(GONE);
            }
			if (!pullDownAtTop) {
				moreTextView.setText("加载更多");
				footerView.setVisibility(VISIBLE);
			}
			endUpdate(null);
			// The same no-network toast is shown for LIST_ERROR and for LIST_NO_NETWORK.
			dialogUtil.showToast(R.string.common_no_network);
			rotateArrowDown();
		} else if (dataStatus.equals(DataStatus.LIST_NO_NETWORK)) {
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
			if(!showNoMore){
                moreTextView.setVisibility(GONE);
            }
			if (!pullDownAtTop) {
				moreTextView.setText("加载更多");
				footerView.setVisibility(VISIBLE);
			}
			endUpdate(null);
			dialogUtil.showToast(R.string.common_no_network);
			rotateArrowDown();
        } else if (dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
            endUpdate(new Date());
            footerView.setVisibility(GONE);
            switchCommonLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CONTENT);
            rotateArrowDown();
        } else if (dataStatus.equals(DataStatus.NO_CHATLIST_EMPTY)) {
            endUpdate(new Date());
            footerView.setVisibility(GONE);
            switchCommonLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_CHAT);
            rotateArrowDown();
        } else if (dataStatus.equals(DataStatus.NO_LIST_NO_NETWORK)) {
        	footerView.setVisibility(GONE);
			endUpdate(null);
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_NO_NETWORK);
			rotateArrowDown();
		} else if (dataStatus.equals(DataStatus.NO_LIST_ERROR)) {
			footerView.setVisibility(GONE);
			endUpdate(null);
			switchCommonLayoutUtil
					.showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_LOADING_ERROR);
			rotateArrowDown();
        } else if (dataStatus.equals(DataStatus.NO_LIST_HAS_HEADER_EMPTY)) {
            switchCommonLayoutUtil
                    .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            footerView.setVisibility(VISIBLE);
            rotateArrowUp();
        }else if(dataStatus.equals(DataStatus.LIST_ERROR_NO_MESSAGE)){//列表有数据 加载错误，不给提示
            switchCommonLayoutUtil
            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(new Date());
            footerView.setVisibility(GONE);
            rotateArrowDown();
        }
        else if(dataStatus.equals(DataStatus.LIST_NO_MORE_NO_MESSAGE)){//列表有数据 没有更多，不给提示
            switchCommonLayoutUtil
            .showView(SwitchCommonLayoutUtil.ViewPage.VIEW_PAGE_MAIN);
            endUpdate(null);
            
            if(showNoMoreLayout) {
                moreTextView.setText(R.string.common_no_more);
                if (pinnedListView.getFooterViewsCount() == 0 && addFooter) {
                    pinnedListView.addFooterView(footerView);
                }
        
                footerView.setVisibility(VISIBLE);
            } else {
                if(pinnedListView.getFooterViewsCount() > 0 && needDeleteFooterMoreView) {
                    pinnedListView.removeFooterView(footerView);
                }
                footerView.setVisibility(GONE);
            }
            
            // Removes the footer again when the caller disabled footers, even if it was attached
            // at construction.
            if (!addFooter){
            	pinnedListView.removeFooterView(footerView);
            }
            rotateArrowDown();
        }
    }
    
    /**
     * 
     * 功能：更多视图中的空视图的显示
     * @param id
     *            图片资源
     * @param moreTextState
     *            顶部内边距
     */
    public void addEmptyViewHasHeader(int id, int moreTextState){
        // moreTextState is used as top padding in pixels. Each call appends another image, and any
        // child makes refresh eligible for NO_LIST_HAS_HEADER_EMPTY.
        ImageView img = new ImageView(getContext());
        img.setImageResource(id);
        img.setPadding(0, moreTextState, 0, 0);
        emptyLayout.addView(img);
    }
    
	/** 有头部视图时，添加空数据提示视图 */
	public void addEmptyViewHasHeader(View emptyView) {
		try {
			// Only the first view is kept; later calls do nothing while a child is present.
			if (emptyLayout.getChildCount()==0) {
				emptyLayout.addView(emptyView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
	public void removeEmptyViewHasHeader(View emptyView) {
		try {
			// Clears every child of the empty container, after which refresh no longer picks
			// NO_LIST_HAS_HEADER_EMPTY.
			emptyLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    
    /**
     * When false, the footer text stays hidden in the error and no-network states.
     */
    public boolean showNoMore=true;
    private void rotateArrowUp() {
        emptyLayout.setVisibility(VISIBLE);
        moreTextView.setVisibility(GONE);
    }
    
    private void rotateArrowDown() {
        emptyLayout.setVisibility(GONE);
        if(showNoMore){
            moreTextView.setVisibility(VISIBLE);
        }
    }
    


    /**
     * Derives the loading flag from the footer text: onScrollStateChanged sets that text, and
     * setDataStatus replaces it when a result arrives.
     */
    private boolean isUpdating() {
    	String updatingString = moreTextView.getContext().getResources().getString(R.string.common_listview_doing_update);
		return updatingString.equals(moreTextView.getText());
	}

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // Repositions the pinned first- and second-level headers on every scroll frame.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView)view).configureHeaderView(firstVisibleItem);
            ((PinnedHeaderListView)view).configureSecondHeaderView(firstVisibleItem);
        }
        invalidate();

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
        this.scrollAtEnd = false;
        // Counts as the end one row early. Example: first 10, visible 5, total 16 gives 15 >= 15,
        // so it is true.
        if ((firstVisibleItem + visibleItemCount) >= totalItemCount - 1) {
            this.scrollAtEnd = true;
        }
        if (firstVisibleItem == 0) {
            mScrollState = SCROLL_STATE_IDLE;
        }
        if (this.dataStatus == null || this.dataStatus.equals(DataStatus.NO_LIST_EMPTY))
            return;
        // True at the exact bottom, or when the top row is visible, which covers a list short
        // enough to fit on screen. Example: first 0, visible 6, total 6.
        canLoadMore = !this.dataStatus.equals(DataStatus.LIST_NO_MORE) && ((firstVisibleItem + visibleItemCount >= totalItemCount)
                || (firstVisibleItem == 0 && visibleItemCount >= 1));
        // Passed to every onUpdate call; while true, the footer text is not changed to "load more"
        // or "loading".
        pullDownAtTop = (firstVisibleItem == 0 && visibleItemCount >= 1);


    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    	mScrollState = scrollState;
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
        if (this.dataStatus == null || this.dataStatus.equals(DataStatus.NO_LIST_EMPTY)) {
            return;
        }
        
    	// This overrides the value set on entry: near the end the state is reported as idle
    	// whatever the list reports.
    	if (scrollAtEnd) {
    		mScrollState = SCROLL_STATE_IDLE;
    	} else {
    		mScrollState = scrollState;
    	}
        // Load-more fires when the list stops, may load more and is not already loading, and only
        // for statuses where more rows may exist or a retry makes sense. Setting the loading text
        // first blocks a repeat on the next idle event. When pullDownAtTop or footerRemoved is
        // true that text is not set, so there is no such block.
        if (scrollState == SCROLL_STATE_IDLE && canLoadMore
                && !isUpdating()) {
        	if (this.dataStatus != null && (this.dataStatus.equals(DataStatus.LIST_HAS_MORE) || this.dataStatus.equals(DataStatus.LIST_ERROR) || this.dataStatus.equals(DataStatus.LIST_NO_NETWORK))) {
                if (!pullDownAtTop && !footerRemoved) {
                    moreTextView.setText(R.string.common_listview_doing_update);
                }
                if (updateListener != null) {
                    updateListener.onUpdate(true, pullDownAtTop);
                }
            }
            
        } else if (autoLoadOnIdle && !isUpdating() && this.dataStatus != null && 
				(this.dataStatus
				.equals(DataStatus.LIST_HAS_MORE) 
				|| this.dataStatus.equals(DataStatus.LIST_ERROR) || this.dataStatus
				.equals(DataStatus.LIST_NO_NETWORK))) {
            if (!pullDownAtTop && !footerRemoved) {
                moreTextView.setText(R.string.common_listview_doing_update);
            }
            if (updateListener != null) {
                updateListener.onUpdate(true, pullDownAtTop);
            }
		}
    }

    private boolean canLoadMore = false;

    @Override
    public void onUpdate() {
        if (updateListener != null) {
            updateListener.onUpdate(false, pullDownAtTop);
        }
    }

	/**
	 * 模拟一次下拉手势以触发刷新
	 */
	public void dragDown() {
		// Jumps to the top, then posts the gesture so it runs after the selection is applied. The
		// same downTime ties all events into one gesture.
		final float initY = 0;
        pinnedListView.setSelection(0);
		pinnedListView.post(new Runnable() {

			@Override
			public void run() {
				final int moveInterval = 10;
				float lastY = initY;
				long downTime = SystemClock.uptimeMillis();
				long eventTime = SystemClock.uptimeMillis();
				// The distance is the update bar height plus 300 px, split into 10 moves. Example:
				// a 60 px bar gives 360 / 10 = 36 px per move, ending at y 360.
				float deltaY = (getResources().getDimensionPixelSize(R.dimen.common_listview_updatebar_height_real) + 300 - lastY)
						/ moveInterval;
				MotionEvent motionEvent = MotionEvent.obtain(downTime,
						eventTime, MotionEvent.ACTION_DOWN, 0, lastY, 0);
				dispatchTouchEvent(motionEvent);

				for (int i = 0; i < moveInterval; i++) {
					lastY += deltaY;
					motionEvent = MotionEvent.obtain(downTime,
							SystemClock.uptimeMillis(),
							MotionEvent.ACTION_MOVE, 0, lastY, 0);
					dispatchTouchEvent(motionEvent);
				}
				motionEvent = MotionEvent.obtain(downTime,
						SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0,
						lastY, 0);
				dispatchTouchEvent(motionEvent);
			}
		});
	}

    @Override
    public void setOnPullTouchListener(CustomPullDownView.IListPullTouchListener pullTouchListener) {
        super.setOnPullTouchListener(pullTouchListener);
    }

    /**
     * Only one extra listener is kept; a second call replaces the first.
     */
    public void addOnScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
    
	public void removeFooter() {
		// Set before the removal so later status changes never show "load more" or "loading" text,
		// even if the removal throws.
		footerRemoved = true;
		try {
			if (moreTextView != null) {
				moreTextView.setText(R.string.common_no_more);
			}
    		if (pinnedListView != null && footerView != null) {
    			pinnedListView.removeFooterView(footerView);
    		}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /** 为 false 时在没有更多数据的状态下隐藏底部视图 */
    public boolean showNoMoreLayout = true;
    /**
     * Looked up from the footer in initResources and exposed for callers; nothing else in this
     * class reads it.
     */
    public LinearLayout mFooterViewLayout;
}
