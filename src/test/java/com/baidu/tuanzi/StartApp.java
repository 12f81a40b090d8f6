/*
 * Builds a launch intent from system properties, then repeatedly builds the intent's activity,
 * settles it, and takes the activity it started as the next intent. The loop ends when a screen
 * starts nothing, names a class the build lacks, or throws while starting. settle ties the wait on
 * each screen to the count of requests PointedApplication.server has recorded. The last screen
 * built is then reported as text and as a picture.
 */
package com.baidu.tuanzi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import com.baidu.bainuosdk.app.JumpToActivity;
import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.utils.preference.CommonPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the app as its user would, under Robolectric. The
 * manifest's application starts pointed at the server stand-in serving the folder tuanzi.data,
 * then the launcher activity opens (for a user who has seen the guide with tuanzi.returning), with tuanzi.link as the launch intent's data when given (or,
 * with tuanzi.sdk, the deals SDK's JumpToActivity on that page, as a host app opens it). The
 * main looper runs until the app settles; each hand-off to a screen in the build is followed (a
 * screen that fails to start is reported with its exception).
 * Prints the activity in front and the texts it shows, and writes a screenshot to tuanzi.png
 * (default target/start.png). Not one of the tests: its name keeps it out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class, qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // tuanzi.returning: a user who has seen this version's guide, as the guide itself records it.
        if (System.getProperty("tuanzi.returning") != null) {
            PreferenceUtils.getPreferences().setString(CommonPreference.LAST_VERSION_WHEN_FIRST_GUIDE, AppInfo.versionName);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String link = System.getProperty("tuanzi.link");
        if (link != null) {
            // This data is lost when tuanzi.sdk is also set, because the intent below then
            // replaces this one whole.
            intent.setData(Uri.parse(link));
        }
        // tuanzi.sdk: a deals SDK page (fragment class name), opened as a host app opens it.
        String sdkPage = System.getProperty("tuanzi.sdk");
        if (sdkPage != null) {
            Bundle extra = new Bundle();
            extra.putString("bundle_activityname", sdkPage);
            // The page name goes into a Bundle under bundle_activityname, and that Bundle goes
            // into the intent under bundle_extra.
            intent = new Intent(context, JumpToActivity.class).putExtra("bundle_extra", extra);
        }
        Activity front = null;
        while (intent != null) {
            Class<? extends Activity> screen;
            try {
                // The component must name an Activity subclass; any other class makes asSubclass
                // throw a ClassCastException, which is not caught here.
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("hand-off to " + intent.getComponent().getClassName()
                        + " (data " + intent.getData() + "), which is not in the build");
                break;
            }
            try {
                // setup takes the activity through create, start and resume and makes it visible,
                // so a failure in any of those lands in the catch below.
                front = Robolectric.buildActivity(screen, intent).setup().get();
            } catch (RuntimeException e) {
                System.out.println(screen.getName() + " (data " + intent.getData() + ") failed to start:");
                e.printStackTrace(System.out);
                break;
            }
            settle();
            // One started activity is followed per screen; null ends the loop with this screen in
            // front.
            intent = shadowOf(front).getNextStartedActivity();
        }

        System.out.println("in front: " + front.getClass().getName() + (front.isFinishing() ? " (finishing)" : ""));
        View root = front.getWindow().getDecorView();
        printTexts(root);
        System.out.println("server stand-in got " + PointedApplication.server.getRequests().size() + " requests");

        File png = new File(System.getProperty("tuanzi.png", "target/start.png"));
        // The bitmap takes the decor view's laid-out size. root.draw paints real pixels only
        // because of the NATIVE graphics mode set on the class.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        OutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: " + png.getAbsolutePath());
        PointedApplication.server.stop();
    }

    /** Runs the main looper until two seconds pass with no request to the server. */
    private static void settle() {
        // seen starts at -1, which no count equals, so the first check always starts the quiet
        // time.
        final int[] seen = {-1};
        final long[] quietSince = {0};
        PointedApplication.runUntil(() -> {
            int now = PointedApplication.server.getRequests().size();
            if (now != seen[0]) {
                seen[0] = now;
                quietSince[0] = System.currentTimeMillis();
            }
            // Example: with a count of 0 at 0 ms and 1 at 500 ms, the quiet time restarts at 500
            // ms, and the wait ends at the first check after 2500 ms.
            return System.currentTimeMillis() - quietSince[0] > 2000;
        });
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with everything it holds, and empty texts
        // are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
