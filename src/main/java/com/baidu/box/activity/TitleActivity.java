/*
 * Builds a shared screen frame for activities: a title bar inflated above the caller's content and
 * a sliding panel that closes the activity once it is swiped far enough. setContentView(int)
 * installs the base layout and inflates the caller's layout. It hands that layout to
 * setContentView(View), which adds the title layout to the root frame, caches the title's child
 * views, and places the content below the bar with a top margin. The title setters then act on
 * those cached views or look views up by id, so they rely on setContentView having run first.
 * mRightButtonType remembers which kind of right control was set last, so the visibility toggle
 * and getter act on that control.
 */
package com.baidu.box.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.app.AppInfo;
import com.baidu.box.event.ThemeEvent;
import com.baidu.box.utils.push.mi.MiUiUtils;
import com.baidu.box.utils.theme.ThemeUtils;
import com.baidu.box.utils.widget.TitleTabWidget;
import com.baidu.common.R;

/**
 * Registers itself as the sliding panel's listener in setContentView, so onPanelSlide drives the
 * swipe-to-close behaviour.
 */
public class TitleActivity extends BaseFragmentActivity implements SlidingLayout.PanelSlideListener {

    public RelativeLayout mTitleBar;
    private TextView mRightTextView;
    protected ImageView mRighImageButton;
    protected ImageView mRighImageButton1;
    protected ImageView mDarkButton;
    private View mRightView;
    /**
     * Stays null until a right-side setter runs; while null, setRightButtonVisible does nothing
     * and getRightButton returns null.
     */
    private RightButtonType mRightButtonType;
    private FrameLayout titleMiddleView;
    private ViewGroup mLeftView;
    private TitleTabWidget mTitleTabWidget;
    public FrameLayout rootView;

    private SlidingLayout slidingPane;

    /**
     * -1 means the default common_title_bar layout is used; setContentView(int, int) stores
     * another id here before inflation reads it.
     */
    private int titleResId = -1;
    /**
     * When true, no title layout is inflated, so the cached title fields stay null and the content
     * gets no top margin.
     */
    private boolean hideTitle = false;
    /**
     * Looked up lazily the first time a positive unread count is shown.
     */
    private TextView message_num3;

    /**
     * Read at the end of setContentView(View), so a subclass must change it before calling
     * setContentView for it to take effect.
     */
    protected boolean mDarkStatusBarIconMIUI = true;
    public Button title_right1_btn;

    @Override
    public void setContentView(View view) {
        // The frame is already present when called through setContentView(int), which installed
        // the base layout; otherwise it is installed here so a direct call with a View also works.
        rootView = (FrameLayout) findViewById(R.id.content_view);
        if (rootView == null) {
            super.setContentView(R.layout.common_base_layout);
            rootView = (FrameLayout) findViewById(R.id.content_view);
        }

        int layoutId = R.layout.common_title_bar;

        if (!hideTitle) {
            if (-1 != titleResId) {
                layoutId = titleResId;
            }
            // Inflating with rootView as parent attaches the title layout and returns rootView
            // itself, so the lookups below search the whole root frame.
            View titleLayout = LayoutInflater.from(this)
                    .inflate(layoutId, rootView);
            mTitleBar = (RelativeLayout) titleLayout.findViewById(R.id.title_bar_parent);
            mRightTextView = (TextView) titleLayout.findViewById(R.id.title_right_textview);
            // By default, taps on the right text route to onRightButtonClicked; setRightText can
            // replace this listener.
            mRightTextView.setOnClickListener(mOnClickListener);
            mRighImageButton = (ImageView) titleLayout.findViewById(R.id.title_right_view);
            mRighImageButton1 = (ImageView) titleLayout.findViewById(R.id.title_right_view1);
            mDarkButton = (ImageView) titleLayout.findViewById(R.id.title_dark);
            titleMiddleView = (FrameLayout) titleLayout.findViewById(R.id.title_middle_view_layout);
            mTitleTabWidget = (TitleTabWidget) titleLayout.findViewById(R.id.title_tab_widget);
            mLeftView = (ViewGroup) titleLayout.findViewById(R.id.title_fl_left_view);
        }

        // Gives the content a fixed id so setTitleVisible can find it later and change its top
        // margin.
        view.setId(R.id.common_content_layout);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                Gravity.BOTTOM);
        // The top margin is 0 when the title is hidden, otherwise the support title bar height, so
        // the content starts just below the bar instead of under it.
        lp.setMargins(0, hideTitle ? 0 : (int)getResources().getDimension(R.dimen.common_title_bar_height_support), 0, 0);
        rootView.addView(view, lp);
        rootView.setBackgroundColor(
                getResources().getColor(R.color.common_light_fff3f5f7));

        // The sliding pane comes from the base layout; a fade colour with zero alpha means nothing
        // is tinted while sliding.
        slidingPane = (SlidingLayout) findViewById(R.id.sliding_pane);
        slidingPane.setShadowResource(R.drawable.common_sliding_back_shadow);
        slidingPane.setSliderFadeColor(0x00000000);
        slidingPane.setPanelSlideListener(this);

        // 手动调用夜间模式
        if(ThemeUtils.isDarkTheme()){
            ThemeUtils.initLayerView(rootView,null);
        }
        // Switches MIUI status bar icons to dark mode unless a subclass cleared the flag
        // beforehand.
        if(mDarkStatusBarIconMIUI){
            MiUiUtils.setStatusBarDarkMode(this,true);
        }
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Always reinstalls the base layout first, so the View overload finds the content frame
        // and starts from a fresh root.
        super.setContentView(R.layout.common_base_layout);
        try {
            View view = View.inflate(this, layoutResID, null);
            setContentView(view);
        } catch (Exception e) {
            e.printStackTrace();
            // If inflation with the activity context throws, the layout is inflated again with the
            // application context.
            View view = View.inflate(AppInfo.application, layoutResID, null);
            setContentView(view);
        }
    }

    protected void setRightText(int resId) {
        setRightText(getResources().getString(resId), null);
    }

    protected void setRightText(String text) {
        setRightText(text, null);
    }

    protected void setRightText(int resId, OnClickListener listener) {
        setRightText(getResources().getString(resId), listener);
    }

    /**
     * Marks the text view as the current right control. A null listener keeps the existing one,
     * which by default forwards to onRightButtonClicked.
     */
    protected void setRightText(String text, OnClickListener listener) {
        mRightButtonType = RightButtonType.TEXTVIEW;
        mRightTextView.setVisibility(View.VISIBLE);
        mRightTextView.setText(text);
        if (listener != null) {
            mRightTextView.setOnClickListener(listener);
        }
    }

    protected void setRightTextColor(int id) {
        mRightTextView.setTextColor(getResources().getColor(id));
    }

    protected void slideDisable(boolean disable) {
        slidingPane.disableSlide(disable);
    }

    /**
     * The title layout id must be stored before setContentView(int) runs, because inflation reads
     * it there; it stays set for later calls.
     */
    protected void setContentView(int id, int titleResId) {
        this.titleResId = titleResId;
        setContentView(id);
    }

    /**
     * Stored before inflation for the same reason; it also decides the content's top margin.
     */
    protected void setContentView(int id, boolean hideTitle) {
        this.hideTitle = hideTitle;
        setContentView(id);
    }

    protected void setContentBackgroundColor(int color) {
        rootView.setBackgroundColor(color);
    }

    protected void setContentBackground(Drawable drawable) {
        rootView.setBackgroundDrawable(drawable);
    }

    protected void setContentBackground(int id) {
        setContentBackground(id, false);
    }

    /**
     * With tile true, the resource is decoded to a bitmap and repeated in both directions across
     * the root. With tile false, the resource is set directly as the background.
     */
    protected void setContentBackground(int id, boolean tile) {
        if (tile) {
            Resources res = getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, id);
            BitmapDrawable bd = new BitmapDrawable(res, bmp);
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            setContentBackground(bd);
        } else {
            rootView.setBackgroundResource(id);
        }
    }

    protected void setTitleBarVisible(boolean isVisible) {
        this.getTitleBar().setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    protected void setTitleText(int id) {
        setTitleText(getString(id));
    }

    protected void setTitleText(String title) {
        // The title text view is looked up by id on each call rather than cached.
        TextView nameTextView = (TextView) findViewById(R.id.title_name);
        nameTextView.setText(title);
        nameTextView.setVisibility(View.VISIBLE);
    }

    protected void setTitleText(String title, OnClickListener listener) {
        setTitleText(title, listener, null, null);
    }

    protected void setTitleText(int id, OnClickListener listener) {
        setTitleText(getString(id), listener);
    }

    /**
     * Adds rather than replaces, so repeated calls stack several views inside the middle frame.
     */
    protected void setTitleMiddleView(View view) {
        titleMiddleView.addView(view);
        titleMiddleView.setVisibility(View.VISIBLE);
    }

    protected TitleTabWidget getTitleTabWidget() {
        return mTitleTabWidget;
    }

    protected void showTitleTabWidget() {
        mTitleTabWidget.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the listener and both side drawables; passing null for a drawable clears that side.
     */
    protected void setTitleText(String title, OnClickListener listener, Drawable drawableLeft,
                                Drawable drawableRight) {
        TextView nameTextView = (TextView) findViewById(R.id.title_name);
        nameTextView.setText(title);
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setOnClickListener(listener);
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight,
                null);
    }

    /**
     * Sets only the right drawable and clears any left drawable set earlier.
     */
    protected void setTitleRightDrawable(Drawable drawableRight) {
        TextView nameTextView = (TextView) findViewById(R.id.title_name);
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
    }

    /**
     * Sets only the left drawable and clears any right drawable set earlier.
     */
    protected void setTitleLeftDrawable(Drawable drawableLeft) {
        TextView nameTextView = (TextView) findViewById(R.id.title_name);
        nameTextView.setVisibility(View.VISIBLE);
        nameTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
    }

    protected void setTitleImage(Drawable drawable, OnClickListener listener) {
        ImageView imageTextView = (ImageView) findViewById(R.id.title_image);
        imageTextView.setVisibility(View.VISIBLE);
        imageTextView.setImageDrawable(drawable);
        imageTextView.setOnClickListener(listener);
    }

    protected void setRight1ButtonIcon(int bgResId, OnClickListener listener) {
        setRight1ButtonIcon(bgResId, listener, 0);
    }

    /**
     * Badge text examples: 5 shows "5", 120 shows "99+". Zero or less hides the badge, but only if
     * it was looked up before. The badge is handled even when the second image button is absent.
     */
    protected void setRight1ButtonIcon(int bgResId, OnClickListener listener, int unReadCount) {
        if (mRighImageButton1 != null) {
            mRighImageButton1.setVisibility(View.VISIBLE);
            mRighImageButton1.setImageResource(bgResId);
            if (listener != null) {
                mRighImageButton1.setOnClickListener(listener);
            }
        }
        if (unReadCount > 0) {
            if (message_num3 == null) {
                message_num3 = (TextView) findViewById(R.id.message_num3);
            }
            message_num3.setVisibility(View.VISIBLE);
            message_num3.setText(unReadCount <= 99 ? "" + unReadCount : "99+");
        } else {
            if (message_num3 != null) {
                message_num3.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides title_bar and replaces the content's layout params so its top margin is the
     * title bar height or 0. Hiding the bar lets the content fill the whole root. Does nothing
     * when no title_bar exists.
     */
    protected void setTitleVisible(boolean bTitleVisible, boolean bContentVisible) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
        if (null != layout) {
            int marginTop = bTitleVisible ? (int) getResources().getDimension(
                    R.dimen.common_title_bar_height) : 0;
            layout.setVisibility(bTitleVisible ? View.VISIBLE : View.GONE);
            View contentView = rootView.findViewById(R.id.common_content_layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);
            lp.setMargins(0, marginTop, 0, 0);
            contentView.setLayoutParams(lp);
        }
        if (layout != null) {
            layout.setVisibility(bTitleVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same logic as the two-argument form; this overload is public.
     */
    public void setTitleVisible(boolean bTitleVisible) {
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
        if (null != layout) {
            int marginTop = bTitleVisible ? (int) getResources().getDimension(
                    R.dimen.common_title_bar_height) : 0;
            layout.setVisibility(bTitleVisible ? View.VISIBLE : View.GONE);
            View contentView = rootView.findViewById(R.id.common_content_layout);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.BOTTOM);
            lp.setMargins(0, marginTop, 0, 0);
            contentView.setLayoutParams(lp);
        }
        if (layout != null) {
            layout.setVisibility(bTitleVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Finds the image button by id instead of using the cached field, and leaves its click
     * listener unchanged.
     */
    public void setRightButtonIcon(int bgResId) {
        ImageView imageviewButton = (ImageView) findViewById(R.id.title_right_view);
        mRightButtonType = RightButtonType.IMAGEBUTTON;
        imageviewButton.setImageResource(bgResId);
        imageviewButton.setVisibility(View.VISIBLE);
    }

    /**
     * A null listener leaves the button's current listener in place.
     */
    protected void setRightButtonIcon(int bgResId, OnClickListener listener) {
        mRightButtonType = RightButtonType.IMAGEBUTTON;
        mRighImageButton.setVisibility(View.VISIBLE);
        mRighImageButton.setImageResource(bgResId);
        if (listener != null) {
            mRighImageButton.setOnClickListener(listener);
        }
    }

    protected void setRightImageButtonIcon(int bgResId) {
        mRightButtonType = RightButtonType.IMAGEBUTTON;
        mRighImageButton.setVisibility(View.VISIBLE);
        mRighImageButton.setImageResource(bgResId);
    }

    /**
     * Adds the view to title_bar with the image button's layout params, so it takes that button's
     * slot; the image button itself is not hidden here.
     */
    protected void setRightButtonView(View view) {
        mRightButtonType = RightButtonType.VIEW;
        mRightView = view;
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.title_bar);
        layout.addView(view, mRighImageButton.getLayoutParams());
    }

    /**
     * Only toggles the control set by the most recent right-side setter; does nothing if none has
     * been set.
     */
    public void setRightButtonVisible(boolean isVisible) {
        if (mRightButtonType != null) {
            if (mRightButtonType.equals(RightButtonType.IMAGEBUTTON)) {
                mRighImageButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (mRightButtonType.equals(RightButtonType.VIEW)) {
                mRightView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            } else if (RightButtonType.TEXTVIEW.equals(mRightButtonType)) {
                mRightTextView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void setRight1ButtonVisible(boolean isVisible) {
        if (mRighImageButton1 != null) {
            mRighImageButton1.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * As a field initializer it exists before setContentView runs, so the listener is ready when
     * it is attached to the right text view.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            onRightButtonClicked(v);
        }
    };

    public void setRight1ButtonImage(int resId) {
        mRighImageButton1.setVisibility(View.VISIBLE);
        mRighImageButton1.setImageResource(resId);
    }

    public void setRight1ButtonImage(int resId, OnClickListener listener) {
        mRighImageButton1.setVisibility(View.VISIBLE);
        mRighImageButton1.setImageResource(resId);
        if (listener != null) {
            mRighImageButton1.setOnClickListener(listener);
        }
    }

    /**
     * The default handler closes the activity; subclasses can override it.
     */
    public void onLeftButtonClicked(View v) {
        finish();
    }

    /**
     * Empty hook that the default right text listener calls; subclasses override it to react to
     * taps.
     */
    public void onRightButtonClicked(View v) {}

    /**
     * Returns the control matching mRightButtonType, or null if no right control has been set.
     */
    public View getRightButton() {
        View view = null;
        if (null != mRightButtonType) {
            if (mRightButtonType.equals(RightButtonType.IMAGEBUTTON)) {
                view = mRighImageButton;
            } else if (mRightButtonType.equals(RightButtonType.VIEW)) {
                view = mRightView;
            } else if (mRightButtonType.equals(RightButtonType.TEXTVIEW)) {
                view = mRightTextView;
            }
        }
        return view;
    }

    public View getRightButton1() {
        return null == mRighImageButton1 ? null : mRighImageButton1;
    }

    /**
     * Replaces any click listener on the title bar so that a tap scrolls the list to the top.
     */
    public void registerGoTopListView(final ListView listView) {
        findViewById(R.id.title_bar).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // count is the number of visible rows minus one.
                int count = listView.getLastVisiblePosition()
                        - listView.getFirstVisiblePosition();
                // Example: with first visible 50 and last visible 60, count is 10 and 60 > 20. The
                // list smooth-scrolls to row 20, then after 100 ms jumps to row 0, which avoids a
                // long animated scroll. When the list is near the top, it smooth-scrolls straight
                // to 0.
                if (listView.getLastVisiblePosition() > count * 2) {
                    listView.smoothScrollToPosition(count * 2);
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

    public View getTitleBar() {
        return findViewById(R.id.title_bar);
    }

    public ImageView getLeftButton() {
        return (ImageView) findViewById(R.id.title_left_btn);
    }

    protected void setLeftButtonIcon(int bgResId) {
        ImageView imageviewButton = (ImageView) findViewById(R.id.title_left_btn);
        imageviewButton.setImageResource(bgResId);
    }

    protected void setLeftView(View leftView) {
        mLeftView.addView(leftView);
        mLeftView.setVisibility(View.VISIBLE);
    }

    protected void setLeftViewVisiable(int visiable) {
        mLeftView.setVisibility(visiable);
    }

    protected void showRightProgressBar() {
        showRightProgress(true);
    }

    protected void dismissRightProgressBar() {
        showRightProgress(false);
    }

    /**
     * Showing the progress hides both right controls. Dismissing makes both visible again,
     * whatever their visibility was before the progress was shown.
     */
    private void showRightProgress(boolean show) {
        findViewById(R.id.title_right_btn).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.title_right_view).setVisibility(show ? View.GONE : View.VISIBLE);
        findViewById(R.id.title_right_progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies the theme layering to the root on each theme change; exceptions are swallowed so a
     * failure does not escape the event handler.
     */
    @Override
    public void onEvent(ThemeEvent event) {
        super.onEvent(event);
        try {
            ThemeUtils.initLayerView(rootView, null);
        } catch (Exception e) {
        }
    }

    /**
     * Example: an offset of 0.95 runs the close hook and then finishes the activity; offsets below
     * 0.9 do nothing.
     */
    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        if(slideOffset>=0.9){
            onSlideToClose();
            finish();
        }
    }

    /**
     * Hook that subclasses can override to run just before a swipe finishes the activity.
     */
    protected void onSlideToClose(){

    }

    @Override
    public void onPanelOpened(View panel) {

    }

    @Override
    public void onPanelClosed(View panel) {

    }


    /**
     * The button is looked up only the first time it is shown; hiding it before any show does
     * nothing.
     */
    public void setRightButtonOnlyOwner(boolean visible,View.OnClickListener onClickListener) {
        if (visible) {
            if (title_right1_btn == null) {
                title_right1_btn = (Button) findViewById(R.id.title_right1_btn);
            }
            title_right1_btn.setOnClickListener(onClickListener);
            title_right1_btn.setVisibility(View.VISIBLE);
        } else {
            if (title_right1_btn != null) {
                title_right1_btn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Identifies which right-side control the last setter installed.
     */
    private enum RightButtonType {
        TEXTVIEW, IMAGEBUTTON, VIEW
    }

}
