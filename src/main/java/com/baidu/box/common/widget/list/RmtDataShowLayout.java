/*
 * Switches one content frame and five status panels (loading, empty, server error, network error,
 * not logged in), all inflated from one layout into this FrameLayout. Callers put their own views
 * into getContentView and report each load through refresh, which makes exactly one of the six
 * frames visible. The layout starts in loading. A click on the empty, error or network-error panel
 * shows loading again and calls the update listener.
 */
package com.baidu.box.common.widget.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.box.common.net.NetUtils;
import com.baidu.common.R;

public class RmtDataShowLayout extends FrameLayout {

    protected final static String tag = "RmtDataShowLayout";

    private FrameLayout contentLayout; // 显示视图
    private FrameLayout loadingLayout; // 加载中
    private FrameLayout emptyLayout; // 没有数据
    private FrameLayout errorLayout; // 服务错误
    private FrameLayout netErrorLayout; // 无网络
    private FrameLayout noLoginLayout; // 无登录

    /**
     * Reuses ListPullView's callback type, so the same listener can serve both views.
     */
    private ListPullView.OnUpdateListener updateListener;

    private OnClickListener retryClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Unlike MultiStateListView, nothing changes without a listener, so a click then
            // leaves the current panel in place.
            if (updateListener != null) {
                showLoading();
                updateListener.onUpdate(false);
            }
        }
    };

    public RmtDataShowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public RmtDataShowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RmtDataShowLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflating with this as the root makes every frame a child of this layout, which is why
        // findViewById works on this view directly.
        LayoutInflater.from(getContext()).inflate(R.layout.common_rmt_data_show_layout, this);
        contentLayout = (FrameLayout) findViewById(R.id.common_rmt_data_view_id);
        loadingLayout = (FrameLayout) findViewById(R.id.foot_info_list_view_loading_id);
        emptyLayout = (FrameLayout) findViewById(R.id.foot_info_list_view_empty_id);
        errorLayout = (FrameLayout) findViewById(R.id.foot_info_list_view_error_id);
        noLoginLayout = (FrameLayout) findViewById(R.id.foot_info_list_view_no_login_id);
        netErrorLayout = (FrameLayout) findViewById(R.id.foot_info_list_view_net_error_id);

        // Only these three panels retry on click; the no-login panel gets no listener here.
        emptyLayout.setOnClickListener(retryClickListener);
        errorLayout.setOnClickListener(retryClickListener);
        netErrorLayout.setOnClickListener(retryClickListener);

        // The error and network-error panels get the same no-network layout and differ only in
        // which refresh branch picks them.
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading, loadingLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network,
                errorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_empty, emptyLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_network,
                netErrorLayout);
        LayoutInflater.from(getContext()).inflate(R.layout.common_layout_loading_no_login,
                noLoginLayout);

        showLoading();
    }

    public void showList() {
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showLoading() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showError() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(VISIBLE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showEmpty() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(VISIBLE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showNetError() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(VISIBLE);
        noLoginLayout.setVisibility(GONE);
    }

    public void showNoLogin() {
        contentLayout.setVisibility(GONE);
        loadingLayout.setVisibility(GONE);
        emptyLayout.setVisibility(GONE);
        errorLayout.setVisibility(GONE);
        netErrorLayout.setVisibility(GONE);
        noLoginLayout.setVisibility(VISIBLE);
    }

    public void refresh(boolean empty, boolean error) {
        // error is checked before empty: refresh(true, true) shows an error panel, not the empty
        // one. Only refresh(false, false) shows the content.
        if (error) {
            if (NetUtils.isNetworkConnected()) {
                this.showError();
            } else {
                this.showNetError();
            }
        } else if (empty) {
            this.showEmpty();
        } else {
            this.showList();
        }
    }

    public void setOnUpdateListener(ListPullView.OnUpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * The caller adds its own views to this frame; it stays hidden until showList or refresh
     * reveals it.
     */
    public FrameLayout getContentView() {
        return contentLayout;
    }

}
