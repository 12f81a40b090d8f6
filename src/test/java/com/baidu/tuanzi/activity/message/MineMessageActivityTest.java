package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The Mine tab's messages, signed in: the interactive messages page loads first and is marked read,
 * the system page sits beside it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MineMessageActivityTest {

    @Test
    public void signedInMessagesLoadTheInteractivePageAndMarkItRead() {
        Screen.signIn();
        MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class).setup().get();
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/message/interactlist").isEmpty()
                && !PointedApplication.server.getRequests("tapi/message/markreadall").isEmpty());

        assertEquals("Interactive",
                PointedApplication.server.getRequests("tapi/message/markreadall").get(0).params().get("type"));
        assertTrue(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof SystemMessageFragment));
    }
}
