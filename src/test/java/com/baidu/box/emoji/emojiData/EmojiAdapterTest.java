package com.baidu.box.emoji.emojiData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.tuanzi.PointedApplication;
import com.baidu.tuanzi.common.ui.widget.ExpressionCore.Type;
import com.baidu.tuanzi.common.utils.ExpressionUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The emoji panel of a reply box: it opens with the built-in faces, each showing its picture,
 * and a tapped face goes into the text as "[name]".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PointedApplication.class)
public class EmojiAdapterTest {

    @After
    public void stopServer() {
        PointedApplication.server.stop();
    }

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
    public void panelShowsTheFacesAndPutsATappedOneIntoTheText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        EditText reply = new EditText(activity);
        ImageView button = new ImageView(activity);
        LinearLayout panel = new LinearLayout(activity);
        page.addView(reply);
        page.addView(button);
        page.addView(panel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        activity.setContentView(page);

        ExpressionUtils expressions = new ExpressionUtils();
        expressions.bind(activity, reply, button, panel, reply, Type.REPLY);
        assertTrue(expressions.toggleEmoticonInput());

        GridView grid = findGrid(panel);
        assertEquals(ExpressionDetail.emojiArray.length, grid.getAdapter().getCount());
        View first = grid.getAdapter().getView(0, null, grid);
        ImageView face = (ImageView) first.findViewById(com.baidu.common.R.id.emoji_pic);
        assertTrue(face.getDrawable() != null);

        grid.performItemClick(first, 0, 0);
        String name = ExpressionDetail.emojiArray[0].split(",")[1];
        assertEquals("[" + name + "]", reply.getText().toString());
    }
}
