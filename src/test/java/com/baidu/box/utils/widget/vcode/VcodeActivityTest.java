/*
 * Puts the server's captcha answer and picture on disk, opens VcodeActivity, and waits until it
 * stops loading, after which the grid must hold nine cells. Four taps enable submit. The result
 * intent must carry the code string from the answer in OUTPUT_STR and the tapped cells as digits
 * in OUTPUT_DATA.
 */
package com.baidu.box.utils.widget.vcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.baidu.common.R;
import com.baidu.tuanzi.PointedApplication;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The captcha that the app opens for an errno 9 answer: it fetches the code and its picture from
 * the server, cuts the picture into nine cells, and returns the code with the four cells tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class VcodeActivityTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    @Test
    public void captchaLoadsItsPictureAndReturnsTheTappedCode() throws Exception {
        // The same test-resources folder that PointedApplication serves from when tuanzi.data is
        // unset, so the files written here are the ones the server answers with.
        File server = new File(PointedApplication.class.getResource("/server").getFile());
        new File(server, "tapi/ajax").mkdirs();
        new File(server, "vcode").mkdirs();
        // The picture is written at vcode/k7q2: the prefix's path followed by the code string.
        Files.write(new File(server, "tapi/ajax/getvcode.json").toPath(), new JSONObject()
                .put("vcodeStr", "k7q2").put("vcodePrefix", PointedApplication.server.getHost() + "/vcode/")
                .toString().getBytes("UTF-8"));
        // A new TYPE_INT_RGB image is all black; the test checks cells and results, not what the
        // picture shows.
        ImageIO.write(new BufferedImage(258, 320, BufferedImage.TYPE_INT_RGB), "png", new File(server, "vcode/k7q2"));

        final VcodeActivity activity = Robolectric.buildActivity(VcodeActivity.class,
                VcodeActivity.createIntent(org.robolectric.RuntimeEnvironment.getApplication(), false)).setup().get();
        // The answer and the picture arrive off the main thread, so runUntil steps the looper
        // until isLoading turns false.
        PointedApplication.runUntil(() -> !activity.isLoading());
        GridView grid = activity.findViewById(R.id.common_gv_vcode);
        assertEquals(9, grid.getAdapter().getCount());
        // Taps go in the order 3, 0, 6, 1, and the expected OUTPUT_DATA 4172 is each position plus
        // one in tap order (3→4, 0→1, 6→7, 1→2), so the output follows the tap order, not the cell
        // order.
        for (int cell : new int[]{3, 0, 6, 1}) {
            // No view is passed, and the position doubles as the item id.
            grid.performItemClick(null, cell, cell);
        }
        assertTrue(activity.findViewById(R.id.common_bt_vcode_submit).isEnabled());
        activity.findViewById(R.id.common_bt_vcode_submit).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("k7q2", result.getStringExtra(VcodeActivity.OUTPUT_STR));
        assertEquals("4172", result.getStringExtra(VcodeActivity.OUTPUT_DATA));
    }
}
