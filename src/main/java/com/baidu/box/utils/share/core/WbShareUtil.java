/*
 * Gives callers two static hooks for results coming back from another app; both bodies are empty,
 * so they can be called in any order, any number of times, without effect.
 */
package com.baidu.box.utils.share.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Hands Weibo's answers (authorisation result, share result intent) to a pending Weibo share.
 * The app starts no Weibo share (ShareUtils offers none), so there is never one pending and both
 * calls leave the intent alone.
 */
public class WbShareUtil {

    public static void weiBoAuthorizeCallBack(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public static void weiBoShareIntent(Intent intent) {
    }
}
