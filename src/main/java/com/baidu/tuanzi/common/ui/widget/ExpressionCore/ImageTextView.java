/*
 * Shows a Spannable in a TextView and replaces bracketed tokens with image spans: emoji icons
 * through the attacher, GIF stickers from local files or network URLs, and pictures looked up by
 * pid. setSpanText first releases the previous text's GIF display counts and observers, and resets
 * the pending image tasks and the photo list. It then scans the text with a regex, attaches a span
 * per recognised token, and finally calls setText. Picture loads run as AsyncTasks tracked in
 * loadTasks and swap a placeholder for the loaded bitmap. GIF loads go through observers
 * registered with an optional GifDrawableWatcher, which also caches bitmaps and GIFs keyed by URL
 * hashCode. Lookups happen while parsing, so setPicList and setLookList must be called before
 * setSpanText for those tokens to render, and detaching saves the text in pendingSpan so the next
 * attach rebuilds it.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.baidu.box.common.file.GifDrawable;
import com.baidu.box.common.net.NetUtils;
import com.baidu.box.common.thread.MbabyRunnable;
import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.common.widget.dialog.DialogUtil;
import com.baidu.box.emoji.ClickableImageSpan;
import com.baidu.box.emoji.EmojiDataBase;
import com.baidu.box.emoji.EmojiSingleShowActivity;
import com.baidu.box.emoji.ExpressionClickImageSpan;
import com.baidu.box.emoji.ExpressionEntity;
import com.baidu.box.emoji.GifClickImageSpan;
import com.baidu.box.emoji.LoadGifObserver;
import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.box.emoji.utils.ClickableLinkMovementMethod;
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.box.utils.photo.BitmapUtil;
import com.baidu.model.common.LookItem;
import com.baidu.model.common.PictureItem;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.activity.circle.ArticleDetailActivity;
import com.baidu.tuanzi.activity.photo.PhotoActivity;
import com.baidu.tuanzi.activity.photo.PhotoInfo;
import com.baidu.tuanzi.activity.photo.PhotoUtils;
import com.baidu.tuanzi.activity.photo.PhotoViewerActivity;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文混排控件，显示表情、gif和图片
 */
public class ImageTextView extends TextView implements IExpressionTextAttacher {

    /**
     * Built only outside edit mode, and rebuilt by setSpanText and onAttachedToWindow when it is
     * null or destroyed; it parses emoji icons and supplies the visible width.
     */
    private ImageTextAttacher attacher;

    /**
     * Keyed by each task's hashCode; every access synchronizes on the array itself. Null in edit
     * mode.
     */
    private SparseArray<LoadImageTask> loadTasks;

    /**
     * 按gif地址的hashCode保存已注册的gif加载观察者
     */
    private SparseArray<LoadGifObserver> gifObservers;
    /**
     * One entry per bound picture span, in the order the spans were built; each picture click
     * listener stores its index here.
     */
    private ArrayList<PhotoInfo> photoInfos;

    /**
     * True from onAttachedToWindow until onDetachedFromWindow; ITVLoadGifObserver ignores loads
     * while it is false.
     */
    private boolean attached = false;
    /**
     * 解绑时是否已在watcher中登记，重新绑定时据此重新登记
     */
    private boolean restoreOnAttach;
    /** 最大宽度 ,未设置 或 设置为-1(初始为-1)，不限制最大宽度,以内容计算的宽度为准 */
    private int maxWidth;
    /**
     * 图片与前面内容的间距(dp)
     */
    private int imageTextSpacing = 17;

    /**
     * Set once any GIF span has been attached; read by hasGif.
     */
    private boolean gifPresent;
    /**
     * Text currently shown, with its spans; null after a recycle or a detach.
     */
    private Spannable spanText;
    /**
     * Text saved on detach so onAttachedToWindow can rebuild it.
     */
    private Spannable pendingSpan;

    /**
     * Optional; when null there is no memory cache and GIF observers are not registered anywhere.
     */
    private GifDrawableWatcher watcher;
    /**
     * Keyed by pid and matched against the text between "[#" and "#]".
     */
    private Map<String, PictureItem> pictureItems;
    /**
     * Keyed by name and matched against the bracket contents of GIF tokens.
     */
    private Map<String, LookItem> lookItems;

    /**
     * Passed to every picture click listener; null sends no statistics event.
     */
    private StatisticsName.STAT_EVENT clickStatEvent;

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.attached = false;
        this.restoreOnAttach = false;
        this.maxWidth = -1;
        this.gifPresent = false;
        // In edit mode (layout preview) the attacher, loadTasks and gifObservers stay null, so the
        // span code must not run there.
        if (!this.isInEditMode()) {
            this.attacher = new ImageTextAttacher(this, false);
            loadTasks = new SparseArray<>();
            gifObservers = new SparseArray<>();
        }
        photoInfos = new ArrayList<>();
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageTextView(Context context) {
        this(context, null);
    }

    public void useCustomMovementMethod() {
        // Needed for the ACTION_UP handling in onTouchEvent, which only applies with this movement
        // method.
        setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    public void setClickStatEvent(StatisticsName.STAT_EVENT clickStatEvent) {
        this.clickStatEvent = clickStatEvent;
    }

    /**
     * 设置ImageTextView的最大显示宽度<p>
     * 如果maxWidth为-1，则不限制，显示宽度以内容为准
     *
     * @param maxWidth
     */
    @Override
    public void setMaxWidth(int maxWidth) {
        // Does not call super, so TextView's own max width is unchanged; the value only caps
        // picture widths in computeWidth.
        this.maxWidth = maxWidth;
    }

    public void setImageTextSpacing(int imageTextSpacing) {
        // In dp; zero or less disables the top inset added before pictures.
        this.imageTextSpacing = imageTextSpacing;
    }

    public int getVisibleWidth() {
        return attacher.getVisibleWidth();
    }

    public void setWatcher(GifDrawableWatcher watcher) {
        this.watcher = watcher;
    }


    // 初始化 图片内容
    public void setPicList(List<PictureItem> picList) {
        // Replaces the previous map. A null list leaves an empty map, which still lets lookups
        // run, and a repeated pid keeps the last item.
        if (pictureItems == null)
            pictureItems = new HashMap<>();
        else
            pictureItems.clear();
        if (picList != null) {
            for (PictureItem item : picList) {
                pictureItems.put(item.pid, item);
            }
        }
    }


    public void setLookList(List<LookItem> lookList) {
        // Replaces the previous map; a repeated name keeps the last item and a null list leaves it
        // empty.
        if (lookItems == null)
            lookItems = new HashMap<>();
        else
            lookItems.clear();
        if (lookList != null) {
            for (LookItem item : lookList) {
                lookItems.put(item.name, item);
            }
        }
    }

    /**
     * 是否包含gif
     */
    public boolean hasGif() {
        return gifPresent;
    }

    private void applyExpressions(Spannable text) {
        // Blank or whitespace-only text gets no spans.
        if (text == null || "".equals(text.toString().trim())) {
            return;
        }
        // 匹配正则表达式
        Pattern pattern = Pattern
                .compile("(\\[[^%#!\\[\\]\\-]{1,}\\])|((\\[[#]{1})([^%#]{1,})([#]{1}\\]))|(\\[[^%#!\\[\\]_\\-\\s]*[-]{1}[^%#!\\[\\]_\\-\\s]*\\])");

        Matcher matcher = pattern.matcher(text);
        // End of the previous match. isStart is true when a token directly follows another, e.g.
        // in "[#a#][#b#]" the second starts at 5, which equals lastEnd 5.
        int lastEnd = -1;
        // 遍历匹配到的表情
        while (matcher.find()) {
            String resultString = matcher.group();
            if (resultString.length() <= 2) {
                continue;
            }
            int eStart = matcher.start();
            int eEnd = matcher.end();
            applyExpression(text, resultString, eStart, eEnd,
                    eStart == lastEnd);
            lastEnd = eEnd;
        }
    }

    /**
     * Helper method to convert and apply an expression into a drawable that can
     * be placed into this TextView.
     *
     * @param spannableString
     * @param resultString
     * @param eStart
     * @param eEnd
     */
    private void applyExpression(Spannable spannableString,
                                 String resultString, int eStart, int eEnd, boolean isStart) {
        // Strips the brackets, plus the '#' marks for picture tokens: "[#p1#]" gives "p1" and
        // "[smile]" gives "smile". The key is trimmed, and an empty key leaves the text unchanged.
        String key = null;
        char c = resultString.charAt(1);
        if (c == '#') {
            key = resultString.substring(2, resultString.length() - 2).trim();
        } else {
            key = resultString.substring(1, resultString.length() - 1).trim();
        }
        if (TextUtils.isEmpty(key))
            return;
        if (c == '#') {
            createPictureSpan(spannableString, key, eStart, eEnd, isStart);
        } else {
            // Non-picture keys are tried as a GIF first, then as an emoji; emoji lookup tries the
            // exact key, then its upper-case form, and a key matching neither stays plain text.
            if (SpanUtils.isGifExpression(key)) {
                applyGifSpan(spannableString, key, eStart, eEnd);
            } else if (SpanUtils.isEmojiExpression(key)) {
                Integer emojiId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
                        .get(key);
                if (emojiId == null)
                    emojiId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE
                            .get(key.toUpperCase());
                if (emojiId != null)
                    attacher.parseIcon(spannableString, emojiId, eStart, eEnd);
            }
        }
    }

    public int getFormatedWidth(int width, int height) {
        // Gives the same width cap that picture spans use, from the current view width, the
        // attacher's visible width and maxWidth.
        return computeWidth(getWidth(), attacher.getVisibleWidth(), maxWidth, width, height, false);
    }

    /**
     * 计算ImageTextView的最大可显示宽度
     * <p>根据ImageTextView的width,getVisibleWidth(保留),maxWidth(自定义设置)的大小，
     * 取其中的最小值宽度
     *
     * @param width  ImageTextView 的宽度
     * @param vWidth 父布局允许展示内容的最大宽度
     * @return maxDisplayWidth ImageTextView可以显示的最大宽度
     */
    private int computeWidth(int width, int vWidth, int mWidth, int w, int h, boolean force) {
        int maxDisplayWidth;
        // Takes the smallest positive limit. For example, width 1000, vWidth 900 and mWidth 600
        // give 600; width 0 with mWidth -1 gives vWidth; width 1000 with mWidth -1 gives min(1000,
        // vWidth).
        if (width > 0 && mWidth > -1) {
            maxDisplayWidth = Math.min(Math.min(width, vWidth), mWidth);
        } else if (width == 0 && mWidth > -1) {
            maxDisplayWidth = Math.min(vWidth, mWidth);
        } else {
            // The max width is -1 (unlimited). If the width is also 0 here, the visible width
            // is used.
            maxDisplayWidth = width > 0 ? Math.min(width, vWidth) : vWidth;
        }
        float screenRatio = ScreenUtil.getScreenRatio();
        float ratio = 1f * h / w;
        return maxDisplayWidth;
    }

    @SuppressWarnings("deprecation")
    private void createPictureSpan(Spannable spannableString, String key,
                                   int eStart, int eEnd, boolean isStart) {
        // Without a picture map, picture tokens stay as text; a pid missing from the map does too.
        if (pictureItems == null)
            return;
        try {
            PictureItem picItem = key == null ? null : pictureItems
                    .get(key);
            if (picItem != null && !TextUtils.isEmpty(picItem.pid)) {
                int width = computeWidth(getWidth(), attacher.getVisibleWidth(), maxWidth, picItem.width, picItem.height, false);
                // 获取真实的图片链接
                String realPicUrl = TextUtil.getBigPic(picItem.pid);
                //压缩图片
                String picUrl = TextUtil
                        .getDesiredPicWebp(realPicUrl, width, 90);
                // Keeps the aspect ratio: an 800x600 item at width 400 gives round(400 / 800 *
                // 600) = 300.
                int height = Math.round(1f * width / picItem.width
                        * picItem.height);
                LevelListDrawable defaultDrawable = new LevelListDrawable();
                defaultDrawable.setBounds(0, 0, width, height);
                // Looks in the watcher's memory cache by URL hashCode first, then in the image
                // disk cache.
                Bitmap cachedBitmap = watcher == null ? null : watcher.getBitmapFromMemory(picUrl.hashCode());
                if (cachedBitmap == null) {
                    cachedBitmap = BitmapUtil.loadBitmapFromImageCache(picUrl);
                }
                // On a miss, level 0 shows a placeholder and the task later adds the bitmap at
                // level 1 and switches to it; on a hit, the bitmap goes straight to level 0.
                if (cachedBitmap == null) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        defaultDrawable.addLevel(0, 0,
                                getResources().getDrawable(
                                        R.drawable.img_place_holder_large, null));
                    } else {
                        defaultDrawable.addLevel(0, 0,
                                getResources().getDrawable(
                                        R.drawable.img_place_holder_large));
                    }
                    LoadImageTask task = new LoadImageTask();
                    synchronized (loadTasks) {
                        loadTasks.put(task.hashCode(), task);
                    }
                    // Uses the thread pool executor so several pictures load in parallel.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            picUrl, defaultDrawable);
                } else {
                    defaultDrawable.addLevel(0, 0, new BitmapDrawable(
                            cachedBitmap));
                }
                defaultDrawable.setLevel(0);
                // Adds top spacing unless the token starts the text or directly follows another
                // token. The task still holds the inner drawable, so a loaded bitmap appears
                // inside the inset, and the outer bounds grow by the padding so the span reserves
                // that space.
                if (imageTextSpacing > 0) {
                    int paddingTop = eStart == 0 || isStart ? 0 : ScreenUtil
                            .dp2px(imageTextSpacing);
                    Drawable drawable = new InsetDrawable(defaultDrawable, 0, // left
                            paddingTop, // top
                            0, // rigth
                            0);// bottom
                    defaultDrawable = new LevelListDrawable();
                    defaultDrawable.setBounds(0, 0, width, height + paddingTop
                            + 0);
                    defaultDrawable.addLevel(0, 0, drawable);
                    defaultDrawable.setLevel(0);
                }
                PictureClickImageSpan imageSpan = new PictureClickImageSpan(defaultDrawable);
                // Registers the display URL for the viewer and the compressed URL, with onlyShow
                // false so a click opens the pager.
                bindPictureClickImageSpan(imageSpan, TextUtil.getShowPicUrl(realPicUrl, picItem.width), picUrl, false, clickStatEvent);
                spannableString.setSpan(imageSpan, eStart, eEnd,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError while building leaves that token without a span; only the stack
            // trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * 统一 点击图片的处理方法
     *
     * @param statEvent      相关统计事件注册，若null，不注册事件
     */
    public void bindPictureClickImageSpan(PictureClickImageSpan imageSpan, final String realImageUrl,
                                          final String showBitmapUrl, final boolean onlyShow, final StatisticsName.STAT_EVENT statEvent) {
        final DialogUtil dialog = new DialogUtil();
        // Captured before the add, so it is this entry's index in photoInfos.
        final int position = photoInfos.size();
        photoInfos.add(new PhotoInfo(realImageUrl, showBitmapUrl));
        imageSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while the article screen's ad dialog is showing.
                if (v.getContext() instanceof ArticleDetailActivity) {
                    ArticleDetailActivity activity = (ArticleDetailActivity) v
                            .getContext();
                    if (activity.adClickListener != null
                            && activity.adClickListener.isDialogShow())
                        return;
                }
                if (!NetUtils.isNetworkConnected()) {
                    dialog.showToast(R.string.common_no_network);
                    return;
                }
                if (statEvent != null) {
                    // The casts below assume the view's context is an Activity.
                    StatisticsBase.onClickEvent((Activity) v.getContext(), statEvent);
                }
                if (onlyShow) {
                    showPictureActivity((Activity) v.getContext(), realImageUrl, showBitmapUrl);
                } else {
                    showPhotoInViewPager((Activity) v.getContext(), false, false, position);
                }

            }
        });
    }

    // 查看图片 - 用于不可编辑
    private void showPictureActivity(Activity activity, String url, String showUrl) {
        // Single-picture viewer, used when onlyShow is true.
        Intent intent = PhotoActivity.createShowIntent(activity, url, showUrl, false, false);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    public void showPhoto(Activity activity, PhotoUtils.PhotoId photoId,
                          boolean needShowSave, boolean hasLike, int requestCode) {
        // Starts the viewer for a result delivered under requestCode.
        Intent intent = PhotoActivity.createShowIntent(activity, photoId, needShowSave, hasLike);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    public void showPhoto(Activity activity, PhotoUtils.PhotoId photoId, boolean needShowSave, boolean dZStatus) {
        Intent intent = PhotoActivity.createShowIntent(activity, photoId, needShowSave, dZStatus);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }

    public void showPhoto(Activity activity, String url, String showUrl,
                          boolean needShowSave, boolean hasLike) {
        Intent intent = PhotoActivity.createShowIntent(activity, url, showUrl, needShowSave, hasLike, true);
        intent.putExtra("test", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);
    }


    /**
     * 启动大图显示
     *
     * @param activity
     * @param hasSave
     * @param hasLike
     * @param position 用于定位点击的图片的位置
     */
    public void showPhotoInViewPager(Activity activity, boolean hasSave, boolean hasLike, int position) {

        // Passes the whole list and the clicked index. The list is cleared on every setSpanText,
        // so indexes are only valid for the current text.
        Intent intent = PhotoViewerActivity.createShowIntent(activity, photoInfos,
                hasSave, hasLike, true, position, "imagetextview");
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.common_photo_activity_in, 0);

    }

    private void applyGifSpan(Spannable spannableString, String key,
                              int eStart, int eEnd) {
        // Returns without a look map, even when the GIF exists locally.
        if (lookItems == null) return;
        ExpressionClickImageSpan imageSpan = null;
        if (key == null) return;
        String path = ExpressionDetail.GIFTEXT_TO_GIFPIC.get(key);
        String localPath = null;
        if (!TextUtils.isEmpty(path)) {
            // The mapped path must split on '-' into exactly two parts; these become the arguments
            // of getPICpath, with ".gif" added to the second.
            String[] pathPlus = path.split("-");
            if (pathPlus != null && pathPlus.length == 2)
                localPath = EmojiDataBase.getPICpath(pathPlus[0],
                        pathPlus[1] + ".gif");
        }
        LookItem lookItem = lookItems.get(key);
        ExpressionEntity entity = new ExpressionEntity(true);
        // An existing local file wins over the network URL. Both branches take the look and
        // expression names from the key's two '-' parts, and the network branch also derives ids
        // from the URL.
        if (localPath != null && new File(localPath).exists()) {
            // 加载本地图片
            imageSpan = createGifClickSpan(localPath);
            entity.pathUrl = localPath;
            entity.isLocal = true;
            String[] strings = key.split("-");
            if (strings != null && strings.length == 2) {
                entity.lookName = strings[0];
                entity.expressionName = strings[1];
            }
        } else if (lookItem != null) {
            // 加载网络图片
            imageSpan = createGifClickSpan(lookItem.url);
            entity.pathUrl = lookItem.url;
            entity.isLocal = false;
            String[] strings = key.split("-");
            if (strings != null && strings.length == 2) {
                entity.lookName = strings[0];
                entity.expressionName = strings[1];
            }
            entity.generateIdsFromUrl();
        }
        // With neither a local file nor a look item, no span is added and the token stays as text.
        if (imageSpan != null) {
            imageSpan.setExpressionEntity(entity);
            bindExpressionClickImageSpan(imageSpan);
            spannableString.setSpan(imageSpan, eStart, eEnd,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            gifPresent = true;
        }
    }

    public void doChangeTheme() {
        if (spanText == null)
            return;
        ImageSpan[] imageSpans = spanText.getSpans(0, getText().length(),
                ImageSpan.class);
        if (imageSpans == null || imageSpans.length == 0)
            return;
        for (int i = 0; i < imageSpans.length; i++) {
            // Clears every ImageSpan drawable's color filter.
            imageSpans[i].getDrawable().clearColorFilter();
        }

    }

    public void bindExpressionClickImageSpan(ExpressionClickImageSpan imageSpan) {
        imageSpan.setOnImageSpanClickListener(
                new ClickableImageSpan.OnImageSpanClickListener() {
                    @Override
                    public void onClick(View v, Object info) {
                        // 表情页显示
                        Context context = v.getContext();
                        if (context instanceof ArticleDetailActivity) {
                            ArticleDetailActivity activity = (ArticleDetailActivity) context;
                            if (activity.adClickListener != null
                                    && activity.adClickListener.isDialogShow())
                                return;
                        }
                        // The listener gets the span's ExpressionEntity as info. The source is
                        // reported only from the article screen, and is null elsewhere.
                        if (info instanceof ExpressionEntity) {
                            EmojiSingleShowActivity.STATISTIC_GIF_FROM from = null;
                            if (context instanceof ArticleDetailActivity) {
                                from = EmojiSingleShowActivity.STATISTIC_GIF_FROM.CIRCLE;
                                StatisticsBase.sendLogWithUdefParamsClick(
                                        (ArticleDetailActivity) context,
                                        StatisticsName.STAT_EVENT.GIF_CLICK, "1");
                            }
                            ExpressionEntity entity = (ExpressionEntity) info;
                            // Local entities open by names and path; network ones also pass the
                            // ids.
                            Intent intent = entity.isLocal ? EmojiSingleShowActivity
                                    .createIntentForLocalGif(context, from,
                                            entity.lookName,
                                            entity.expressionName,
                                            entity.pathUrl)
                                    : EmojiSingleShowActivity
                                    .createIntentForNetGif(context, from,
                                            entity.lookId,
                                            entity.lookName,
                                            entity.expressionId,
                                            entity.expressionName,
                                            entity.pathUrl);
                            context.startActivity(intent);
                        }
                    }


                }, imageSpan.getExpressionEntity());

    }

    private ExpressionClickImageSpan createGifClickSpan(String url) {
        // A cached GIF is shown directly, and its display count goes up so that
        // recyclePreviousResource can balance it.
        GifDrawable cacheGifDrawable = watcher == null ? null : watcher.getGifDrawable(url.hashCode());
        GifClickImageSpan imageSpan;
        if (cacheGifDrawable == null) {
            LevelListDrawable defaultDrawable = new LevelListDrawable();
            defaultDrawable.setBounds(0, 0, GifDrawable.DEFAULT_MAX_WIDTH, GifDrawable.DEFAULT_MAX_HEIGHT);
            // All spans for one URL share a single observer, keyed by URL hashCode, and it is
            // registered with the watcher only once.
            LoadGifObserver observer = gifObservers.get(url.hashCode());
            if (observer == null) {
                observer = new ITVLoadGifObserver(url);
                gifObservers.put(url.hashCode(), observer);
                if (watcher != null) {
                    watcher.registerITVLoadGifObserver(url, observer);
                }
            }

            // The placeholder's level 0 is filled by ITVLoadGifObserver when the GIF arrives.
            imageSpan = new GifClickImageSpan(defaultDrawable, url, observer);
        } else {
            cacheGifDrawable.incrementDisplay();
            imageSpan = new GifClickImageSpan(cacheGifDrawable, url);

        }
        return imageSpan;
    }

    /**
     * UI线程通知清除gif
     */
    public void recyclePreviousResource() {
        GifClickImageSpan[] spans = null;
        if (!TextUtils.isEmpty(spanText)) {
            // Collects the GIF spans before the text is dropped, so their display counts can still
            // be reduced afterwards.
            spans = spanText.getSpans(0, spanText.length(),
                    GifClickImageSpan.class);
            setText(null);
            spanText.removeSpan(ExpressionClickImageSpan.class);
            spanText.removeSpan(PictureClickImageSpan.class);
            spanText = null;
        }
        if (spans != null) {
            for (GifClickImageSpan span : spans) {
                // A GIF may be the span drawable itself (cached) or the current level of the
                // placeholder (loaded later); either way, one reduceDisplay balances the earlier
                // incrementDisplay.
                if (span.getDrawable() instanceof GifDrawable) {
                    ((GifDrawable) span.getDrawable()).reduceDisplay();
                } else if (span.getDrawable() instanceof LevelListDrawable) {
                    if (span.getDrawable().getCurrent() instanceof GifDrawable) {
                        ((GifDrawable) span.getDrawable().getCurrent()).reduceDisplay();
                    }
                }
            }
        }
        // 取消所有注册的gifObserver
        if (watcher != null) {
            if (gifObservers.size() != 0) {
                watcher.unregisterITVLoadGifObservers(gifObservers);
                gifObservers.clear();
            }
        }
    }

    @Override
    public void setSpanText(String text, boolean hasLike) {
        // Wraps the plain string and takes the Spannable path.
        setSpanText(new SpannableString(text), hasLike);
    }

    @Override
    public void setSpanText(Spannable text, boolean hasLike) {
        // Null text also drops the pending text. Text equal to the current one returns early and
        // keeps its spans; any other text releases the previous resources first.
        if (text == null) {
            pendingSpan = null;
            recyclePreviousResource();
        } else if (text.equals(spanText)) {
            return;
        } else {
            recyclePreviousResource();
        }

        if (attacher == null || attacher.hasDestroyed()) {
            attacher = new ImageTextAttacher(this, false);
        }
        spanText = text;
        // Picture positions restart at 0 for the new text.
        photoInfos.clear();

        // if SpanText is changed and the image text view is attached to window
        // again.
        synchronized (loadTasks) {
            if (loadTasks.size() > 0) {
                // Stops tracking tasks started for the previous text; they are not cancelled here.
                loadTasks.clear();
            }
        }
        applyExpressions(text);
        // must be set after applyExpressions
        setText(spanText);
    }

    @Override
    public void checkSpanText(Spannable spannable, int start, int end) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP with the custom movement method, returns false when that method reported a
        // span click and true otherwise, replacing super's result.
        boolean success = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP
                && getMovementMethod() instanceof ClickableLinkMovementMethod) {
            success = !((ClickableLinkMovementMethod) getMovementMethod())
                    .isHandleClick();
        }
        return success;
    }

    @Override
    public void onDetachedFromWindowInternal() {
        synchronized (loadTasks) {
            // Cancelled AsyncTasks do not reach onPostExecute, so their drawables are left
            // untouched.
            for (int i = 0; i < this.loadTasks.size(); i++) {
                int k = loadTasks.keyAt(i);
                LoadImageTask task = loadTasks.get(k);
                if (task != null)
                    task.cancel(true);
            }
            this.loadTasks.clear();
        }
        if (this.attacher != null) {
            this.attacher.destroy();
        }

        // Android 7.0 以下在解绑时回收gif资源
        if (Build.VERSION.SDK_INT < 24) {
            recyclePreviousResource();
        }
        restoreOnAttach = false;
        if (watcher != null) {
            // Remembers whether the watcher held this view, so onAttachedToWindow can add it back.
            restoreOnAttach = watcher.containsImageTextView(this);
            watcher.removeImageTextView(this);
        }
        // A null spanText is what tells onAttachedToWindow to rebuild from pendingSpan.
        spanText = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Must be saved before the internal detach nulls spanText.
        pendingSpan = spanText;
        onDetachedFromWindowInternal();
        attached = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (attacher == null || attacher.hasDestroyed()) {
            attacher = new ImageTextAttacher(this, false);
        }
        // Rebuilds only when text was saved and nothing has been set since the detach.
        if (!TextUtils.isEmpty(pendingSpan) && spanText == null) {
            if (restoreOnAttach && watcher != null) {
                watcher.addImageTextView(this);
            }
            setSpanText(pendingSpan, true);
        }
        restoreOnAttach = false;
        // Cleared so a later attach without a new detach does not rebuild again.
        pendingSpan = null;
    }

    public boolean isAttached() {
        return attached;
    }

    /**
     * Takes params[0] as the URL and params[1] as the placeholder LevelListDrawable, which
     * receives the bitmap at level 1.
     */
    private final class LoadImageTask extends
            AsyncTask<Object, Void, Drawable> {

        private LevelListDrawable mDrawable;

        @Override
        protected Drawable doInBackground(Object... params) {
            String url = (String) params[0];
            Drawable result = null;
            if (!TextUtils.isEmpty(url) && params[1] instanceof LevelListDrawable) {
                mDrawable = (LevelListDrawable) params[1];
                // Same hashCode key that createPictureSpan checks, so later builds hit the memory
                // cache.
                int urlCode = url.hashCode();
                Bitmap bitmap = watcher == null ? null : watcher.getBitmapFromMemory(urlCode);
                if (bitmap == null) {
                    // The network load also saves the bitmap to the disk cache, and it is then put
                    // in the watcher's memory cache.
                    bitmap = BitmapUtil
                            .loadBitmapFromNetAndSaveToImageCache(url);
                    if (bitmap != null && watcher != null) {
                        watcher.putBitmapToMemory(urlCode, bitmap);
                    }
                }
                if (bitmap != null) {
                    result = new BitmapDrawable(bitmap);
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Drawable result) {
            if (result != null) {
                // Uses the placeholder's bounds so the span's size does not change.
                result.setBounds(mDrawable.getBounds());
                mDrawable.addLevel(1, 1, result);
                mDrawable.setLevel(1);
            }
            mDrawable = null;
            synchronized (loadTasks) {
                // Redraws only while tasks are tracked; once setSpanText or a detach has cleared
                // the map, no invalidate is posted.
                if (loadTasks.size() != 0) {
                    loadTasks.remove(hashCode());
                    postInvalidate();
                }
            }
        }

    }


    /**
     * One instance per GIF URL. When the GIF arrives, it fills every span built with this
     * observer.
     */
    private class ITVLoadGifObserver extends LoadGifObserver {

        public ITVLoadGifObserver(String watchUrl) {
            super(watchUrl);
        }

        @Override
        public void onGifLoaded(GifDrawable drawable) {
            // Skipped while detached or when there is no text.
            if (drawable != null && attached && !TextUtils.isEmpty(spanText)) {
                GifClickImageSpan[] spans = spanText.getSpans(0,
                        spanText.length(), GifClickImageSpan.class);
                if (spans != null) {
                    for (GifClickImageSpan span : spans) {
                        if (this.equals(span.getLoadGifObserver())) {
                            if (span.getDrawable() instanceof LevelListDrawable) {
                                LevelListDrawable dl = (LevelListDrawable) span
                                        .getDrawable();
                                dl.addLevel(0, 0, drawable);
                                dl.setLevel(0);
                                // Once per span, balanced by reduceDisplay in
                                // recyclePreviousResource.
                                drawable.incrementDisplay();
                            }
                        }
                    }
                    // 如果在ui线程,直接通知drawable改变,否则在ui线程进行更新。
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        // Re-sets the text so the spans are laid out again with the loaded GIF.
                        ImageTextView.this.setText(spanText);
                    } else {
                        MbabyRunnable<ImageTextView, Spannable> mRunnable = new MbabyRunnable<ImageTextView, Spannable>() {
                            @Override
                            public void runWidthParams(
                                    ImageTextView target, Spannable... objects) {
                                if (target != null) {
                                    target.setText(objects[0]);
                                }
                            }
                        };
                        // Off the main thread, the text is posted through a runnable that holds
                        // this view by weak reference.
                        mRunnable.setWeakRefGlobalCaller(ImageTextView.this);
                        mRunnable.setParams(new Spannable[]{spanText});
                        ImageTextView.this.getHandler().post(mRunnable);
                    }
                }
            }
        }

    }
}
