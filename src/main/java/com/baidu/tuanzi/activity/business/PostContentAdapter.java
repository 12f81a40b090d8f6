/*
 * Recycler adapter for the user's own posts. It reuses the article list adapter but supplies its
 * own content loading and its own bottom-left corner. showContent replaces or appends the entity
 * list and redraws everything. bindLeftBottomCorner turns each card's footer into a post summary:
 * author views hidden, a published or deleted label, and the "goodCount" and "pv" values.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.tuanzi.common.data.BaseArticleListRecyclerViewAdapter;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntityHelper;

import java.util.List;

public class PostContentAdapter extends BaseArticleListRecyclerViewAdapter {

    public PostContentAdapter(Context context, final RecyclerView mainView) {
        super(context, mainView);
    }

    @Override
    public void showContent(List<RecyclerViewItemEntity> data, boolean cleanDate) {
        // If cleanDate is true the old list is cleared first, so a first-page load drops earlier
        // pages; if false the data is appended, which paging uses.
        if (cleanDate) {
            mContentInfo.clear();
        }
        // A null list still triggers a redraw, and with cleanDate true that leaves the list empty.
        if (data != null) {
            mContentInfo.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindLeftBottomCorner(ArticleItemHolder itemHolder, RecyclerViewItemEntity itemEntity, int type) {
        // The parent call gets a null entity; every footer view that matters here is then set
        // explicitly below.
        super.bindLeftBottomCorner(itemHolder, null, type);
        itemHolder.zanView.setVisibility(View.VISIBLE);
        itemHolder.userIcon.setVisibility(View.GONE);
        itemHolder.userIconAlt.setVisibility(View.GONE);
        itemHolder.userNameAlt.setVisibility(View.GONE);
        itemHolder.userName.setVisibility(View.GONE);
        itemHolder.commentView.setVisibility(View.VISIBLE);
        // A true "deleted" flag shows the deleted label; any other value shows the published
        // label.
        if (RecyclerViewItemEntityHelper.getBoolean(itemEntity, "deleted")) {
            itemHolder.hasPostView.setText("已删除");
        } else {
            itemHolder.hasPostView.setText("已发布");
        }
        itemHolder.zanView.setText(RecyclerViewItemEntityHelper.getString(itemEntity, "goodCount"));
        // "pv" is shown in the comment view, next to "goodCount" in the like view.
        itemHolder.commentView.setText(RecyclerViewItemEntityHelper.getString(itemEntity, "pv"));
        itemHolder.hasPostView.setVisibility(View.VISIBLE);
    }
}
