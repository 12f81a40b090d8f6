/*
 * Builds its screen in code: a 200 dp square gif view centred in a frame with a spinner over it,
 * titled with the emoji's name or, if that is empty, the pack's name. The two intent factories
 * fill the same extras, putting either a file path or a url under one key, and the local flag
 * picks the branch in onCreate. A local gif is decoded from its file and started at once. A
 * network gif is loaded by an EmojiGifTask, which onDestroy flags cancelled, and its screen gets a
 * link to the pack's intro page.
 */
package com.baidu.box.emoji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.activity.TitleActivity;
import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.common.widget.list.pull.MaterialProgressDrawable;
import com.baidu.box.emoji.utils.EmojiGifTask;
import com.baidu.common.R;

import java.io.File;

/**
 * Shows one gif emoji large, from a downloaded pack's folder or from the network, titled with
 * the emoji's name. A gif from the network offers its pack's intro page, where the pack is
 * downloaded.
 */
public class EmojiSingleShowActivity extends TitleActivity {

    /**
     * The page the gif was tapped on.
     */
    public enum STATISTIC_GIF_FROM {
        CIRCLE
    }

    /**
     * Extra keys shared by the factories and onCreate; EXTRA_PATH holds a file path for a local
     * gif and a url for a network one.
     */
    private static final String EXTRA_FROM = "from";
    private static final String EXTRA_LOCAL = "local";
    private static final String EXTRA_LOOK_ID = "lookId";
    private static final String EXTRA_LOOK_NAME = "lookName";
    private static final String EXTRA_EXPRESSION_ID = "expressionId";
    private static final String EXTRA_EXPRESSION_NAME = "expressionName";
    private static final String EXTRA_PATH = "path";

    /**
     * Set only on the network branch; stays null for a local gif.
     */
    private EmojiGifTask gifTask;

    public static Intent createIntentForLocalGif(Context context, STATISTIC_GIF_FROM from,
                                                 String lookName, String expressionName,
                                                 String localPath) {
        // A local gif needs no ids, so the id extras stay unset.
        Intent intent = new Intent(context, EmojiSingleShowActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCAL, true);
        intent.putExtra(EXTRA_LOOK_NAME, lookName);
        intent.putExtra(EXTRA_EXPRESSION_NAME, expressionName);
        intent.putExtra(EXTRA_PATH, localPath);
        return intent;
    }

    public static Intent createIntentForNetGif(Context context, STATISTIC_GIF_FROM from,
                                               String lookId, String lookName,
                                               String expressionId, String expressionName,
                                               String url) {
        // With local false, onCreate loads the url and offers the pack link.
        Intent intent = new Intent(context, EmojiSingleShowActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra(EXTRA_LOCAL, false);
        intent.putExtra(EXTRA_LOOK_ID, lookId);
        intent.putExtra(EXTRA_LOOK_NAME, lookName);
        intent.putExtra(EXTRA_EXPRESSION_ID, expressionId);
        intent.putExtra(EXTRA_EXPRESSION_NAME, expressionName);
        intent.putExtra(EXTRA_PATH, url);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(EXTRA_PATH);

        FrameLayout content = new FrameLayout(this);
        ImageView gifView = new ImageView(this);
        gifView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // 200 dp in pixels, e.g. 600 px at density 3.
        int size = (int) (200 * getResources().getDisplayMetrics().density);
        content.addView(gifView, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        ImageView placeholder = new ImageView(this);
        MaterialProgressDrawable loading = new MaterialProgressDrawable(this, placeholder);
        loading.setColorSchemeColors(0xFFF3347D);
        placeholder.setImageDrawable(loading);
        content.addView(placeholder, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setContentView(content);

        String expressionName = intent.getStringExtra(EXTRA_EXPRESSION_NAME);
        setTitleText(TextUtils.isEmpty(expressionName)
                ? intent.getStringExtra(EXTRA_LOOK_NAME) : expressionName);

        // A missing flag counts as a network gif.
        if (intent.getBooleanExtra(EXTRA_LOCAL, false)) {
            // Nothing loads on this branch, so the spinner is hidden rather than started.
            placeholder.setVisibility(ImageView.GONE);
            // A missing file or empty path leaves the gif view blank, with only the title showing.
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                GifDrawable gif = new GifDrawable(new File(path));
                gifView.setImageDrawable(gif);
                gif.start();
            }
        } else {
            loading.start();
            gifTask = new EmojiGifTask(gifView, placeholder, true);
            gifTask.setEmojiGifUrl(path);
            // Hands the task the pack id, emoji id and url in the same order EmojiPopWindow uses.
            gifTask.execute(intent.getStringExtra(EXTRA_LOOK_ID),
                    intent.getStringExtra(EXTRA_EXPRESSION_ID), path);
            offerPackage(content, intent.getStringExtra(EXTRA_LOOK_ID),
                    intent.getStringExtra(EXTRA_LOOK_NAME));
        }
    }

    /**
     * Below the gif, the pack's name opens its intro page (which needs the pack's id and name).
     */
    private void offerPackage(FrameLayout content, final String lookId, final String lookName) {
        // Without both an id and a name the intro page can't be built, so no link is added.
        if (TextUtils.isEmpty(lookId) || TextUtils.isEmpty(lookName)) {
            return;
        }
        TextView packageView = new TextView(this);
        // The pack name is filled into the format string resource.
        packageView.setText(getString(R.string.common_emoji_single_look, lookName));
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        packageView.setPadding(padding, padding, padding, padding);
        packageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(EmojiIntroActivity.createIntent(EmojiSingleShowActivity.this, lookId,
                        lookName, EmojiDataBase.EMOJI_PACKAGE_ICON_LOCAL_NAME));
            }
        });
        // Pinned to the bottom centre of the frame, below the centred gif.
        content.addView(packageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    @Override
    protected void onDestroy() {
        // Flags the network load cancelled before the activity's views are torn down.
        if (gifTask != null) {
            gifTask.setCanceled(true);
        }
        super.onDestroy();
    }
}
