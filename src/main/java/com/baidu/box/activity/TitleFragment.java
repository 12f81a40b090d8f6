/*
 * Builds a vertical root layout with a shared title bar on top and an optional main layout below,
 * then hands control to the subclass through initView. Once built, onCreateView does not inflate
 * again: it returns the same root, detached from its old parent, and may ask the subclass to
 * refresh data. The title-bar setters change text, icons and the right-side control, and remember
 * which right control was set last so the visibility and progress helpers act on it. Delayed work
 * is routed through the shared MbabyUIHandler with this fragment as the key, and the queued
 * callbacks are removed in onDestroy.
 */
package com.baidu.box.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.thread.MbabyUIHandler;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.push.mi.MiUiUtils;
import com.baidu.box.utils.widget.TitleTabWidget;
import com.baidu.box.utils.widget.drag.DraggableLinearLayout;
import com.baidu.common.R;

public abstract class TitleFragment extends Fragment implements IFragmentRootViewReusable, IPhoneBack,
		MbabyUIHandler.RunnableOnPage {

	/**
	 * Built once and kept across view recreation; getReusableRootView detaches it from its old
	 * parent so it can be returned again.
	 */
	protected LinearLayout mRootView;
	public RelativeLayout mTitleBar;
	private ImageView leftButton;
	private ViewGroup leftViewContainer;
	private TextView titleName;
	private FrameLayout middleViewLayout;

	private View rightView;
	private TextView rightTextView;
	private ImageView rightImageButton;
	private TitleTabWidget titleTabWidget;
	private final int rightTypeTextView = 0;
	private final int rightTypeImageButton = 1;
	private final int rightTypeView = 2;

	private ProgressBar rightProgressBar;
	/**
	 * Remembers which right-side control was configured last. It stays null until setRightText,
	 * setRightButtonIcon or setRightButtonView runs, and until then getRightButton returns null
	 * and setRightButtonVisible does nothing.
	 */
	private RightButtonType rightButtonType;

	private enum RightButtonType {
		TEXTVIEW, IMAGEBUTTON, VIEW
	}

	/**
	 * Set after the first full build. Together with a non-null reusable root, it sends
	 * onCreateView down the reuse path.
	 */
	protected boolean mInited = false;

	public TitleFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// This runs first because it removes the existing root from its previous parent, and
		// Android refuses to add a view that already has a parent.
		View v = getReusableRootView();
		// The reuse branch skips all inflation. The default isNeedDataChangedWhenReused always
		// returns true, so onReusedRootViewDataChanged runs on each reuse.
		if (v != null && mInited) {
			if (isNeedDataChangedWhenReused()) {
				onReusedRootViewDataChanged();
			}
		} else {
			// Order matters here. The title bar is inflated into the vertical layout first so it
			// sits on top, the main layout is appended below it, and initView runs last so the
			// subclass can find views from both.
			mRootView = new DraggableLinearLayout(getActivity());
			mRootView.setOrientation(LinearLayout.VERTICAL);
			initTitleView();
			initLoadingView();
			initView(inflater, container, savedInstanceState);
			mInited = true;
			v = mRootView;
			MiUiUtils.setStatusBarDarkMode(getActivity(), true);
		}
		return v;
	}

	/**
	 * 给标题栏title添加开启后会找到列表快速回到顶部
	 * 
	 * @param listView
	 */
	public void registerGoTopListView(final ListView listView) {
		// This replaces any earlier click listener on the title bar, so only the list registered
		// last responds.
		mTitleBar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The span of visible rows. For example, first 40 and last 50 give 10; because 50
				// is past 20, the list smooth-scrolls to row 20 and then jumps to row 0 100 ms
				// later. When the last row is within twice the span, it smooth-scrolls to row 0
				// directly.
				int height = listView.getLastVisiblePosition()
						- listView.getFirstVisiblePosition();
				if (listView.getLastVisiblePosition() > height * 2) {
					listView.smoothScrollToPosition(height * 2);
					listView.postDelayed(new Runnable() {
						@Override
						public void run() {
							listView.setSelection(0);
						}
					}, 100);
				} else {
					listView.smoothScrollToPosition(0);
				}
			}
		});
	}

	@Override
	public void onPause() {
		StatisticsBase.onPauseBeforeSuper(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		StatisticsBase.onResumeBeforeSuper(this);
		super.onResume();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Asks the shared handler to drop the runnables queued under this fragment through
		// postOnPage and postDelayedOnPage.
		removeCallbacksOnPageDestroy();
	}

	@Override
	public void postOnPage(Runnable r) {
		MbabyUIHandler.getInstance().postOnPage(this, r);
	}

	@Override
	public void postDelayedOnPage(Runnable r, long delayMillis) {
		MbabyUIHandler.getInstance().postDelayedOnPage(this, r, delayMillis);
	}

	@Override
	public void removeCallbackOnPage(Runnable r) {
		MbabyUIHandler.getInstance().removeCallbackOnPage(this, r);
	}

	@Override
	public void removeCallbacksOnPageDestroy() {
		MbabyUIHandler.getInstance().removeCallbacksOnPageDestroy(this);
	}

	@Override
	public boolean onPhoneKeyDownPressed() {
		return false;
	}

	@Override
	public View getReusableRootView() {
		// Returns the root only while it has a parent and the fragment is not detached. A built
		// root without a parent yields null, and onCreateView then builds a new tree.
		if (mRootView != null && mRootView.getParent() != null && !isDetached()) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
			return mRootView;
		} else {
			return null;
		}
	}

	@Override
	public boolean isNeedDataChangedWhenReused() {
		return true;
	}

	@Override
	public void onReusedRootViewDataChanged() {

	}

	protected void initTitleView() {
		// Inflates the shared title layout straight into the root. The left button starts hidden,
		// and the other controls keep the visibility the layout gives them.
		LayoutInflater.from(getActivity()).inflate(R.layout.common_title_bar, mRootView);
		mTitleBar = (RelativeLayout) mRootView.findViewById(R.id.title_bar_parent);
		titleName = (TextView) mTitleBar.findViewById(R.id.title_name);

		leftButton = (ImageView) mTitleBar.findViewById(R.id.title_left_btn);
		leftButton.setVisibility(View.GONE);
		leftViewContainer = (ViewGroup) mTitleBar
				.findViewById(R.id.title_fl_left_view);
		rightTextView = (TextView) mTitleBar.findViewById(R.id.title_right_textview);
		rightImageButton = (ImageView) mTitleBar.findViewById(R.id.title_right_view);
		rightProgressBar = (ProgressBar) mTitleBar.findViewById(R.id.title_right_progressBar);
		middleViewLayout	= (FrameLayout) mTitleBar.findViewById(R.id.title_middle_view_layout);
		titleTabWidget  = (TitleTabWidget) mTitleBar.findViewById(R.id.title_tab_widget);
	}

	protected void initLoadingView() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// A layout id of zero or less means nothing is added here, so the subclass must build its
		// content in initView.
		if (getMainLayoutId() > 0) {
			View mainView = LayoutInflater.from(getActivity())
					.inflate(getMainLayoutId(), null);
			mRootView.addView(mainView, lp);
		}
	}

	protected abstract void initView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState);

	protected abstract int getMainLayoutId();

	protected void onErrorViewClicked() {
	};

	public ViewGroup getContentView() {
		return mRootView;
	}

	public View getTitleBar() {
		return mTitleBar;
	}

	protected void setTitleBarVisible(boolean isVisible) {
		mTitleBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	protected void setTitleText(int textId) {
		setTitleText(getString(textId));
	}

	protected void setTitleText(String text) {
		// Setting any title text also shows the title bar again if setTitleBarVisible had hidden
		// it.
		mTitleBar.setVisibility(View.VISIBLE);
		titleName.setText(text);
	}

	protected void setTitleText(String text, OnClickListener listener) {
		setTitleText(text, listener, null, null);
	}

	protected void setTitleText(int textId, OnClickListener listener) {
		setTitleText(getString(textId), listener);
	}

	/**
	 * The drawables are applied before the text, and a null drawable clears that side. A null
	 * listener removes any earlier title click handler.
	 */
	protected void setTitleText(String text, OnClickListener listener,
			Drawable left, Drawable right) {
		titleName.setCompoundDrawablesWithIntrinsicBounds(left, null, right,
				null);
		setTitleText(text);
		titleName.setOnClickListener(listener);
	}

	protected View getLeftButton() {
		return leftButton;
	}

	protected void setLeftButtonVisible(boolean isVisible) {
		if (leftButton != null) {
			leftButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	protected void setLeftView(View leftView){
		// Each call appends another view to the container, and the views added earlier stay.
		leftViewContainer.addView(leftView);
		leftViewContainer.setVisibility(View.VISIBLE);
	}

	protected void setLeftViewVisiable(int visiable){
		leftViewContainer.setVisibility(visiable);
	}

	protected void setLeftButtonIcon(int resourceId, OnClickListener listener) {
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageDrawable(getResources().getDrawable(resourceId));
		leftButton.setOnClickListener(listener);
	}

	protected View getRightButton() {
		if (rightButtonType != null) {
			if (rightButtonType.equals(RightButtonType.IMAGEBUTTON))
				return rightImageButton;
			else if (rightButtonType.equals(RightButtonType.VIEW))
				return rightView;
			else if (rightButtonType.equals(RightButtonType.TEXTVIEW))
				return rightTextView;
		}
		return null;
	}

	protected void setRightButtonVisible(boolean isVisible) {

		if (rightButtonType != null) {
			if (rightButtonType.equals(RightButtonType.IMAGEBUTTON))
				rightImageButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			else if (rightButtonType.equals(RightButtonType.VIEW))
				rightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			else if (RightButtonType.TEXTVIEW.equals(rightButtonType))
				rightTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	}

	protected void setRightText(int textId) {
		setRightText(getResources().getString(textId), null);
	}

	protected void setRightText(String text) {
		setRightText(text, null);
	}

	protected void setRightText(int textId, OnClickListener listener) {
		setRightText(getResources().getString(textId), listener);
	}

	protected void setRightText(String text, OnClickListener listener) {
		rightButtonType = RightButtonType.TEXTVIEW;
		rightTextView.setVisibility(View.VISIBLE);
		rightTextView.setText(text);
		// A null listener keeps the click handler from an earlier call instead of clearing it.
		if (listener != null)
			rightTextView.setOnClickListener(listener);
	}

	protected void setRightButtonIcon(int resourceId, OnClickListener listener) {
		rightButtonType = RightButtonType.IMAGEBUTTON;
		rightImageButton.setVisibility(View.VISIBLE);
		rightImageButton.setImageResource(resourceId);
		if (listener != null)
			rightImageButton.setOnClickListener(listener);
	}

	protected void setRightButtonView(View customView) {
		// The custom view is added with the image button's layout params, so it takes the same
		// place; the image button itself stays in the bar.
		rightButtonType = RightButtonType.VIEW;
		rightView = customView;
		mTitleBar.addView(customView, rightImageButton.getLayoutParams());
	}
	
	protected void setTitleMiddleView(View middle){
		middleViewLayout.addView(middle);
		middleViewLayout.setVisibility(View.VISIBLE);
	}

	protected void showRightProgressBar() {
		// Hides the current right control while the progress bar shows. If no right control is
		// configured, only the progress bar changes.
		setRightButtonVisible(false);
		rightProgressBar.setVisibility(View.VISIBLE);
	}

	protected void dismissRightProgressBar() {
		// Shows the last configured right control again, even if it was hidden before the progress
		// bar appeared.
		setRightButtonVisible(true);
		rightProgressBar.setVisibility(View.GONE);
	}

	protected TitleTabWidget getTitleTabWidget(){
		return titleTabWidget;
	}

	protected void showTitleTabWidget(){
		titleTabWidget.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新已读消息数量
	 * @param num 消息数量， 0表示没有消息
	 */
	public void setLeftMessageNum(int num){
		// For example, 5 shows "5", 150 shows "99+", and 0 or a negative count hides the badge.
		// Nothing happens before the title bar is built or when the layout lacks this badge view.
		if(mTitleBar != null){
			TextView msgNumTv = (TextView)mTitleBar.findViewById(R.id.message_num1);
			if(msgNumTv != null){
				if (num > 0){
					msgNumTv.setVisibility(View.VISIBLE);
					msgNumTv.setText((num <= 99)?num+"" : "99+");
				} else {
					msgNumTv.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 更新未读消息数量
	 * @param num true表示有消息，false表示没有消息
	 */
	public void setRightMessageNum(boolean num){
		if(mTitleBar != null){
			ImageView msgNumTv = (ImageView)mTitleBar.findViewById(R.id.title_right_notify);
			if(msgNumTv != null){
				if (num){
					msgNumTv.setVisibility(View.VISIBLE);
				} else {
					msgNumTv.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Follows the same capping rule as setLeftMessageNum but updates the second badge view, so 100
	 * shows "99+".
	 */
	public void setRightMessageNum(int num){
		if(mTitleBar != null){
			TextView msgNumTv = (TextView)mTitleBar.findViewById(R.id.message_num2);
			if(msgNumTv != null){
				if (num > 0){
					msgNumTv.setVisibility(View.VISIBLE);
					msgNumTv.setText((num <= 99)?num+"" : "99+");
				} else {
					msgNumTv.setVisibility(View.GONE);
				}
			}
		}
	}
}
