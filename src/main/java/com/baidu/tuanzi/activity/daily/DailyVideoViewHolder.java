/*
 * Binds a daily reading item to a video card. It first clears every field, because holders are
 * reused. Only when the item's video flag is 1 does it show the player, the title, summary and
 * card name, and an expert row when an author is present. It then hands the player a VideoBean
 * built from the video URL.
 */
package com.baidu.tuanzi.activity.daily;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.VideoBean;
import com.baidu.model.PapiDailyjnlPage;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.index.remind.BindViewHolder;
import com.baidu.tuanzi.common.data.IndexItem;
import com.baidu.tuanzi.common.video.DailyVideoView;

public class DailyVideoViewHolder extends RecyclerView.ViewHolder implements BindViewHolder {

    private Context context;

    private TextView videoTitle;
    private TextView videoInfo;
    private DailyVideoView videoView;

    private TextView cardTitle;
    private View expertLayout;
    private GlideImageView expertIcon;
    private TextView expertName;
    private TextView expertTitle;

    private CircleTransformation circleTransform;

    /**
     * Looks up all child views once. A single CircleTransformation is reused for every expert icon
     * bind.
     */
    public DailyVideoViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        videoTitle = (TextView) itemView.findViewById(R.id.video_title);
        videoInfo = (TextView) itemView.findViewById(R.id.video_info);
        videoView = (DailyVideoView) itemView.findViewById(R.id.daily_video_view);

        cardTitle = (TextView) itemView.findViewById(R.id.card_title);
        expertLayout = itemView.findViewById(R.id.layout_expert);
        expertIcon = (GlideImageView) itemView.findViewById(R.id.expert_icon);
        expertName = (TextView) itemView.findViewById(R.id.expert_name);
        expertTitle = (TextView) itemView.findViewById(R.id.expert_title);

        circleTransform = new CircleTransformation(context);
    }

    @Override
    public void bindView(int position, IndexItem item) {
        // Assumes the item's subData is a ReadingItem; any other type throws ClassCastException
        // here.
        PapiDailyjnlPage.ReadingItem readingItem = (PapiDailyjnlPage.ReadingItem) item.subData;
        PapiDailyjnlPage.ReadingItem.VideoInfo videoInfo = readingItem.videoInfo;
        // Clears the text and hides the rows so a recycled holder never shows the previous item's
        // content.
        this.cardTitle.setText("");
        this.videoTitle.setText("");
        this.videoInfo.setText("");
        this.expertLayout.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);
        if(videoInfo != null){
            // Any flag other than 1, or missing video info, leaves the card blank with the player
            // hidden.
            if(videoInfo.videoFlag == 1){
                this.videoView.setVisibility(View.VISIBLE);
                PapiDailyjnlPage.ReadingItem.AuthorInfo authorInfo = readingItem.authorInfo;
                // The expert row appears only when the author name is non-empty.
                if (authorInfo != null && !TextUtils.isEmpty(authorInfo.author)) {
                    this.expertLayout.setVisibility(View.VISIBLE);
                    expertIcon.bind(authorInfo.iconUrl, R.drawable.common_image_placeholder_loading,
                            R.drawable.common_image_placeholder_loading, circleTransform);
                    expertName.setText(authorInfo.author);
                    expertTitle.setText(authorInfo.title);
                }else{
                    this.expertLayout.setVisibility(View.GONE);
                }
                this.cardTitle.setText(readingItem.name);

                this.videoTitle.setText(readingItem.title);
                this.videoInfo.setText(readingItem.summary);

                try{
                    // The last path segment becomes the VideoBean name: a URL ending in
                    // "/a/clip.mp4" gives "clip.mp4". Failures here are caught and printed, so the
                    // texts already set stay.
                    String[] strArr = videoInfo.videoUrl.split("/");
                    VideoBean videoBean = new VideoBean(videoInfo.videoUrl, strArr[strArr.length-1], 0L, 0, 0, videoInfo.thumbnailUrl);
                    videoView.setResource(videoBean);
                    // Records the hosting screen's class name as the page the video plays from.
                    VideoMediaManager.getInstance().setFromPage(context.getClass().getSimpleName());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
