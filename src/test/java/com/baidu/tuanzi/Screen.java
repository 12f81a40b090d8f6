package com.baidu.tuanzi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.function.Predicate;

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

    /**
     * The index screen's tab as the user sees it: the view that a tap on its shown label (首页 活动
     * 圈子 我的, the last shown text that is the label) reaches, the view on top taking it.
     */
    public static View tab(View root, int index) {
        View label = lastShown(root, new String[] {"首页", "活动", "圈子", "我的"}[index]);
        int[] at = new int[2];
        label.getLocationInWindow(at);
        return reached(root, at[0] + label.getWidth() / 2, at[1] + label.getHeight() / 2);
    }

    private static View lastShown(View view, String text) {
        View found = view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                && view.isShown() ? view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View last = lastShown(((ViewGroup) view).getChildAt(i), text);
                found = last != null ? last : found;
            }
        }
        return found;
    }

    /** The clickable view that takes a tap at (x, y) in the window: children on top first. */
    private static View reached(View view, int x, int y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        if (!view.isShown() || x < at[0] || y < at[1] || x >= at[0] + view.getWidth() || y >= at[1] + view.getHeight()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (child != null) {
                    return child;
                }
            }
        }
        return view.isClickable() ? view : null;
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
        signIn(org.robolectric.Shadows.shadowOf(caller).getNextStartedActivity());
    }

    /** Signs in on the login screen that the app started with this intent. */
    public static void signIn(android.content.Intent toLogin) {
        final android.app.Activity login = org.robolectric.Robolectric.buildActivity(com.baidu.box.utils.login.core.LoginActivity.class,
                toLogin).setup().get();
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
        tap(shownText(view, text));
    }

    /** Taps a shown view as a finger would: the view, or the nearest parent, that takes a tap. */
    public static void tap(View view) {
        View target = view;
        while (!target.isClickable()) {
            target = (View) target.getParent();
        }
        target.performClick();
    }

    /** The shown image view that draws the picture. */
    public static ImageView shownPicture(View view, int picture) {
        if (view instanceof ImageView && view.isShown() && ((ImageView) view).getDrawable() != null
                && ((ImageView) view).getDrawable().getConstantState()
                == view.getResources().getDrawable(picture, null).getConstantState()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = shownPicture(((ViewGroup) view).getChildAt(i), picture);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view, depth first, that passes the test. */
    public static View shown(View view, Predicate<View> test) {
        if (view.isShown() && test.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the picture grid of the article card that shows the title stands below the title. */
    public static boolean picturesBelowTitle(View root, String title) {
        View titleView = shownText(root, title);
        View card = titleView;
        while (card.getId() != R.id.item_card_back_div) {
            card = (View) card.getParent();
        }
        int[] titleAt = new int[2];
        int[] picturesAt = new int[2];
        titleView.getLocationInWindow(titleAt);
        card.findViewById(R.id.user_feed_pic).getLocationInWindow(picturesAt);
        return picturesAt[1] >= titleAt[1] + titleView.getHeight();
    }

    /**
     * Delivers a push message as the push service does on the device; the returned notification
     * manager holds the notifications the app posted.
     */
    public static org.robolectric.shadows.ShadowNotificationManager push(String message) {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.sendBroadcast(new android.content.Intent(com.baidu.android.pushservice.PushMessageReceiver.ACTION_MESSAGE)
                .setPackage(app.getPackageName())
                .putExtra(com.baidu.android.pushservice.PushMessageReceiver.EXTRA_MESSAGE, message));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return org.robolectric.Shadows.shadowOf((android.app.NotificationManager)
                app.getSystemService(android.content.Context.NOTIFICATION_SERVICE));
    }

    /** Taps a notification: it goes through PushJumpActivity, which starts the screen returned. */
    public static android.content.Intent tap(android.app.Notification notification) {
        android.content.Intent tapped = org.robolectric.Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        org.junit.Assert.assertEquals(com.baidu.box.init.PushJumpActivity.class.getName(), tapped.getComponent().getClassName());
        com.baidu.box.init.PushJumpActivity jump = org.robolectric.Robolectric.buildActivity(
                com.baidu.box.init.PushJumpActivity.class, tapped).create().get();
        return org.robolectric.Shadows.shadowOf(jump).getNextStartedActivity();
    }
}
