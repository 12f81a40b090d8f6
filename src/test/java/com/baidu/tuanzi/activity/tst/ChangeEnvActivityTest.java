/*
 * Walks WuKongActivity into ChangeEnvActivity and checks the host setting held by Config. The
 * application is first flagged debuggable. The ABTest switch is then scrolled into view and
 * tapped, and the modify button's intent is built into the environment screen. Picking online,
 * then custom with the server's host, must leave Config on that host and the env preference set to
 * custom.
 */
package com.baidu.tuanzi.activity.tst;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.view.View;
import android.widget.EditText;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.config.Config;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug screen's ABTest control switch scrolls onto the screen and a tap hands the control to
 * the local switch; its button opens the environment screen, which shows the custom host in use;
 * picking online switches Config to it, and a custom host entered and closed switches it back.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = PointedApplication.class)
public class ChangeEnvActivityTest {

    @Test
    public void wuKongOpensTheEnvScreenWhichSwitchesConfigsHost() {
        // A debug build, where the screen keeps a custom host.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        final WuKongActivity wuKong = Robolectric.buildActivity(WuKongActivity.class).setup().get();
        // The ABTest control switch below the info scrolls onto the screen, and a tap on it
        // hands the control to the local switch.
        View control = wuKong.findViewById(R.id.abtest_switch_c);
        // requestRectangleOnScreen with immediate set to true asks the scrolling parents to bring
        // the whole switch into view. The global visible rect must then cover the switch's full
        // height, not a clipped part of it.
        control.requestRectangleOnScreen(new Rect(0, 0, control.getWidth(), control.getHeight()), true);
        Rect shown = new Rect();
        assertTrue(control.getGlobalVisibleRect(shown) && shown.height() == control.getHeight());
        Screen.tap(control);
        // The label changing to 本地 shows that the tap took effect.
        PointedApplication.runUntil(() -> Screen.shows(wuKong, "ABTest控制：本地"));
        wuKong.findViewById(R.id.btn_modify).performClick();
        Intent next = shadowOf(wuKong).getNextStartedActivity();
        ChangeEnvActivity env = Robolectric.buildActivity(ChangeEnvActivity.class, next).setup().get();
        EditText host = env.findViewById(R.id.ed_text);
        // The host field starts out holding the custom host in use, which in this setup is the
        // recorded server's host.
        assertEquals(PointedApplication.server.getHost(), host.getText().toString());

        env.findViewById(R.id.radio_online).performClick();
        // Config.getEnv changes as soon as the online radio is clicked, before the screen is
        // closed.
        assertEquals(Config.Env.ONLINE, Config.getEnv());

        env.findViewById(R.id.radio_custom).performClick();
        host.setText(PointedApplication.server.getHost());
        // The host typed after picking custom reaches Config through the close button, which also
        // stores custom under the env preference.
        env.findViewById(R.id.change_env_close).performClick();
        assertEquals(PointedApplication.server.getHost(), Config.getHost());
        assertEquals("custom", PreferenceUtils.getSharePreferences().getString("env", ""));
    }
}
