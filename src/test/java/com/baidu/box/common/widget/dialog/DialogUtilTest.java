/*
 * Opens UserSettingActivity, plants a file in the TMP directory, then taps the clear-cache row and
 * follows what appears. A confirmation AlertDialog with cancel and confirm buttons comes first.
 * Confirming shows a ProgressDialog while clearing, and a toast ends the flow, after which both
 * dialogs are closed and the file is gone. rowTitled finds the row by its title text among the
 * settings layout's children.
 */
package com.baidu.box.common.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.box.common.file.DirectoryManager;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.user.UserSettingActivity;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings page's "clear cache" row: DialogUtil asks with two buttons, the right one clears
 * the cache behind a waiting dialog and a toast says it is done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class DialogUtilTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * Scans only the direct children of rows, skipping any child without a title view, and returns
     * the first whose title matches. It throws AssertionError when no row matches, so a renamed
     * row fails loudly.
     */
    private static View rowTitled(ViewGroup rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = (TextView) rows.getChildAt(i).findViewById(R.id.user_fragment_list_item_title);
            if (text != null && title.contentEquals(text.getText())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void clearCacheAsksThenClearsBehindAWaitingDialogAndSaysSo() throws Exception {
        UserSettingActivity activity =
                Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // A file in the TMP directory serves as evidence the clear ran. createNewFile returning
        // true confirms it did not already exist, so its absence at the end can only come from the
        // clear.
        File cached = new File(DirectoryManager.getDirectory(DirectoryManager.DIR.TMP), "page.tmp");
        assertTrue(cached.createNewFile());

        rowTitled((ViewGroup) activity.findViewById(R.id.user_general_info_layout),
                activity.getString(R.string.user_clear_cache)).performClick();
        android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals("取消", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("会清除缓存的页面和图片，确定清除吗？",
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work the confirm click posted, so the waiting dialog is
        // showing before it is read as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        final Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting instanceof ProgressDialog);
        assertTrue(waiting.isShowing());

        // The toast text marks the end of clearing. Only after it do the dialogs and the file get
        // checked.
        PointedApplication.runUntil(() -> "清除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting.isShowing());
        assertFalse(ask.isShowing());
        assertFalse(cached.exists());
    }
}
