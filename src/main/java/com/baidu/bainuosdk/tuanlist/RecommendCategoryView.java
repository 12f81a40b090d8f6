/*
 * Shows hot categories in the child text views of one inflated recommend_category layout and
 * reports taps through OnCategoryClickListener. The container is inflated once in init and is
 * re-added by each setCategories call, which fills its children in order and hides the children
 * left over.
 */
package com.baidu.bainuosdk.tuanlist;

import com.baidu.bainuosdk.app.R;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;
import com.baidu.tuanzi.activity.business.model.HotCategorys;
import com.baidu.solretec.util.DensityUtil;

public class RecommendCategoryView extends LinearLayout {
    private OnCategoryClickListener listener;


    public interface OnCategoryClickListener {
        public void onCategoryClick(HotCategorys item);
    }

    public RecommendCategoryView(Context context) {
        super(context);
        init(context);
    }

    public RecommendCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RecommendCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private LinearLayout categoryContainer;

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // Stacks the content vertically below a 10dp top padding.
        setPadding(0, DensityUtil.dip2px(10.0F), 0, 0);

        // Inflated without being attached; setCategories adds it to this view.
        categoryContainer = (LinearLayout) SolreTecUtil.inflateView(R.layout.recommend_category);
    }

    /**
     * One listener is shared by all category views, and the clicked category is read back from the
     * view's tag.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onCategoryClick((HotCategorys) v.getTag());
            }
        }
    };

    public void setCategories(HotCategorys[] categories) {
        // Null or empty input returns early and leaves whatever was shown before.
        if (categories == null || categories.length == 0) {
            return;
        }
        showContainer();
        // Clears this view's children so the container is attached exactly once.
        removeAllViews();

        addView(categoryContainer);

        // Each child is cast to TextView. Child i shows categories[i]: with six children and four
        // categories, children 4 and 5 are hidden and cleared, and categories beyond the child
        // count are not shown.
        for (int i = 0; i < categoryContainer.getChildCount(); ++i) {
            TextView categoryView = (TextView) categoryContainer.getChildAt(i);
            if (i < categories.length) {
                HotCategorys item = categories[i];
                categoryView.setText(item.name);
                categoryView.setVisibility(View.VISIBLE);
                categoryView.setTag(item);
                categoryView.setOnClickListener(clickListener);
            } else {
                // hide
                categoryView.setText("");
                categoryView.setVisibility(View.GONE);
                categoryView.setTag(null);
                categoryView.setOnClickListener(null);
            }
        }
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    public void showContainer() {
        if (categoryContainer.getVisibility() != View.VISIBLE) {
            categoryContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideContainer() {
        if (categoryContainer.getVisibility() == View.VISIBLE) {
            categoryContainer.setVisibility(View.GONE);
        }
    }

}
