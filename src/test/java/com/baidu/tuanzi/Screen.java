package com.baidu.tuanzi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Finds what a screen shows: the shown text view holding a text. */
public class Screen {

    public static TextView shownText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The index screen's tab view: tabs carry their index under key 0 of a SparseIntArray tag. */
    public static View tab(View view, int index) {
        if (view.getTag() instanceof android.util.SparseIntArray
                && ((android.util.SparseIntArray) view.getTag()).get(0, -1) == index) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tab(((ViewGroup) view).getChildAt(i), index);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Lets taps through again: the app ignores a tap within 300 ms of the last one it took
     * (ViewUtils.isFastDoubleClick), and that time stays from earlier tests.
     */
    public static void pause() {
        com.baidu.box.common.tool.ViewUtils.isFastDoubleClick(0);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    /** Signs in through the app's login screen, as LoginActivityTest does. */
    public static void signIn() {
        android.app.Activity caller = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.baidu.box.utils.login.LoginUtils.getInstance().login(caller);
        final android.app.Activity login = org.robolectric.Robolectric.buildActivity(com.baidu.box.utils.login.core.LoginActivity.class,
                org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity()).setup().get();
        View form = login.findViewById(com.baidu.common.R.id.sapi_webview);
        com.baidu.box.utils.login.core.LoginActivityTest.find(form, android.widget.EditText.class, null).setText("mama");
        com.baidu.box.utils.login.core.LoginActivityTest.find(form, android.widget.Button.class, "登录").performClick();
        PointedApplication.runUntil(login::isFinishing);
    }

    public static boolean shows(android.app.Activity activity, String text) {
        return shownText(activity.getWindow().getDecorView(), text) != null;
    }

    /** Taps a shown text as a finger would: the nearest clickable view that holds it takes the tap. */
    public static void tap(View view, String text) {
        View target = shownText(view, text);
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }
}
