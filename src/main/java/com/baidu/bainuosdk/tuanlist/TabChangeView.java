/*
 * Builds a horizontal strip of tabs, one per addTab call. A tap, real or triggered by selectTab,
 * marks only that tab selected and then passes the tab's index to the OnTabClickListener.
 */
package com.baidu.bainuosdk.tuanlist;

import com.baidu.bainuosdk.app.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.bainuosdk.SolreTecUtil;

import java.util.ArrayList;

/**
 * 带tab的view
 */
public class TabChangeView extends LinearLayout {
    /**
     * The index in this list is the tab's position as reported to the listener.
     */
    private ArrayList<View> tabViews = new ArrayList<View>();
    private ArrayList<TextView> tabTitles;
    private Context context;
    private OnTabClickListener listener;

    public TabChangeView(Context context) {
        super(context);
        this.tabTitles = new ArrayList<TextView>();
        this.context = context;
    }

    public TabChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.tabTitles = new ArrayList<TextView>();
        this.context = context;
    }

    public void selectTab(int position) {
        // Out-of-range positions are ignored; performClick runs the same path as a real tap,
        // including the listener.
        if (position < tabViews.size() && tabViews.get(position) != null) {
            tabViews.get(position).performClick();
        }
    }

    public void addTab(String name) {
        View tabView;
        tabView = SolreTecUtil.inflateView(R.layout.login_title_tab_layout, context);
        // Only the first tab hides its divider, so dividers appear only between tabs.
        if (tabViews.size() == 0) {
            tabView.findViewById(R.id.divider).setVisibility(GONE);
        }
        TextView titleView = (TextView) tabView.findViewById(R.id.txt_title);
        titleView.setText(name);
        tabTitles.add(titleView);
        // Captured before the tab is added, so this is the tab's own index: the third tab added
        // gets 2.
        final int position = tabViews.size();
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener already sees
                // the new state.
                updateSelection(v);
                if (listener != null) {
                    listener.onTabClick(v, position);
                }
            }
        });
        // With wrap_content width and weight 1, each tab takes its content width plus an equal
        // share of the extra space.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        params.weight = 1;
        addView(tabView, params);
        tabViews.add(tabView);
    }

    public interface OnTabClickListener {
        void onTabClick(View v, int position);
    }

    private void updateSelection(View v) {
        for (View view : tabViews) {
            if (view.equals(v)) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    public void setOnTabChangeListener(OnTabClickListener listener) {
        this.listener = listener;
    }

}
