/*
 * Adapts a list of watched videos to grid cells for the two-column history screen. The list passed
 * to setData is shown in reverse order, last entry first, by remapping positions in
 * onBindContentViewHolder. An odd-length list gets one blank padding cell so the last row is full.
 * Each real cell loads a thumbnail, a title and the last watch position, and opens the matching
 * article when tapped.
 */
package com.baidu.tuanzi.activity.user;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.list.recycler.WrapperRecyclerViewAdapter;
import com.baidu.box.video.model.VideoHistoryItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.util.List;

public class VideoHistoryAdapter extends WrapperRecyclerViewAdapter{

    private List<VideoHistoryItem> historyItems;

    /**
     * A quarter of the screen width minus 4dp, computed once when the adapter is created: on a
     * 1080 px screen where 4dp is 12 px, (1080 - 12) / 4 = 267 px.
     */
    private int itemHeight = (ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(4)) / 4;

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType){
        View itemView = View.inflate(parent.getContext(), R.layout.layout_video_history_item, null);
        return new VideoHistoryHolder(itemView);
    }

    @Override
    public int getContentItemSize(){
        // Rounds an odd count up to even: 5 items give 6 cells, 4 items give 4, and null data
        // gives 0.
        return historyItems == null ? 0 : historyItems.size() + (historyItems.size() % 2);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position){
        final VideoHistoryHolder history = (VideoHistoryHolder) holder;
        // Maps positions in reverse and shifts by the padding: with 5 items, position 0 gives 4,
        // position 4 gives 0 and position 5 gives -1, which is the blank cell.
        final int newpos = getContentItemSize() - position - 1 - (historyItems.size() % 2);
        // Recycled holders may carry an earlier item's visibility and listener, so the blank cell
        // hides all three views and installs a no-op listener.
        if(newpos < 0 || newpos >= historyItems.size()){
            history.imageView.setVisibility(View.INVISIBLE);
            history.positionTextView.setVisibility(View.INVISIBLE);
            history.titleTextView.setVisibility(View.INVISIBLE);
            history.itemView.setOnClickListener(new MbabyViewClickListener(){
                @Override
                public void onViewClick(View backView, View v, Object... args){
                }
            });
        }else{
            // Visibility is restored because this holder may last have been used as the blank
            // cell.
            history.imageView.setVisibility(View.VISIBLE);
            history.positionTextView.setVisibility(View.VISIBLE);
            history.titleTextView.setVisibility(View.VISIBLE);
            final VideoHistoryItem item = historyItems.get(newpos);
            // 视频缩略图
            history.imageView.bind(TextUtil.getBigPic(item.videoItem.thumbnail),
                    R.drawable.common_image_placeholder_loading,
                    R.drawable.common_image_placeholder_loading);
            ViewGroup.LayoutParams params = history.imageView.getLayoutParams();
            params.height = itemHeight;
            history.imageView.setLayoutParams(params);
            // Newline characters are removed, and a null or empty title becomes empty text.
            String title = TextUtils.isEmpty(item.title) ? "" : item.title.replaceAll("\\n", "");
            // 视频标题
            history.titleTextView.setText(SpanUtils.getContentWithoutMedia(title));
            // 上次观看到的位置
            history.positionTextView.setText(history.itemView.getContext().getResources()
                    .getString(R.string.user_video_item, TextUtil.stringForTime(item.position)));

            history.itemView.setOnClickListener(new MbabyViewClickListener(){

                @Override
                public void onViewClick(View backView, View v, Object... args){
                    // Tapping a real cell opens ArticleDetailActivity for that item's qid.
                    v.getContext().startActivity(
                            ArticleDetailActivity.createIntent(v.getContext(), item.qid, 0));
                }
            });
        }
    }

    /**
     * Only the list reference is stored; size and bind read it directly, so later changes to that
     * list affect later calls.
     */
    public void setData(List<VideoHistoryItem> list){
        this.historyItems = list;
    }

    private static class VideoHistoryHolder extends RecyclerView.ViewHolder{

        public GlideImageView imageView;

        public TextView titleTextView;

        public TextView positionTextView;

        public VideoHistoryHolder(View itemView){
            super(itemView);
            imageView = (GlideImageView) itemView.findViewById(R.id.video_history_item_image);
            titleTextView = (TextView) itemView.findViewById(R.id.video_history_item_title);
            positionTextView = (TextView) itemView.findViewById(R.id.video_history_item_position);
        }
    }
}
