/*
 * Supplies the stock list footer: a label and a progress spinner whose text, spinner visibility
 * and tap handling are set by the four state hooks that LoadMoreView calls. The tap listener built
 * in init is attached only in the normal and error states. Tapping the label in those states asks
 * the pull callback for more data. While loading and after the last page, the label ignores taps.
 */
package com.baidu.box.common.widget.list.pull;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.common.R;

public class DefaultLoadMoreView extends LoadMoreView{

    protected ProgressBar mFooterMoreViewProgressBar;

    protected TextView mTextView;

    private View.OnClickListener loadMoreClickListener;


    public DefaultLoadMoreView(Context context) {
        super(context);
    }

    @Override
    protected View init(ViewGroup parent, final PullLayout.Callback callback) {
        // Inflated with attachToRoot false because the caller, such as ListView.addFooterView,
        // adds the returned view itself.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.common_default_load_more, parent, false);
        mTextView = (TextView) footerView.findViewById(R.id.common_listview_ll_more);
        mFooterMoreViewProgressBar = (ProgressBar) footerView.findViewById(R.id.common_listview_ll_more_progressBar);
        // Built once and reused by the hooks. With a null callback, taps do nothing.
        loadMoreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback != null) {
                    callback.update(false);
                }
            }
        };
        return footerView;
    }

    @Override
    protected void onNormal() {
        mTextView.setText("加载更多");
        mFooterMoreViewProgressBar.setVisibility(View.GONE);
        mTextView.setOnClickListener(loadMoreClickListener);
    }

    @Override
    protected void onLoading() {
        mTextView.setText(R.string.common_listview_doing_update);
        mFooterMoreViewProgressBar.setVisibility(View.VISIBLE);
        mTextView.setOnClickListener(null);
    }

    @Override
    protected void onError() {
        mTextView.setText("加载失败，点击重试");
        mFooterMoreViewProgressBar.setVisibility(View.GONE);
        mTextView.setOnClickListener(loadMoreClickListener);
    }

    @Override
    protected void onNoMore() {
        mTextView.setText(R.string.common_no_more);
        mFooterMoreViewProgressBar.setVisibility(View.GONE);
        mTextView.setOnClickListener(null);
    }
}
