/*
 * Wraps the UfoSDK feedback library in a lazily created singleton. Construction takes the
 * application context and configures the SDK with the device cuid, the logged-in user's name and
 * avatar, and the title bar colors. intoFeedbackPage opens the SDK's FAQ screen. setFeedBackNotice
 * queries the SDK's notice flag on a background thread, stores the result in isHasMsg, shows or
 * hides an optional badge view and broadcasts the flag. reloadInstance rebuilds the singleton so
 * the SDK is configured again with the current login state.
 */
package com.baidu.box.utils.feedback;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.baidu.base.net.callback.BitmapCallback;
import com.baidu.base.net.error.APIError;
import com.baidu.base.net.utils.OkHttpUtils;
import com.baidu.box.app.AppInfo;
import com.baidu.box.common.tool.TextUtil;
import com.baidu.box.utils.login.LoginUtils;
import com.baidu.common.R;
import com.baidu.model.TapiUserUserinfo;
import com.baidu.ufosdk.UfoSDK;

public class FeedBackUtils {
    /**
     * Intent extra key under which setFeedBackNotice's broadcast carries the boolean unread flag.
     */
    public static final String KEY_MESSAGE = "FEEDBACK";
    private static FeedBackUtils instance;
    /**
     * Holds the last notice result, written by onPostExecute in setFeedBackNotice on the main
     * thread or directly through setIsHasMsg.
     */
    private boolean isHasMsg = false;
    private Context context;

    private FeedBackUtils() {
        // The application context is kept rather than an Activity, so the long-lived singleton
        // references no screen; this is also why intoFeedbackPage must add FLAG_ACTIVITY_NEW_TASK.
        context = AppInfo.application.getBaseContext().getApplicationContext();
        // SDK setup runs once per instance, so the user details applied here reflect login state
        // at construction time; call reloadInstance after a login change.
        initUfoSdk();
    }

    /**
     * 初始化反馈sdk
     */
    private void initUfoSdk() {
        // Init comes before every other UfoSDK setter below.
        UfoSDK.init(context);// 初始化用户反馈系统
        UfoSDK.setBaiduCuid(AppInfo.cuid);
        // A user is shown only when one exists and is logged in; otherwise the name and icon are
        // cleared so an earlier user's details are not kept.
        if (LoginUtils.getInstance().getUser() != null
                && LoginUtils.getInstance().isLogin()) {
            TapiUserUserinfo.User user = LoginUtils.getInstance().getUser();
            // 设置当前用户名称  
            UfoSDK.setUserName(user.uname);
            // 设置当前用户头像
            if (!TextUtils.isEmpty(user.avatar)) {
                // The small avatar is fetched asynchronously and set when the response arrives,
                // possibly after the constructor has returned; on error the stack trace is printed
                // and the icon stays unset.
                OkHttpUtils.get().url(TextUtil.getSmallPic(user.avatar))
                        .build().execute(new BitmapCallback() {
                            @Override
                            public void onResponse(Bitmap bitmap) {
                                UfoSDK.setCurrentUserIcon(bitmap);
                            }

                            @Override
                            public void onErrorResponse(APIError e) {
                                e.printStackTrace();
                            }
                        });
            }
        } else {
            UfoSDK.setCurrentUserIcon(null);
            UfoSDK.setUserName(null);
        }
        // 设置顶部颜色
        UfoSDK.setTitleBarColor(context.getResources().getColor(
                R.color.common_default_pink));
        UfoSDK.setRightBtnTextColor(context.getResources().getColor(
                R.color.common_true_white));
        UfoSDK.setTitleTextColor(context.getResources().getColor(
                R.color.common_true_white));
    }

    /**
     * The first call constructs the instance and initializes the SDK; later calls return the
     * cached object.
     */
    public static FeedBackUtils getInstance() {
        if (instance == null) {
            instance = new FeedBackUtils();
        }
        return instance;
    }

    /**
     * Dropping the cached instance forces getInstance to build a new one, which re-runs
     * initUfoSdk.
     */
    public static FeedBackUtils reloadInstance() {
        instance = null;
        return getInstance();
    }

    public boolean getIsHasMsg() {
        return isHasMsg;
    }

    public void setIsHasMsg(boolean isHasMsg) {
        this.isHasMsg = isHasMsg;
    }

    /**
     * 进入用户反馈页面。
     */
    public void intoFeedbackPage() {
        // Delegates with a fixed type value; the third argument to getStartFaqIntent is always 0.
        intoFeedbackPage(33174);
    }

    public void intoFeedbackPage(int type) {
        // 进入用户反馈页面
        Intent mIntent = UfoSDK.getStartFaqIntent(context, type, 0);
        // The stored context is not an Activity, and Android requires NEW_TASK to start an
        // activity from such a context.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 获取上次发送消息的时间
     */
    public long getLastSendMsgTIme() {
        return UfoSDK.getLastSendMessageTime();
    }

    /**
     * 设置反馈通知
     */
    public void setFeedBackNotice(final ImageView imageView) {
        // The flag is fetched in doInBackground off the main thread and applied in onPostExecute
        // on the main thread, where views may be touched.
        AsyncTask<Void, Void, String> asyncTask = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return UfoSDK.getFeedbackNoticeFlag();
            }

            @Override
            protected void onPostExecute(String value) {
                // A positive digit string sets the flag, e.g. "3" gives true, while "0", "", null
                // and "-1" give false because of the emptiness, digit and sign checks.
                isHasMsg = !TextUtils.isEmpty(value)
                        && TextUtils.isDigitsOnly(value)
                        && (Integer.parseInt(value) > 0);
                Context context = null;
                if (imageView != null) {
                    if (isHasMsg) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    // The view's context is preferred for the broadcast, with AppInfo.application
                    // as the fallback when no view is given.
                    context = imageView.getContext();
                }
                if (context == null) {
                    context = AppInfo.application;
                }
                // The broadcast is sent whether or not a view was passed, so receivers learn the
                // flag either way.
                if (context != null) {
                    Intent intent = new Intent(
                            "com.baidu.tuanzi.action.user.feed.back");
                    intent.putExtra(KEY_MESSAGE, isHasMsg);
                    context.sendBroadcast(intent);
                }
            }
        };
        // On API 11 and up the thread pool executor lets this task run alongside other AsyncTasks
        // instead of queuing on the default serial executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            asyncTask.execute();
        }
    }
}
