/*
 * Base fragment for pages that switch between a loading or error tip layer and their own content
 * inside one cached layout. onCreateView inflates the shared frame once, wires the title bar and
 * tip views, and adds the subclass layout below the header; later calls reuse that view. The state
 * code in mState drives showView, which picks the visible layer and tip widgets. onStatusChanged
 * is the entry point for changing state, and a click on the tip area moves to the loading state
 * and calls the subclass's retryLoadingPage.
 */
package com.baidu.bainuosdk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.app.MainActivity;
import com.baidu.bainuosdk.app.R;

/**
 * 引导加载界面基础类
 */
public abstract class LoadingPage extends SolreTecBasePage {

    protected LayoutInflater mInflater;
    /**
     * True when onCreateView returned the view built on an earlier call, so subclasses can tell a
     * reused view from a fresh one.
     */
    protected boolean mHaveCache;
    protected RelativeLayout mTipLayout;
    protected ViewGroup mView; // contains title bar, tip layout and content view
    protected View mContentView;
    protected TextView titleTV;
    protected TextView btnRightTv;
    protected TextView mBackTv;
    private ImageView tipImage;
    private TextView tipText;
    private View tipEventView;
    private TextView tipSubText;
    /**
     * State codes read by showView: 2 content, 12 loading, 13 data error, 14 network error, 15
     * custom error, 16 order not found. It starts at 2, so a page shows its content unless the
     * state is changed first.
     */
    public int mState = 2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;

        // The frame is built only on the first call; initTitle, initTipViews and createContentView
        // all look up views inside mView, so it must exist before they run.
        if (mView == null) {
            mHaveCache = false;
            mView = (ViewGroup) SolreTecUtil.inflateView(R.layout.fragment_base, inflater);
            initTitle(null);
            initTipViews();
            createContentView();
        } else {
            mHaveCache = true;
        }
        return mView;
    }

    private void createContentView() {
        // Content sits below the header and starts hidden; the showView call in onViewCreated
        // decides whether it appears.
        mContentView = SolreTecUtil.inflateView(getLayoutResId(), mInflater);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.header_layout);
        mView.addView(mContentView, params);
        mContentView.setVisibility(View.GONE);
    }

    /**
     * 初始化状态view
     */
    private void initTipViews() {
        LoadingPage.this.mTipLayout = (RelativeLayout) LoadingPage.this.mView.findViewById(R.id.tip_layout);
        tipImage = (ImageView) mTipLayout.findViewById(R.id.page_tip_img);
        // The tip image is switched to software rendering on API level 19 and below.
        if (Build.VERSION.SDK_INT <= 19) {
            tipImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        tipText = (TextView) mTipLayout.findViewById(R.id.page_tip_text);
        tipEventView = LoadingPage.this.mView.findViewById(R.id.page_tip_eventview);
        // Retry shows the loading state first, then lets the subclass start loading again.
        tipEventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onStatusChanged(12);
                retryLoadingPage();
            }
        });

        tipSubText = (TextView) LoadingPage.this.mView.findViewById(R.id.page_tip_sub_text);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Applies the saved state on every view creation, so a reused cached view comes back in
        // the state it was left in.
        showView(mState);
        super.onViewCreated(view, savedInstanceState);

    }

    protected void initTitle(View.OnClickListener listener) {
        mBackTv = (TextView) mView.findViewById(R.id.left_btn);
        // A null listener gives the back button the default goBack behaviour.
        if (listener != null) {
            mBackTv.setOnClickListener(listener);
        } else {
            mBackTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

        TextView closeTv = (TextView) mView.findViewById(R.id.close_btn);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button ends the session through the hosting activity rather than
                // navigating back.
                MainActivity.releaseSession(getActivity());
            }
        });

        // The close button is shown only when isDumiaSdk reports that mode.
        if (SolreTecUtil.isDumiaSdk()) {
            closeTv.setVisibility(View.VISIBLE);
        } else {
            closeTv.setVisibility(View.GONE);
        }

        titleTV = (TextView) mView.findViewById(R.id.dh_title);
        // The title text comes from the subclass through getTitleResId.
        titleTV.setText(SolreTecUtil.getString(getTitleResId()));
        btnRightTv = (TextView) mView.findViewById(R.id.btn_right_tv);
    }

    /**
     * 显示view
     *
     * @param state 状态码
     */
    public void showView(int state) {
        // Codes not listed leave the views unchanged, and any exception raised while switching
        // layers is swallowed, so a failed update leaves whatever was partly applied.
        try {
            switch (state) {
                case 2:
                    showContentView();
                    break;
                case 12:
                    showTipView();
                    break;
                case 13:
                    showTipLoadErrorView();
                    break;
                case 14:
                    showTipNetErrorView();
                    break;
                case 15:
                    showTipErrorUserDefinedView();
                    break;
                case 16:
                    showNoThisOrder();
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        if (mView != null) {
            // Android refuses to add a view that already has a parent. Detaching the cached mView
            // here lets the next onCreateView return it again. Only mView is removed from that
            // parent.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        }

        super.onDestroyView();
    }

    /**
     * 返回事件
     */
    protected void back() {

        // The keyboard is hidden first, while the view still has a window token.
        hideSoftInput();
        goBack();

    }

    protected void hideSoftInput() {
        // Without an activity or a root view there is no window token to hide the keyboard from.
        if (getActivity() == null || getView() == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    // 显示页面提示层
    protected void showTipView() {
        mTipLayout.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);

        tipText.setVisibility(View.VISIBLE);
        tipEventView.setVisibility(View.GONE);
        tipSubText.setVisibility(View.GONE);

        try {
            // The loading drawable is set as the background and started; if it isn't an
            // AnimationDrawable the cast fails and the image shows it without animation.
            tipImage.setBackgroundResource(R.anim.component_tip_loading);
            ((AnimationDrawable) tipImage.getBackground()).start();
        } catch (Exception e) {
        }

    }

    // 显示页面内容
    protected void showContentView() {
        mTipLayout.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
        // Stops the loading animation when one is running; a background that isn't an
        // AnimationDrawable makes the cast throw, which is ignored.
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
        }
    }

    // 显示网络错误view
    protected void showTipNetErrorView() {
        mTipLayout.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);

        tipText.setVisibility(View.GONE);
        tipEventView.setVisibility(View.VISIBLE);

        tipSubText.setVisibility(View.VISIBLE);
        tipSubText.setText(SolreTecUtil.getString(R.string.error_no_network));
        tipImage.setBackgroundResource(R.drawable.tip_net_error);
        // Same guarded stop as in showContentView; the cast failure for a non-animated background
        // is ignored.
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
            // nothing;
        }
    }

    // 显示获取数据错误view
    protected void showTipLoadErrorView() {
        mTipLayout.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);

        tipText.setVisibility(View.GONE);
        tipEventView.setVisibility(View.VISIBLE);

        tipSubText.setVisibility(View.VISIBLE);
        // The message is looked up by resource name in the host package; if none is found resId is
        // 0, setText throws, and through showView that exception is swallowed, leaving the
        // previous sub text.
        int resId = this.getResources().getIdentifier("error_get_data", "string", SolreTecUtil.getPackageName());
        tipSubText.setText(resId);
        tipImage.setBackgroundResource(R.drawable.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
            // nothing;
        }
    }

    protected void showNoThisOrder() {
        mTipLayout.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);
        tipText.setVisibility(View.GONE);
        // INVISIBLE keeps the retry area's space, but an invisible view receives no clicks, so
        // this state offers no retry.
        tipEventView.setVisibility(View.INVISIBLE);
        tipSubText.setVisibility(View.VISIBLE);
        tipSubText.setText("没找到这个订单哦~");
        tipImage.setBackgroundResource(R.drawable.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
            //nothing;
        }
    }


    protected void showTipErrorUserDefinedView() {
        mTipLayout.setVisibility(View.VISIBLE);
        mContentView.setVisibility(View.GONE);

        tipText.setVisibility(View.GONE);
        tipEventView.setVisibility(View.VISIBLE);

        tipSubText.setVisibility(View.VISIBLE);
        // No message is set here; callers supply it through setCustomFailedTips, as
        // onStatusChanged(int, String) does.
        tipImage.setBackgroundResource(R.drawable.tip_net_error);
        try {
            ((AnimationDrawable) tipImage.getBackground()).stop();
        } catch (Exception e) {
            //nothing;
        }
    }

    public void onStatusChanged(int newStatus) {
        mState = newStatus;
        showView(mState);
    }

    public void onStatusChanged(int newStatus, String customFailedTips) {
        mState = newStatus;
        showView(mState);
        // Runs after showView so the custom text replaces whatever showView wrote; for example,
        // state 14 first sets the no-network message, then this call overwrites it.
        setCustomFailedTips(customFailedTips);
    }

    /**
     * 获取当前的页面状态
     *
     * @return 返回页面状态
     */
    public int getCurPageState() {
        return mState;
    }

    public void setCustomFailedTips(String custom) {
        // tipSubText is null until initTipViews has run, and then the text is dropped.
        if (tipSubText != null) {
            tipSubText.setText(custom);
        }
    }

    /**
     * get title res
     */
    public abstract int getTitleResId();

    /**
     * Layout inflated as the page content and placed below the header.
     */
    public abstract int getLayoutResId();

    /**
     * 加载页面
     */
    public abstract void retryLoadingPage();
}
