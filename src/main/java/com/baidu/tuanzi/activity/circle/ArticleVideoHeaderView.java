/*
 * Fills the article page header for a video article: it hides the activity title and shows its
 * video area, then wires the back and share buttons. feedHeaderView runs the bind steps in a fixed
 * order: video, author, title, body and media, the collect/share/like bar, then properties. Any
 * exception in these steps is printed, and the steps after it are skipped. A video view is rebuilt
 * only when the article id (qid) it was built for differs from the activity's current one, so
 * re-feeding the same article keeps the player already running.
 */
package com.baidu.tuanzi.activity.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.tool.ViewUtils;
import com.baidu.box.utils.photo.ViewHolder;
import com.baidu.box.video.core.VideoMediaManager;
import com.baidu.box.video.items.VideoBean;
import com.baidu.model.TapiArticleArticle;
import com.baidu.model.common.VideoItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;
import com.baidu.tuanzi.common.video.ArticleHeaderVideoView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ArticleVideoHeaderView extends ArticleHeaderView {
    /**
     * Gives the avatar and author area a click handler that does nothing.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Taps that ViewUtils.isFastDoubleClick reports as fast double clicks are ignored, so one tap
     * cannot close the page twice.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ViewUtils.isFastDoubleClick()) {
                mArticleDetailActivity.finish();
            }
        }
    };

    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!ViewUtils.isFastDoubleClick()) {
                mArticleDetailActivity.onRightButtonClicked(v);
            }
        }
    };

    public ArticleVideoHeaderView(ArticleDetailActivity activity, int articleType) {
        super(activity, R.layout.layout_circle_article_header_normal_video, articleType);
    }

    @Override
    public void feedHeaderView(TapiArticleArticle article) {
        View root = getHeaderView();
        try {
            mArticleDetailActivity.setTitleVisible(false);
            mArticleDetailActivity.videoWrapper.setVisibility(View.VISIBLE);

            View backBtn = mArticleDetailActivity.findViewById(R.id.iv_article_back);
            backBtn.setOnClickListener(backClickListener);
            View shareBtn = mArticleDetailActivity.findViewById(R.id.iv_article_share_and_collect);
            shareBtn.setOnClickListener(shareClickListener);

            // The list is created on first use and emptied on every feed. It only gains an entry
            // when bindVideo builds a new player.
            if (mArticleDetailActivity.contentViewList == null) {
                mArticleDetailActivity.contentViewList = new ArrayList<>();
            }
            mArticleDetailActivity.contentViewList.clear();

            bindVideo(article.question, root);
            bindAuthor(article.question, root);
            feedTitle(article.question, root);
            feedArticle(article.question, root);
            mArticleDetailActivity.feedCollectAndShareAndLike();
            feedProperties(article.question, root);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindVideo(TapiArticleArticle.Question question, View root) {
        // 视频
        if (question.videoList == null || question.videoList.isEmpty()) { // 没有视频
            ArticleHeaderVideoView videoView = new ArticleHeaderVideoView(mArticleDetailActivity);
            int videoHeight = ScreenUtil.getScreenWidth() * 9 / 16;
            videoView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(), videoHeight));
            mArticleDetailActivity.videoLayout.removeAllViews();
            mArticleDetailActivity.videoLayout.addView(videoView);
        } else {
            VideoItem videoItem = question.videoList.get(0);
            // 根据qid判断是否已经添加
            View child = mArticleDetailActivity.videoLayout.getChildAt(0);
            // A new player is built when the first child is not a video view, or when its bean's
            // qid differs from the activity's qid. Otherwise the existing view stays untouched.
            if (!(child instanceof ArticleHeaderVideoView) || !TextUtils.equals(((ArticleHeaderVideoView) child).getBean().qid, mArticleDetailActivity.qid)) {
                mArticleDetailActivity.videoLayout.removeAllViews();
                ArticleHeaderVideoView videoView = new ArticleHeaderVideoView(mArticleDetailActivity);
                // The bean takes its url, duration, large thumbnail and vkey from the first video
                // item, and then copies the qid, title, video url and item from the activity.
                VideoBean bean = new VideoBean(videoItem.url, videoItem.duration, TextUtil.getBigPic(videoItem.thumbnail), videoItem.vkey);
                bean.qid = mArticleDetailActivity.qid;
                bean.title = mArticleDetailActivity.title;
                bean.videoUrl = mArticleDetailActivity.videoUrl;
                bean.videoItem = mArticleDetailActivity.videoItem;
                // The height is 9/16 of the screen width with integer division. Example: a width
                // of 1080 gives 9720 / 16 = 607.
                int videoHeight = ScreenUtil.getScreenWidth() * 9 / 16;
                videoView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(), videoHeight));
                VideoMediaManager.getInstance().doChangeVideoView(videoView, bean);
                mArticleDetailActivity.videoLayout.addView(videoView);
                mArticleDetailActivity.contentViewList.add(videoView);
                videoView.setAlwaysUnMute(true);
                videoView.addOnLayoutChangeListener(layoutListener);
                videoView.setPauseWhenPrepared(forcePause);

                // Playback starts at once only on Wi-Fi and when forcePause is off. The same flag
                // also tells the view whether to pause once it is prepared.
                if (NetUtils.isWifiConnected() && !forcePause) {
                    videoView.startplay();
                }
            }
        }
    }

    private void bindAuthor(TapiArticleArticle.Question question, View root) {
        MbabyPair<Long, String> userPair = null;

        UserCircleImageView userIcon = (UserCircleImageView) ViewHolder.get(root, R.id.circle_article_head_user_icon);
        userIcon.setUserHeader(TextUtil.getSmallPic(question.avatar));
        userIcon.setOnClickListener(emptyClickListener);

        // An existing uid and name pair on the avatar tag is updated in place. The same pair is
        // then put on the author info view.
        if (userIcon.getTag() instanceof MbabyPair<?, ?>) {
            userPair = (MbabyPair<Long, String>) userIcon.getTag();
            userPair.set(question.uid, question.uname);
        } else {
            userPair = new MbabyPair<Long, String>(question.uid, question.uname);
            userIcon.setTag(userPair);
        }

        //用户信息
        View userInfo = ViewHolder.get(root, R.id.rlyt_article_author_info);
        if (userInfo != null) {
            userInfo.setOnClickListener(emptyClickListener);
            userInfo.setTag(userPair);
        }

        TextView uname = (TextView) ViewHolder.get(root, R.id.circle_article_head_user_name);
        String usname = question.uname;
        try {
            // The name is encoded as UTF-8 and decoded with the platform default charset. If the
            // encoding fails, the original name is kept.
            usname = new String(question.uname.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        uname.setText(usname.replaceAll("\\n", " "));
    }

    @Override
    protected void feedTitle(TapiArticleArticle.Question question, View root) {
        // The title is drawn through the shared helper with both extra arguments set to 0.
        feedTitleInternal(question, root, 0, 0);
    }

    @Override
    protected void feedArticle(TapiArticleArticle.Question question, View root) {
        // The media views are added after the base article body has been filled.
        super.feedArticle(question, root);
        //init media views!
        feedMedias(question, root);
    }
}
