// Stand-in for the vendor's user-feedback SDK (com.baidu.ufosdk.UfoSDK). The feedback service is
// not here: its screens are FeedbackActivity, which keeps a sent message on this device only, and
// no reply ever comes (the notice flag stays "0").
package com.baidu.ufosdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.baidu.ufosdk.ui.FeedbackActivity;

public class UfoSDK {

    private static Context context;
    public static String cuid;
    public static String userName;
    public static Bitmap userIcon;
    public static int titleBarColor;
    public static int rightBtnTextColor;
    public static int titleTextColor;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static void setBaiduCuid(String baiduCuid) {
        cuid = baiduCuid;
    }

    public static void setUserName(String name) {
        userName = name;
    }

    public static void setCurrentUserIcon(Bitmap icon) {
        userIcon = icon;
    }

    public static void setTitleBarColor(int color) {
        titleBarColor = color;
    }

    public static void setRightBtnTextColor(int color) {
        rightBtnTextColor = color;
    }

    public static void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public static Intent getStartFaqIntent(Context ctx, int productId, int source) {
        return new Intent(ctx, FeedbackActivity.class);
    }

    public static Intent getFeedbackListIntent(Context ctx) {
        return new Intent(ctx, FeedbackActivity.class);
    }

    /**
     * When the last feedback was sent (milliseconds), 0 when none was.
     */
    public static long getLastSendMessageTime() {
        return context == null ? 0 : FeedbackActivity.lastSendTime(context);
    }

    public static String getFeedbackNoticeFlag() {
        return "0";
    }
}
