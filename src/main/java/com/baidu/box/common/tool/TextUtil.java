package com.baidu.box.common.tool;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.baidu.box.utils.right.RightUtil;
import com.baidu.config.Config;
import com.baidu.model.common.Utils;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Text helpers: url coding, picture urls from picture ids, counts and times for display.
 */
public class TextUtil {
    private static final String PIC_PATH = "/pic/";

    public static String encode(String value) {
        // Encoding goes through Utils.encode, while decode below uses URLDecoder with UTF-8.
        return Utils.encode(value);
    }

    public static String decode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // A plus sign decodes to a space. Malformed input, such as a lone percent sign, makes
            // URLDecoder throw, and then the value comes back unchanged rather than partly
            // decoded.
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    public static String md5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(value.getBytes(Charset.forName("UTF-8")));
            // Signum 1 reads the digest as a positive number, and %032x pads with zeros, so a
            // digest that starts with zero bytes still gives 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider the result is the decimal hashCode, not a 32-digit hex
            // string.
            return String.valueOf(value.hashCode());
        }
    }

    /**
     * The url of a picture id on the app's host; a full url stays as it is.
     */
    private static String getPic(String pid, String size) {
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        // Any pid starting with "http", https included, is taken as a full url and gets no size
        // parameter.
        if (pid.startsWith("http")) {
            return pid;
        }
        // For example, pid "abc" with size "small" gives the host followed by
        // "/pic/abc?size=small".
        return Config.getHost() + PIC_PATH + pid + "?size=" + size;
    }

    public static String getSmallPic(String pid) {
        return getPic(pid, "small");
    }

    public static String getBigPic(String pid) {
        return getPic(pid, "big");
    }

    /**
     * A picture url asking for the given width and jpeg quality.
     */
    public static String getDesiredPic(String url, int width, int quality) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Appends with & when the url already has a query and starts a query otherwise:
        // "u?size=big" with 200 and 80 gives "u?size=big&w=200&q=80".
        return url + (url.contains("?") ? "&" : "?") + "w=" + width + "&q=" + quality;
    }

    public static String getDesiredPicWebp(String url, int width, int quality) {
        String desired = getDesiredPic(url, width, quality);
        // format=webp is added only to a non-empty result, so an empty url still gives "".
        return TextUtils.isEmpty(desired) ? desired : desired + "&format=webp";
    }

    /**
     * The url to show a picture at its own width.
     */
    public static String getShowPicUrl(String url, int width) {
        // The quality is fixed at 90.
        return getDesiredPic(url, width, 90);
    }

    /**
     * Counts from ten thousand on in units of 万 with one decimal: 12345 gives "1.2万".
     */
    public static String getArticleFormatNumber(long count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // count/1000 is the count in tenths of 万, and it truncates rather than rounds: 19999 gives
        // 19, shown as "1.9万", and 20000 gives 20, shown as "2万" without a trailing .0.
        long tenths = count / 1000;
        return tenths % 10 == 0 ? (tenths / 10) + "万" : (tenths / 10) + "." + (tenths % 10) + "万";
    }

    /**
     * Minutes and seconds of a time in milliseconds, with hours when there are any.
     */
    public static String stringForTime(long timeMs) {
        // Fractions of a second are dropped: 3725000 ms gives "1:02:05", and 65000 ms gives
        // "01:05".
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * Blanks at least width pixels wide in the given paint, to keep room for an icon before a
     * title.
     */
    public static SpannableStringBuilder getEmptyTextBuilder(int width, Paint paint) {
        StringBuilder blanks = new StringBuilder(" ");
        // Blanks are added until their measured width reaches width. The cap of width characters
        // also ends the loop when the paint measures a blank as very narrow or zero; a width of 0
        // returns a single blank.
        while (paint.measureText(blanks.toString()) < width && blanks.length() < width) {
            blanks.append(' ');
        }
        return new SpannableStringBuilder(blanks);
    }

    /**
     * The user's rights from the bits of privilege.
     */
    public static RightUtil getRights(int privilege) {
        RightUtil right = new RightUtil();
        right.init();
        for (RightUtil.InnerRig rig : right.rights) {
            // Each entry's rig flag is true when privilege shares a set bit with the integer in
            // its rigStr. A rigStr that is not an integer throws NumberFormatException.
            rig.rig = (privilege & Integer.parseInt(rig.rigStr)) != 0;
        }
        // setRightUtil and then ready are called only after every flag has been set.
        right.setRightUtil(right);
        right.ready();
        return right;
    }

    /**
     * The uid as it is passed in shared links instead of the plain number.
     */
    public static String getSecretValue(long value) {
        // URL-safe Base64 of the decimal digits, with no padding or line breaks, so it goes into a
        // link unchanged. For example, 1 becomes "MQ". Any Base64 decoder turns it back into the
        // number.
        return Base64.encodeToString(String.valueOf(value).getBytes(Charset.forName("UTF-8")),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * The name without line breaks and surrounding blanks.
     */
    public static String getValidNickName(String name) {
        // Runs of CR and LF are removed without leaving a space, so "a\nb" becomes "ab".
        return name == null ? "" : name.replaceAll("[\\r\\n]+", "").trim();
    }

    /**
     * Makes each key in the text clickable with the span at the same index.
     */
    public static void makePartialClickable(TextView textView, String[] keys, ClickableSpan[] spans) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        // Keys and spans pair up by index; the extra entries of the longer array are ignored.
        for (int i = 0; i < keys.length && i < spans.length; i++) {
            // Only the first occurrence of each key gets its span; a key that is not in the text
            // is skipped.
            int start = text.indexOf(keys[i]);
            if (start >= 0) {
                spannable.setSpan(spans[i], start, start + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(spannable);
        // LinkMovementMethod is what passes taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void showSoftInput(Context context, View view) {
        // Focus is requested first, since showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Turns \\uXXXX escapes into the characters they stand for.
     */
    public static String unicodeToString(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            // An escape needs four characters after the backslash and u; a shorter tail is copied
            // unchanged.
            if (text.startsWith("\\u", i) && i + 6 <= text.length()) {
                try {
                    result.append((char) Integer.parseInt(text.substring(i + 2, i + 6), 16));
                    i += 6;
                    continue;
                } catch (NumberFormatException e) {
                    // not an escape
                }
            }
            // When the four characters are not hex, the backslash is copied as a plain character
            // and the scan goes on from the next one.
            result.append(text.charAt(i));
            i++;
        }
        return result.toString();
    }
}
