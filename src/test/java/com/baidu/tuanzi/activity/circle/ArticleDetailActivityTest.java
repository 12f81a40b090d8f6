package com.baidu.tuanzi.activity.circle;

import android.content.Intent;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** An article: its link opens it with the content and replies of tapi/article/article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class ArticleDetailActivityTest {

    @Test
    public void articleLinkShowsContentAndReplies() {
        Intent intent = URLRouterUtils.getInstance().handleIntentFromBrowser(RuntimeEnvironment.getApplication(),
                "tuanziapp://com.baidu.tuanzi/article/55");
        final ArticleDetailActivity activity = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "想带宝宝去公园") && Screen.shows(activity, "植物园不错"));
    }
}
