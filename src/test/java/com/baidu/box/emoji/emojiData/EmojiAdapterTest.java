/*
 * Runs a reply box's emoji panel bound through ExpressionUtils. The test first places the
 * signed-in user's pack 21 on the emulated card, records it in the pack order preference and loads
 * it into EmojiDataBase. It then binds the panel and checks the built-in faces and the text
 * inserted by a tap. Last, it switches to the pack's tab and checks the face's size and its
 * inserted tag. findGrid locates the panel's GridView because the panel builds its own view tree.
 */
package com.baidu.box.emoji.emojiData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.base.preference.PreferenceUtils;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.emoji.utils.SDcardUtils;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.Screen;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;
import com.baidu.tuanzi.common.utils.ExpressionUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The emoji panel of a reply box: it opens with the built-in faces, each showing its picture,
 * and a tapped face goes into the text as "[name]". It offers the user's packs that EmojiDataBase
 * holds, which are downloaded: a pack's tab shows its faces, each at a size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class EmojiAdapterTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

    /**
     * Depth-first search in child order that returns the first GridView found, or null when the
     * tree holds none.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView grid = findGrid(((ViewGroup) view).getChildAt(i));
                if (grid != null) {
                    return grid;
                }
            }
        }
        return null;
    }

    @Test
    public void panelShowsTheFacesAndPutsATappedOneIntoTheText() throws Exception {
        // The signed-in user's pack 21 is on the card, and the index loads the user's packs.
        Screen.signIn();
        // The uid of the user signed in by Screen.signIn names both the pack folder and the key of
        // the preference map.
        String uid = LoginUtils.getInstance().getUid().toString();
        // Pack files live at card root + emojiPath + uid + "/21/mapping", one folder per pack
        // under the user's folder.
        File mapping = new File(SDcardUtils.getSdCardPath() + EmojiDataBase.emojiPath + uid + "/21/mapping");
        mapping.getParentFile().mkdirs();
        Files.write(mapping.toPath(), ("{\"lookId\":\"21\",\"name\":\"Bunny\",\"icon\":\"icon.png\",\"look\":"
                + "[{\"expressionId\":\"e1\",\"expressionName\":\"smile\"}]}").getBytes(StandardCharsets.UTF_8));
        // Maps each uid to its ordered list of lookIds; here the user holds only "21".
        HashMap<String, List<String>> packs = new HashMap<String, List<String>>();
        packs.put(uid, new ArrayList<String>(Collections.singletonList("21")));
        // The TypeToken subclass keeps the generic map type for Gson, which erasure would
        // otherwise lose.
        PreferenceUtils.getPreferences().setMap(EmojiPreference.Emoji_PACKAGE_SEQUENCE, packs,
                new TypeToken<HashMap<String, List<String>>>() {
                }.getType());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the card is in
        EmojiDataBase.initEmojiData();
        // Loading is not done when initEmojiData returns, so the test waits until pack 21 is
        // found.
        PointedApplication.runUntil(() -> EmojiDataBase.findEmojiPackageByLookId("21") != null);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        EditText reply = new EditText(activity);
        ImageView button = new ImageView(activity);
        LinearLayout panel = new LinearLayout(activity);
        page.addView(reply);
        page.addView(button);
        // The panel starts at zero height; the later height checks rely on the toggle giving it
        // room.
        page.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        activity.setContentView(page);

        ExpressionUtils expressions = new ExpressionUtils();
        expressions.bind(activity, reply, button, panel, reply, Type.REPLY);
        // Opening the panel returns true, and only then does it hold a grid.
        assertTrue(expressions.toggleEmoticonInput());

        GridView grid = findGrid(panel);
        // The panel opens on the built-in faces: one item per emojiArray entry.
        assertEquals(ExpressionDetail.emojiArray.length, grid.getAdapter().getCount());
        // A null convertView makes the adapter build a fresh item view.
        View first = grid.getAdapter().getView(0, null, grid);
        ImageView face = (ImageView) first.findViewById(com.baidu.common.R.id.emoji_pic);
        assertTrue(face.getDrawable() != null);

        grid.performItemClick(first, 0, 0);
        // Each emojiArray entry is comma-separated with the name in the second field; for example,
        // "a,b" gives "b".
        String name = ExpressionDetail.emojiArray[0].split(",")[1];
        // The whole text is the name in brackets, so nothing else was inserted.
        assertEquals("[" + name + "]", reply.getText().toString());

        // The pack's tab shows its faces, 2 rows of 4 in the panel, and a tapped one goes in as
        // "[pack-face]".
        Screen.tap(panel, "Bunny");
        // Idling the main looper lets the tab switch and the layout pass finish before the test
        // reads the heights.
        shadowOf(Looper.getMainLooper()).idle();
        // The same grid now holds the pack's one face, so the tab switch replaced its adapter.
        assertEquals(1, grid.getAdapter().getCount());
        View packFace = grid.getChildAt(0);
        assertTrue(packFace.getHeight() > 0);
        // Half the grid's height, by integer division, means two rows fit the panel; for example,
        // a 300-pixel grid gives 150-pixel faces.
        assertEquals(grid.getHeight() / 2, packFace.getHeight());
        grid.performItemClick(packFace, 0, 0);
        // The pack face is appended after the earlier text as "[pack-face]".
        assertEquals("[" + name + "][Bunny-smile]", reply.getText().toString());
        // Tapping a face only inserts text and never starts a screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
