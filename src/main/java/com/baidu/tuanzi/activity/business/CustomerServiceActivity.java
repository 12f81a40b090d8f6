/*
 * Builds intents for the inherited feedback screen: the type extra is TYPE_FEEDBACK as a string,
 * and the commodity variant adds a defaultContent extra on top of the same intent.
 */
package com.baidu.tuanzi.activity.business;

import android.content.Context;
import android.content.Intent;

import com.baidu.tuanzi.activity.user.UserFeedbackActivity;

/**
 * 联系客服：以反馈的形式把问题发给客服（papi/user/feedback），从商品页进入时正文预先带上商品页地址
 */
public class CustomerServiceActivity extends UserFeedbackActivity {

    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        intent.putExtra("feedBackType", TYPE_FEEDBACK + "");
        return intent;
    }

    public static Intent createCommodityIntent(Context context, String commodityUrl) {
        Intent intent = createIntent(context);
        // The prefilled body ends in a newline, so the user's own text starts on the next line.
        intent.putExtra("defaultContent", "咨询商品：" + commodityUrl + "\n");
        return intent;
    }
}
