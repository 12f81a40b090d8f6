/*
 * Opens UserFansListActivity for uid 123, waits until a fan's name is shown, and checks that the
 * myfans request carried that uid. Clicking the fan's row through its AdapterView must start
 * UserArticleListActivity.
 */
package com.baidu.tuanzi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.circle.UserArticleListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The fans list (as a new-fan push opens it) shows the fans papi/user/myfans holds for the user,
 * and a fan's row opens that fan's articles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserFansListActivityTest {

    @Test
    public void fansListShowsTheFansAndARowOpensTheirArticles() {
        final UserFansListActivity activity = Robolectric.buildActivity(UserFansListActivity.class,
                UserFansListActivity.createIntent(RuntimeEnvironment.getApplication(), 0, 123, "mama")).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "豆豆妈"));
        // The expected 123 is the uid given to createIntent as a number, which arrives as text
        // among the request's parameters.
        assertEquals("123", PointedApplication.server.getRequests("papi/user/myfans").get(0).params().get("uid"));

        View row = Screen.shownText(activity.getWindow().getDecorView(), "豆豆妈");
        // Climbs to the AdapterView's direct child, which is the view that performItemClick and
        // getPositionForView treat as the row.
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserArticleListActivity.class.getName(), next.getComponent().getClassName());
    }
}
