/*
 * Wraps the header view shown at the top of an article page. The constructor picks the header
 * implementation from a type code. Other methods feed it article data, show or hide its content,
 * and forward likes to the page.
 */
package com.baidu.tuanzi.activity.circle;

import android.view.View;

import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.model.TapiArticleArticle;

/**
 * 帖子详情中的楼主控制类
 *
 */
public class ArticleDetailHeader {

    public ArticleDetailActivity page;
    public static final int TYPE_IMGTEXT = 0;
    public static final int TYPE_VIDEO = 1;
    private ArticleHeaderView headerView;

    public ArticleDetailHeader(ArticleDetailActivity page, int type) {
        this.page = page;
        headerView = createHeaderView(page, type);//获取头部View
    }



    public void refreshHeaderView(TapiArticleArticle article) {
        if (headerView != null) {
            headerView.feed(article);
        }
    }

    //刷新帖子类型判断
    public void refreshActions(TapiArticleArticle article, String type,
                               boolean isAnimation) {
        // Only a type equal to JUDGE, ignoring case, triggers a like; the article argument is not
        // read.
        if ("JUDGE".equalsIgnoreCase(type)) {
            page.clickArticleLike(isAnimation);
        }
    }

    //隐藏headerview中全部内容视图
    public void hideHeaderView() {
        if (headerView != null) {
            headerView.hideAllHeaderView();
        }
    }

    //显示headerview中全部内容视图
    public void showHeaderView() {
        if (headerView != null) {
            headerView.showAllHeaderView();
        }
    }

    public boolean isHeaderViewShown() {
        // Reports false when no header exists.
        return headerView != null ? headerView.isHeaderViewShown() : false;
    }

    public View getHeaderView() {
        return headerView.getHeaderView();
    }

    public ArticleHeaderView getArticleHeaderView() {
        return headerView;
    }

    public void clickArticleLikeAfterLogin() {
        if (page != null && page.article != null && page.article.question != null) {
            // After login the like is sent only if isJudged is anything but 1, and it is always
            // animated.
            if (page.article.question.isJudged != 1 && headerView != null) {
                page.clickArticleLike(true);
            }
        }
    }

    private ArticleHeaderView createHeaderView(ArticleDetailActivity activity, int type) {
        ArticleHeaderView headerView = null;
        // Type 3 builds the video header and logs a video page view. Every other value, including
        // TYPE_IMGTEXT (0) and TYPE_VIDEO (1), gets the experience header.
        if (type == 3) {
            headerView = new ArticleVideoHeaderView(activity, type);//视频楼主
            StatisticsBase.sendLogWithUdefParamsView(activity, StatisticsName.STAT_EVENT.ARTICLE_VIDEO_PAGE_VIEW, "0");//视频浏览量

        } else {
            headerView = new ArticleExperienceHeaderView(activity, type);
        }
        return headerView;
    }
}
