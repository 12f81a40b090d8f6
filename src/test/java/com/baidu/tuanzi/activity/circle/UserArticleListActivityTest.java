package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.box.common.widget.GlideImageView;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.mall.MallShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user's page (opened from an avatar or the fans list) lists the articles papi/user/personarticle
 * gives for that user, an experience post marked essence and hot and a vote with its result among
 * them; a tapped one opens; its 问答 tab lists the user's questions. An article of an activity
 * shows the activity's medal, which opens the activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserArticleListActivityTest {

    @Test
    public void userPageListsThatUsersArticles() {
        final UserArticleListActivity activity = Robolectric.buildActivity(UserArticleListActivity.class,
                UserArticleListActivity.createIntent(RuntimeEnvironment.getApplication(), 7L, "团子妈妈")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "辅食添加经验")
                && Screen.shows(activity, "母乳还是奶粉") && Screen.shows(activity, "75%"));

        assertEquals("7", PointedApplication.server.getRequests("papi/user/personarticle").get(0).params().get("uid"));
        // The experience post's pictures stand below its title, in its own card.
        assertTrue(Screen.picturesBelowTitle(activity.getWindow().getDecorView(), "辅食添加经验"));

        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "辅食添加经验");
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("p2", article.getStringExtra(ArticleDetailActivity.INPUT_QID));

        // 问答 lists the user's questions of papi/user/personquestion, each row as wide as the list.
        Screen.pause();
        Screen.tap(activity.getWindow().getDecorView(), "问答");
        PointedApplication.runUntil(() -> Screen.shows(activity, "宝宝几个月会翻身"));
        View row = (View) Screen.shownText(activity.getWindow().getDecorView(), "宝宝几个月会翻身").getParent();
        assertEquals(((View) row.getParent()).getWidth(), row.getWidth());
    }

    @Test
    public void anActivityMedalShowsAndOpensTheActivity() {
        final UserArticleListActivity activity = Robolectric.buildActivity(UserArticleListActivity.class,
                UserArticleListActivity.createIntent(RuntimeEnvironment.getApplication(), 7L, "团子妈妈")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "辅食添加经验"));
        View medal = Screen.shown(activity.getWindow().getDecorView(),
                view -> view instanceof GlideImageView && "medal.png".equals(((GlideImageView) view).getImageUrl()));
        assertNotNull(medal);

        Screen.pause();
        Screen.tap(medal);
        assertEquals(MallShowActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
