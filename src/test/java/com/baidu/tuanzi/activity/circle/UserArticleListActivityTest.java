package com.baidu.tuanzi.activity.circle;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuanzi.PointedApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A user's page (opened from an avatar or the fans list) lists the articles papi/user/personarticle
 * gives for that user.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserArticleListActivityTest {

    @Test
    public void userPageListsThatUsersArticles() {
        final UserArticleListActivity activity = Robolectric.buildActivity(UserArticleListActivity.class,
                UserArticleListActivity.createIntent(RuntimeEnvironment.getApplication(), 7L, "团子妈妈")).setup().get();
        PointedApplication.runUntil(() -> shows(activity.getWindow().getDecorView(), "我家宝宝会走路了"));

        assertEquals("7", PointedApplication.server.getRequests("papi/user/personarticle").get(0).params().get("uid"));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
