package com.baidu.tuanzi.activity.message;

import static org.junit.Assert.assertEquals;

import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The Mine tab's messages show the interactive ones and mark them read on opening, and the second tab marks
 * the system ones read.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class MineMessageActivityTest {

    @Test
    public void eachTabShownIsMarkedRead() {
        Screen.signIn();
        final MineMessageActivity activity = Robolectric.buildActivity(MineMessageActivity.class,
                MineMessageActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        PointedApplication.runUntil(() -> Screen.shows(activity, "赞了你的帖子")
                && !PointedApplication.server.getRequests("tapi/message/markreadall").isEmpty());
        assertEquals("Interactive", PointedApplication.server.getRequests("tapi/message/markreadall").get(0).params().get("type"));

        activity.findViewById(R.id.praise_message_type).performClick();
        PointedApplication.runUntil(() -> PointedApplication.server.getRequests("tapi/message/markreadall").size() == 2);
        assertEquals("System", PointedApplication.server.getRequests("tapi/message/markreadall").get(1).params().get("type"));
    }
}
