/*
 * Opens the complaint web page for reporting a circle owner in the shared web view screen and
 * titles it.
 */
package com.baidu.tuanzi.activity.find;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.baidu.config.Config;
import com.baidu.tuanzi.activity.web.WebViewActivity;

/**
 * Description 举报圈主
 */
public class TipOffActivity extends WebViewActivity {

    private static final String complainUrl = Config.getHost() + "/mbaby/complain/page";

    /**
     * Appends the id as cid plus the report type to the complaint URL, then points the base intent
     * at this class so onCreate sets the title.
     */
    public static Intent createIntent(Context context, int qid, int type) {
        return createIntent(context, complainUrl + "?cid=" + qid + "&type=" + type, 4)
                .setClass(context, TipOffActivity.class);
    }

    @Override
    protected synchronized void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("举报圈主");
    }
}
