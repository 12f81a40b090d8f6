/*
 * Builds one ACTION_SEND intent aimed at a fixed activity of the WX_PACKAGE app and starts it from
 * the caller's activity. The image sender passes no text, while the URL and video senders merge
 * their strings through join. send then picks the activity by ShareType, attaches the picture only
 * when its file exists, and turns a failed start into a toast.
 */
package com.baidu.box.utils.share.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;

/**
 * Shares to WeChat through its share screens: to a friend (SESSION) or to the timeline
 * (TIMELINE). Text and link go as text, the picture as a file.
 */
public class WxShareUtil {

    public static enum ShareType {
        SESSION,
        TIMELINE
    }

    private static final String WX_PACKAGE = "com.tencent.mm";

    public void sendImgToWx(Activity activity, ShareType type, File imgFile) {
        send(activity, type, null, imgFile);
    }

    public void sendURLToWx(Activity activity, ShareType type, String title, String description,
                            String url, File imgFile) {
        send(activity, type, join(title, description, url), imgFile);
    }

    public void sendVideoToWx(Activity activity, ShareType type, String title, String description,
                              String url, File imgFile) {
        send(activity, type, join(title, description, url), imgFile);
    }

    /**
     * Keeps the non-empty parts in title, description, url order, one per line, and drops a part
     * already found inside the text built so far; e.g. title "Sleep", description "Sleep", url "u"
     * gives "Sleep\nu".
     */
    private static String join(String title, String description, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part) && text.indexOf(part) < 0) {
                text.append(text.length() == 0 ? "" : "\n").append(part);
            }
        }
        return text.toString();
    }

    private void send(Activity activity, ShareType type, String text, File imgFile) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WX_PACKAGE, type == ShareType.TIMELINE
                ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI"));
        // A null or missing file falls back to a text-only share, with the MIME type matching what
        // is attached.
        if (imgFile != null && imgFile.exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imgFile));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(text)) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "微信未安装", Toast.LENGTH_SHORT).show();
        }
    }
}
