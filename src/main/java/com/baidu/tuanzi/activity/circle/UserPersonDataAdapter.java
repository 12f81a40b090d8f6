/*
 * Adds one extra view type, an empty-question placeholder, on top of the article list adapter it
 * extends. Creation inflates the placeholder layout only for that type, and binding hides the
 * footer for it before handing every item to the parent's binding.
 */
package com.baidu.tuanzi.activity.circle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.data.RecyclerViewItemEntity;
import com.baidu.tuanzi.common.data.WithArticleListRecyclerViewAdapter;

public class UserPersonDataAdapter extends WithArticleListRecyclerViewAdapter {

    /**
     * View type of the fragment's emptyItem entity; both methods below test for this value to pick
     * the placeholder path.
     */
    public static final int SHOW_EMPTY_QUESTION = 101;

    public UserPersonDataAdapter(Context context, RecyclerView recyclerView) {
        super(context, recyclerView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateCustomContentViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than SHOW_EMPTY_QUESTION makes this method return null.
        EmptyHolder holder = null;
        if (viewType == SHOW_EMPTY_QUESTION) {
            View view = mLayoutInflater.inflate(R.layout.layout_loading_empty_question, null);
            holder = new EmptyHolder(view);
        }
        return holder;
    }

    /**
     * Summary:
     * 根据viewtype类型加载数据，viewtype类型分两种：正常数据加载 & 空问题提示
     *
     * @param holder   ViewHolder类型
     * @param position 数据位置
     * @param viewType 数据类型
     * @param entity   数据实体
     */
    @Override
    public boolean onBindCustomContentViewHolder(RecyclerView.ViewHolder holder, int position, int viewType, RecyclerViewItemEntity entity) {

        // Hiding the footer keeps the load-more footer from showing under the placeholder; the
        // parent binding still runs afterwards for every view type, this one included.
        if (viewType == SHOW_EMPTY_QUESTION) {
            hideFooter();
            EmptyHolder nHolder = (EmptyHolder) holder;
            // 点击暂无操作
            nHolder.mSeeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        return super.onBindCustomContentViewHolder(holder, position, viewType, entity);

    }

    /**
     * Holds the placeholder's see-more button, looked up once when the holder is created, so
     * binding can attach its click listener.
     */
    static class EmptyHolder extends RecyclerView.ViewHolder {

        TextView mSeeMore;

        public EmptyHolder(View itemView) {
            super(itemView);
            mSeeMore = (TextView) itemView.findViewById(R.id.btn_see_more);
        }
    }
}
