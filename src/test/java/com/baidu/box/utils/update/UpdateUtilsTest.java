/*
 * Writes an update-check answer into the server's data folder, starts IndexActivity, and waits for
 * UpdateUtils' dialog among all shown dialogs, telling it apart by its update_title view. The
 * changelog's first line must become the title and its second line the content. Tapping
 * btn_update_now must request the downurl from the server and dismiss the dialog. The answer file
 * is shared state on disk, which is why the after-method deletes it.
 */
package com.baidu.box.utils.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.os.Environment;
import android.widget.TextView;

import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.activity.homenew.IndexActivity;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The update check that the home screen runs after its start: the update service (its stand-in
 * asks the app's server) reports a newer version, UpdateUtils shows its dialog, and "update now"
 * fetches the new package.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UpdateUtilsTest {

    /**
     * Kept in a field so the after-method can take the home screen through pause, stop and
     * destroy.
     */
    private ActivityController<IndexActivity> home;
    /**
     * The file the server answers the update check from, inside the same test-resources server
     * folder that PointedApplication uses when tuanzi.data is unset.
     */
    private final File check = new File(PointedApplication.class.getResource("/server").getFile(), "clientupdate/check.json");

    @After
    public void stop() {
        home.pause().stop().destroy();
        PointedApplication.server.stop();
        // a later test's home would find the newer version too
        check.delete();
    }

    @Test
    public void newerVersionShowsTheDialogAndUpdateNowDownloadsIt() throws Exception {
        // Creates the clientupdate folder if it is absent; mkdirs returns false without failing
        // when the folder already exists.
        check.getParentFile().mkdirs();
        // Every field is written as a string. The newline in changelog separates the title from
        // the content, and downurl points at the test server so the download appears among its
        // requests.
        Files.write(check.toPath(), new JSONObject().put("status", "1").put("isforce", "0").put("vername", "9.9")
                .put("changelog", "团子 9.9\n更快的首页").put("downurl", PointedApplication.server.getHost() + "/update/tuanzi.apk")
                .toString().getBytes("UTF-8"));

        // Set before the home screen is built, so the update code finds external storage mounted
        // when it runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        home = Robolectric.buildActivity(IndexActivity.class).setup();
        // the home's newbie promo may show its dialog too
        final Dialog[] shown = new Dialog[1];
        // The assignment inside the condition keeps the matching dialog so no second search is
        // needed; dialogs without update_title are skipped.
        PointedApplication.runUntil(() -> (shown[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.findViewById(R.id.update_title) != null).findFirst().orElse(null)) != null);
        Dialog dialog = shown[0];
        assertEquals("团子 9.9", ((TextView) dialog.findViewById(R.id.update_title)).getText().toString());
        assertEquals("更快的首页", ((TextView) dialog.findViewById(R.id.update_content1)).getText().toString());

        dialog.findViewById(R.id.btn_update_now).performClick();
        // The tap starts the download asynchronously, and the loop ends once the server has seen a
        // request for the package.
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("update/tuanzi.apk").isEmpty());
        assertFalse(dialog.isShowing());
    }
}
