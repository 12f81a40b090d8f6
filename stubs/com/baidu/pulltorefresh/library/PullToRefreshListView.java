// Stand-in for the pull-to-refresh library (com.baidu.pulltorefresh.library): a ListView that
// refreshes when pulled down from its top.
package com.baidu.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPull() {
        return isAtTop(getRefreshableView());
    }

    /** True while the list shows its first row from the top, or has no rows. */
    static boolean isAtTop(ListView list) {
        return list.getChildCount() == 0
                || list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    public void a(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }
}
