/*
 * Switches one content area between its main view and a set of placeholder pages: nothing,
 * loading, animated loading, not logged in, and several empty or error variants. The actual view
 * swap is handed to a SwitchViewUtil built around the given view. Each ViewPage names a
 * LayoutType, which supplies the layout resource, plus optional message, hint and image resource
 * ids that showView writes into the empty layout. showView records the previous and current page,
 * starts or stops the progress animation around the animated-loading page, and picks a per-page
 * click listener that falls back to a shared default. Text set through setEmptyMessage overrides
 * the page's resource strings until it is reset.
 */
package com.baidu.box.common.widget.list.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.box.common.tool.SwitchViewUtil;
import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.common.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换 空白页、加载页、加载失败页、页面主体内容
 */
public class SwitchCommonLayoutUtil {
    public static final String TAG = SwitchCommonLayoutUtil.class
            .getSimpleName();

    /**
     * Each constant pairs a LayoutType with string resource ids for the main message and the hint
     * and, for some, a drawable id; a zero id means that part is not filled in, so the text view
     * is hidden or the icon is left as laid out.
     */
    public enum ViewPage {
        VIEW_PAGE_NONE(LayoutType.LAYOUT_TYPE_NONE, 0, 0),
        // 加载主内容
        VIEW_PAGE_MAIN(LayoutType.LAYOUT_TYPE_MAIN, 0, 0),
        // 未登录
        VIEW_PAGE_NO_LOGIN(LayoutType.LAYOUT_TYPE_NO_LOGIN, 0, 0),
        // 加载中、加载失败、空页面通用的布局、图片、文案
        VIEW_PAGE_LOADING_NORMAL(LayoutType.LAYOUT_TYPE_LOADING_NORMAL, 0, 0),
        // 只有加载中图标
        VIEW_PAGE_LOADING_ANIMATION(LayoutType.LAYOUT_TYPE_LOADING_ANIMATION, 0, 0),
        // 加载失败
        VIEW_PAGE_LOADING_ERROR(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_loading_error_msg,
                        R.string.common_loading_error_msg_sub),

        // 空页面
        VIEW_PAGE_NO_CONTENT(LayoutType.LAYOUT_TYPE_EMPTY, R.string.common_loading_empty_msg,
                        R.string.common_loading_empty_msg_sub),
        // 表情空页面
        VIEW_PAGE_NO_EMOJI(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_emoji_mine_empty, 0,
                        R.drawable.common_emoji_empty_bg),

        VIEW_PAGE_NO_CHAT(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_loading_empty_chatmsg,
                        R.string.common_loading_empty_chatmsg_sub),

        VIEW_PAGE_NO_NETWORK(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_no_network,
                        R.string.common_net_work_error_msg_sub,
                        R.drawable.common_net_work_error_show),
        
        VIEW_PAGE_NO_CONTACT(LayoutType.LAYOUT_TYPE_EMPTY,
                R.string.common_contact_not_authorization,
                0,
                R.drawable.contact_not_authorization),

        VIEW_PAGE_NO_POST(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_no_post, 0,
                        R.drawable.empty_not_post),

        VIEW_PAGE_NO_TRIAL(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_no_gift, 0,
                        R.drawable.empty_no_gift),

        VIEW_PAGE_NO_GIFT(LayoutType.LAYOUT_TYPE_EMPTY,
                        R.string.common_no_box, 0,
                        R.drawable.empty_no_gift);

        private int msgContentId;
        private int msgHintId;
        private LayoutType layoutType;
        /**
         * Stays 0 for constants built with the three-argument constructor, so setEmptyIcon leaves
         * the layout's own icon in place.
         */
        private int imgId;

        /**
         * @param layoutType
         *            布局类型
         * @param msgContentId
         *            提示语
         * @param msgHintId
         *            提示语
         */
        private ViewPage(LayoutType layoutType, int msgContentId, int msgHintId) {
            this.msgContentId = msgContentId;
            this.msgHintId = msgHintId;
            this.layoutType = layoutType;
        }

        private ViewPage(LayoutType layoutType, int msgContentId, int msgHintId, int imgId) {
            this.msgContentId = msgContentId;
            this.msgHintId = msgHintId;
            this.layoutType = layoutType;
            this.imgId = imgId;
        }

    }

    /**
     * Maps each kind of page to the layout shown for it; several ViewPages share LAYOUT_TYPE_EMPTY
     * and differ only in text and image. LAYOUT_TYPE_MAIN has id 0 because showView routes it to
     * switchView.showMainView instead of a layout.
     */
    private enum LayoutType {
        LAYOUT_TYPE_NONE(R.layout.common_layout_nothing),
        LAYOUT_TYPE_MAIN(0),
        LAYOUT_TYPE_LOADING_NORMAL(R.layout.common_layout_loading),
        LAYOUT_TYPE_LOADING_ANIMATION(R.layout.common_layout_loading_anim),
        LAYOUT_TYPE_NO_LOGIN(R.layout.common_layout_loading_no_login),
        LAYOUT_TYPE_EMPTY(R.layout.common_layout_empty);

        private int layoutId;

        private LayoutType(int layoutId) {
            this.layoutId = layoutId;
        }
    }

    /**
     * 上一级切换影响的 layoutview
     */
    private SwitchViewUtil switchView;

    /**
     * 上一级切换影响的 ViewPage
     */
    private ViewPage previousViewPage;

    /**
     * 当前的 ViewPage
     */
    private ViewPage currentViewPage;

    /**
     * 显示空页面的默认点击事件
     */
    private View.OnClickListener defaultClickListener;
    /**
     * 显示各个页面的点击事件
     */
    private Map<ViewPage, View.OnClickListener> pageClickListeners;
    /**
     * 加载动画是否开启
     */
    private boolean loadingAnimShown = false;

    /**
     * 空页面的提示语
     */
    private String emptyMessage;
    /**
     * 空页面的提示语
     */
    private String emptyHint;

    /**
     * 默认ID
     */
    public SwitchCommonLayoutUtil(Activity activity, int contentViewId) {
        this(activity, contentViewId, null);
    }

    /**
     * 默认ID
     */
    public SwitchCommonLayoutUtil(Activity activity, int contentViewId,
                                  View.OnClickListener listener) {
        // findViewById searches the activity's current hierarchy, so the content view must already
        // be set before this constructor runs.
        this(activity, activity.findViewById(contentViewId), listener);
    }

    /**
     * 无默认点击事件
     */
    public SwitchCommonLayoutUtil(Context context, View view) {
        this(context, view, null);
    }

    /**
     * 有默认点击事件
     */
    public SwitchCommonLayoutUtil(Context context, View view, View.OnClickListener defaultClickListener) {
        switchView = new SwitchViewUtil(context, view);
        this.defaultClickListener = defaultClickListener;
        // Starts empty, so until setViewOnClickListener is called every page gets
        // defaultClickListener.
        this.pageClickListeners = new HashMap<ViewPage, View.OnClickListener>();
    }

    /**
     * Shifts the current page into previous before replacing it; showPreviousViewPage depends on
     * this single step of history.
     */
    private void setCurrentViewPage(ViewPage viewPage) {
        previousViewPage = currentViewPage;
        currentViewPage = viewPage;
    }

    public void showCustomView(View customView,
                               View.OnClickListener listener) {
        // The spinner is stopped first because the animated-loading image is about to be replaced.
        stopLoadingAnim();
        if (listener != null) {
            customView.setOnClickListener(listener);
        }
        switchView.showCustomView(customView);
        // Setting the current page to null means the next showView is never skipped as a repeat,
        // and previous now holds the page shown before the custom view.
        setCurrentViewPage(null);
    }

    public void showCustomView(int layoutResId,
                               View.OnClickListener listener) {
        // A null layout makes the call do nothing, leaving the page state unchanged.
        View customView = switchView.getLayout(layoutResId);
        if (customView != null) {
            showCustomView(customView, listener);
        }
    }

    public void showPreviousViewPage() {
        // The animated-loading page is excluded so going back never restarts the spinner; with no
        // previous page nothing happens.
        if (previousViewPage != null
                && previousViewPage != ViewPage.VIEW_PAGE_LOADING_ANIMATION) {
            showView(previousViewPage);
        }
    }

    public ViewPage getmCurrentViewPage() {
        return currentViewPage;
    }

    public void showView(ViewPage page) {
        if (page == null) {
            throw new IllegalArgumentException(
                    "You must define a ViewPage type.");
        }
        // Showing the same page again returns here, so listener or message changes made while a
        // page is visible only take effect after another page has been shown in between.
        if (currentViewPage == page) {
            return;
        }
        // The spinner is stopped only when leaving the animated page; other page changes never
        // touch it.
        if (currentViewPage == ViewPage.VIEW_PAGE_LOADING_ANIMATION) {
            stopLoadingAnim();
        }
        setCurrentViewPage(page);
        final LayoutType type = page.layoutType;
        if (LayoutType.LAYOUT_TYPE_LOADING_ANIMATION == type) {
            showLoadingAnim();
        } else if (LayoutType.LAYOUT_TYPE_MAIN == type) {
            switchView.showMainView();
        } else {
            // Resolved once here and used by both the empty and the generic layout branches.
            View.OnClickListener listener = getClickListenerForPage(page);

            // 空页面
            if (LayoutType.LAYOUT_TYPE_EMPTY == type) {
                View layout = switchView.getLayout(type.layoutId);
                if (layout != null) {
                    if (listener != null) {
                        try {
                            // When the empty layout is a NestedScrollView, the inner container
                            // also gets the listener; a missing container id would throw, which is
                            // caught and printed so the switch still completes.
                            if (layout instanceof NestedScrollView) {
                                layout.findViewById(
                                        R.id.empty_container_div)
                                        .setOnClickListener(listener);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        layout.setOnClickListener(listener);
                    }
                    setEmptyIcon(layout, page.imgId);
                    // Custom text wins if either string is non-empty. Example: setEmptyMessage("No
                    // data", null) takes the else branch, shows "No data" and hides the hint view.
                    if (TextUtils.isEmpty(emptyMessage)
                            && TextUtils.isEmpty(emptyHint)) {
                        setEmptyMessageRes(layout, page.msgContentId,
                                page.msgHintId);
                    } else {
                        setEmptyMessageText(layout,
                                emptyMessage, emptyHint);
                    }

                    switchView.showCustomView(layout);
                }
            } else {
                // Covers nothing, normal loading and not-logged-in pages, which need no text or
                // icon filling.
                switchView.showCustomView(type.layoutId, listener);
            }
        }
    }

    /**
     * 调整空容器的margin
     */
    public void setEmptyContainerMargin(int left, int top, int right,
                                        int bottom) {
        // Works on the view shown last, so an empty page must be shown first. The container's
        // layout params must be RelativeLayout params. Left wins over right and top over bottom
        // when adding alignment; for example (0, 40, 0, 0) sets a 40 top margin and
        // ALIGN_PARENT_TOP with no horizontal rule.
        if (switchView != null && switchView.getLastView() != null) {
            View containerView = switchView.getLastView().findViewById(
                    R.id.empty_container);
            if (containerView != null) {
                RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) containerView
                        .getLayoutParams();
                layoutParam.leftMargin = left;
                layoutParam.topMargin = top;
                layoutParam.rightMargin = right;
                layoutParam.bottomMargin = bottom;
                // 调整位置
                if (left != 0) {
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else if (right != 0) {
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
                if (top != 0) {
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else if (bottom != 0) {
                    layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                }
                containerView.setLayoutParams(layoutParam);
            }
        }
    }

    public View getCurrentView() {
        return switchView != null ? switchView.getLastView() : null;
    }

    /**
     * 设置空容器位置居中对齐
     */
    public void setEmptyContainerCenter() {
        // Assumes a view has already been shown, since getLastView is used without a null check.
        // The center rule is added alongside any alignment rules set earlier.
        View containerView = switchView.getLastView().findViewById(
                R.id.empty_container);
        if (containerView != null) {
            RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) containerView
                    .getLayoutParams();
            layoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            containerView.setLayoutParams(layoutParam);
        }
    }

    private void setEmptyIcon(View layout, int imgId) {
        // Zero keeps the icon the layout already has; otherwise the layout must contain the
        // iv_icon_msg ImageView.
        if (imgId == 0) {
            return;
        }
        ImageView iv = (ImageView) layout
                .findViewById(R.id.iv_icon_msg);
        iv.setImageResource(imgId);
    }

    /**
     * 设置空页面提示语
     * 
     * @attention 请在showView(ViewPage.VIEW_PAGE_NO_CONTENT)之前调用
     */
    public void setEmptyMessage(String content, String hint) {
        // Stored only; showView reads it at the next switch to any LAYOUT_TYPE_EMPTY page, not
        // just the no-content page.
        this.emptyMessage = content;
        this.emptyHint = hint;
    }

    /**
     * 重置空页面提示语(为空后恢复成ViewPage中的信息)
     */
    public void resetEmptyMessage() {
        // Empty strings make showView's isEmpty check pass again, so the page's resource strings
        // are used.
        setEmptyMessage("", "");
    }

    /**
     * 设置该页面的点击事件
     * 
     * @param page
     *            目标页面
     * @param listener
     *            对应的点击事件
     */
    public void setViewOnClickListener(ViewPage page,
                                       View.OnClickListener listener) {
        // Replaces any earlier listener for the page; a null value makes getClickListenerForPage
        // fall back to the default.
        pageClickListeners.put(page, listener);
    }

    /**
     * 返回当前空页面是否被显示
     */
    public boolean isEmptyLayoutShown() {
        // True for every empty-layout page and the nothing page; false for loading and main pages,
        // and after showCustomView, which leaves the current page null.
        return currentViewPage != null
                && (LayoutType.LAYOUT_TYPE_EMPTY == currentViewPage.layoutType || LayoutType.LAYOUT_TYPE_NONE == currentViewPage.layoutType);
    }

    /**
     * 是否显示加载动画页面
     */
    public boolean isLoadingAnimShown() {
        return loadingAnimShown;
    }

    /**
     * 清空资源
     */
    public void clear() {
        // Previous and current pages and the empty message are kept, so a later showView of the
        // current page still returns early.
        switchView.clear();
        pageClickListeners.clear();
        defaultClickListener = null;
    }

    private View.OnClickListener getClickListenerForPage(ViewPage page) {
        View.OnClickListener specificListener = pageClickListeners.get(page);
        // A page-specific listener takes precedence; with neither set the result is null and no
        // listener is attached.
        return specificListener != null ? specificListener
                : defaultClickListener;
    }

    private void setEmptyMessageRes(View layout, int msgResId, int hintResId) {
        // A zero id becomes null, which setEmptyMessageText treats as hidden; for example
        // VIEW_PAGE_NO_EMOJI has hint id 0, so its hint view is hidden.
        String message = msgResId == 0 ? null : layout.getResources()
                .getString(msgResId);
        String hint = hintResId == 0 ? null : layout.getResources().getString(
                hintResId);
        setEmptyMessageText(layout, message, hint);
    }

    private void setEmptyMessageText(View layout, String message, String hint) {
        // 主要内容
        TextView tv_message = (TextView) layout
                .findViewById(R.id.tv_msg_content);
        // Null or empty text hides the view instead of showing a blank line.
        if (TextUtils.isEmpty(message)) {
            tv_message.setVisibility(View.GONE);
        } else {
            tv_message.setText(message);
        }
        // 次要内容和链接
        TextView tv_hint = (TextView) layout.findViewById(R.id.tv_msg_hint);
        if (TextUtils.isEmpty(hint)) {
            tv_hint.setVisibility(View.GONE);
        } else {
            tv_hint.setText(hint);
        }
    }

    private void stopLoadingAnim() {
        if (loadingAnimShown) {
            // The drawable is stopped only if the last shown view is still the spinner's
            // ImageView; the flag is cleared either way.
            if (switchView.getLastView() instanceof ImageView) {
                Drawable drawable = ((ImageView) switchView.getLastView())
                        .getDrawable();
                if (drawable instanceof MaterialProgressDrawable) {
                    ((MaterialProgressDrawable) drawable).stop();
                }
            }
            loadingAnimShown = false;
        }
    }

    private void showLoadingAnim() {
        // The flag keeps a second call from building another drawable while one is running.
        if (!loadingAnimShown) {
            ImageView imageView = (ImageView) switchView
                    .getLayout(R.layout.common_layout_loading_anim);
            if (imageView != null) {
                switchView.showCustomView(imageView);
                switchView.showCustomView(imageView);

                // A new progress drawable is created and attached on each start.
                MaterialProgressDrawable materialIndeterminate = new MaterialProgressDrawable(
                        imageView.getContext(), imageView);
                materialIndeterminate
                        .setBackgroundColor(android.graphics.Color.TRANSPARENT);
                // #f3347d
                materialIndeterminate
                        .setColorSchemeColors(-838531);
                materialIndeterminate.setAlpha(255);
                materialIndeterminate
                        .updateSizes(2);
                imageView.setImageDrawable(materialIndeterminate);
                materialIndeterminate.start();
                // Set only when the loading layout was found; otherwise the page is recorded as
                // current but no spinner runs.
                loadingAnimShown = true;
            }
        }
    }

}
