package com.baidu.box.common.tool;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Switches a place on a page between its main view and other views (loading, empty, error):
 * another view takes the main view's place in its parent, with the same layout params, while the
 * main view is hidden.
 */
public class SwitchViewUtil {

    private final Context context;
    private final View mainView;
    /**
     * Inflated layouts keyed by resource id; only clear empties this cache.
     */
    private final SparseArray<View> layouts = new SparseArray<View>();
    private View customView;

    public SwitchViewUtil(Context context, View mainView) {
        this.context = context;
        this.mainView = mainView;
    }

    /**
     * @return the layout inflated once for this place, or null when it can't be inflated
     */
    public View getLayout(int layoutResId) {
        View layout = layouts.get(layoutResId);
        if (layout == null) {
            try {
                // The layout is inflated with no parent, so its root's own layout params are not
                // applied; showCustomView gives it mainView's params instead.
                layout = LayoutInflater.from(context).inflate(layoutResId, null);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed inflation is not cached, so a later call tries again.
                return null;
            }
            layouts.put(layoutResId, layout);
        }
        return layout;
    }

    public void showCustomView(int layoutResId, View.OnClickListener listener) {
        View layout = getLayout(layoutResId);
        if (layout != null) {
            if (listener != null) {
                layout.setOnClickListener(listener);
            }
            showCustomView(layout);
        }
    }

    public void showCustomView(View view) {
        if (view == null || view == customView) {
            return;
        }
        ViewGroup parent = (ViewGroup) mainView.getParent();
        removeCustomView();
        if (parent == null) {
            return;
        }
        // A view still attached somewhere else is detached first, since addView rejects a child
        // that already has a parent.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        parent.addView(view, parent.indexOfChild(mainView), mainView.getLayoutParams());
        mainView.setVisibility(View.GONE);
        customView = view;
    }

    public void showMainView() {
        removeCustomView();
        mainView.setVisibility(View.VISIBLE);
    }

    /**
     * @return the view shown in the place now
     */
    public View getLastView() {
        return customView != null ? customView : mainView;
    }

    public void clear() {
        showMainView();
        // The cached layouts are dropped after they are detached, so the next getLayout inflates
        // new ones.
        layouts.clear();
    }

    private void removeCustomView() {
        if (customView != null) {
            if (customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) customView.getParent()).removeView(customView);
            }
            customView = null;
        }
    }
}
