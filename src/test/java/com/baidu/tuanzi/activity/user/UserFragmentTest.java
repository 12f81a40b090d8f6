/*
 * Two tests on IndexActivity's Mine tab against the recorded server. The first starts signed out
 * and follows the shown 登录 to the login intent. It signs in with that intent and, after a pause
 * and resume, expects the usercenter counts. It then chains the avatar flow by hand through
 * PhotoActivity and the album, handing each result back with receiveResult, and waits for the
 * uploaded pid to reach the stored user. The second test signs in first, waits until no network
 * calls are queued or running, and then tries a one-letter name and a valid name in the edit
 * dialog.
 */
package com.baidu.tuanzi.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.box.utils.login.core.LoginActivity;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.activity.homenew.IndexActivity;
import com.baidu.tuanzi.activity.photo.PhotoActivity;
import com.baidu.tuanzi.activity.photo.PhotoFileUtils;
import com.baidu.tuanzi.activity.photo.PhotoPickerActivity;
import com.baidu.tuanzi.activity.photo.PhotoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import okhttp3.Dispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Mine tab signed out shows 登录 and no counts; signed in through the shown 登录, it shows the
 * counts tapi/user/usercenter holds; a picture picked in the album for the avatar goes up through
 * tapi/ajax/picture and its pid through tapi/user/avatarupdate; the name editor refuses a
 * one-letter name and sends a valid one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class UserFragmentTest {

    @Test
    public void mineTabSignsInShowsCountsAndAPickedAvatarIsUploaded() throws Exception {
        // an earlier test's session stays in this JVM
        LoginUtils.getInstance().logoutSync(RuntimeEnvironment.getApplication());
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        final IndexActivity index = controller.get();
        // idleFor advances the main looper's clock by 600 ms and runs the tasks that fall due, so
        // delayed work posted during setup runs before the tab is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screen.tab(index.getWindow().getDecorView(), IndexActivity.TAB_USER).performClick();
        PointedApplication.runUntil(() -> Screen.shows(index, "登录后查看获赞和评论"));
        // While signed out, the like count view is not shown.
        assertFalse(index.findViewById(R.id.user_likecount).isShown());
        Screen.pause();
        Screen.shownText(index.getWindow().getDecorView(), "登录").performClick();
        Intent toLogin = shadowOf(index).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        Screen.signIn(toLogin);
        // back from the login screen
        controller.pause().resume();
        // 35 appearing marks the usercenter answer as arrived, and the comment count 7 is read
        // from the same answer.
        PointedApplication.runUntil(() -> Screen.shows(index, "35"));
        assertEquals("7", ((android.widget.TextView) index.findViewById(R.id.user_comment_count)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        index.findViewById(R.id.user_head_info_icon).performClick();
        Intent picker = shadowOf(index).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());

        // A three-byte temp file is the picture that gets picked; only its path travels through
        // the intents.
        File picked = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(new byte[] {1, 2, 3});
        }
        // The photo screen opens the app's album; the picture picked there is copied into the
        // avatar's file, which goes back to the Mine tab.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        Intent album = shadowOf(photo).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), album.getComponent().getClassName());
        // The album's answer gives the photo screen the picked file's path under
        // RESULT_DATA_FILE_PATH. The photo screen must then finish at once and return the path of
        // the header photo file.
        shadowOf(photo).receiveResult(album, Activity.RESULT_OK,
                new Intent().putExtra(PhotoUtils.RESULT_DATA_FILE_PATH, picked.getPath()));
        assertTrue(photo.isFinishing());
        Intent result = shadowOf(photo).getResultIntent();
        final File avatar = new File(result.getStringExtra(PhotoUtils.RESULT_DATA_FILE_PATH));
        assertEquals(PhotoFileUtils.getPhotoFile(PhotoUtils.PhotoId.HEADER), avatar);
        // The Mine tab receives the photo screen's result code and intent under the original
        // picker intent.
        shadowOf(index).receiveResult(picker, shadowOf(photo).getResultCode(), result);
        PointedApplication.runUntil(() -> !PointedApplication.server.getRequests("tapi/user/avatarupdate").isEmpty());
        assertEquals("p1", PointedApplication.server.getRequests("tapi/user/avatarupdate").get(0).params().get("pid"));
        // The avatarupdate request carrying pid p1 is awaited first, and then the stored user's
        // avatar becoming p1 marks the end of the flow.
        PointedApplication.runUntil(() -> "p1".equals(LoginUtils.getInstance().getUser().avatar));
        // The header file must be gone once the update is done.
        assertFalse(avatar.exists());
    }

    @Test
    public void nameEditRefusesAOneLetterNameAndSendsAValidOne() {
        Screen.signIn();
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Screen.tab(index.getWindow().getDecorView(), IndexActivity.TAB_USER).performClick();
        // The OkHttp dispatcher supplies the counts of queued and running calls that the wait
        // below checks.
        final Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The tab shows the stored user at once and asks tapi/user/userinfo again: the name is
        // edited once that is answered, as an answer after the rename's puts the old name back.
        PointedApplication.runUntil(() -> Screen.shows(index, "mama")
                && calls.queuedCallsCount() == 0 && calls.runningCallsCount() == 0);
        // Another 600 ms on the main looper after the calls settle, before the name is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        index.findViewById(R.id.user_head_info_name).performClick();
        // The dialog opened by the name tap is the latest one, and its input and confirm views are
        // found within the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.user_input);

        name.setText("a");
        dialog.findViewById(R.id.confirm).performClick();
        // A one-letter name gets the invalid-name toast, the dialog stays open and no request goes
        // out. The size check below confirms that only the valid name's request was sent.
        assertEquals(index.getString(R.string.user_nickname_input_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        name.setText("团子妈妈");
        dialog.findViewById(R.id.confirm).performClick();
        PointedApplication.runUntil(() -> Screen.shows(index, "团子妈妈"));
        assertEquals("团子妈妈", PointedApplication.server.getRequests("tapi/user/nameupdate").get(0).params().get("name"));
        assertEquals(1, PointedApplication.server.getRequests("tapi/user/nameupdate").size());
    }
}
