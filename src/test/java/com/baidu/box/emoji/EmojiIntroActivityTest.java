/*
 * Runs an emoji pack's intro page against a local server whose files live in a temporary
 * directory. The first test follows the page from a net face's single page through the pack's
 * details, icon, zip download and the face panel, then closes it. The second test opens the page
 * without a pack. serveThePack builds the icon and zip once for the class and points the
 * "tuanzi.data" property at them, while each test writes its own JSON answers with write. The
 * server is stopped after every test.
 */
package com.baidu.box.emoji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.R;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.ExpressionLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * An emoji pack's intro page, offered on the page of a face from the net: it reads the pack from
 * the server, and its download button fetches the pack's zip, unpacks it and adds the pack to the
 * user's emojis, which the face panel then offers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class EmojiIntroActivityTest {

    /**
     * Root directory shared by the static setup and write; each test lays out the served answers
     * under it by request path.
     */
    private static File data;

    @BeforeClass
    public static void serveThePack() throws Exception {
        // A fresh temporary directory each run, so files left by an earlier run are never read.
        data = Files.createTempDirectory("emoji-server").toFile();
        File icon = new File(data, "emoji/icon.png");
        icon.getParentFile().mkdirs();
        // An 8x8 blank RGB image is enough to make a PNG that decodes, which the Glide icon load
        // in the first test needs.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", icon);
        File zip = new File(data, "emoji/12.zip");
        zip.getParentFile().mkdirs();
        // Try-with-resources closes the stream, which writes the zip's central directory; without
        // it the unpacking step could not read the file.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // The entry sits under the folder "12", matching the lookId "12" in its mapping, and
            // the mapping lists a single face, e1.
            out.putNextEntry(new ZipEntry("12/mapping"));
            out.write(("{\"lookId\":\"12\",\"name\":\"Bunny\",\"icon\":\"icon.png\",\"look\":"
                    + "[{\"expressionId\":\"e1\",\"expressionName\":\"smile\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        // Set only after the icon and zip exist; forgetThePack clears it so later test classes do
        // not inherit this directory.
        System.setProperty("tuanzi.data", data.getPath());
    }

    @AfterClass
    public static void forgetThePack() {
        System.clearProperty("tuanzi.data");
    }

    @After
    public void stopServer() {
        // Runs after each test, since both tests use PointedApplication.server through getHost and
        // getRequests.
        PointedApplication.server.stop();
    }

    private static String base64(String path) {
        // NO_WRAP keeps the encoding on one line with no trailing newline, so it can sit inside a
        // JSON string literal; a line break there would break the answer.
        return Base64.encodeToString(path.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Creates the parent folders first, because Files.write fails when they are missing.
     */
    private static void write(String path, String json) throws Exception {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void aNetFacesPageOffersThePackWhichDownloadsIntoTheFacePanel() throws Exception {
        // the pack's icon and zip are on the server, their paths Base64-encoded in the answers
        write("papi/look/lookview.json", "{\"lookId\":12,\"name\":\"Bunny\",\"detailDesc\":\"hops\","
                + "\"isFree\":true,\"serverPrefix\":\"" + PointedApplication.server.getHost()
                + "/\",\"iconSuffix\":\"" + base64("emoji/icon.png") + "\","
                + "\"look\":[{\"expressionId\":\"e1\",\"expressionName\":\"smile\"},"
                + "{\"expressionId\":\"e2\",\"expressionName\":\"wink\"}]}");
        // serverPrefix ends with "/", so the prefix followed by the decoded zSuffix gives host +
        // "/emoji/12.zip", which is the file counted later.
        write("papi/look/lookdl.json", "{\"hasPrivilege\":true,\"serverPrefix\":\""
                + PointedApplication.server.getHost() + "/\",\"zSuffix\":\""
                + base64("emoji/12.zip") + "\"}");
        // the home screen loads the user's emojis at the app's start
        EmojiDataBase.initEmojiData();
        // a face of pack 12 from the net, tapped in a text, shows on its own page, which offers the pack
        EmojiSingleShowActivity face = Robolectric.buildActivity(EmojiSingleShowActivity.class,
                EmojiSingleShowActivity.createIntentForNetGif(RuntimeEnvironment.getApplication(),
                        EmojiSingleShowActivity.STATISTIC_GIF_FROM.CIRCLE, "12", "Bunny", "e1", "smile",
                        PointedApplication.server.getHost() + "/emoji/12/e1.gif")).setup().get();
        // Tapping the pack's name on the face page only records an intent to start the intro page;
        // Robolectric does not launch it.
        Screen.tap(face.getWindow().getDecorView(), "Bunny");
        // The recorded intent carries pack 12 to the intro page, which is why the page is built
        // from it rather than from a bare intent.
        Intent intent = Shadows.shadowOf(face).getNextStartedActivity();
        ActivityController<EmojiIntroActivity> controller =
                Robolectric.buildActivity(EmojiIntroActivity.class, intent).setup();
        final EmojiIntroActivity activity = controller.get();

        assertEquals(activity.getString(R.string.common_emoji_intro_title),
                ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        final TextView detail = (TextView) activity.findViewById(R.id.emoji_intro_detail);
        // The details arrive asynchronously, so the test waits until detailDesc "hops" from
        // lookview.json is shown.
        PointedApplication.runUntil(() -> "hops".contentEquals(detail.getText()));
        // the icon comes from the server through GlideImageView
        final ImageView iconView = (ImageView) activity.findViewById(R.id.emoji_intro_icon);
        // Waits for Glide to finish the load; a GlideDrawable shows that the icon came through it,
        // not from a placeholder.
        PointedApplication.runUntil(() -> iconView.getDrawable() instanceof GlideDrawable);
        // One request proves the icon was fetched once from the decoded iconSuffix path.
        assertEquals(1, PointedApplication.server.getRequests("emoji/icon.png").size());
        // isFree true in the answer selects the free label.
        assertEquals(activity.getString(R.string.common_emoji_isfree),
                ((TextView) activity.findViewById(R.id.emoji_intro_isfree)).getText().toString());

        // the shown 下载 fetches the pack; 已下载 then stands in its place
        Screen.tap(activity.getWindow().getDecorView(), "下载");
        // Download, unpacking and the label change are asynchronous, so the test waits until "已下载"
        // is shown.
        PointedApplication.runUntil(() -> Screen.shows(activity, "已下载"));
        // The pack is now found by its lookId, so unpacking registered it in EmojiDataBase.
        assertNotNull(EmojiDataBase.findEmojiPackageByLookId("12"));
        assertEquals(1, PointedApplication.server.getRequests("emoji/12.zip").size());

        // the face panel now offers the pack, and its tab shows the pack's faces
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // A fresh panel built after the download reads the user's packs as they now are.
        ExpressionLayout panel = new ExpressionLayout(page, false);
        page.setContentView(panel);
        Screen.tap(panel, "Bunny");
        // One face matches the single face in the zip's mapping, not the two in lookview.json, so
        // the tab shows the unpacked pack.
        assertEquals(1, ((GridView) panel.getChildAt(0)).getAdapter().getCount());

        // the title bar's back button closes the page
        activity.findViewById(R.id.title_left_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAPackItSaysThereIsNoDataAndCloses() {
        // No intent extras and only create(), which is enough for the page's check for a missing
        // pack.
        EmojiIntroActivity activity =
                Robolectric.buildActivity(EmojiIntroActivity.class).create().get();

        // The missing pack is reported with the common no-data toast before the page finishes.
        assertEquals(activity.getString(R.string.common_no_data), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
