/*
 * Static helpers that parse an "ActExt" JSON string and configure a view from it. One helper shows
 * a medal image when a "medal" URL is present and can route a tap to "acturl". The other shows the
 * "actname" text as a label and returns its length. Both hide their view before parsing. So empty
 * input, invalid JSON or a missing key leaves the view hidden, and parse errors are caught and
 * printed.
 */
package com.baidu.tuanzi.activity.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.box.common.tool.ScreenUtil;
import com.baidu.box.common.widget.GlideImageView;
import com.baidu.box.utils.log.StatisticsBase;
import com.baidu.box.utils.log.StatisticsName;
import com.baidu.tuanzi.R;
import com.baidu.tuanzi.common.utils.URLRouterUtils;

import org.json.JSONObject;

public class CircleActivityIconUtils {

    // ============================================ 专题信息 ==========================================

    /**
     * 解析宫格 ActExt 字符串,根据medal的有无来决定medalIcon是否显示，点击时打开acturl
     * 
     * @param actExt    ActExt JSON字符串
     * @param medalIcon 挂件图标
     * @param ctx       为空时不设置点击事件
     * @return 是否显示了挂件
     */
    public static boolean bindMedalFromActExtString(String actExt,
            final GlideImageView medalIcon, final Context ctx) {
        boolean ret = false;
        // Hiding first clears the state of a reused view, so the medal only shows when this actExt
        // has one.
        medalIcon.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(actExt)) {
            try {
                JSONObject obj = new JSONObject(actExt);
                // optString returns "" for a missing key, so a medal without "acturl" still gets a
                // click listener with an empty URL.
                final String actUrl = obj.optString("acturl");
                String medalUrl = obj.optString("medal");

                if (!TextUtils.isEmpty(medalUrl)) {
                    // 专题挂件
                    medalIcon.setVisibility(View.VISIBLE);
                    // Clearing the old drawable keeps a previous medal from showing while the new
                    // URL loads.
                    medalIcon.setImageDrawable(null);
                    medalIcon.setScaleTypes(ImageView.ScaleType.FIT_CENTER,
                            ImageView.ScaleType.FIT_CENTER,
                            ImageView.ScaleType.FIT_CENTER);
                    // Both callbacks are empty, so the image load result does not affect
                    // visibility or the return value.
                    medalIcon.bind(medalUrl, 0, 0,
                            new GlideImageView.BindCallBack() {

                                @Override
                                public void onSuccess(GlideImageView v) {
                                }

                                @Override
                                public void onFail(GlideImageView v) {
                                }
                            });
                    // Without a context, the medal is shown but this call sets no click listener.
                    if (ctx != null) {
                        medalIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 点击URL
                                Intent url = URLRouterUtils.getInstance().handleIntentFromBrowser(ctx, actUrl);
                                // When the router returns null for the URL, the tap does nothing.
                                // The click statistic is sent only when ctx is an Activity.
                                if (url != null) {
                                    ctx.startActivity(url);
                                    if (ctx instanceof Activity) {
                                        StatisticsBase.sendLogWithUdefParamsClick((Activity) ctx,
                                                StatisticsName.STAT_EVENT.CIRCLE_ACTIVITIES_ENTRYWAP_CLICK,
                                                "0");
                                    }
                                }
                            }
                        });
                    }
                    // Set once the medal is made visible, before the image has loaded.
                    ret = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 解析帖子 actExt字符串，若actname有值，则显示 ActName
     * 
     * @param actExt  ActExt JSON字符串
     * @param actText 显示名称的TextView
     * @return 返回所展示名称字符串长度， 如果未展示返回0
     */
    public static int setActNameFromActExt(String actExt, TextView actText) {
        int len = 0;
        // A null TextView skips parsing and returns 0.
        if (actText != null) {
            actText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(actExt)) {
                try {
                    JSONObject obj = new JSONObject(actExt);
                    String actName = obj.optString("actname");
                    if (!TextUtils.isEmpty(actName)) {
                        actText.setBackgroundResource(R.drawable.special_icon_back);
                        // Horizontal padding is 3dp each side; vertical padding is 1 raw pixel.
                        actText.setPadding(ScreenUtil.dp2px(3.0F), 1, ScreenUtil.dp2px(3.0F), 1);

                        // Without layout params this throws; the catch then leaves the label
                        // hidden and the return value at 0.
                        ViewGroup.LayoutParams tvParams = actText.getLayoutParams();
                        tvParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tvParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        actText.setLayoutParams(tvParams);

                        actText.setVisibility(View.VISIBLE);
                        actText.setText(actName);
                        // The return value is the character count of the name, for example 3 for
                        // "abc".
                        len = actName.length();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return len;
    }

}
