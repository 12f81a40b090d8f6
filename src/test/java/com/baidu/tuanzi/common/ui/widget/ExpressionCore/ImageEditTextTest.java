/*
 * Builds an ImageEditText on the application context and fills its bitmap cache and local image
 * map for one path, the way the load task does. It then inserts that path's local image symbol
 * between plain text and reads the picture spans back.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.tuanzi.common.utils.SpanUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Posting with pictures: the editor's load task caches the decoded picture, records its path and
 * inserts the local image symbol; submit then reads the picture spans back from the text.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditTextTest {

    @Test
    public void insertedPictureSymbolBecomesAPictureSpanWithItsPath() {
        ImageEditText editor = new ImageEditText(RuntimeEnvironment.getApplication());
        String path = "/sdcard/DCIM/a.jpg";
        // The cache key is path.hashCode(), which ties the bitmap to that exact path string.
        editor.putBitmapToCache(path.hashCode(), Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        editor.addToLocalImageMap(path);

        editor.getText().insert(0, "look" + SpanUtils.getFormatLocalImageSymbol(path, true) + "done");

        PictureClickImageSpan[] spans = SpanUtils.getExpressionImageSpans(editor.getText());
        assertEquals(1, spans.length);
        assertEquals(path, spans[0].getImagePath());
    }
}
