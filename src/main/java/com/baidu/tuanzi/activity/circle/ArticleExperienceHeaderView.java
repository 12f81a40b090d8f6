/*
 * Fills the header of an experience article's detail page from a TapiArticleArticle.
 * feedHeaderView fills author info and article body only while isHasBeenFeed reports false, but
 * fills title, properties, collect/share/like counts and the trial report on every call. Any
 * exception in these steps is printed and the remaining steps are skipped.
 */
package com.baidu.tuanzi.activity.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.box.common.listener.MbabyViewClickListener;
import com.baidu.box.common.tool.MbabyPair;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.photo.ViewHolder;
import com.baidu.model.TapiArticleArticle;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.ui.widget.view.UserCircleImageView;

import java.io.UnsupportedEncodingException;

public class ArticleExperienceHeaderView extends ArticleHeaderView {
	
    public ArticleExperienceHeaderView(ArticleDetailActivity activity, int articleType) {
        // Passes the experience layout to ArticleHeaderView, which provides the header view and
        // the shared fill methods.
        super(activity, R.layout.layout_circle_article_header_normal_experience, articleType);
        
    }

    @Override
    public void feedHeaderView(TapiArticleArticle article) {
        View headerView = getHeaderView();
        try {
            if (!isHasBeenFeed()) {
                // The title bar is made visible on the first fill.
                mArticleDetailActivity.getTitleBar().setVisibility(View.VISIBLE);
                feedAuthorInfo(article.question, headerView);
                feedArticle(article.question, headerView);
            }
            feedTitle(article.question, headerView);
            feedProperties(article.question, headerView);
            // 静默处理分享数和被收藏数
            mArticleDetailActivity.feedCollectAndShareAndLike();
            feedTrialReport(article.welfare, headerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 作者信息点击暂不处理
    private View.OnClickListener authorClickListener = new MbabyViewClickListener() {
        @Override
        public void onViewClick(View v, View rootView, Object... offlineParams) {
        }
    };
    
    private void feedAuthorInfo(TapiArticleArticle.Question q,
            View headerView) {
        UserCircleImageView icon = (UserCircleImageView) ViewHolder.get(headerView, R.id.circle_article_head_user_icon);
        icon.setUserHeader(TextUtil.getSmallPic(q.avatar));
        icon.setOnClickListener(authorClickListener);
        MbabyPair mAuthorPair;

        // An existing pair in the tag is updated in place; otherwise a new one is created and
        // stored.
        if (icon.getTag() instanceof MbabyPair) {
            // 复用tag对象，new对象，对性能影响
            mAuthorPair = (MbabyPair) icon.getTag();
            mAuthorPair.set(q.uid, q.uname);
        } else {
            mAuthorPair = new MbabyPair<>(q.uid, q.uname);
            icon.setTag(mAuthorPair);
        }

        View userLayout = ViewHolder.get(headerView, R.id.rlyt_article_author_info);
        // The author row may be missing from the layout, hence the null check.
        if (userLayout != null) {
            userLayout.setOnClickListener(authorClickListener);
            userLayout.setTag(mAuthorPair);
        }
        TextView userName = (TextView) ViewHolder.get(headerView, R.id.circle_article_head_user_name);
        String name = q.uname;
        try {
            // Encodes the name as UTF-8 and decodes it with the platform default charset; on
            // exception the original name is kept.
            name = new String(q.uname.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Newlines become spaces so the name shows on one line.
        userName.setText(name.replaceAll("\\n", " "));
    }
    
    @Override
    protected void feedTitle(TapiArticleArticle.Question q, View headerView) {
        feedTitleInternal(q, headerView, 0, 0);
    }
    
    
    @Override
    protected void feedArticle(TapiArticleArticle.Question q, View headView) {
        // The base fills the article text first, then the media are added.
        super.feedArticle(q, headView);
        feedMedias(q, headView);
    }
    
    protected void feedTrialReport(TapiArticleArticle.Welfare w, View headView) {
        // The trial report is shown only when the welfare title is non-empty; otherwise the whole
        // section is hidden.
        if (!TextUtils.isEmpty(w.title)) {
            TrialReportListAdapter adapter = new TrialReportListAdapter(w);
            GlideImageView trialPic = (GlideImageView) ViewHolder.get(headView, R.id.layout_trial_report_pic);
            TextView trialTitle = (TextView) ViewHolder.get(headView, R.id.layout_trial_report_title);
            ListView trialList = (ListView) ViewHolder.get(headView, R.id.layout_trial_report_listview);
            trialPic.bind(w.iurl, R.drawable.default_picture_middle, R.drawable.default_picture_middle);
            trialTitle.setText(w.title);
            trialList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            ViewHolder.get(headView, R.id.trial_report).setVisibility(View.GONE);
        }
    }
}
