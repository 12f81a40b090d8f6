/*
 * Builds a fixed-size popup in code: a white rounded box with a thin grey border, holding a
 * full-size gif image with a centred spinner over it. setGifView first clears what is showing,
 * then starts an EmojiGifTask that gets both views along with the ids and url. clearPopupWindow
 * flags that task cancelled, stops the spinner and empties the image, so only one task belongs to
 * the preview at a time.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.box.emoji.utils.EmojiGifTask;

/**
 * The preview over a pressed emoji of a pack: it plays the emoji's gif, loading it from the
 * pack's folder, the cache or the network.
 */
public class EmojiPopWindow extends PopupWindow {

    /**
     * The preview's size in pixels.
     */
    public final int popwindowWidth;
    public final int popwindowHeight;

    private final ImageView gifView;
    private final ImageView placeholder;
    private final MaterialProgressDrawable loading;
    private EmojiGifTask gifTask;

    /**
     * @param widthDp  the preview's width in dp
     * @param heightDp the preview's height in dp
     */
    public EmojiPopWindow(Context context, int widthDp, int heightDp) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Converted with the display density, e.g. 100 dp at density 3 gives 300 px; the cast
        // drops fractions.
        popwindowWidth = (int) (widthDp * density);
        popwindowHeight = (int) (heightDp * density);

        FrameLayout content = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // Border one dp wide, corners 4 dp and padding 8 dp, all scaled by density like the size.
        background.setStroke((int) density, Color.LTGRAY);
        background.setCornerRadius(4 * density);
        content.setBackground(background);
        int padding = (int) (8 * density);
        content.setPadding(padding, padding, padding, padding);

        gifView = new ImageView(context);
        gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        content.addView(gifView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        placeholder = new ImageView(context);
        loading = new MaterialProgressDrawable(context, placeholder);
        loading.setColorSchemeColors(0xFFF3347D);
        placeholder.setImageDrawable(loading);
        content.addView(placeholder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));

        setContentView(content);
        setWidth(popwindowWidth);
        setHeight(popwindowHeight);
        // Neither focusable nor touchable, so the popup takes no keys and touches go to the window
        // beneath it.
        setFocusable(false);
        setTouchable(false);
    }

    /**
     * Shows the preview at the offsets from the emoji's view.
     */
    public void showPupupWindow(View anchor, int xOffset, int yOffset) {
        // showAsDropDown puts the popup's top-left at the anchor's bottom-left plus the offsets,
        // so a negative yOffset lifts it over the emoji.
        showAsDropDown(anchor, xOffset, yOffset);
    }

    /**
     * Plays the emoji's gif, found as expressionId + ".gif" (fileGifName) in the pack's folder or
     * the cache, or else downloaded from gifUrl.
     */
    public void setGifView(String gifUrl, String lookId, String expressionId, String fileGifName) {
        clearPopupWindow();
        gifTask = new EmojiGifTask(gifView, placeholder, true);
        gifTask.setEmojiGifUrl(gifUrl);
        // The spinner starts before the load; this class stops it only in clearPopupWindow.
        loading.start();
        gifTask.execute(lookId, expressionId, gifUrl);
    }

    /**
     * Stops a gif still loading and empties the preview.
     */
    public void clearPopupWindow() {
        if (gifTask != null) {
            gifTask.setCanceled(true);
            gifTask = null;
        }
        loading.stop();
        // Emptying the image keeps the previous emoji from showing while the next one loads.
        gifView.setImageDrawable(null);
    }
}
