/*
 * Turns markers in the edited text into image spans on every change: a watcher added in the
 * constructor calls applySpans, which scans for local-image, video and emoji markers and attaches
 * a span only where none exists yet. Before a local-image marker can render, the page must
 * register the picture's path with addToLocalImageMap and put its decoded bitmap into the cache
 * under the path's hashCode; otherwise the marker stays plain text. Clicking an image span records
 * it as clickedSpan, and the clicked-image methods at the bottom act on that record. Emoji
 * rendering goes through ImageTextAttacher, which is destroyed on detach and recreated on attach.
 */
package com.baidu.tuanzi.common.ui.widget.ExpressionCore;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.baidu.box.emoji.PictureClickImageSpan;
import com.baidu.box.emoji.utils.ClickableLinkMovementMethod;
import com.baidu.box.emoji.utils.ExpressionDetail;
import com.baidu.box.utils.photo.MotuInfo;
import com.baidu.tuanzi.common.utils.SpanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图文混排输入框：文字中的 [表情] 显示为表情图，[!路径hash!] 显示为插入的本地图片，
 * [:视频:] 显示为视频封面。图片由页面解码后放进本控件的缓存，并登记路径、美化方式和已上传的图片 id。
 */
public class ImageEditText extends EditText implements IExpressionTextAttacher {
    /**
     * The captured number is parsed as an int hash, so the optional minus sign matters:
     * String.hashCode is often negative.
     */
    private static final Pattern LOCAL_IMAGE = Pattern.compile("\\[!(-?\\d+)!\\]");
    private static final Pattern LOCAL_VIDEO = Pattern.compile("\\[:([^:\\[\\]]+):\\]");
    /**
     * Excluding !, :, - and brackets keeps image markers such as "[!-12!]" and video markers such
     * as "[:v:]" from ever matching as emoji.
     */
    private static final Pattern EMOJI = Pattern.compile("\\[([^%#!:\\[\\]\\-]+)\\]");

    private ImageTextAttacher attacher;
    /**
     * Keyed by the picture path's hashCode, the same number that appears inside a local-image
     * marker; filled only by the page through putBitmapToCache.
     */
    private final HashMap<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();
    /**
     * Maps a marker's hash back to its path; a map passed to setLocalImageMap is stored as is, so
     * later changes by the caller show up here.
     */
    private HashMap<Integer, String> localImageMap = new HashMap<Integer, String>();
    private ArrayList<Integer> localNotBeautifiedImageList = new ArrayList<Integer>();
    private HashMap<String, String> pathPidMap = new HashMap<String, String>();
    /**
     * A mode is read only when applySpans creates a span, so setting it after the span exists
     * changes nothing already on screen.
     */
    private final HashMap<String, Integer> beautifyModes = new HashMap<String, Integer>();
    /**
     * Set by the click listener of each picture span; cleared only by
     * replaceClickedExpressionWithNewOne.
     */
    private PictureClickImageSpan clickedSpan;
    private MotuInfo.MotuVideoInfo motuVideoInfo;
    private TextWatcher spanTextChangedListener;

    public ImageEditText(Context context) {
        this(context, null);
    }

    public ImageEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ImageEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created before the watcher is added because applySpans renders emoji only while the
        // attacher exists and is not destroyed.
        attacher = new ImageTextAttacher(this, true);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, setText included; each loop in applySpans skips positions
                // that already carry a span, so repeated runs do not stack duplicate images.
                applySpans(s);
            }
        });
    }

    public void useCustomMovementMethod() {
        setMovementMethod(ClickableLinkMovementMethod.getInstance());
    }

    /**
     * 页面的输入监听，再次设置时替换前一个
     */
    public void setSpanTextChangedListener(TextWatcher watcher) {
        if (spanTextChangedListener != null) {
            removeTextChangedListener(spanTextChangedListener);
        }
        spanTextChangedListener = watcher;
        if (watcher != null) {
            addTextChangedListener(watcher);
        }
    }

    @Override
    public void setSpanText(String text, boolean hasLike) {
        setSpanText(new SpannableString(text), hasLike);
    }

    @Override
    public void setSpanText(Spannable text, boolean hasLike) {
        setText(text);
    }

    /**
     * 删改只碰到了图片或表情标记的一部分时，去掉已不完整的那个图
     */
    @Override
    public void checkSpanText(Spannable spannable, int start, int end) {
        // The window is widened by one character on each side and clamped to the text, so spans
        // that end just before or start just after the edit are checked too; e.g. start 5, end 3
        // gives the range 4 to 6.
        int from = Math.max(0, start - 1);
        int to = Math.min(spannable.length(), Math.max(start, end) + 1);
        for (ImageSpan span : spannable.getSpans(from, to, ImageSpan.class)) {
            int s = spannable.getSpanStart(span);
            int e = spannable.getSpanEnd(span);
            CharSequence marker = spannable.subSequence(s, e);
            // A marker is whole only if it keeps both brackets and some content: after deleting
            // the closing bracket of "[ab]" the span covers "[ab" and is removed, and a bare "[]"
            // fails as well.
            boolean whole = marker.length() > 2 && marker.charAt(0) == '['
                    && marker.charAt(marker.length() - 1) == ']';
            if (!whole) {
                spannable.removeSpan(span);
            }
        }
    }

    @Override
    public void onDetachedFromWindowInternal() {
        if (attacher != null) {
            attacher.destroy();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Without a fresh attacher after a detach, applySpans would silently stop rendering emoji
        // once the view is reattached.
        if (attacher == null || attacher.hasDestroyed()) {
            attacher = new ImageTextAttacher(this, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onDetachedFromWindowInternal();
    }

    private void applySpans(Editable text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Matcher image = LOCAL_IMAGE.matcher(text);
        while (image.find()) {
            int start = image.start();
            int end = image.end();
            // An image marker that already has a picture span is left alone.
            if (text.getSpans(start, end, PictureClickImageSpan.class).length > 0) {
                continue;
            }
            int hash;
            try {
                // A number outside the int range, such as "[!3000000000!]", throws here and the
                // marker stays as text.
                hash = Integer.parseInt(image.group(1));
            } catch (NumberFormatException e) {
                continue;
            }
            String path = localImageMap.get(hash);
            Bitmap bitmap = bitmapCache.get(hash);
            // Both the registered path and its decoded bitmap are required; either one missing
            // leaves the marker unrendered.
            if (path == null || bitmap == null) {
                continue;
            }
            final PictureClickImageSpan span = new PictureClickImageSpan(getContext(), bitmap, path);
            Integer mode = beautifyModes.get(path);
            if (mode != null) {
                span.setBeautifiedMode(mode);
            }
            // Null when the path has no recorded picture id.
            span.setPictureId(pathPidMap.get(path));
            span.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickedSpan = span;
                }
            });
            text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Video markers render only once a cover path is known; a cover that fails to decode
        // leaves the marker as text.
        if (motuVideoInfo != null && !TextUtils.isEmpty(motuVideoInfo.coverPath)) {
            Matcher video = LOCAL_VIDEO.matcher(text);
            while (video.find()) {
                // Any existing ImageSpan counts, so a marker already covered by any image is
                // skipped.
                if (text.getSpans(video.start(), video.end(), ImageSpan.class).length > 0) {
                    continue;
                }
                Bitmap cover = BitmapFactory.decodeFile(motuVideoInfo.coverPath);
                if (cover != null) {
                    text.setSpan(new ImageSpan(getContext(), cover), video.start(), video.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        if (attacher != null && !attacher.hasDestroyed()) {
            Matcher emoji = EMOJI.matcher(text);
            while (emoji.find()) {
                // The key is trimmed and checked with SpanUtils first, then looked up exactly and,
                // failing that, in upper case; an unknown key leaves the text as is.
                String key = emoji.group(1).trim();
                if (!SpanUtils.isEmojiExpression(key)) {
                    continue;
                }
                Integer resId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE.get(key);
                if (resId == null) {
                    resId = ExpressionDetail.EMOTION_TEXT_TO_DRAWBLE.get(key.toUpperCase());
                }
                if (resId != null) {
                    attacher.parseIcon(text, resId, emoji.start(), emoji.end());
                }
            }
        }
    }

    public void setMotuVideoInfo(MotuInfo.MotuVideoInfo info) {
        this.motuVideoInfo = info;
        // Setting the info changes no text, so the watcher would not fire; spans are applied here
        // so existing video markers get their cover.
        applySpans(getText());
    }

    // ---------- 图片缓存，以路径的 hashCode 为键 ----------

    public Bitmap getBitmapFromCache(int hash) {
        return bitmapCache.get(hash);
    }

    public void putBitmapToCache(int hash, Bitmap bitmap) {
        bitmapCache.put(hash, bitmap);
    }

    public void removeBitmapFromCache(int hash) {
        bitmapCache.remove(hash);
    }

    // ---------- 插入的本地图片：hashCode 到路径 ----------

    public void addToLocalImageMap(String path) {
        // Keyed by hashCode, so two paths with the same hash share one entry and the later call
        // overwrites the earlier.
        localImageMap.put(path.hashCode(), path);
    }

    public void removeFromLocalImageMap(String path) {
        localImageMap.remove(path.hashCode());
    }

    public void setLocalImageMap(HashMap<Integer, String> map) {
        localImageMap = map == null ? new HashMap<Integer, String>() : map;
    }

    // ---------- 未经美化的图片 ----------

    public void addToLocalNotBeautifiedImageList(String path) {
        // The contains check keeps each hash at most once.
        if (!localNotBeautifiedImageList.contains(path.hashCode())) {
            localNotBeautifiedImageList.add(path.hashCode());
        }
    }

    public void removeFromLocalNotBeautifiedImageList(String path) {
        // Integer.valueOf selects remove(Object); an int argument would call remove(int index) and
        // drop the element at that position instead.
        localNotBeautifiedImageList.remove(Integer.valueOf(path.hashCode()));
    }

    public ArrayList<Integer> getLocalNotBeautifiedImageList() {
        return localNotBeautifiedImageList;
    }

    public void setLocalNotBeautifiedImageList(ArrayList<Integer> list) {
        // The given list is stored as is; null becomes a new empty list so later calls never see
        // null.
        localNotBeautifiedImageList = list == null ? new ArrayList<Integer>() : list;
    }

    public void addBeautifyMode(String path, int mode) {
        if (!TextUtils.isEmpty(path)) {
            beautifyModes.put(path, mode);
        }
    }

    // ---------- 已上传图片的 id ----------

    public String getPictureIdByImagePath(String path) {
        return pathPidMap.get(path);
    }

    public void removePictureIdByImagePath(String path) {
        pathPidMap.remove(path);
    }

    public void setPathPidMap(HashMap<String, String> map) {
        pathPidMap = map == null ? new HashMap<String, String>() : map;
    }

    /**
     * 输入框自己不上传图片（提交时由页面上传），因此没有待完成的上传
     */
    public int getRemainTaskCount() {
        return 0;
    }

    // ---------- 被点中的图片 ----------

    public String getClickedImagePath() {
        // Null when no picture has been clicked yet.
        return clickedSpan == null ? null : clickedSpan.getImagePath();
    }

    public boolean isClickedImagePath(String path) {
        return path != null && path.equals(getClickedImagePath());
    }

    /**
     * 与被点中的图片路径相同的图片个数（同一张图可插入多次）
     */
    public int getDuplicateCountWithClickedImagePath() {
        String clicked = getClickedImagePath();
        int count = 0;
        // Spans are matched by path, so the same picture inserted several times counts once per
        // span; with no clicked picture the result is 0.
        for (PictureClickImageSpan span : getText().getSpans(0, getText().length(), PictureClickImageSpan.class)) {
            if (clicked != null && clicked.equals(span.getImagePath())) {
                count++;
            }
        }
        return count;
    }

    /**
     * 用 newPath 的图片替换被点中的那一张
     */
    public void replaceClickedExpressionWithNewOne(String newPath) {
        Editable text = getText();
        if (clickedSpan == null || TextUtils.isEmpty(newPath)) {
            return;
        }
        int start = text.getSpanStart(clickedSpan);
        int end = text.getSpanEnd(clickedSpan);
        // A span no longer in the text reports -1, so a stale click is ignored.
        if (start < 0 || end < start) {
            return;
        }
        // The old span is removed and forgotten before replacing the text; the replacement fires
        // the watcher, and the new picture renders only if newPath was registered and its bitmap
        // cached beforehand.
        text.removeSpan(clickedSpan);
        clickedSpan = null;
        text.replace(start, end, SpanUtils.getFormatLocalImageSymbol(newPath, false, false));
    }

    /**
     * 被点中的图片在缓存中换了新图后重画
     */
    public void refresh() {
        String clicked = getClickedImagePath();
        if (clicked == null) {
            return;
        }
        // The new bitmap must already sit in the cache under the clicked path's hash; every span
        // with that path gets it, not only the clicked one.
        Bitmap bitmap = bitmapCache.get(clicked.hashCode());
        if (bitmap == null) {
            return;
        }
        for (PictureClickImageSpan span : getText().getSpans(0, getText().length(), PictureClickImageSpan.class)) {
            if (clicked.equals(span.getImagePath())) {
                span.invokeSetDrawable(bitmap);
            }
        }
        // Swapping a span's drawable does not change the text, so a redraw is requested
        // explicitly.
        invalidate();
    }
}
