/*
 * Builds and fills the scrollable header of an article detail screen from a
 * TapiArticleArticle.Question, and adds it to or removes it from the activity's reply list.
 * Subclasses supply feedHeaderView and feedTitle, and callers go through feed(), which marks the
 * header as filled only once that work returns. The article body is split into text and video
 * segments that are written into a LinearLayout the activity holds. Every video player shares one
 * layout listener that pauses it when it scrolls out of view and resumes it only if that listener
 * paused it. The shared forcePause flag turns off both autoplay and the listener.
 */
package com.baidu.tuanzi.activity.circle;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.WindowUtils;
import com.baidu.box.common.widget.CircleGlideImageView;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.common.widget.transformer.CircleTransformation;
import com.baidu.box.utils.date.DateUtils;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.photo.ViewHolder;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.VideoBean;
import com.baidu.box.video.view.CommonVideoPlayer;
import com.baidu.model.TapiArticleArticle;
import com.baidu.model.common.PictureItem;
import com.baidu.model.common.VideoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ImageTextView;
import com.baidu.tuanzi.common.utils.SpanUtils;
import com.baidu.tuanzi.common.utils.URLRouterUtils;
import com.baidu.tuanzi.common.video.ArticleHeaderVideoView;
import com.bumptech.glide.load.Transformation;

import java.util.HashMap;
import java.util.Map;

public abstract class ArticleHeaderView {

    /**
     * An article type of 3 makes feedArticle skip video segments and show only the text.
     */
    protected int mArticleType;
    protected ArticleDetailActivity mArticleDetailActivity;
    private View headerView;

    protected Transformation transformer;
    protected WindowUtils windowUtils = new WindowUtils();
    protected PhotoUtils photoUtils = new PhotoUtils();
    protected DialogUtil dialogUtil = new DialogUtil();

    protected boolean mHasBeenFeed = false;
    /**
     * The layout is inflated with no parent, so the root's layout params from XML are not applied.
     * A tap anywhere on the header asks the reply controller to reset its input hint.
     */
    protected ArticleHeaderView(ArticleDetailActivity activity, int layoutId, int articleType) {
        mArticleDetailActivity = activity;
        mArticleType = articleType;
        transformer = new CircleTransformation(activity);
        headerView = inflateHeaderView(LayoutInflater.from(activity), layoutId);
        headerView.setOnClickListener(new MbabyViewClickListener() {
            @Override
            public void onViewClick(View v, View clickArea, Object... args) {
                mArticleDetailActivity.replyController.setAskContentHint();
            }
        });
    }

    protected boolean isHasBeenFeed() {
        return mHasBeenFeed;
    }

    private void setHasBeenFeed(boolean hasBeenFeed) {
        this.mHasBeenFeed = hasBeenFeed;
    }

    private View inflateHeaderView(LayoutInflater inflater, int layoutId) {
        return inflater.inflate(layoutId, null);
    }

    protected View getHeaderView() {
        return headerView;
    }

    /**
     * Visibility is the only record of list membership here, so hide and show must stay paired to
     * avoid removing or adding the header twice.
     */
    protected void hideAllHeaderView() {
        if (headerView.getVisibility() == View.VISIBLE) {
            headerView.setVisibility(View.GONE);
            mArticleDetailActivity.replyListView.removeHeaderView(headerView);
        }
    }

    protected void showAllHeaderView() {
        if (headerView.getVisibility() != View.VISIBLE) {
            headerView.setVisibility(View.VISIBLE);
            mArticleDetailActivity.replyListView.addHeaderView(headerView);
        }
    }

    protected boolean isHeaderViewShown() {
        return headerView.getVisibility() == View.VISIBLE;
    }

    protected void feedProperties(final TapiArticleArticle.Question question, View headerView) {
        TextView head_time_view = ViewHolder.get(headerView, R.id.circle_article_head_time);
        head_time_view.setText(DateUtils.getDuration(question.createTime));
    }

    protected abstract void feedHeaderView(TapiArticleArticle articleResp);

    /**
     * The flag is set after feedHeaderView, so if that call throws, isHasBeenFeed stays false.
     */
    protected final void feed(TapiArticleArticle articleResp) {
        feedHeaderView(articleResp);
        setHasBeenFeed(true);
    }

    protected abstract void feedTitle(TapiArticleArticle.Question question, View headerView);

    /**
     * Surrounding whitespace is trimmed from the title, and an empty or null title hides the view.
     */
    protected void feedTitleInternal(final TapiArticleArticle.Question question, View headerView, int qqNum, int qqPosition) {
        TextView title = ViewHolder.get(headerView, R.id.circle_article_head_title);
        if (TextUtils.isEmpty(question.title)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(question.title.trim());
        }
    }

    protected void feedArticle(final TapiArticleArticle.Question question, View headerView) {
        // The content layout is looked up once and cached on the activity, and later calls reuse
        // it.
        if (mArticleDetailActivity.contentLayout == null) {
            mArticleDetailActivity.contentLayout = (LinearLayout) ViewHolder.get(headerView, R.id.circle_article_head_content_layout);
        }
        if (!TextUtils.isEmpty(question.content)) {
            // The regex matches tokens such as "[:abc:]": a bracket, one slash or colon, then one
            // or more characters that are not %, / or :, then one slash or colon and a closing
            // bracket. Each resulting pair's first value picks how the segment is rendered, with 0
            // as text and 1 as a video key.
            mArticleDetailActivity.contentList = SpanUtils.spliteTextByRegex(question.content, "((\\[[/:]{1})([^%/:]{1,})([/:]{1}\\]))");
            // Old segment views are cleared so that feeding the header again does not stack
            // duplicates.
            mArticleDetailActivity.contentLayout.removeAllViews();
            for (Pair<Integer, String> item : mArticleDetailActivity.contentList) {
                if (item.first.intValue() == 0) {
                    ImageTextView itemText = new ImageTextView(headerView.getContext());
                    itemText.setId(R.id.circle_article_reply_item_content_id);
                    itemText.setOnClickListener(new MbabyViewClickListener() {
                        @Override
                        public void onViewClick(View v, View clickArea, Object... args) {
                            mArticleDetailActivity.replyController.setAskContentHint();
                        }
                    });
                    itemText.useCustomMovementMethod();
                    itemText.setClickStatEvent(StatisticsName.STAT_EVENT.QUAN_LOOK_BIG_PIC);
                    // Text is limited to the screen width minus the article content margin, the
                    // same width the video players use.
                    itemText.setMaxWidth(ScreenUtil.getScreenWidth() - mArticleDetailActivity.getResources().getDimensionPixelSize(R.dimen.article_content_margin));
                    itemText.setLineSpacing(ScreenUtil.dp2px(6.5f), 1.0f);
                    itemText.setTextColor(mArticleDetailActivity.getResources().getColor(R.color.common_light_ff222222));
                    itemText.setTextSize(18);
                    itemText.setPicList(question.picList);
                    itemText.setLookList(question.lookList);

                    // URLs in the text are made routable only when the question is flagged
                    // spamWhite; otherwise only article images are processed.
                    if (question.spamWhite) {
                        itemText.setSpanText(URLRouterUtils.getInstance().bindURLForTextView(SpanUtils.checkArticleImage(item.second), mArticleDetailActivity, question.qid), true);
                    } else {
                        itemText.setSpanText(SpanUtils.checkArticleImage(item.second), true);
                    }
                    mArticleDetailActivity.contentLayout.addView(itemText);
                    mArticleDetailActivity.contentViewList.add(itemText);

                    // The size of picList is logged once for each text segment, not once for each
                    // article.
                    Map<String, Object> paramsPicUD = new HashMap<>();
                    paramsPicUD.put("num", question.picList.size());
                    StatisticsBase.sendLogWithCustomParams(StatisticsName.STAT_EVENT.CARD_AD_VIEW_TOTAL, paramsPicUD);
                } else if (item.first.intValue() == 1 && mArticleType != 3) {
                    // A token of four characters or fewer holds no key, and break ends the whole
                    // segment loop, so no later segment is rendered.
                    if (item.second.length() <= 4) {
                        break;
                    }
                    try {
                        // The two-character delimiters are stripped from each end; for "[:abc:]",
                        // length 7, substring(2, 5) yields "abc".
                        String vKey = item.second.substring(2, item.second.length() - 2);
                        if (!TextUtils.isEmpty(vKey)) {
                            // Each video item whose vkey equals the key gets its own player, so
                            // duplicate keys produce several players.
                            for (final VideoItem vItem : question.videoList) {
                                if (vItem.vkey.equals(vKey)) {
                                    ArticleHeaderVideoView videoPlayer = new ArticleHeaderVideoView(mArticleDetailActivity);
                                    // The player is square, with both sides equal to the content
                                    // width.
                                    int screenWidth = ScreenUtil.getScreenWidth() - mArticleDetailActivity.getResources().getDimensionPixelSize(R.dimen.article_content_margin);
                                    ViewGroup.LayoutParams llp = new ViewGroup.LayoutParams(screenWidth, screenWidth);
                                    videoPlayer.setLayoutParams(llp);
                                    VideoBean videoBean = new VideoBean(vItem.url, vItem.duration, TextUtil.getBigPic(vItem.thumbnail), vItem.vkey);
                                    videoBean.qid = mArticleDetailActivity.qid;
                                    VideoMediaManager.getInstance().doChangeVideoView(videoPlayer, videoBean);
                                    mArticleDetailActivity.contentLayout.addView(videoPlayer);
                                    mArticleDetailActivity.contentViewList.add(videoPlayer);

                                    // Players created here always start with sound on.
                                    videoPlayer.setAlwaysUnMute(true);  //always unMute

                                    // All players register the single shared layoutListener, so
                                    // its auto-pause state spans every video in this header.
                                    videoPlayer.addOnLayoutChangeListener(layoutListener);

                                    // forcePause is read when the player is created, so
                                    // setForcePause does not change players that already exist.
                                    videoPlayer.setPauseWhenPrepared(forcePause);
                                    // Autoplay needs all three conditions: a Wi-Fi connection,
                                    // forcePause off, and the native player library ready.
                                    if (NetUtils.isWifiConnected() && !forcePause && VideoMediaManager.isIjkPlayerSoReady(mArticleDetailActivity)) {
                                        videoPlayer.startplay();
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        // A failure stops the remaining matches for this segment, but the video
                        // view statistic below is still sent.
                        ex.printStackTrace();
                    }
                    StatisticsBase.sendLogWithUdefParamsView(mArticleDetailActivity, StatisticsName.STAT_EVENT.ARTICLE_VIDEO_PAGE_VIEW, "1");
                }
            }
            mArticleDetailActivity.contentLayout.setVisibility(View.VISIBLE);
        } else {
            mArticleDetailActivity.contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The top photo shows the first entry in picList, and only when the body has no inline network
     * image and picList is not empty.
     */
    protected void feedMedias(final TapiArticleArticle.Question question, View headerView) {
        /**
         * 如果帖子正文中有图片显示就隐藏上部分的图片view
         */
        CircleGlideImageView headPhotoView = ViewHolder.get(headerView, R.id.circle_article_head_photo);
        if (!SpanUtils.hasImageNet(question.content) && question.picList != null && question.picList.size() > 0) {

            final PictureItem picture = question.picList.get(0);
            // The display width is the screen width minus 30dp and drives both the view's aspect
            // ratio and the requested thumbnail width.
            int screenWidth = windowUtils.getScreenWidth(mArticleDetailActivity) - ScreenUtil.dp2px(30.0f);
            headPhotoView.setWidth(picture.width);
            headPhotoView.setHeight(picture.height);
            headPhotoView.setrRatio(screenWidth);
            headPhotoView.initLayout();

            String litImgPath = TextUtil.getBigPic(picture.pid);
            litImgPath = TextUtil.getDesiredPicWebp(litImgPath, screenWidth, 75);
            headPhotoView.bind(litImgPath, R.drawable.circle_image_default_loading, R.drawable.circle_image_default_loading);

            String bigImgPath = TextUtil.getBigPic(picture.pid);
            bigImgPath = TextUtil.getShowPicUrl(bigImgPath, picture.width);
            // Tapping opens the full-size URL, scaled to the picture's own width, with the smaller
            // WebP as its placeholder.
            photoUtils.bindShowImageView(headPhotoView, bigImgPath, litImgPath);
            headPhotoView.setVisibility(View.VISIBLE);
        } else {
            headPhotoView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared by autoplay in feedArticle and by layoutListener; while true, neither starts or
     * pauses a player.
     */
    protected boolean forcePause = false;

    public void setForcePause(boolean forcePause) {
        this.forcePause = forcePause;
    }

    /**
     * One listener instance serves all players, so one isAutoControl flag covers them all; a pause
     * caused by one video can let another resume.
     */
    protected final OnLayoutChangeListener layoutListener = new OnLayoutChangeListener() {
        private Rect rect = new Rect();
        // Computed once, when the listener is created: screen height minus 48dp.
        private int screenBottom = ScreenUtil.getScreenHeight() - ScreenUtil.dp2px(48);
        private boolean isAutoControl = false;//set when paused automatically, so playback may resume automatically
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // While forcePause is set, playback is left to the user and layout changes are
            // ignored.
            if (forcePause) {return;}

            v.getGlobalVisibleRect(rect);
            int vBottom = rect.bottom;
            int vTop = rect.top;
            // This is half the view's height. For a 600px view it is 300; with screenBottom at
            // 1800, playback is allowed when the visible top is between 1 and 1499 and the visible
            // bottom is above 300.
            int vHeight = (bottom - top) >> 1;

            //wifi or user confirmed
            if (NetUtils.isWifiConnected() || CommonVideoPlayer.IF_WIFI_DIALOG_NOTIFIED) {
                if (vBottom > vHeight && vTop > 0 && vTop < screenBottom - vHeight) {
                    // Playback resumes only if the listener paused it, never if the user did.
                    if (isAutoControl && VideoMediaManager.isIjkPlayerSoReady(v.getContext())) {
                        ArticleHeaderVideoView videoPlayer = (ArticleHeaderVideoView)v;
                        videoPlayer.startplay();
                        isAutoControl = false;
                    }
                } else {
                    // pause() runs on every layout change while the player is out of range, and
                    // sets the flag so playback can resume when the player comes back into view.
                    ArticleHeaderVideoView videoPlayer = (ArticleHeaderVideoView)v;
                    videoPlayer.pause();
                    isAutoControl = true;
                }
            }
        }
    };
}
